/*
 * Hosts one fragment chosen by the launching intent's action: "calendar" shows EmpCalendar and
 * "checkIn" shows Attendance, both in the fl_calendar container. An intent with no action closes
 * the activity right away. It also opens the business and Gid preference files when created.
 */
package galnovel.indiafilings.com.ledgers.conqhr.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.conqhr.fragments.Attendance;
import galnovel.indiafilings.com.ledgers.conqhr.fragments.EmpCalendar;

public class CalendarActivity extends AppCompatActivity {

    public String BusinessDet = "Business_Details";
    public SharedPreferences Business,Gid,Session;
    private String giddet = "Gid_Details";

    Fragment currentFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        String action = getIntent().getAction();

        // Both files are opened in private mode under the names held in BusinessDet and giddet.
        Business = getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        Gid = getSharedPreferences(giddet,Context.MODE_PRIVATE);

        // Only these two action strings set currentFragment before the transaction runs.
        if(action != null) {
            if (action.equals("calendar")) {
                currentFragment = new EmpCalendar();
            } else if (action.equals("checkIn")) {
                currentFragment = new Attendance();
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.fl_calendar, currentFragment).commit();
        } else {
            finish();
        }
    }
}
