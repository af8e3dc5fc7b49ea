package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import galnovel.indiafilings.com.ledgers.Activity.LedgersActivation;
import galnovel.indiafilings.com.ledgers.Activity.LoginexistFragment;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewForgotPassword;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Activity.NewPassword;
import galnovel.indiafilings.com.ledgers.Activity.OTPVerification;
import galnovel.indiafilings.com.ledgers.BusinessSignup.SetupLedgers;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import in.aabhasjindal.otptextview.OtpTextView;
import stubserver.SignInPool;

/** Jobs S4 (sign up a new user) and S5 (forgotten password, new-password challenge). */
public class SignUpTest extends StandInTest {

    /** Answers the OTP screen the form started for a result: a wrong code first (refused), then the code of the SMS sent. */
    private static void verifyMobile(Activity form, String mobile) {
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(OTPVerification.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(form).getNextStartedActivity();
        int before = server.smsSent().size();
        OTPVerification otp = Robolectric.buildActivity(OTPVerification.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> server.smsSent().size() > before && otp.findViewById(R.id.btn_submitOTP).isShown());
        JsonObject sms = server.smsSent().get(before).getAsJsonArray("sms").get(0).getAsJsonObject();
        assertEquals(mobile, sms.getAsJsonArray("to").get(0).getAsString());
        String code = sms.get("message").getAsString().substring(0, 6);
        OtpTextView box = otp.findViewById(R.id.otp_text);
        box.setOTP(wrong(code));
        otp.findViewById(R.id.btn_submitOTP).performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(otp.isFinishing());
        box.setOTP(code);
        otp.findViewById(R.id.btn_submitOTP).performClick();
        assertTrue(otp.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
    }

    private static String wrong(String code) { return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1); }

    /** Sets the password on NewForgotPassword with the code the sign-in pool sent (or a wrong one) once the screen says it was sent. */
    private static NewForgotPassword setPassword(Intent intent, String email, boolean wrongCode, String password) {
        NewForgotPassword forgot = Robolectric.buildActivity(NewForgotPassword.class, intent).setup().get();
        waitFor(() -> ShadowToast.showedToast("Verification code has been sent to your email"));
        ((EditText) forgot.findViewById(R.id.editTextForgotPasswordPass)).setText(password);
        ((EditText) forgot.findViewById(R.id.confirmpwdedit)).setText(password);
        ((EditText) forgot.findViewById(R.id.editTextForgotPasswordCode)).setText(wrongCode ? wrong(SignInPool.codeFor(email)) : SignInPool.codeFor(email));
        forgot.findViewById(R.id.ForgotPassword_button).performClick();
        return forgot;
    }

    @Test
    public void signUpPageCreatesTheUserWhoSetsAPasswordAndSignsIn() {
        NewLogin login = launch();
        ((ViewPager) login.findViewById(R.id.container11)).setCurrentItem(1);
        ((EditText) login.findViewById(R.id.name_edit)).setText("Nila");
        ((EditText) login.findViewById(R.id.phone_edit)).setText("9876500011");
        ((EditText) login.findViewById(R.id.email_edit)).setText("nila@example.com");
        login.findViewById(R.id.activate).performClick();
        verifyMobile(login, "9876500011");

        Intent next = nextStarted(login);
        assertEquals(NewForgotPassword.class.getName(), next.getComponent().getClassName());
        assertEquals("newlead", next.getStringExtra("activity"));
        assertEquals("nila@example.com", next.getStringExtra("email"));
        JsonObject lead = server.lead("nila@example.com");
        assertEquals("Nila", lead.get("name").getAsString());
        assertEquals("9876500011", lead.get("phone").getAsString());
        assertTrue(SignInPool.hasUser("nila@example.com"));

        NewForgotPassword forgot = setPassword(next, "nila@example.com", false, "Fresh#11");
        assertEquals(NewLogin.class.getName(), nextStarted(forgot).getComponent().getClassName());
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());

        NewBusiness business = myBusinesses("nila@example.com", "Fresh#11");
        assertEquals("Nila", preferences("Gid_Details").getString("name", null));
        assertEquals("9876500011", preferences("Gid_Details").getString("mobile", null));
        assertEquals(SetupLedgers.class.getName(), nextStarted(business).getComponent().getClassName());
    }

