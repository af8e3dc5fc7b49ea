/*
 * Shows the totals panel of an estimate and keeps its summary values current. onCreateView loads
 * session and business values from shared preferences and binds the total, tax, charge and
 * adjustment views to static fields, so other classes can update them without holding the
 * fragment. additem sums each item row from Estimate_AddItems.MyArr into the tax views, and
 * addothers sums chargeArr into getaddch. Both then call NewEstimate.totalamtCalculation, which
 * edits to the adjustment field also trigger. The static views and context are set only in
 * onCreateView, so every static method here needs that to have run first.
 */
package galnovel.indiafilings.com.ledgers.EstimateNew;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterEstimateAddCharge;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

public class EstimateDetails extends Fragment{

    /**
     * Filled from string-array resources in onCreateView; the questin array is loaded into three
     * of these fields.
     */
    static String[] questionList;
    static String[] developerList;
    static String[] questionListAlt;
    static String[] supplierTypeList;
    static String[] questionListThird;
    static String[] ecommerceOptions;
    static String[] typeList;

    public static final String status = "Status";
    static SharedPreferences statusPrefs;
    static SharedPreferences.Editor statusEditor;
    /**
     * Read from the session, gid and business preference files each time the view is created, with
     * "" when a key is absent.
     */
    public static String getcookie, getrefresh, getsess, getgid, getname, getstatus;
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    static SharedPreferences.Editor gidEditor;
    static SharedPreferences.Editor sessionEditor;

    static ArrayList<Helperbean.employee> employees;
    /**
     * Static views that the static total methods write to; they point at the most recently created
     * layout.
     */
    public static TextView cgstamt, sgstamt, igstamt, taxamt, total, nontaxamt, cess;
    public static EditText adjustment;
    /**
     * Text the adjustment field shows when it is left empty and loses focus, and that is cleared
     * when the field gains focus.
     */
    public static String defaultvalue = "0";
    public static RecyclerView chargelist;
    private static AdapterEstimateAddCharge adapterAdditionalCharge;
    public static ArrayList<tax_data> taxlist;
    public static ArrayList<invoice_data> chargeArr;
    /**
     * Formatted sum of the additional charges, written by addothers; it starts as "0" before any
     * charges are summed.
     */
    public static String getaddch = "0";
    static ImageView addTaxButton;

    static Context context;
    /**
     * Pattern "#0.##" keeps at most two decimals and drops trailing zeros, so 2.0 shows "2" and
     * 1234.567 shows "1234.57". English symbols keep "." as the separator on any device locale.
     */
    static DecimalFormat decimalFormat;
    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static EstimateDetails newInstance() {
        Bundle args = new Bundle();
        EstimateDetails fragment = new EstimateDetails();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_estimate_details, null);


        context = getActivity();
        // requireNonNull throws if the fragment is not attached to an activity when its view is
        // built.
        statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();

        SharedPreferences sessionPrefs = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        sessionEditor = sessionPrefs.edit();

        SharedPreferences gidPrefs = getActivity().getSharedPreferences(giddet, Context.MODE_PRIVATE);
        SharedPreferences sessid_pref = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = sessid_pref.getString("sessid", "");

        gidEditor = gidPrefs.edit();

        getcookie = sessionPrefs.getString("token", "");
        getrefresh = sessionPrefs.getString("refresh", "");
        getgid = gidPrefs.getString("gid", "");
        getname = gidPrefs.getString("name", "");

        questionList = getResources().getStringArray(R.array.questin);
        developerList = getResources().getStringArray(R.array.deve);
        questionListAlt = getResources().getStringArray(R.array.questin);
        supplierTypeList = getResources().getStringArray(R.array.spe_sup);
        questionListThird = getResources().getStringArray(R.array.questin);
        ecommerceOptions = getResources().getStringArray(R.array.ecom_op);
        typeList = getResources().getStringArray(R.array.type_list);
        decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // New lists are made on every view creation, so items or charges held from an earlier view
        // are dropped.
        employees = new ArrayList<Helperbean.employee>();
        taxlist     = new ArrayList<tax_data>();
        chargeArr   = new ArrayList<invoice_data>();
        chargelist = view.findViewById(R.id.charge_list);
        addTaxButton = view.findViewById(R.id.add_tax);
        adjustment = view.findViewById(R.id.input_adjust);
        nontaxamt = view.findViewById(R.id.input_non_tax_amt);
        taxamt = view.findViewById(R.id.input_tax_amt);
        cgstamt = view.findViewById(R.id.input_cgst);
        sgstamt = view.findViewById(R.id.input_sgst);
        igstamt = view.findViewById(R.id.input_igst);
        total = view.findViewById(R.id.grand_total);
        cess = view.findViewById(R.id.input_cess);


