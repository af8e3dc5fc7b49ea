/*
 * Shows a branch details form (status, premises type, email, telephone, business activity,
 * taluk/block) and pushes each value to the hosting activity as soon as it changes. onAttach casts
 * the host to onSomeEventListener, and onCreateView reports defaults for status, premises, email,
 * phone and taluk before the user touches anything. The four text fields report on every keystroke
 * through TextWatchers. Status and premises are picked from a list dialog opened by their buttons
 * and reported when an entry is tapped.
 */
package galnovel.indiafilings.com.ledgers.Branch.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.R;

/**
 * Classes for the Branch informatiom Fragments
 */

@SuppressWarnings("ALL")
public class BranchInformationFragment extends Fragment implements View.OnClickListener {

    private Button statusBtn, premisesBtn;
    private EditText emailEdt, telephoneEdt, bussiactivityEdt, talukBlockEdt;
    /**
     * Dialog labels for status; "Active" is sent as "1" and any other choice as "0".
     */
    private String[] statusArr = {"Active", "Disable"};
    /**
     * Holds whichever array the latest dialog was built with; the item-click lambda indexes into
     * it.
     */
    private String dialogArr[];
    /**
     * "Leased,Rented" is a single entry, and the comma stays in the label that is sent.
     */
    private String[] premisesArr = {"Leased,Rented", "Consent", "Shared", "Others"};
    private Activity activity;
    public onSomeEventListener someEventListener;

    /**
     * One reused list holding at most the full business text; the same instance goes to the host
     * on each change, so a host keeping the reference sees later edits.
     */
    private ArrayList<String> businessArr = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement onSomeEventListener; otherwise this cast throws
        // ClassCastException, which is not caught here.
        activity = (Activity) context;
        someEventListener = (onSomeEventListener) activity;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist.
     */
    public BranchInformationFragment(){}

    public static BranchInformationFragment newInstance() {
        return new BranchInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branch_information, container, false);
        try {
            SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            // A pull only disables the layout, blocking further pulls; no data is reloaded.
            mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setEnabled(false));
            statusBtn = view.findViewById(R.id.statusBtn);
            premisesBtn = view.findViewById(R.id.premisesBtn);
            emailEdt = view.findViewById(R.id.emailEdt);
            telephoneEdt = view.findViewById(R.id.phoneEdt);
            bussiactivityEdt = view.findViewById(R.id.businessEdt);
            talukBlockEdt = view.findViewById(R.id.talukaEdt);
            // Defaults reach the host before any listener is attached, so status is "1" and
            // premises "Others" even if the user never opens a dialog; business activity gets no
            // default.
            someEventListener.getStatus("1");
            someEventListener.getPremises("Others");
            someEventListener.getemail("");
            someEventListener.getTeleNumber("");
            someEventListener.getTaluk("");
            statusBtn.setOnClickListener(this);
            premisesBtn.setOnClickListener(this);

            emailEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The full current text is sent on every keystroke, so clearing the field
                    // reports an empty string.
                    String email = emailEdt.getText().toString();
                    someEventListener.getemail(email);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            telephoneEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String phone = telephoneEdt.getText().toString();
                    someEventListener.getTeleNumber(phone);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            bussiactivityEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String business = bussiactivityEdt.getText().toString();
                    // Every change replaces the list contents with the whole current text, so
                    // typing "ab" leaves ["ab"]. The list is sent each time.
                    businessArr.clear();
                    businessArr.add(business);
                    someEventListener.getBusiness(businessArr);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            talukBlockEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String taluka = talukBlockEdt.getText().toString();
                    someEventListener.getTaluk(taluka);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @SuppressLint("SetTextI18n")
    private void addDialog(String type) {
        try {
            // Uses the activity stored in onAttach as the dialog context.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setCancelable(true);
            // onClick passes only "status" or "premises", so one of these arrays is always chosen.
            if (type.equals("status")) {
                dialogArr = statusArr;
            } else if (type.equals("premises")) {
                dialogArr = premisesArr;
            }
            // which is the tapped index into dialogArr; the captured type decides which button and
            // callback receive it.
            dialog.setItems(dialogArr, (dialog1, which) -> {

                if (type.equals("status")) {
                    statusBtn.setText(dialogArr[which]);
                    // Compares the label just set, so choosing "Disable" sends "0".
                    if (statusBtn.getText().toString().equals("Active")) {
                        someEventListener.getStatus("1");
                    } else {
                        someEventListener.getStatus("0");
                    }
                } else if (type.equals("premises")) {
                    premisesBtn.setText(dialogArr[which]);
                    // The label itself is sent, for example "Shared".
                    someEventListener.getPremises(premisesBtn.getText().toString());
                }

            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.premisesBtn:
                addDialog("premises");
                break;
            case R.id.statusBtn:
                addDialog("status");
                break;
        }
    }


    /**
     * Each method receives the latest value of one form field from the fragment; the host activity
     * implements all six.
     */
    public interface onSomeEventListener {
        void getStatus(String status);

        void getPremises(String premises);

        void getemail(String email);

        void getTeleNumber(String phone);

        void getTaluk(String taluk);

        void getBusiness(ArrayList<String> business);
    }
}
