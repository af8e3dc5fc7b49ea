/*
 * Entry screen with two buttons: login opens NewLogin and sign-up opens LedgersActivation.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import galnovel.indiafilings.com.ledgers.R;

public class Welcome extends AppCompatActivity {

    Button loginButton, signupButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        try {
            loginButton = findViewById(R.id.login);
            signupButton = findViewById(R.id.signup);
            final Welcome mActivity = this;
            loginButton.setOnClickListener(v -> {
                Intent log = new Intent(mActivity, NewLogin.class);
                // NEW_TASK together with CLEAR_TASK discards the current task, so Welcome is not
                // kept underneath, and Back from the next screen leaves the app instead of
                // returning here.
                log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(log);
            });

            signupButton.setOnClickListener(v -> {
                Intent log = new Intent(mActivity, LedgersActivation.class);
                log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(log);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
