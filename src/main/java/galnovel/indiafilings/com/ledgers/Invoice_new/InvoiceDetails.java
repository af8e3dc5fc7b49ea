/*
 * Builds the invoice summary panel and keeps its views and totals in static fields, so the static
 * methods can update it without a fragment instance. onCreateView must run first: it binds the
 * static views, the charge list and the number formatter, loads session values from
 * SharedPreferences and resets the item, tax and charge lists. After that, additem totals the line
 * items held by Invoice_AddItems, addothers totals the extra charges in chargeArr, and otherlist
 * shows a given charge list. Both additem and addothers, like edits to the adjustment field, end
 * by calling AddInvoice.totalamtCalculation to work out the grand total again.
 */
package galnovel.indiafilings.com.ledgers.Invoice_new;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterInvoiceAddCharge;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;
import galnovel.indiafilings.com.ledgers.bean.tax_data;

public class InvoiceDetails extends Fragment {
    static ImageView addTaxButton;
    public static TextView total,taxamt,cgstamt,sgstamt,igstamt,cess,nontaxamt,summ_title;
    public static String getname,getcookie,getrefresh,getgid;
    static String [] questionStrings,questionStrings2,specialSupplyStrings,questionStrings3,ecommerceOptions,typeStrings,developStrings;
    static ArrayList<Helperbean.employee> employeeList;
    /**
     * Running sums that additem (item totals) and addothers (chargeTotal) reset to zero on every
     * call, so calling them again never counts anything twice.
     */
    static double nonTaxTotal,sgstTotal,taxTotal,cgstTotal,igstTotal,cessTotal,chargeTotal;
    public static EditText adjustment;
    /**
     * getaddch holds the formatted additional-charge total and stays "0" until addothers runs.
     * defaultvalue is the text the adjustment field falls back to when it is left empty.
     */
    public static String defaultvalue ="0",getstatus,getaddch="0",valueFromIntent;
    static SharedPreferences statusPrefs;
    static SharedPreferences.Editor statusEditor,sessionEditor,gidEditor;
    public static final String status = "Status";
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String giddet = "Gid_Details";
    private SharedPreferences Gid;
    public static ArrayList<invoice_data> chargeArr;
    public static RecyclerView chargelist;
    private static AdapterInvoiceAddCharge adapterAdditionalCharge;
    public static ArrayList<tax_data> taxlist;
    static DecimalFormat decimalFormat;
    /**
     * Activity captured in onCreateView. otherlist builds its adapter with it, so otherlist needs
     * the view to exist first.
     */
    static Context appContext;
    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static InvoiceDetails newInstance() {
        Bundle args = new Bundle();
        InvoiceDetails fragment = new InvoiceDetails();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_estimate_details,null);

        appContext = getActivity();
        statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        sessionEditor = sharedpreferences.edit();
        Gid = getActivity().getSharedPreferences(giddet, Context.MODE_PRIVATE);
        gidEditor = Gid.edit();
        getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

        // The session token, refresh token, gid and name are copied into static strings, each one
        // an empty string when its key is absent.
        getcookie = sharedpreferences.getString("token" , "");
        getrefresh = sharedpreferences.getString("refresh" , "");
        getgid = Gid.getString("gid" , "");
        getname = Gid.getString("name", "");
        questionStrings =  getResources().getStringArray(R.array.questin);
        developStrings =  getResources().getStringArray(R.array.deve);
        questionStrings2 =  getResources().getStringArray(R.array.questin);
        specialSupplyStrings =  getResources().getStringArray(R.array.spe_sup);
        questionStrings3 =  getResources().getStringArray(R.array.questin);
        ecommerceOptions  = getResources().getStringArray(R.array.ecom_op);
        typeStrings = getResources().getStringArray(R.array.type_list);
        // English symbols give a dot as the decimal separator on any device locale. The pattern
        // drops trailing zeros and keeps at most two decimals, so 7.456 shows as "7.46" and 3.0 as
        // "3".
        decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // The lists are created anew each time the view is created, so charges or taxes gathered
        // for an earlier view are dropped.
        employeeList = new ArrayList<>();
        taxlist = new ArrayList<>();
        chargeArr = new ArrayList<>();

