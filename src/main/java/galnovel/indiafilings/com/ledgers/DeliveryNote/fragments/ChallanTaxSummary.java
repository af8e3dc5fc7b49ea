/*
 * Shows the tax summary of a delivery challan being created: non-taxable and taxable amounts,
 * CGST, SGST, IGST and cess totals, a list of other charges, and an editable adjustment.
 * onCreateView reads session and Gid preferences and resource arrays, then looks up the views and
 * stores them in static fields. Because of this, other classes can call the static methods
 * additem, addothers and otherlist, but only after the view exists. additem totals the line
 * amounts in ChallanSelectItem.MyArr, and addothers totals chargeArr into getaddch. Both end by
 * calling CreateDeliveryChallan.totalamtCalculation, which typing in the adjustment field also
 * triggers.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.adapter.AdapterOtherChargeDC;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

public class ChallanTaxSummary extends Fragment {
    /**
     * Static, and replaced with a new adapter on each otherlist call.
     */
    private static AdapterOtherChargeDC adapterAdditionalCharge;
    public static RecyclerView chargelist;
    static Context appContext;
    static ImageView addTaxButton;
    public static TextView total, taxamt, nontaxamt, cgstamt, sgstamt, igstamt, summ_title, cess;
    public static EditText adjustment;
    /**
     * Text put into the adjustment field when it loses focus while empty, and cleared when the
     * field gains focus while holding exactly this text.
     */
    public static String defaultvalue = "0";
    static ArrayList<Helperbean.employee> employeeList;
    static String[] questionItems, ecommerceOptions, typeItems, questionChoices, specialSupplyTypes, questionOptions, developArray;
    static DecimalFormat decimalFormat;
    public static ArrayList<tax_data> taxlist;
    public static ArrayList<invoice_data> chargeArr;
    private SharedPreferences Gid;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static final String status = "Status";
    /**
     * Only getaddch starts with a value; the others stay null until onCreateView reads them.
     * getaddch later holds the formatted other-charges total written by addothers.
     */
    public static String getcookie, getgid, getname, getstatus, getrefresh, getaddch = "0";


    /**
     * Running sums shared by the static methods; additem resets all of them except
     * otherChargesTotal, which only addothers resets.
     */
    static double nonTaxTotal, taxTotal, igstTotal, cgstTotal, sgstTotal, otherChargesTotal, cessTotal;
    static SharedPreferences statusPrefs;
    static SharedPreferences.Editor statusEditor, sessionEditor, gidEditor;

    //Static method to instantiate the fragment
    public static ChallanTaxSummary newInstance() {
        return new ChallanTaxSummary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_estimate_details, null);
        // Kept statically because otherlist needs a context to build its adapter and is called
        // without a fragment instance.
        appContext = getActivity();
        // requireNonNull throws if the fragment is not attached to an activity.
        statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();
        SharedPreferences sessionPrefs = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        sessionEditor = sessionPrefs.edit();
        Gid = getActivity().getSharedPreferences(giddet, Context.MODE_PRIVATE);
        gidEditor = Gid.edit();

        // Missing preference keys yield empty strings, not null.
        getcookie = sessionPrefs.getString("token", "");
        getrefresh = sessionPrefs.getString("refresh", "");
        getgid = Gid.getString("gid", "");
        getname = Gid.getString("name", "");
        questionOptions = getResources().getStringArray(R.array.questin);
        developArray = getResources().getStringArray(R.array.deve);
        questionChoices = getResources().getStringArray(R.array.questin);
        specialSupplyTypes = getResources().getStringArray(R.array.spe_sup);
        questionItems = getResources().getStringArray(R.array.questin);
        ecommerceOptions = getResources().getStringArray(R.array.ecom_op);
        typeItems = getResources().getStringArray(R.array.type_list);
        // Locale.ENGLISH keeps '.' as the decimal separator on any device; the pattern drops
        // trailing zeros and keeps at most two decimals, so 7.0 shows as "7" and 3.456 as "3.46".
        decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        employeeList = new ArrayList<>();
        taxlist = new ArrayList<>();
        // Fresh empty lists each time the view is created, so contents held in the static fields
        // from an earlier view are dropped.
        chargeArr = new ArrayList<>();
        chargelist = view.findViewById(R.id.charge_list);
        addTaxButton = view.findViewById(R.id.add_tax);
        adjustment = view.findViewById(R.id.input_adjust);
        nontaxamt = view.findViewById(R.id.input_non_tax_amt);
        taxamt = view.findViewById(R.id.input_tax_amt);
        cgstamt = view.findViewById(R.id.input_cgst);
        sgstamt = view.findViewById(R.id.input_sgst);
        igstamt = view.findViewById(R.id.input_igst);
        total = view.findViewById(R.id.grand_total);
        summ_title = view.findViewById(R.id.summ_title);
        cess = view.findViewById(R.id.input_cess);
        summ_title.setText("Invoice Summary");
        final TextWatcher adjustmentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculation is skipped while the text is empty or just ".", so "5" or "5."
                // triggers it but "" or "." does not.
                if (s.length() > 0 && !s.toString().equals(".")) CreateDeliveryChallan.totalamtCalculation();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        adjustment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an empty field puts "0" back. Entering a field that shows "0" blanks it
                // so the user can type, and attaches the watcher. Any other focus change attaches
                // the watcher.
                if (!hasFocus && TextUtils.isEmpty(adjustment.getText().toString()))
                    adjustment.setText(defaultvalue);
                else if (hasFocus && adjustment.getText().toString().equals(defaultvalue)) {
                    adjustment.setText("");
                    adjustment.addTextChangedListener(adjustmentWatcher);
                } else
                    adjustment.addTextChangedListener(adjustmentWatcher);
            }

        });

        chargelist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that changes in adapter contents do not change its own size, so it
        // can skip relayout of itself.
        chargelist.setHasFixedSize(true);

        addTaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a toast is shown, and only when no customer name is filled; with a customer
                // selected, the tap does nothing here.
                if (ChallanSelectCustomer.cusname.getText().toString().equals(""))
                    common.showtoast("Select a customer to prepare invoice", getActivity());
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the background removes focus from the adjustment field, which runs the
                // focus listener above, so an empty field is reset to "0". Returning true consumes
                // the touch.
                adjustment.clearFocus();
                return true;
            }
        });

        return view;
    }


    public static void otherlist(ArrayList<invoice_data> chargeArr) {
        // Builds a new adapter over the list that was passed in; it depends on appContext and
        // chargelist, which are set only in onCreateView.
        adapterAdditionalCharge = new AdapterOtherChargeDC(appContext, chargeArr);
        adapterAdditionalCharge.notifyDataSetChanged();
        chargelist.setAdapter(adapterAdditionalCharge);
    }

    public static void additem() {
        // Resets the per-line totals so each call recomputes from the whole item list, not adding
        // to an earlier result.
        nonTaxTotal = taxTotal = cgstTotal = sgstTotal = igstTotal = cessTotal = 0;
        for (invoice_data data : ChallanSelectItem.MyArr) {
            // Every amount on each line is parsed from its string. For example, two lines with
            // taxamt "100" and "50.5" give taxTotal 150.5, which is shown as "150.5".
            double nontaxamt = Double.parseDouble(data.getNontaxamt()),
                taxamt = Double.parseDouble(data.getTaxamt()),
                cgstamt = Double.parseDouble(data.getCgstamt()),
                sgstamt = Double.parseDouble(data.getSgstamt()),
                igstamt = Double.parseDouble(data.getIgstamt()),
                cess = Double.parseDouble(data.getCessamt());
            try {
                nonTaxTotal = nonTaxTotal + (nontaxamt);
                taxTotal = taxTotal + (taxamt);
                cgstTotal = cgstTotal + (cgstamt);
                sgstTotal = sgstTotal + (sgstamt);
                igstTotal = igstTotal + (igstamt);
                cessTotal = cessTotal + (cess);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Writes each sum through the static view references, formatted with decimalFormat.
        nontaxamt.setText(decimalFormat.format(nonTaxTotal));
        taxamt.setText(decimalFormat.format(taxTotal));
        cgstamt.setText(decimalFormat.format(cgstTotal));
        sgstamt.setText(decimalFormat.format(sgstTotal));
        igstamt.setText(decimalFormat.format(igstTotal));
        cess.setText(decimalFormat.format(cessTotal));
        CreateDeliveryChallan.totalamtCalculation();
    }

    public static void addothers() {
        otherChargesTotal = 0;
        for (invoice_data data : chargeArr) {
            // For example, charges "20" and "5.25" sum to 25.25, and getaddch becomes "25.25".
            double charge_value = Double.parseDouble(data.getCharge_value());
            try {
                otherChargesTotal = otherChargesTotal + (charge_value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        getaddch = decimalFormat.format(otherChargesTotal);
        // Called after getaddch is updated, so the grand-total calculation runs with the new
        // other-charges value.
        CreateDeliveryChallan.totalamtCalculation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears focus on the views held in static fields before the fragment goes away.
        chargelist.clearFocus();
        adjustment.clearFocus();
    }
}
