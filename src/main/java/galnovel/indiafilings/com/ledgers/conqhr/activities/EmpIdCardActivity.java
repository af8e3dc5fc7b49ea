/*
 * Displays the employee ID card by placing a NewIdCard fragment in the fl_calendar container of
 * the shared calendar layout, without reading any intent data.
 */
package galnovel.indiafilings.com.ledgers.conqhr.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.conqhr.fragments.NewIdCard;

public class EmpIdCardActivity extends AppCompatActivity {

    Fragment idCardFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the calendar activity layout, so the fragment goes into that layout's fl_calendar
        // container.
        setContentView(R.layout.activity_calendar);

        idCardFragment = new NewIdCard();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_calendar, idCardFragment).commit();
    }
}
