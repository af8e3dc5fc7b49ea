/*
 * Reuses the ledger-creation layout as a PIN form by hiding its entity-type and verification
 * views, renaming its three inputs as current, new and confirm PIN, and setting the title from the
 * eql_pin string. The views only get text and visibility here; no listeners are attached, so the
 * submit button has no click behaviour of its own.
 */
package galnovel.indiafilings.com.ledgers.EQL.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import galnovel.indiafilings.com.ledgers.R;

public class SetNewPinActivity extends AppCompatActivity {

    private LinearLayout entityLay;
    private TextView verifyTv, titleTv;
    private EditText currentPinEdt, confirmNewPinEdt;
    /**
     * This is the wrapper layout, not the EditText, so setHint on it sets the floating label.
     */
    private TextInputLayout newPinEdt;
    private Button submitBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ledger);
        try {
            entityLay = findViewById(R.id.entityTypeLay);
            verifyTv = findViewById(R.id.verifyTv);
            titleTv = findViewById(R.id.titleTv);
            // The reused ids map this way: panno is the current PIN, inputLay wraps the new PIN,
            // and mobileEdt is the confirm field.
            currentPinEdt = findViewById(R.id.panno);
            confirmNewPinEdt = findViewById(R.id.mobileEdt);
            newPinEdt = findViewById(R.id.inputLay);
            submitBtn = findViewById(R.id.button4);
            entityLay.setVisibility(View.GONE);
            verifyTv.setVisibility(View.GONE);
            currentPinEdt.setHint("Current PIN");
            newPinEdt.setHint("New PIN");
            confirmNewPinEdt.setHint("Confirm New PIN");
            submitBtn.setText("Submit");
            titleTv.setText(getResources().getString(R.string.eql_pin));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