        //Connecting to xml
        chargelist   = root.findViewById(R.id.charge_list);
        addTaxButton = root.findViewById(R.id.add_tax);
        adjustment   = root.findViewById(R.id.input_adjust);
        nontaxamt    = root.findViewById(R.id.input_non_tax_amt);
        taxamt       = root.findViewById(R.id.input_tax_amt);
        cgstamt      = root.findViewById(R.id.input_cgst);
        sgstamt      = root.findViewById(R.id.input_sgst);
        igstamt      = root.findViewById(R.id.input_igst);
        total        = root.findViewById(R.id.grand_total);
        summ_title   = root.findViewById(R.id.summ_title);
        cess         = root.findViewById(R.id.input_cess);
        LinearLayout gstLay = root.findViewById(R.id.gstLay);
        summ_title.setText("Invoice Summary");
        AddInvoice addInvoice = (AddInvoice) getContext();
        // Invoice type taken from AddInvoice; additem compares it with "bill" to decide whether
        // the GST amounts are shown.
        valueFromIntent = AddInvoice.getValueFromIntent();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No recalculation for empty text or for a lone ".", which appears while a decimal
                // is being typed but is not yet a number.
                if(s.length()>0) {
                    if (!s.toString().equals(".")) {
                        AddInvoice.totalamtCalculation();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        adjustment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field empty puts "0" back, and entering a field that holds "0"
                // clears it for typing. Both focus-gain paths attach the watcher, so edits trigger
                // recalculation only after the field has had focus once.
                if(!hasFocus&&TextUtils.isEmpty(adjustment.getText().toString())) {
                    adjustment.setText(defaultvalue);
                }else if(hasFocus&&adjustment.getText().toString().equals(defaultvalue)){
                    adjustment.setText("");
                    adjustment.addTextChangedListener(textWatcher);
                }else {
                    adjustment.addTextChangedListener(textWatcher);
                }
            }
        });
        chargelist.setLayoutManager(new LinearLayoutManager(getActivity()));
        chargelist.setHasFixedSize(true);
        addTaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a prompt only when no customer name has been chosen; with a customer
                // selected, the click does nothing here.
                if(Invoice_Select_Customer.cusname.getText().toString().equals("")){
                    common.showtoast("Select a customer to prepare invoice",getActivity());
                }
            }
        });

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap anywhere on the panel takes focus from the adjustment field, which runs
                // its focus listener and restores "0" if the field was left empty. Returning true
                // consumes the touch.
                adjustment.clearFocus();
                return true;
            }
        });
        return root;
    }

    /**
     * Puts a new adapter over descrip in place of the charge list's adapter. The item click
     * handler is empty, so tapping a charge has no effect here.
     */
    public static void otherlist(final ArrayList<invoice_data> descrip) {
        adapterAdditionalCharge = new AdapterInvoiceAddCharge(appContext,descrip);
        adapterAdditionalCharge.notifyDataSetChanged();
        chargelist.setAdapter(adapterAdditionalCharge);
        adapterAdditionalCharge.setOnItemClickListener(new AdapterInvoiceAddCharge.OnItemClickListener() {
            @Override
            public void onItemClick(View view, invoice_data obj, int position) {
            }


        });
    }
    /**
     * Sums the six amount strings of each item in Invoice_AddItems.MyArr, writes each formatted
     * total to its view, then has the grand total worked out again. For example, items with tax
     * amounts "100" and "50.5" give taxamt "150.5". The non-tax, tax and cess views are always
     * filled.
     */
    public static void additem() {
        nonTaxTotal = 0.00;
        taxTotal = 0.00;
        cgstTotal = 0.00;
        sgstTotal = 0.00;
        igstTotal = 0.00;
        cessTotal = 0.00;
        for (invoice_data amount : Invoice_AddItems.MyArr) {
            double tamt = (Double.parseDouble(amount.getNontaxamt()));
            double tax = Double.parseDouble(amount.getTaxamt());
            double cgst = Double.parseDouble(amount.getCgstamt());
            double sgst = Double.parseDouble(amount.getSgstamt());
            double igst = Double.parseDouble(amount.getIgstamt());
            double cessValue = Double.parseDouble(amount.getCessamt());
            try {
                nonTaxTotal += tamt;
                taxTotal += tax;
                cgstTotal += cgst;
                sgstTotal += sgst;
                igstTotal += igst;
                cessTotal += cessValue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        nontaxamt.setText(decimalFormat.format(nonTaxTotal));
        taxamt.setText(decimalFormat.format(taxTotal));
        // For a "bill", the CGST, SGST and IGST views show "0" even though their totals have still
        // been summed above.
        if(valueFromIntent.equals("bill")) {
            cgstamt.setText("0");
            sgstamt.setText("0");
            igstamt.setText("0");
        }else {
            cgstamt.setText(decimalFormat.format(cgstTotal));
            sgstamt.setText(decimalFormat.format(sgstTotal));
            igstamt.setText(decimalFormat.format(igstTotal));

        }
        cess.setText(decimalFormat.format(cessTotal));
        AddInvoice.totalamtCalculation();
    }

    /**
     * Adds up the charge_value strings in chargeArr into getaddch, then has the grand total worked
     * out again. Charges "50" and "25.5" give "75.5", and an empty chargeArr gives "0".
     */
    public static void addothers(){
        chargeTotal = 0.0;
        for (invoice_data charges :chargeArr) {
            double val  = Double.parseDouble(charges.getCharge_value());
            try {
                chargeTotal+=val;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        getaddch =  decimalFormat.format(chargeTotal);
        AddInvoice.totalamtCalculation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes focus from the charge list and the adjustment field as the fragment is
        // destroyed.
        chargelist.clearFocus();
        adjustment.clearFocus();
    }

}
