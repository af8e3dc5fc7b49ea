/*
 * Shows a business's name, email and PAN, and lets the user edit its trade name, mobile number and
 * GSTIN, plus choices for GSTIN status, composition scheme, turnover and constitution. setUpData
 * fills the views from the first business entry of an Info and keeps that Info. Dialog picks write
 * the GSTIN status, composition and constitution straight into that entry, the GSTIN watcher
 * stores a GSTIN once it passes the check, and updateData copies the text fields into the entry.
 * isGstinValid reports the result of the last check.
 */
package galnovel.indiafilings.com.ledgers.businessSetting.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.businessSetting.model.Info;

public class BusinessInfo extends Fragment implements View.OnClickListener {

    private Button btnGstin, btnComposition, btnTurnover, btnConOfBus;
    private LinearLayout ll_gst;
    private TextView tvBusinessName, tvEmail, tvPan;
    private EditText etAltBusinessName, etGST, etMobileNo;
    /**
     * dialogArr is the array shown by the open dialog; the other three are loaded from string
     * resources in initUI.
     */
    private String[] dialogArr, gstOrCom, turnOver, conOfBusiness;
    private ProgressBar progressBar;
    private Context mContext;
    /**
     * Null until setUpData stores one; dialog picks, the GSTIN watcher and updateData all write
     * into its first business entry.
     */
    private Info businessInfo = null;
    /**
     * Starts true, so an untouched field or one shorter than 15 characters counts as valid; it
     * changes only when a check runs.
     */
    private boolean gstinValid = true;

    public BusinessInfo() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static BusinessInfo newInstance() {
        return new BusinessInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_info, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        progressBar = view.findViewById(R.id.progerssbar_bus1);
        btnGstin = view.findViewById(R.id.btn_gst);
        ll_gst = view.findViewById(R.id.ll_gst);
        btnComposition = view.findViewById(R.id.btn_com);
        tvBusinessName = view.findViewById(R.id.tv_name);
        tvEmail = view.findViewById(R.id.tv_email);
        tvPan = view.findViewById(R.id.tv_Pan);
        etAltBusinessName = view.findViewById(R.id.et_Altname);
        etGST = view.findViewById(R.id.et_GST);
        etMobileNo = view.findViewById(R.id.et_mobile);
        btnTurnover = view.findViewById(R.id.btn_turnover);
        btnConOfBus = view.findViewById(R.id.btn_conOfBusiness);

        btnGstin.setOnClickListener(this);
        btnComposition.setOnClickListener(this);
        btnTurnover.setOnClickListener(this);
        btnConOfBus.setOnClickListener(this);

        etGST.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check runs only at 15 or more characters. For example, a 14-character entry
                // leaves gstinValid and the stored GSTIN unchanged, while a 15-character one is
                // upper-cased and passed to validGSTIN.
                if (charSequence.length() >= 15){
                    try {
                        boolean gstin = common.validGSTIN(charSequence.toString().toUpperCase());
                        if (gstin) {
                            etGST.setError(null);
                            gstinValid = true;
                            // Only a valid GSTIN is stored, in upper case; an invalid one sets the
                            // error and leaves the stored value alone.
                            businessInfo.getBusiness().get(0).setGstin(charSequence.toString().toUpperCase());
                        } else {
                            gstinValid = false;
                            etGST.setError("Invalid GSTIN");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Read here through mContext, which onAttach set. gstOrCom is indexed both by the numeric
        // status strings in setUpData and by dialog row positions.
        gstOrCom = mContext.getResources().getStringArray(R.array.questin);
        turnOver = mContext.getResources().getStringArray(R.array.turnover);
        conOfBusiness = mContext.getResources().getStringArray(R.array.conOfBus);
    }

    public boolean isGstinValid(){
        return gstinValid;
    }

    public void setUpData(Info businessInfo){
        // Nothing is shown unless the first business entry has a non-null name; an empty list
        // makes get(0) throw.
        if(businessInfo != null && businessInfo.getBusiness() != null && businessInfo.getBusiness().get(0).getBname() != null) {
            this.businessInfo = businessInfo;
            Info.Business business = this.businessInfo.getBusiness().get(0);
            tvBusinessName.setText(business.getBname());
            tvPan.setText(business.getPan());
            tvEmail.setText(business.getEmail());
            etMobileNo.setText(business.getMobile());
            etGST.setText(business.getGstin());
            // A status of "0" hides the GSTIN field and any other value shows it; getGstinStatus
            // must not return null.
            if(business.getGstinStatus().equals("0")){
                etGST.setVisibility(View.GONE);
            }else{
                etGST.setVisibility(View.VISIBLE);
            }
            etAltBusinessName.setText(business.getTradeName());
            // The status and composition strings are parsed as indexes into gstOrCom, so they must
            // be numeric and in range; for example, "1" shows gstOrCom[1]. The turnover button is
            // not filled here.
            btnGstin.setText(gstOrCom[Integer.parseInt(business.getGstinStatus())]);
            btnComposition.setText(gstOrCom[Integer.parseInt(business.getComposition())]);
            btnConOfBus.setText(business.getConstitution());
        }
    }

    /**
     * Picks the title and array by key, then on a tap updates the matching button. Three of the
     * keys also write the choice into the first business entry, while the turnover choice only
     * changes the button text. Exceptions while building the dialog are printed.
     */
    private void setUpDialog(String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            if (str.equals("gst")) {
                builder.setTitle("Do you have GSTIN?");
                dialogArr = gstOrCom;
            } else if (str.equals("composite")) {
                builder.setTitle("Registered under Composition Scheme");
                dialogArr = gstOrCom;
            } else if(str.equals("turnover")){
                builder.setTitle("Turnover");
                dialogArr = turnOver;
            } else if(str.equals("conOfBus")){
                builder.setTitle("Constitution of Business");
                dialogArr = conOfBusiness;
            }
            builder.setItems(dialogArr, (dialog, which) -> {
                if (str.equals("gst")) {
                    btnGstin.setText(gstOrCom[which]);

                    // Row 0 hides the GSTIN field and row 1 shows it. The row is stored as its
                    // decimal string, for example "1", which is the same form setUpData parses
                    // back into an index.
                    if (which == 0) {
                        etGST.setVisibility(View.GONE);
                    } else if (which == 1) {
                        etGST.setVisibility(View.VISIBLE);
                    }
                     businessInfo.getBusiness().get(0).setGstinStatus(which+"");
                } else if (str.equals("composite")) {
                    btnComposition.setText(gstOrCom[which]);
                    businessInfo.getBusiness().get(0).setComposition(which+"");
                }else if(str.equals("turnover")){
                    btnTurnover.setText(turnOver[which]);
                }else if(str.equals("conOfBus")){
                    btnConOfBus.setText(conOfBusiness[which]);
                    businessInfo.getBusiness().get(0).setConstitution(btnConOfBus.getText().toString());
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gst:
                setUpDialog("gst");
                break;
            case R.id.btn_com:
                setUpDialog("composite");
                break;
            case R.id.btn_turnover:
                setUpDialog("turnover");
                break;
            case R.id.btn_conOfBusiness:
                setUpDialog("conOfBus");
                break;
        }

    }

    /**
     * Writes the GSTIN text as typed, without upper-casing it or checking it again; isGstinValid
     * reports the last check separately. Needs setUpData to have stored an Info first.
     */
    public void updateData(){
        Info.Business business = businessInfo.getBusiness().get(0);
        business.setGstin(etGST.getText().toString());
        business.setTradeName(etAltBusinessName.getText().toString());
        business.setMobile(etMobileNo.getText().toString());
    }
}
