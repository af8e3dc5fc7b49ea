package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import galnovel.indiafilings.com.ledgers.Adapter.FirstTimeLoginAttributesDisplayAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.R;

/**
 * First sign-in step of a user created by an administrator: choose a new password and fill the
 * attributes the pool requires (tap a row to enter its value). The values are left in AppHelper and
 * "continueSignIn" = true tells LoginFragment to resume the sign-in.
 */
public class NewPassword extends AppCompatActivity {

    private ListView attributes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Set a new password");
        attributes = findViewById(R.id.new_pass_attributes);
        attributes.setAdapter(new FirstTimeLoginAttributesDisplayAdapter(this));
        attributes.setOnItemClickListener((parent, view, position, id) -> {
            String label = ((TextView) view.findViewById(R.id.textViewUserDetailLabel)).getText().toString();
            final EditText input = new EditText(this);
            input.setText(((TextView) view.findViewById(R.id.editTextUserDetailInput)).getText());
            new AlertDialog.Builder(this).setTitle(label).setView(input)
                    .setPositiveButton("OK", (dialog, which) -> {
                        AppHelper.setUserAttributeForFirstTimeLogin(label, input.getText().toString());
                        attributes.setAdapter(new FirstTimeLoginAttributesDisplayAdapter(this));
                    })
                    .setNegativeButton("Cancel", null).show();
        });
        final EditText password = findViewById(R.id.new_pass_password);
        findViewById(R.id.new_pass_continue).setOnClickListener(v -> {
            String newPassword = password.getText().toString();
            if (newPassword.isEmpty()) {
                password.setError("Enter a new password");
                return;
            }
            AppHelper.setPasswordForFirstTimeLogin(newPassword);
            setResult(RESULT_OK, new Intent().putExtra("continueSignIn", true));
            finish();
        });
    }
}
