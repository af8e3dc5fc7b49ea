/*
 * Hosts the GSTIN validation fragment for the GSTIN-connecting flow and decides what the back
 * button does while an OTP is pending. onCreate puts a GSTINValidation fragment into the layout's
 * fragment container, with a "value" argument that marks this flow. The isBack flag, changed from
 * outside through setBack, chooses between closing at once and the OTP-aware back handling.
 * parseCode pulls a six-digit code out of a message.
 */
package galnovel.indiafilings.com.ledgers.GSTINConnecting;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galnovel.indiafilings.com.ledgers.BusinessSignup.GSTINValidation;
import galnovel.indiafilings.com.ledgers.R;

public class GSTINActivity extends AppCompatActivity{
    GSTINValidation validationFragment ;
    private boolean isBack = true;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        // A failure while building the fragment is only printed, which leaves the activity showing
        // its empty layout.
        try {
            /*Initializing the GSTIN validation fragment*/
            validationFragment = new GSTINValidation();
            Bundle bundle = new Bundle();
            bundle.putString("value","gstin connecting");
            validationFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment,validationFragment);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    protected void onStart(){
        super.onStart();

    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    /**
     * Returns the last standalone six-digit number in message, or an empty string if there is
     * none. For "code 123456, ref 654321" it returns "654321", and "1234567" does not match
     * because of the word boundaries.
     */
    public String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }


    @Override
    public void onBackPressed() {
        // With isBack false and an OTP sent, the first press only clears the fragment's OTP flag
        // and shows a hint. A second press within two seconds finds the flag cleared and leaves;
        // otherwise the Handler sets the flag again after two seconds.
        if(!isBack){
            if(!validationFragment.isOtpSent()){
                super.onBackPressed();
            } else{
                validationFragment.setOtpSent(false);
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        validationFragment.setOtpSent(true);

                    }
                }, 2000);
            }
        } else{
            // isBack starts as true, so unless setBack(false) was called, the activity closes
            // without the OTP check.
            finish();
        }
    }
}
