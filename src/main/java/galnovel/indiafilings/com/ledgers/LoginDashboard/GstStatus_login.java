/*
 * Shows a GSTIN entry screen. Once the text reaches 15 characters, it hides the keyboard, checks
 * the value with common.validGSTIN and opens GstFilingstatus with it. An invalid value only gets a
 * toast and the screen stays open. Most state lives in static fields that each onCreateView
 * overwrites, so all instances share one set of views, lists and preferences.
 */
package galnovel.indiafilings.com.ledgers.LoginDashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.GstFilingstatus;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.gstget_bean;

public class GstStatus_login extends Fragment {
    static EditText gstinInput;
    static ImageButton okButton;
    static ProgressBar progressBar;
    private Activity mActivity;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    /**
     * Both lists are replaced with new empty lists each time the view is created.
     */
    static ArrayList<gstget_bean.file.date.type> filingTypes;
    static ArrayList<gstget_bean.file> gstFiles;
    static View imageLayout;
    static SharedPreferences gidPrefs, businessPrefs;
    static Activity hostActivity;

    public static GstStatus_login newInstance() {
        return new GstStatus_login();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gstsearch_login, null);

        // hostActivity holds the same host as mActivity, but it is static, so the reference stays
        // until the next onCreateView replaces it.
        hostActivity = getActivity();
        gidPrefs = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        filingTypes = new ArrayList<>();
        gstFiles = new ArrayList<>();
        gstinInput = view.findViewById(R.id.input_edit);
        okButton = view.findViewById(R.id.input_ok);
        progressBar = view.findViewById(R.id.progress_bar2);
        imageLayout = view.findViewById(R.id.imglay);
        // The image layout is made visible each time the view is created.
        imageLayout.setVisibility(View.VISIBLE);

        gstinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change while the text has 15 or more characters, so typing a
                // sixteenth character or editing a valid value opens the status screen again.
                if (s.length() >= 15) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(gstinInput.getWindowToken(), 0);
                    try {
                        // Validation reads the field's full text, while the extra below sends s;
                        // both hold the same text at this point.
                        if (common.validGSTIN(gstinInput.getText().toString()) == false) {
                            common.showtoast("Invalid GSTIN", getActivity());
                        } else {
                            Intent i = new Intent(getActivity(),
                                    GstFilingstatus.class);
                            // The value is passed untrimmed under the key "gstno".
                            i.putExtra("gstno", s.toString());
                            startActivity(i);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }
}