        // Recalculates the grand total as the adjustment changes, but not while the text is empty
        // or a lone ".", because neither is a complete number yet.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    if (!charSequence.toString().equals(".")) {
                        NewEstimate.totalamtCalculation();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // On blur, empty text becomes "0". On focus, a bare "0" is cleared so the user can type at
        // once. In both focus cases the watcher is attached, so the adjustment starts
        // recalculating after the first focus.
        adjustment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(adjustment.getText().toString())) {
                    adjustment.setText(defaultvalue);
                } else if (b && adjustment.getText().toString().equals(defaultvalue)) {
                    adjustment.setText("");
                    adjustment.addTextChangedListener(textWatcher);
                } else {
                    adjustment.addTextChangedListener(textWatcher);
                }
            }
        });

        chargelist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size tells the RecyclerView that content changes will not change its own size.
        chargelist.setHasFixedSize(true);

        addTaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only warns when no customer name is entered; with a customer
                // selected, a click does nothing here.
                if (Estimate_Select_Customer.cusname.getText().toString().equals("")) {
                    common.showtoast("Select a customer to prepare estimate", getActivity());
                }
            }
        });

        // Touching anywhere on the panel clears the adjustment focus, which runs the focus
        // listener and restores "0" if the field is empty. Returning true consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                adjustment.clearFocus();
                return true;
            }
        });

        return view;
    }

    /**
     * Makes a new adapter over the given list on every call and sets it on the charge list; the
     * item click handler is empty.
     */
    public static void otherlist(final ArrayList<invoice_data> invlist) {
        adapterAdditionalCharge = new AdapterEstimateAddCharge(context, invlist);
        adapterAdditionalCharge.notifyDataSetChanged();
        chargelist.setAdapter(adapterAdditionalCharge);
        adapterAdditionalCharge.setOnItemClickListener(new AdapterEstimateAddCharge.OnItemClickListener() {

            @Override
            public void onItemClick(View view, invoice_data obj, int pos) {

            }
        });
    }

    /**
     * Running sums, reset at the start of additem (the six tax totals) and addothers
     * (chargeTotal).
     */
    static double nonTaxTotal, taxTotal, cgstTotal, sgstTotal, igstTotal, chargeTotal, cessTotal;

    /**
     * Adds up every item row, e.g. rows with non-tax amounts "100" and "50" give 150. All six
     * fields of a row are parsed before any are added, so one field that is not a number drops
     * that whole row. A null field would throw NullPointerException from parseDouble, which this
     * catch does not handle.
     */
    public static void additem() {
        nonTaxTotal = 0;
        taxTotal = 0;
        cgstTotal = 0;
        sgstTotal = 0;
        igstTotal = 0;
        cessTotal = 0;

        for(invoice_data data : Estimate_AddItems.MyArr) {
            Log.d("TestTag", "taxamt : " + data.getTaxamt());
            try {
                double estamt = Double.parseDouble(data.getNontaxamt());
                double taxamt = Double.parseDouble(data.getTaxamt());
                double cgst = Double.parseDouble(data.getCgstamt());
                double sgst = Double.parseDouble(data.getSgstamt());
                double igst = Double.parseDouble(data.getIgstamt());
                double cess = Double.parseDouble(data.getCessamt());
                nonTaxTotal = nonTaxTotal + estamt;
                taxTotal = taxTotal + taxamt;
                cgstTotal = cgstTotal + cgst;
                sgstTotal = sgstTotal + sgst;
                igstTotal = igstTotal + igst;
                cessTotal = cessTotal + cess;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Totals are shown through decimalFormat, so 150.0 appears as "150".
        nontaxamt.setText(decimalFormat.format(nonTaxTotal));
        taxamt.setText(decimalFormat.format(taxTotal));
        cgstamt.setText(decimalFormat.format(cgstTotal));
        sgstamt.setText(decimalFormat.format(sgstTotal));
        igstamt.setText(decimalFormat.format(igstTotal));
        cess.setText(decimalFormat.format(cessTotal));

        // Runs only after the views are updated, so the grand total is computed after the new sums
        // are shown.
        NewEstimate.totalamtCalculation();
    }

    /**
     * Sums each charge value, e.g. "200" and "49.5" give "249.5" in getaddch. A value that is not
     * a number is skipped. The sum is stored in getaddch, not shown in a view, before the grand
     * total is recalculated.
     */
    public static void addothers() {
        chargeTotal = 0;

        for (invoice_data cost : chargeArr) {
            try {
                double charge = Double.parseDouble(cost.getCharge_value());
                chargeTotal = chargeTotal + charge;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        getaddch = decimalFormat.format(chargeTotal);
        NewEstimate.totalamtCalculation();
    }

    /**
     * Clears focus on the static charge list and adjustment views as the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chargelist.clearFocus();
        adjustment.clearFocus();
    }
}
