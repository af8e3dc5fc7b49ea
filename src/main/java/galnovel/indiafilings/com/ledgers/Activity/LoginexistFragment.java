/*
 * Dialog shown when the entered email already has an account. onCreateView reads the email saved
 * under "email" in the "login_details" preferences and shows it in the message. One button opens
 * NewLogin; the other opens NewForgotPassword with activity "alreadyexist" and the email. Both
 * clear the task first, so earlier screens, including the sign-up screen, are removed from the
 * back stack.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import galnovel.indiafilings.com.ledgers.R;

public class LoginexistFragment extends DialogFragment {
    /**
     * Defaults to "" when no email was saved, so the message then starts with " is already".
     */
    private String email = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loginexistfrag, container, false);
        // An exception here is only printed. The inflated view is still returned, possibly without
        // its texts or click handlers.
        try {
            // Read when the view is created, so it shows the value committed by LedgersActivation
            // just before the dialog was shown.
            SharedPreferences logprefs = getActivity().getSharedPreferences("login_details", Context.MODE_PRIVATE);
            email = logprefs.getString("email", "");

            TextView tit = v.findViewById(R.id.tit);
            TextView m = v.findViewById(R.id.msg);
            ImageView i = v.findViewById(R.id.img);
            LinearLayout login = v.findViewById(R.id.login);
            LinearLayout forgotpass = v.findViewById(R.id.forgotpass);
            tit.setText("User already exist!");
            m.setText(email+" is already eixst");

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainActivity = new Intent(getActivity(), NewLogin.class);
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainActivity);
                }
            });

            forgotpass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent regpage = new Intent(getActivity(), NewForgotPassword.class);
                    // "alreadyexist" tells NewForgotPassword that it was reached from this dialog
                    // rather than from the new-lead path, which sends "newlead".
                    regpage.putExtra("activity","alreadyexist");
                    regpage.putExtra("email",""+email);
                    regpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(regpage);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
