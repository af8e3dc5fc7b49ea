/*
 * Shows a creditor form by reusing a shared layout: it relabels the fields for name, GSTIN, mobile
 * and email and hides the premises row. Every edit goes straight to the host activity through
 * onSomeEventListener. When the view is created, the fragment first reports empty strings and
 * status "1", so the host starts from a blank, active state. After that, each text change resends
 * that field's whole text. Picking from the status dialog sends "1" for Active and "0" otherwise.
 * The host must implement the interface, because onAttach casts to it before onCreateView uses it.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galnovel.indiafilings.com.ledgers.R;

public class CreditorInformationFragment extends Fragment implements View.OnClickListener {
    /**
     * The layout ids bound in onCreateView do not match these names (nameEdt is bound to
     * R.id.emailEdt, for example), so the binding there decides which widget carries which value.
     */
    private EditText nameEdt, gstinEdt, emailEdt, mobileNumEdt;
    private Button premisesBtn, statusBtn;
    private TextView nameTv, gstinTv, premisesTv, mobilenoTv, emailTv;
    /**
     * Set in onAttach and called from every text watcher and the status dialog, so it must be
     * non-null before onCreateView runs.
     */
    public onSomeEventListener someEventListener;
    private Activity activity;
    /**
     * The dialog's "which" index points into this array; index 0 ("Active") is reported as "1" and
     * index 1 as "0".
     */
    private String[] statusArr = {"Active", "Disable"};

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both this cast and the next throw ClassCastException unless the host is an Activity
        // implementing onSomeEventListener, so no other host can attach this fragment.
        activity = (Activity) context;
        someEventListener = (onSomeEventListener) activity;
    }

    public static CreditorInformationFragment newInstance() {
        return new CreditorInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branch_information, container, false);
        // Any exception during setup is only printed, and the partly configured view is still
        // returned.
        try {
            // SwipeRefreshLayout
            final SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            // There is nothing to reload, so a pull only disables the refresh layout and no later
            // pull starts.
            mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setEnabled(false));
            nameTv = view.findViewById(R.id.zeroTv);
            nameEdt = view.findViewById(R.id.emailEdt);
            gstinTv = view.findViewById(R.id.numberTv);
            gstinEdt = view.findViewById(R.id.phoneEdt);
            premisesTv = view.findViewById(R.id.premisesTv);
            mobilenoTv = view.findViewById(R.id.bussiTv);
            mobileNumEdt = view.findViewById(R.id.businessEdt);
            emailTv = view.findViewById(R.id.talukTv);
            emailEdt = view.findViewById(R.id.talukaEdt);

            premisesBtn = view.findViewById(R.id.premisesBtn);
            statusBtn = view.findViewById(R.id.statusBtn);

            // The premises row is hidden, leaving only name, GSTIN, mobile and email visible.
            premisesTv.setVisibility(View.GONE);
            premisesBtn.setVisibility(View.GONE);

            emailTv.setText("Email");
            // GSTIN takes any text, while the mobile field opens a numeric keyboard.
            gstinEdt.setInputType(InputType.TYPE_CLASS_TEXT);
            mobileNumEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mobilenoTv.setText("Mobile Number");
            gstinTv.setText("GSTIN");
            nameEdt.setHint("Enter Name");
            nameTv.setText("Creditor Name");
            gstinEdt.setHint("Enter GSTIN Number");
            emailEdt.setHint("Enter email");
            mobileNumEdt.setHint("Enter Mobile Number");

            statusBtn.setOnClickListener(this);

            // Seeds the host before any typing, so a save with no edits still has every value set.
            // The status button's label is not changed here.
            someEventListener.getName("");
            someEventListener.getGSTIN("");
            someEventListener.getMobile("");
            someEventListener.getemail("");
            someEventListener.getStatus("1");

            emailEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the field's full text rather than the changed range, so the host
                    // always holds the whole current value; typing "a@b" sends "a", then "a@",
                    // then "a@b".
                    String str = emailEdt.getText().toString();
                    someEventListener.getemail(str);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            nameEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String str = nameEdt.getText().toString();
                    someEventListener.getName(str);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            gstinEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String str = gstinEdt.getText().toString();
                    someEventListener.getGSTIN(str);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            mobileNumEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = mobileNumEdt.getText().toString();
                    someEventListener.getMobile(str);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only statusBtn registers this listener, so there is a single case.
        switch (view.getId()) {
            case R.id.statusBtn:
                addDialog();
                break;
        }
    }

    /**
     * Uses the activity captured in onAttach. Cancelling the dialog leaves the button label and
     * the reported status unchanged.
     */
    private void addDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setItems(statusArr, (dialog, which) -> {
                // The label is set first and then compared with "Active", so the label and the
                // reported status stay in step: choosing "Disable" (which = 1) sends "0".
                statusBtn.setText(statusArr[which]);

                if (statusBtn.getText().toString().equals("Active")) {
                    someEventListener.getStatus("1");
                } else {
                    someEventListener.getStatus("0");
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity; despite the "get" prefix, each method receives a value
     * from the form rather than returning one.
     */
    public interface onSomeEventListener {
        void getName(String name);

        void getGSTIN(String gstin);

        void getMobile(String mobile);

        void getemail(String mail);

        void getStatus(String status);
    }
}
