/*
 * Hosts the GstRateFinder fragment in the fl_con container. Using replace() means that when the
 * activity is recreated, the restored fragment is swapped for a new instance.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import galnovel.indiafilings.com.ledgers.BusinessDashboard.GstRateFinder;
import galnovel.indiafilings.com.ledgers.R;

public class GstRateActivity extends AppCompatActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_gst_finder );

        getSupportFragmentManager().beginTransaction().replace( R.id.fl_con, GstRateFinder.newInstance() ).commit();
    }
}