    @Test
    public void signUpCutOffAfterTheOtpIsRetriedWithTheSameButton() {
        NewLogin login = launch();
        ((ViewPager) login.findViewById(R.id.container11)).setCurrentItem(1);
        ((EditText) login.findViewById(R.id.name_edit)).setText("Kavi");
        ((EditText) login.findViewById(R.id.phone_edit)).setText("9876500012");
        ((EditText) login.findViewById(R.id.email_edit)).setText("kavi@example.com");
        login.findViewById(R.id.activate).performClick();
        verifyMobile(login, "9876500012");

        // The connection drops while the email is looked up; the lead is not sent.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor(() -> "Unable to connect to the internet.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lead("kavi@example.com"));

        // Back online, the user taps the button again and the sign-up goes through.
        shadowOf(cm).setActiveNetworkInfo(online);
        assertTrue(login.findViewById(R.id.activate).isShown());
        login.findViewById(R.id.activate).performClick();
        Intent next = nextStarted(login);
        assertEquals(NewForgotPassword.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500012", server.lead("kavi@example.com").get("phone").getAsString());
        assertTrue(SignInPool.hasUser("kavi@example.com"));
    }

    @Test
    public void activationRegistersTheMobileAndAnExistingEmailIsSentToSignInOrReset() {
        server.addUser("ravi@example.com", "Old#1", "Ravi", "9000000021");
        NewLogin login = launch();
        login.findViewById(R.id.createledgers).performClick();
        LedgersActivation activation = Robolectric.buildActivity(LedgersActivation.class, nextStarted(login)).setup().get();
        ((EditText) activation.findViewById(R.id.phone_edit)).setText("9876500022");
        activation.findViewById(R.id.activate).performClick();
        verifyMobile(activation, "9876500022");
        waitFor(() -> "Mobile number registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9876500022", server.lead("mobile:9876500022").get("phone").getAsString());
        assertTrue(activation.findViewById(R.id.name_lay).isShown());

        ((EditText) activation.findViewById(R.id.email_edit)).setText("ravi@example.com");
        ((EditText) activation.findViewById(R.id.name_edit)).setText("Ravi K");
        activation.findViewById(R.id.activate).performClick();
        waitFor(() -> activation.getSupportFragmentManager().findFragmentByTag("exist") != null);
        LoginexistFragment exist = (LoginexistFragment) activation.getSupportFragmentManager().findFragmentByTag("exist");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ravi@example.com is already eixst", ((TextView) exist.getView().findViewById(R.id.msg)).getText().toString());
        assertNull(server.lead("ravi@example.com"));

        exist.getView().findViewById(R.id.forgotpass).performClick();
        Intent reset = nextStarted(activation);
        assertEquals(NewForgotPassword.class.getName(), reset.getComponent().getClassName());
        assertEquals("alreadyexist", reset.getStringExtra("activity"));
        assertEquals("ravi@example.com", reset.getStringExtra("email"));
        exist.getView().findViewById(R.id.login).performClick();
        assertEquals(NewLogin.class.getName(), nextStarted(activation).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndTheOldOneIsRefused() {
        server.addUser("mala@example.com", "Old#2", "Mala", "9000000031");
        NewLogin login = launch();
        ((EditText) login.findViewById(R.id.bank_email)).setText("mala@example.com");
        login.findViewById(R.id.forgotpass).performClick();
        Intent next = nextStarted(login);
        assertEquals("alreadyexist", next.getStringExtra("activity"));

        NewForgotPassword forgot = setPassword(next, "mala@example.com", true, "New#2");
        assertEquals("Invalid verification code provided, please try again.", dialogMessage("Unable to generate forgot password link"));
        assertNull(shadowOf(forgot).getNextStartedActivity());
        ((EditText) forgot.findViewById(R.id.editTextForgotPasswordCode)).setText(SignInPool.codeFor("mala@example.com"));
        forgot.findViewById(R.id.ForgotPassword_button).performClick();
        assertEquals(NewLogin.class.getName(), nextStarted(forgot).getComponent().getClassName());

        NewLogin again = launch();
        signIn(again, "mala@example.com", "Old#2");
        assertEquals("Incorrect username or password.", dialogMessage("Sign-in failed"));
        signIn(again, "mala@example.com", "New#2");
        assertEquals(NewBusiness.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void newPasswordChallengeAtSignInSetsThePasswordThatSignsIn() {
        server.addUser("tara@example.com", "Temp#3", "Tara", "9000000041");
        SignInPool.requireNewPassword("tara@example.com");
        NewLogin login = launch();
        signIn(login, "tara@example.com", "Temp#3");
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(NewPassword.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(login).getNextStartedActivity();
        NewPassword np = Robolectric.buildActivity(NewPassword.class, asked.intent).setup().get();
        ((EditText) np.findViewById(R.id.new_pass_password)).setText("Chosen#3");
        np.findViewById(R.id.new_pass_continue).performClick();
        shadowOf(login).receiveResult(asked.intent, shadowOf(np).getResultCode(), shadowOf(np).getResultIntent());
        assertEquals(NewBusiness.class.getName(), nextStarted(login).getComponent().getClassName());

        AppHelper.getPool().getCurrentUser().signOut();
        NewLogin again = launch();
        signIn(again, "tara@example.com", "Chosen#3");
        assertEquals(NewBusiness.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** The message of the alert dialog with the title, which is then dismissed. */
    private static String dialogMessage(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return m;
    }
}
