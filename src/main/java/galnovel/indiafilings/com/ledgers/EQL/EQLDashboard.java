/*
 * Activity that only inflates the same eql_card_layout used by the card activity, without wiring
 * any of its views.
 */
package galnovel.indiafilings.com.ledgers.EQL;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import galnovel.indiafilings.com.ledgers.R;

public class EQLDashboard extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eql_card_layout);

    }
}
