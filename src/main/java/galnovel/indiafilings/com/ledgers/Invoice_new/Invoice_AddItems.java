/*
 * Keeps the line items of an invoice being built inside AddInvoice, shows them in a RecyclerView,
 * and lets the user add, edit and swipe away rows. Rows arrive in two ways: from a picker activity
 * through onActivityResult, or from the bottom-sheet form that dialog() builds. Both paths append
 * to or replace entries in the static MyArr list, call InvoiceDetails.additem(), and call list()
 * to rebind the adapter. The GST mode comes from the "status" preference and is forced to "0" when
 * the business has no GSTIN; it decides whether a row carries IGST only, CGST plus SGST, or no
 * tax, and taxmethod() recomputes every row for the current mode. All state lives in static
 * fields, so onCreateView must run first to set up the preferences, lists, views and number format
 * that the static methods read.
 */
package galnovel.indiafilings.com.ledgers.Invoice_new;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListItemsInvoice;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

/**
 * The fragment instance only inflates the view, wires its two entry points and receives picker
 * results. The editing sheet, tax recalculation and list binding are static methods working on the
 * static fields below, so they can be called without a reference to the fragment.
 */
public class Invoice_AddItems extends Fragment {
    /**
     * RecyclerView that shows MyArr; list() gives it a new adapter on every call.
     */
    public  static RecyclerView list;
    /**
     * Empty-state layout; nolay() shows it only while MyArr is empty, and tapping it opens the
     * item picker.
     */
    public static LinearLayout linearLayout;
    /**
     * Fields of the add/edit bottom sheet, looked up again on every dialog() call, so they always
     * point at the most recently inflated sheet.
     */
    static EditText rateInput, quantityInput, discountInput, taxAmountInput, nonTaxAmountInput, cgstPercentInput, cgstAmountInput, sgstPercentInput, sgstAmountInput, igstPercentInput, igstAmountInput,cessInput,itemCodeInput;
    static Spinner typeSpinner;
    static TextView titleText, descriptionText;
    /**
     * Spinner entries, rebuilt as Select Type, Goods and Service each time the sheet opens; a
     * row's itemtype is stored as the selected position, so 0, 1 or 2 map onto these entries.
     */
    static List<String> typeList = new ArrayList<>();
    /**
     * Index of the row being edited, kept as a string; an empty string means the sheet adds a new
     * row. Item taps in list() set it, and a save or a dismissal of the sheet clears it.
     */
    public static String pos = "";
    /**
     * Invoice rows shown in the list, recreated empty in onCreateView; the sheet's save button,
     * onActivityResult and taxmethod() are the paths here that add, replace or rebuild its rows.
     */
    public static ArrayList<invoice_data> MyArr;
    /**
     * updatedList is scratch space for taxmethod(): it is filled with the recomputed rows and
     * emptied once they are copied into MyArr.
     */
    static ArrayList<invoice_data> tempList, updatedList;
    /**
     * Item id written into rows saved from the sheet; starts at "0" and is overwritten with the
     * edited row's id when a row is opened for editing.
     */
    static String itemId = "0";
    static ArrayAdapter typeAdapter;
    /**
     * Activity captured in onCreateView, used as the context for toasts, the spinner adapter and
     * the list adapter.
     */
    static Context fragmentContext;
    /**
     * Name of the preferences file whose "status" key holds the GST mode.
     */
    public final static String status = "Status";
    static SharedPreferences statusPrefs, businessPrefs;
    static SharedPreferences.Editor statusEditor;
    /**
     * Non-taxable amount per unit of the current item, taken from the item_nontax extra or the
     * edited row's orgnontax; the quantity watcher multiplies it by the quantity.
     */
    private static String getnontax;
    /**
     * getnetprice holds the item_net_price extra, the edited row's orgtax, or the total last
     * stored by the rate watcher, and it is saved as the row's last constructor argument.
     * getItemtype holds the item_type extra.
     */
    private static String getnetprice,getItemtype;
    /**
     * Mode string read from AddInvoice in onCreateView; "pinvoice" switches the picker to
     * ManageCatalog and, for the image button, switches the toast to supplier wording.
     */
    private static String value;
    /**
     * Behavior of the layout's bottom_sheet view; dialog() collapses it if it is expanded before
     * showing the editing sheet.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    static BottomSheetDialog bottomSheetDialog;
    /**
     * Value of the item_rate extra or the edited row's price; it is divided by 100 as the row's
     * GST percent and saved as the row's price.
     */
    static String itemPrice;
    static FragmentManager fragmentManager;
    public static  ImageView imageView;
    /**
     * gstStatus is re-read from preferences before each use: "2" means IGST only, "1" means CGST
     * plus SGST, and "0" means no GST. defaultValue "0" is what empty numeric fields revert to
     * when they lose focus.
     */
    static String scrNo = "",gstStatus,pid, defaultValue = "0" ;
    static Boolean itemFlag= false;
    static TextWatcher quantityWatcher, cgstPercentWatcher, discountWatcher, sgstPercentWatcher, igstPercentWatcher,taxAmountWatcher,numberWatcher,rateWatcher ;
    /**
     * Formats amounts with at most two decimals and English digits and separator, dropping
     * trailing zeros: 7.0 becomes "7" and 3.456 becomes "3.46". It is created as the last step of
     * onCreateView's setup.
     */
    static DecimalFormat decimalFormat;
    static String discountValue;
    static AlertDialog.Builder alertBuilder;
    static AdapterListItemsInvoice adapter;
    static FragmentActivity fragmentActivity;
    static SharedPreferences sessionPrefs;
    static SharedPreferences.Editor sessionEditor;
    /**
     * Token and refresh values read from the Session_Details preferences when the view is created.
     */
    public static String getcookie,getrefresh,SessionDet="Session_Details";
    /**
     * Host activity stored in onAttach; onCreateView reads the business preferences through it.
     */
    private Activity mActivity;



    /**
     * Stores the argument in getnetprice and returns it unchanged; the rate watcher uses it to
     * keep its latest computed taxable total.
     */
    static String setGetnetprice(String getnetprice) {
        Invoice_AddItems.getnetprice = getnetprice;
        return getnetprice;
    }

    /**
     * Returns the mode string AddInvoice supplied when the view was created.
     */
    static String getValue() {
        return value;
    }

    /**
     * Keeps the context as an Activity, so the fragment must be hosted by an Activity for the cast
     * to succeed.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    public Invoice_AddItems() {
    }

    /**
     * Builds the fragment with an empty argument bundle; nothing here reads arguments back.
     */
    public static Invoice_AddItems newInstance() {
        Bundle args = new Bundle();
        Invoice_AddItems fragment1 = new Invoice_AddItems();
        fragment1.setArguments(args);
        return fragment1;
    }

    /**
     * Sets up shared state in a fixed order: preferences and session values, fresh empty row
     * lists, the empty-state and list views, the mode value, the two click handlers, the sheet
     * behavior and finally the number format. Any exception is printed and the view is still
     * returned, so every step after the failing one is skipped without notice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.activity_add_items, null);
        try {
            fragmentContext = getActivity();
            // requireNonNull throws a NullPointerException if the fragment has no activity, and
            // the catch below only prints it.
            statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
            businessPrefs = mActivity.getSharedPreferences(AddInvoice.BusinessDet, Context.MODE_PRIVATE);
            statusEditor = statusPrefs.edit();
            sessionPrefs = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            sessionEditor = sessionPrefs.edit();
            // Token and refresh are read once here; later changes to the session preferences are
            // seen only when the view is created again.
            getcookie = sessionPrefs.getString("token", "");
            getrefresh = sessionPrefs.getString("refresh", "");
            alertBuilder = new AlertDialog.Builder(getActivity());
            // Fresh lists each time the view is created, so rows held from an earlier view are
            // dropped and any reference to the old MyArr no longer sees new rows.
            tempList = new ArrayList<>();
            MyArr = new ArrayList<>();
            updatedList = new ArrayList<>();
            View bottomSheet = view.findViewById(R.id.bottom_sheet);
            linearLayout = view.findViewById(R.id.nolay);
            linearLayout.setVisibility(View.VISIBLE);
            // The view's context is cast to FragmentActivity; dialog() builds its sheet and
            // inflater from this activity.
            fragmentActivity = (FragmentActivity) view.getContext();
            fragmentManager = fragmentActivity.getSupportFragmentManager();
            list = view.findViewById(R.id.rv23);
            imageView = view.findViewById(R.id.selectcustomer);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setHasFixedSize(true);
            AddInvoice addInvoice =(AddInvoice)getContext();
            value = AddInvoice.getValueFromIntent();

            // The image button opens a picker only once a customer name has been entered;
            // otherwise it shows a toast and moves the AddInvoice pager to page 0. Request code 1
            // brings the chosen item back through onActivityResult.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Invoice_Select_Customer.cusname.getText().toString().equals("")) {

                        if(Invoice_AddItems.getValue().equals("pinvoice")){
                            common.showtoast("Select a Supplier to prepare purchase invoice", getActivity());

                        }
                        else {
                            common.showtoast("Select a customer to prepare invoice", getActivity());
                        }
                        AddInvoice.view_pager.setCurrentItem(0);
                    } else {


                        // Purchase invoices pick from ManageCatalog and other invoices from
                        // ManageItems; the intent action carries the mode string to the picker.
                        if(Invoice_AddItems.getValue().equals("pinvoice")){
                            Intent intent = new Intent(getActivity(), ManageCatalog.class);
                            intent.setAction(Invoice_AddItems.getValue());
                            startActivityForResult(intent, 1);

                        }
                        else {
                            Intent intent = new Intent(getActivity(), ManageItems.class);
                            intent.setAction(Invoice_AddItems.getValue());
                            startActivityForResult(intent, 1);
                        }

                    }

                }
            });

            // Same gate as the image button, but the toast always names a customer, and the
            // ManageItems intent is sent without an action.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Invoice_Select_Customer.cusname.getText().toString().equals("")) {
                        common.showtoast("Select a customer to prepare invoice", getActivity());
                        AddInvoice.view_pager.setCurrentItem(0);
                    } else {
                        if(Invoice_AddItems.getValue().equals("pinvoice")){
                            Intent intent = new Intent(getActivity(),ManageCatalog.class);
                            intent.setAction("pinvoice");
                            startActivityForResult(intent, 1);


                        }
                        else {
                            Intent intent = new Intent(getActivity(), ManageItems.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            });
            // BottomSheetBehavior.from throws if the bottom_sheet view has no bottom-sheet
            // behavior, in which case the number format below is never created.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Builds and shows the add/edit sheet. With pos empty the fields start as laid out. With pos
     * set they are filled from MyArr at that index, and itemId, itemPrice, scrNo, pid, getnontax
     * and getnetprice are taken from that row. With pos empty those six static fields keep
     * whatever was last stored, normally by onActivityResult. The save button then writes the row
     * back to the same index or appends it.
     */
    public static void dialog() {
        // Collapses the layout's bottom sheet first if it is fully expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View sheetView = fragmentActivity.getLayoutInflater().inflate(R.layout.add_item_dialog, null);
        titleText = sheetView.findViewById(R.id.add_text);
        descriptionText = sheetView.findViewById(R.id.add_des);
        quantityInput = sheetView.findViewById(R.id.add_quantity);
        rateInput = sheetView.findViewById(R.id.add_rate);
        discountInput = sheetView.findViewById(R.id.add_dis);
        nonTaxAmountInput = sheetView.findViewById(R.id.add_non_tax_amt);
        taxAmountInput = sheetView.findViewById(R.id.add_tax_amt);
        cgstPercentInput = sheetView.findViewById(R.id.cgst_percent);
        cgstAmountInput = sheetView.findViewById(R.id.cgst_amt);
        sgstPercentInput = sheetView.findViewById(R.id.sgst_per);
        sgstAmountInput = sheetView.findViewById(R.id.sgst_amt);
        itemCodeInput=sheetView.findViewById(R.id.item_code);
        igstPercentInput = sheetView.findViewById(R.id.igst_per);
        igstAmountInput = sheetView.findViewById(R.id.igst_amt);
        cessInput = sheetView.findViewById(R.id.cess);
        typeSpinner = sheetView.findViewById(R.id.type_list);
        Button mAddButton = sheetView.findViewById(R.id.btn_add);
        LinearLayout csgt_layout = sheetView.findViewById(R.id.cgst_lay);
        LinearLayout sgst_layout = sheetView.findViewById(R.id.sgst_lay);
        LinearLayout igst_layout = sheetView.findViewById(R.id.igst_lay);
        // GST mode is read from preferences, and a blank GSTIN forces "0"; a value other than "0",
        // "1" or "2" leaves the three tax layouts as the layout file sets them.
        gstStatus = statusPrefs.getString("status", "");
        String gstin = businessPrefs.getString("gstin", "");
        if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
            gstStatus = "0";
        }

        if (gstStatus.equals("2")) {
            csgt_layout.setVisibility(View.GONE);
            sgst_layout.setVisibility(View.GONE);
            igst_layout.setVisibility(View.VISIBLE);
        } else if (gstStatus.equals("1")) {
            csgt_layout.setVisibility(View.VISIBLE);
            sgst_layout.setVisibility(View.VISIBLE);
            igst_layout.setVisibility(View.GONE);
        } else if (gstStatus.equals("0")) {
            csgt_layout.setVisibility(View.GONE);
            sgst_layout.setVisibility(View.GONE);
            igst_layout.setVisibility(View.GONE);
        }
        // Cleared first because typeList is static and would otherwise keep the entries from
        // earlier openings.
        typeList.clear();
        typeList.add("Select Type");
        typeList.add("Goods");
        typeList.add("Service");
        typeAdapter = common.apdapter_service1(fragmentContext,typeList);
        typeSpinner.setAdapter(typeAdapter);

        // Edit mode. Every numeric field except quantity is parsed and reformatted, so a stored
        // "12.50" shows as "12.5"; quantity is shown as stored. These setText calls run before any
        // watcher of this sheet is attached, so they trigger no recalculation.
        if (!pos.equals("")) {

            rateInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getRate())));
            descriptionText.setText(MyArr.get(Integer.parseInt(pos)).getDescription());
            String dis=MyArr.get(Integer.parseInt(pos)).getDis();

            discountInput.setText(decimalFormat.format(Double.parseDouble(dis)));
            quantityInput.setText(MyArr.get(Integer.parseInt(pos)).getQuantity());
            taxAmountInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getTaxamt())));
            nonTaxAmountInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getNontaxamt())));
            cessInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getCessamt())));
            cgstPercentInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getCgstper())));
            sgstPercentInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getSgstper())));
            igstPercentInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getIgstper())));
            cgstAmountInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getCgstamt())));
            sgstAmountInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getSgstamt())));
            igstAmountInput.setText(decimalFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getIgstamt())));
            titleText.setText(MyArr.get(Integer.parseInt(pos)).getTitle());
            itemId = MyArr.get(Integer.parseInt(pos)).getItemid();
            itemPrice = MyArr.get(Integer.parseInt(pos)).getPrice();
            scrNo = MyArr.get(Integer.parseInt(pos)).getScr_no();
            pid = MyArr.get(Integer.parseInt(pos)).getPid();
            getnontax = MyArr.get(Integer.parseInt(pos)).getOrgnontax();
            getnetprice = MyArr.get(Integer.parseInt(pos)).getOrgtax();
            // itemtype was saved as the spinner position, so it is parsed back into a position
            // here.
            typeSpinner.setSelection(Integer.parseInt(MyArr.get(Integer.parseInt(pos)).getItemtype()));
            itemCodeInput.setText(MyArr.get(Integer.parseInt(pos)).getItemcode());
        }

        // The title cannot take focus, so it cannot be typed into; it only shows the item's name.
        titleText.setFocusable(false);

        // Recomputes the amounts from the quantity: non-taxable = getnontax × quantity, and
        // taxable = rate × quantity − non-taxable, less the discount unless the discount text is
        // exactly "0". For rate 50, getnontax 10, quantity 3 and discount 5, non-taxable is 30 and
        // taxable is 150 − 30 − 5 = 115.
        quantityWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is skipped because it does not parse as a number.
                if (s.length() > 0 && !s.toString().equals(".")) {

                    if (!discountInput.getText().toString().equals("0")) {
                        double qty = Double.parseDouble(String.valueOf(s));
                        double rate = Double.parseDouble(rateInput.getText().toString());
                        double x = Double.parseDouble(getnontax);
                        discountValue = discountInput.getText().toString();
                        Double dis = Double.parseDouble(discountValue);
                        double nontaxamt = x * qty;
                        double taxamt = rate * qty - nontaxamt - dis;
                        taxAmountInput.setText(String.valueOf(decimalFormat.format(taxamt)));
                        nonTaxAmountInput.setText(String.valueOf(decimalFormat.format(nontaxamt)));
                    }
                    else if (discountInput.getText().toString().equals("0")) {
                        double qty = Double.parseDouble(String.valueOf(s));
                        double rate = Double.parseDouble(rateInput.getText().toString());
                        double x = Double.parseDouble(getnontax);
                        double nontaxamt = x * qty;
                        double taxamt = rate * qty-nontaxamt;
                        taxAmountInput.setText(String.valueOf(decimalFormat.format(taxamt)));
                        nonTaxAmountInput.setText(String.valueOf(decimalFormat.format(nontaxamt)));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after onTextChanged, so a quantity of "0" or an emptied field always ends with
            // both amounts at "0", whatever was computed just before.
            @Override
            public void afterTextChanged(Editable s) {
                if (quantityInput.getText().toString().equals("0")) {
                    taxAmountInput.setText("0");
                    nonTaxAmountInput.setText("0");
                }else if(quantityInput.getText().toString().equals("")){
                    taxAmountInput.setText("0");
                    nonTaxAmountInput.setText("0");
                }
            }
        };

        try {
            // Recomputes taxable from the discount as rate × quantity − current non-taxable field
            // − discount; for rate 50, quantity 3, non-taxable 30 and discount 5 this gives 115.
            // Parse failures, such as an empty rate, are caught and printed, and taxable keeps its
            // old value.
            discountWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.length() > 0 && !s.toString().equals(".")) {
                            // A discount with no quantity is refused. The field is reset to "0",
                            // which re-enters this watcher and shows the toast a second time, and
                            // taxable is set to "0".
                            if (quantityInput.getText().toString().equals("0") || quantityInput.getText().toString().equals("")) {
                                if (!s.toString().equals("0")) {
                                    discountInput.setText("0");
                                }
                                Toast.makeText(fragmentContext, "Item total value in negative not allowed", Toast.LENGTH_SHORT).show();
                                taxAmountInput.setText("0");
                            } else {
                                if (!quantityInput.getText().toString().equals("")) {
                                    double dis = Double.parseDouble(String.valueOf(s));
                                    double rate = Double.parseDouble(rateInput.getText().toString());
                                    double qty = Double.parseDouble(quantityInput.getText().toString());
                                    // The non-taxable field already holds the per-unit amount
                                    // times quantity, so the discount is taken once for the whole
                                    // line, not per unit.
                                    double x = Double.parseDouble(nonTaxAmountInput.getText().toString());
                                    double total = rate * qty - x - dis;
                                    taxAmountInput.setText(String.valueOf(decimalFormat.format(total)));
                                } else {
                                    double dis = Double.parseDouble(String.valueOf(s));
                                    double rate = Double.parseDouble(rateInput.getText().toString());
                                    double qty = 0;
                                    double x = Double.parseDouble(nonTaxAmountInput.getText().toString());
                                    double total = rate * qty - x - dis;
                                    taxAmountInput.setText(String.valueOf(decimalFormat.format(total)));
                                }
                            }
                        } else if (s.length() == 0) {
                            if (!quantityInput.getText().toString().equals("")) {
                                double dis = Double.parseDouble("0");
                                double rate = Double.parseDouble(rateInput.getText().toString());
                                double qty = Double.parseDouble(quantityInput.getText().toString());
                                double x = Double.parseDouble(nonTaxAmountInput.getText().toString());
                                double total = rate * qty - x - dis;
                                taxAmountInput.setText(String.valueOf(decimalFormat.format(total)));
                            } else {
                                double dis = Double.parseDouble("0");
                                double rate = Double.parseDouble(rateInput.getText().toString());
                                int qty = 0;
                                double x = Double.parseDouble(nonTaxAmountInput.getText().toString());
                                double total = rate * qty - x - dis;
                                taxAmountInput.setText(String.valueOf(decimalFormat.format(total)));
                            }
                        }
                    }
                   catch (Exception ex)
                   {
                       ex.printStackTrace();
                   }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Recomputes taxable from the rate as rate × quantity − discount − current non-taxable
        // field. This happens in two branches: a discount of exactly "0" with a quantity present,
        // or both discount and quantity filled. Only the second branch also stores the result in
        // getnetprice.
        rateWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !s.toString().equals(".")) {
                    if (discountInput.getText().toString().equals("0") && !quantityInput.getText().toString().equals("")) {
                        double rate = Double.parseDouble(String.valueOf(s));
                        double dis = Double.parseDouble(discountInput.getText().toString());
                        double qty = Double.parseDouble(quantityInput.getText().toString());
                        double x = Double.parseDouble(nonTaxAmountInput.getText().toString());
                        double total = rate * qty - dis - x;
                        taxAmountInput.setText(String.valueOf(decimalFormat.format(total)));
                    }
                    else if (rateInput.getText().toString().equals("0") && !discountInput.getText().toString().equals("0")) {
                        taxAmountInput.setText("0");
                    }  else if(!discountInput.getText().toString().equals("") && !quantityInput.getText().toString().equals("")){
                        double rate = Double.parseDouble(String.valueOf(s));
                        double dis = Double.parseDouble(discountInput.getText().toString());
                        double qty = Double.parseDouble(quantityInput.getText().toString());
                        double x = Double.parseDouble(nonTaxAmountInput.getText().toString());
                        double total = rate * qty - dis - x;
                        taxAmountInput.setText(String.valueOf(decimalFormat.format(total)));
                        // For rate 40, quantity 3, discount 5 and non-taxable 30, this stores "85"
                        // in getnetprice, which the save button later passes as the row's last
                        // constructor argument.
                        setGetnetprice(String.valueOf((decimalFormat.format(total))));
                    } else if(discountInput.getText().toString().equals("") && quantityInput.getText().toString().equals("")){
                        taxAmountInput.setText("0");
                    } else{
                        taxAmountInput.setText("0");
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Sets the CGST amount to percent / 100 × the current taxable field, so 9 on a taxable of
        // 115 gives 10.35. The SGST and IGST watchers below apply the same formula to their own
        // fields.
        cgstPercentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !s.toString().equals(".")) {
                    double i = Double.parseDouble(String.valueOf(s));
                    double l = i / 100;
                    double cgst = l * Double.parseDouble(taxAmountInput.getText().toString());
                    cgstAmountInput.setText(String.valueOf(decimalFormat.format(cgst)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        sgstPercentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !s.toString().equals(".")) {
                    double i = Double.parseDouble(String.valueOf(s));
                    double l = i / 100;
                    double cgst = l * Double.parseDouble(taxAmountInput.getText().toString());
                    sgstAmountInput.setText(String.valueOf(decimalFormat.format(cgst)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        igstPercentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !s.toString().equals(".")) {
                    double i = Double.parseDouble(String.valueOf(s));
                    double l = i / 100;
                    double cgst = l * Double.parseDouble(taxAmountInput.getText().toString());
                    igstAmountInput.setText(String.valueOf(decimalFormat.format(cgst)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Recomputes the GST amounts whenever the taxable amount changes
        taxAmountWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three amounts come from the percent fields, so each of those fields must
                // hold a number; with taxable 115, CGST 9, SGST 9 and IGST 0 they become 10.35,
                // 10.35 and 0. This watcher is attached directly rather than on focus, so every
                // quantity, rate or discount recalculation flows through it.
                if (s.length() > 0) {
                    double x=Double.parseDouble(s.toString());
                    if(x>=0) {
                        double i = Double.parseDouble(String.valueOf(s));
                        double cgst_per = Double.parseDouble(cgstPercentInput.getText().toString());
                        double sgst_per = Double.parseDouble(sgstPercentInput.getText().toString());
                        double igst_per = Double.parseDouble(igstPercentInput.getText().toString());
                        cgstAmountInput.setText(String.valueOf(decimalFormat.format(cgst_per / 100 * i)));
                        sgstAmountInput.setText(String.valueOf(decimalFormat.format(sgst_per / 100 * i)));
                        igstAmountInput.setText(String.valueOf(decimalFormat.format(igst_per / 100 * i)));
                    }
                    else if(x<0){
                        taxAmountInput.setText("0.0");
                        Toast.makeText(fragmentContext, "Item total value in negative not allowed", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(s.length()==0){
                    sgstAmountInput.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        numberWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    double al = Double.parseDouble(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Each numeric field attaches its watcher when it gains focus, so values filled in before
        // then recalculate nothing. On losing focus an empty field reverts to "0"; the watcher is
        // attached by then, so that reset also recalculates.
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(quantityInput.getText().toString())) {
                    quantityInput.setText("0");
                } else if (hasFocus && quantityInput.getText().toString().equals("0")) {
                    quantityInput.setText("0");
                    quantityInput.addTextChangedListener(quantityWatcher);
                } else {
                    quantityInput.addTextChangedListener(quantityWatcher);
                }
            }
        });
        discountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(discountInput.getText().toString())) {
                    discountInput.setText(defaultValue);
                } else if (hasFocus && discountInput.getText().toString().equals(defaultValue)) {
                    discountInput.setText("0");
                    discountInput.addTextChangedListener(discountWatcher);
                } else {
                    discountInput.addTextChangedListener(discountWatcher);
                }
            }
        });

        rateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(rateInput.getText().toString())) {
                    rateInput.setText(defaultValue);
                } else if (hasFocus && rateInput.getText().toString().equals(defaultValue)) {
                    rateInput.setText("0");
                    rateInput.addTextChangedListener(rateWatcher);
                } else {
                    rateInput.addTextChangedListener(rateWatcher);
                }
            }
        });

        cgstPercentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(cgstPercentInput.getText().toString())) {
                    cgstPercentInput.setText(defaultValue);
                } else if (hasFocus && cgstPercentInput.getText().toString().equals(defaultValue)) {
                    cgstPercentInput.setText("0");
                    cgstPercentInput.addTextChangedListener(cgstPercentWatcher);
                } else {
                    cgstPercentInput.addTextChangedListener(cgstPercentWatcher);
                }
            }
        });

        sgstPercentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(sgstPercentInput.getText().toString())) {
                    sgstPercentInput.setText(defaultValue);
                } else if (hasFocus && sgstPercentInput.getText().toString().equals(defaultValue)) {
                    sgstPercentInput.setText("0");
                    sgstPercentInput.addTextChangedListener(sgstPercentWatcher);
                } else {
                    sgstPercentInput.addTextChangedListener(sgstPercentWatcher);
                }
            }
        });


        igstPercentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(igstPercentInput.getText().toString())) {
                    igstPercentInput.setText(defaultValue);
                } else if (hasFocus && igstPercentInput.getText().toString().equals(defaultValue)) {
                    igstPercentInput.setText("0");
                    igstPercentInput.addTextChangedListener(igstPercentWatcher);
                } else {
                    igstPercentInput.addTextChangedListener(igstPercentWatcher);
                }
            }
        });

        taxAmountInput.addTextChangedListener(taxAmountWatcher);

        // Cess has no watcher: it changes no other field and only enters the line total when the
        // row is saved.
        cessInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(cessInput.getText().toString())) {
                    cessInput.setText(defaultValue);
                } else if (hasFocus && cessInput.getText().toString().equals(defaultValue)) {
                    cessInput.setText("0");
                }
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only quantity, discount, the three percents, cess and the taxable amount are
                // checked, in that order.
                // The first empty one shows a toast and stops the save.
                if (quantityInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for quantity", fragmentContext);
                }
                else if (discountInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for discount", fragmentContext);
                }
                else if (cgstPercentInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for CGST percent", fragmentContext);
                } else if (sgstPercentInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for SGST percent", fragmentContext);
                } else if (igstPercentInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for IGST percent", fragmentContext);
                } else if (cessInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for cess amount", fragmentContext);
                } else if (taxAmountInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for taxable amount", fragmentContext);
                } else {
                    // Reads every field as text. The spinner position becomes itemtype, and the
                    // id, price, pid and original amounts come from the static fields set by the
                    // last pick or edit.
                    String name = descriptionText.getText().toString();
                    String qty = quantityInput.getText().toString();
                    String rate = rateInput.getText().toString();
                    String dis = discountInput.getText().toString();
                    String taxamt = taxAmountInput.getText().toString();
                    String nontaxamt = nonTaxAmountInput.getText().toString();
                    String cgstamt = cgstAmountInput.getText().toString();
                    String sgstamt = sgstAmountInput.getText().toString();
                    String igstamt = igstAmountInput.getText().toString();
                    String cessamt = cessInput.getText().toString();
                    String cgstper = cgstPercentInput.getText().toString();
                    String sgstper = sgstPercentInput.getText().toString();
                    String igstper = igstPercentInput.getText().toString();
                    String title = titleText.getText().toString();
                    String aid = pid;
                    String itemtype=String.valueOf(typeSpinner.getSelectedItemPosition());
                    String itemcode=itemCodeInput.getText().toString();
                    String price=itemPrice;
                    String ggnontax = getnontax;
                    String ggtaxamt = getnetprice;
                    // Line total = non-taxable + taxable + CGST + SGST + IGST + cess; for 30 + 115
                    // + 10.35 + 10.35 + 0 + 0 it is 165.7, formatted as "165.7".
                    Double x = Double.parseDouble(nontaxamt) + Double.parseDouble(taxamt) + Double.parseDouble(cgstamt) + Double.parseDouble(sgstamt)
                            + Double.parseDouble(igstamt) + Double.parseDouble(cessamt);
                    String totalamt = String.valueOf(decimalFormat.format(x));
                    // The twentieth argument, scr_no, is an empty string here, whereas taxmethod()
                    // carries each row's scr_no over.
                    invoice_data r = new invoice_data(name, qty, rate, dis, taxamt, nontaxamt, cgstamt, sgstamt, igstamt, cessamt, cgstper, sgstper, igstper,price, aid, title, totalamt,itemtype,itemId,"",itemcode,ggnontax,ggtaxamt);
                    itemFlag=false;
                    // Editing replaces the row at pos and notifies the adapter that list() has
                    // just created; adding appends. Both paths call InvoiceDetails.additem()
                    // before rebuilding the list.
                    if(!pos.equals("")){
                        MyArr.set(Integer.parseInt(pos), r);
                        InvoiceDetails.additem();
                        list(MyArr);
                        adapter.notifyDataSetChanged();
                        pos = "";
                    }
                    else {
                        MyArr.add(r);
                        InvoiceDetails.additem();
                        list(MyArr);
                    }
                    // Once the row is stored, AddInvoice recalculates the invoice totals, the
                    // sheet is dismissed (its listener clears pos again), and the per-opening
                    // state is reset.
                    AddInvoice.totalamtCalculation();
                    bottomSheetDialog.dismiss();
                    typeList.clear();
                    tempList.clear();
                    scrNo = "";
                }
            }
        });

        // The dialog is created only after every listener is wired, and from API 21 on it is shown
        // with the fullscreen window flag.
        bottomSheetDialog = new BottomSheetDialog(fragmentActivity);
        bottomSheetDialog.setContentView(sheetView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        bottomSheetDialog.show();
        // Any dismissal, with or without a save, clears pos so the next opening starts in add
        // mode.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;
                pos = "";
            }
        });
    }

    /**
     * Rebuilds every row of MyArr for the current GST mode, using each row's price as the total
     * GST percent and its existing taxable amount. Quantity, rate, discount, cess and the
     * non-taxable amount are carried over unchanged. New rows collect in updatedList and are
     * copied into MyArr only after the loop, so a parse error caught part-way through leaves MyArr
     * as it was. A mode other than "0", "1" or "2" changes nothing.
     */
    public static void taxmethod() {
       try
       {
           gstStatus = statusPrefs.getString("status", "");
           String gstin = businessPrefs.getString("gstin", "");
           if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
               gstStatus = "0";
           }
           if (gstStatus.equals("2")) {

               for (invoice_data item : MyArr) {
                   String itemid = item.getItemid();
                   String description = item.getDescription();
                   String quantity = item.getQuantity();
                   String rate = item.getRate();
                   String dis = item.getDis();
                   String taxamt = item.getTaxamt();
                   String nontaxamt = item.getNontaxamt();
                   String itemPid = item.getPid();
                   String title = item.getTitle();
                   String cessamt = item.getCessamt();
                   String itemtype = item.getItemtype();
                   String itemcode=item.getItemcode();
                   String price=item.getPrice();
                   String scr_id = item.getScr_no();
                   // Mode 2: the row's price becomes the IGST percent, so a price of 18 on a
                   // taxable of 115 gives IGST 20.7, and CGST and SGST are zeroed.
                   String igstper = item.getPrice();
                   Double m = Double.parseDouble(igstper) / 100 * Double.parseDouble(taxamt);
                   String igstamt = String.valueOf(decimalFormat.format(m));
                   String ggnontax = item.getOrgnontax();
                   String ggtaxamt = item.getOrgtax();
                   // Total = non-taxable + taxable + IGST + cess, with the zero CGST and SGST
                   // written out as parsed "0" values.
                   Double x = Double.parseDouble(nontaxamt) + Double.parseDouble(taxamt) + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble(igstamt)
                           + Double.parseDouble(cessamt);
                   String totalamt = String.valueOf(decimalFormat.format(x));
                   invoice_data r = new invoice_data(description, quantity, rate, dis, taxamt, nontaxamt, "0", "0", igstamt, cessamt, "0", "0", igstper, price, itemPid, title, totalamt, itemtype, itemid, scr_id,itemcode,ggnontax,ggtaxamt);
                   updatedList.add(r);

               }
               // MyArr is cleared and refilled in place rather than replaced, so anything holding
               // the same list object sees the new rows.
               MyArr.clear();
               MyArr.addAll(updatedList);
               updatedList.clear();
               list(MyArr);
               InvoiceDetails.additem();
           } else if (gstStatus.equals("1")) {

               for (invoice_data item : MyArr) {
                   String itemid = item.getItemid();
                   String description = item.getDescription();
                   String quantity = item.getQuantity();
                   String rate = item.getRate();
                   String dis = item.getDis();
                   String taxamt = item.getTaxamt();
                   String nontaxamt = item.getNontaxamt();
                   String itemPid = item.getPid();
                   String title = item.getTitle();
                   String cessamt = item.getCessamt();
                   String itemtype = item.getItemtype();
                   String itemcode=item.getItemcode();
                   String scr_id = item.getScr_no();
                   String price=item.getPrice();
                   // Mode 1: the price is split evenly, so 18 gives 9.0 to each side, stored as
                   // "9.0", and 9 / 100 × 115 = 10.35 for each of CGST and SGST.
                   Double p = Double.valueOf(Double.parseDouble(price) / 2);
                   Double q = p / 100 * Double.valueOf(taxamt);
                   String cgstper = String.valueOf(p);
                   String sgstper = String.valueOf(p);
                   String cgstamt = String.valueOf(decimalFormat.format(q));
                   String sgstamt = String.valueOf(decimalFormat.format(q));
                   String ggnontax = item.getOrgnontax();
                   String ggtaxamt = item.getOrgtax();
                   Double x = Double.parseDouble(nontaxamt) + Double.parseDouble(taxamt) + Double.parseDouble(cgstamt) + Double.parseDouble(sgstamt) + Double.parseDouble("0")
                           + Double.parseDouble(cessamt);
                   String totalamt = String.valueOf(decimalFormat.format(x));
                   invoice_data r = new invoice_data(description, quantity, rate, dis, taxamt, nontaxamt, cgstamt, sgstamt, "0", cessamt, cgstper, sgstper, "0", price, itemPid, title, totalamt, itemtype,itemid,scr_id,itemcode,ggnontax,ggtaxamt);
                   updatedList.add(r);
               }
               MyArr.clear();
               MyArr.addAll(updatedList);
               updatedList.clear();
               list(MyArr);
               InvoiceDetails.additem();
           } else if (gstStatus.equals("0")) {

               for (invoice_data item : MyArr) {
                   String itemid = item.getItemid();
                   String description = item.getDescription();
                   String quantity = item.getQuantity();
                   String rate = item.getRate();
                   String dis = item.getDis();
                   String taxamt = item.getTaxamt();
                   String nontaxamt = item.getNontaxamt();
                   String cessamt = item.getCessamt();
                   String itemPid = item.getPid();
                   String title = item.getTitle();
                   String itemtype = item.getItemtype();
                   String itemcode=item.getItemcode();
                   String price=item.getPrice();
                   String scr_id = item.getScr_no();
                   String ggnontax = item.getOrgnontax();
                   String ggtaxamt = item.getOrgtax();

                   // Mode 0: every tax field is "0", and the total is non-taxable + taxable +
                   // cess.
                   Double x = Double.parseDouble(nontaxamt) + Double.parseDouble(taxamt) + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble("0")
                           + Double.parseDouble(cessamt);
                   String totalamt = String.valueOf(decimalFormat.format(x));
                   invoice_data r = new invoice_data(description, quantity, rate, dis, taxamt, nontaxamt, "0", "0", "0", cessamt, "0", "0", "0", price, itemPid, title, totalamt, itemtype, itemid, scr_id,itemcode,ggnontax,ggtaxamt);
                   updatedList.add(r);
               }
               MyArr.clear();
               MyArr.addAll(updatedList);
               updatedList.clear();
               list(MyArr);
               InvoiceDetails.additem();
           }
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }


    /**
     * Turns a picked item into a new row priced for the current GST mode, then rebinds the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent items_data) {
        if (items_data != null) {
            // The request code and result code are not checked. Any returned Intent is read, and a
            // row is added only when it carries an itemname. item_nontax, item_net_price and
            // item_rate must all parse as numbers; an empty or missing item_cess counts as 0. No
            // try surrounds this code, so a missing or non-numeric extra throws.
            String itemid = items_data.getStringExtra("itemid");
            // item_rate is read into both item_netprice and itemPrice; the tax branches use
            // itemPrice as the GST percent.
            String item_netprice = items_data.getStringExtra("item_rate");
            itemPrice = items_data.getStringExtra("item_rate");
            String item_rate = items_data.getStringExtra("item_price");
            getnetprice = items_data.getStringExtra("item_net_price");
            String item_cess = items_data.getStringExtra("item_cess");
            // A cess that is null, blank or the literal text "null" becomes "0" so the totals
            // below can parse it.
            if (item_cess == null || item_cess.trim().isEmpty() || item_cess.equals("null")) {
                item_cess = "0";
            }
            String item_des = items_data.getStringExtra("item_des");
            pid = items_data.getStringExtra("Pid");
            getItemtype = items_data.getStringExtra("item_type");
            String itemname = items_data.getStringExtra("itemname");
            String item_code=items_data.getStringExtra("item_code");
            getnontax= items_data.getStringExtra("item_nontax");
            // Only a result carrying an itemname creates a row; the GST mode is resolved the same
            // way as in dialog().
            if (itemname != null) {
                // x is the unit rate stored on the row: non-taxable plus net price, for example 20
                // + 100 = 120.0.
                Double x = Double.parseDouble(getnontax) + Double.parseDouble(getnetprice);
                gstStatus = statusPrefs.getString("status", "");
                String gstin = businessPrefs.getString("gstin", "");
                if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
                    gstStatus = "0";
                }
                if (gstStatus.equals("2")) {

                    // In modes 2 and 1 the locals fill other slots than their names suggest: qty
                    // holds x and goes in the rate slot, rate holds the net price and goes in the
                    // taxable slot, taxamt holds the non-taxable amount and goes in the
                    // non-taxable slot, and the quantity is always "1".
                    String qty = String.valueOf(x);
                    String rate = getnetprice;
                    String taxamt = getnontax;
                    String aid = pid;
                    String itemtype = getItemtype;
                    String price=itemPrice;
                    String igstp = itemPrice;
                    // Mode 2: IGST = itemPrice / 100 × net price, with two decimals, so 18 on a
                    // net price of 100 gives "18.00", and the total is 20 + 100 + 18 + cess, which
                    // is 138 with no cess.
                    Double p = Double.parseDouble(igstp) / 100 * Double.parseDouble(rate);
                    String igstamt = String.format(Locale.ENGLISH, "%.2f", p);
                    String ggnontax = getnontax;
                    String ggtaxamt = getnetprice;
                    Double lineTotal = Double.parseDouble(taxamt) + (Double.parseDouble(rate)) + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble(igstamt)
                            + Double.parseDouble(item_cess);
                    String totalamt = String.valueOf(decimalFormat.format(lineTotal));
                    // New rows get quantity "1", discount "0", itemid "0" and an empty scr_no.
                    invoice_data r = new invoice_data(item_des, "1", qty, "0", rate,taxamt, "0", "0", igstamt, item_cess, "0", "0", igstp,price, aid, itemname, totalamt, itemtype, "0","",item_code,ggnontax,ggtaxamt);
                    MyArr.add(r);
                    InvoiceDetails.additem();
                    list(MyArr);
                } else if (gstStatus.equals("1")) {
                    String qty = String.valueOf(x);
                    String rate = getnetprice;
                    String taxamt = getnontax;
                    String aid = pid;
                    String itemtype = getItemtype;
                    String price=itemPrice;
                    String ggnontax = getnontax;
                    String ggtaxamt = getnetprice;
                    // Mode 1: itemPrice is halved for each side, so 18 gives 9.0. CGST and SGST
                    // are then each "9.00" on a net price of 100, and the total is 20 + 100 + 9 +
                    // 9 + cess = 138.
                    Double k = Double.valueOf(Double.parseDouble(itemPrice) / 2);
                    Double p = k / 100 * Double.valueOf(rate);
                    String cgstp = String.valueOf(k);
                    String sgstp = String.valueOf(k);
                    String cgstamt = String.format(Locale.ENGLISH, "%.2f", p);
                    String sgstamt = String.format(Locale.ENGLISH, "%.2f", p);

                    Double lineTotal = Double.parseDouble(taxamt) + (Double.parseDouble(rate)) + Double.parseDouble(cgstamt) + Double.parseDouble(sgstamt) + Double.parseDouble("0")
                            + Double.parseDouble(item_cess);
                    String totalamt = String.valueOf(decimalFormat.format(lineTotal));
                    invoice_data r = new invoice_data(item_des, "1", qty, "0", rate, taxamt, cgstamt, sgstamt, "0", item_cess, cgstp, sgstp, "0",price, aid, itemname, totalamt, itemtype, "0","",item_code,ggnontax,ggtaxamt);
                    MyArr.add(r);
                    InvoiceDetails.additem();
                    list(MyArr);
                } else if (gstStatus.equals("0")) {
                    // Mode 0: no tax. Taxable is the net price, non-taxable is the item_nontax
                    // value, and the total is net price + non-taxable + cess, which is 120 in the
                    // example.
                    String qty = String.valueOf(x);
                    String rate = getnetprice;
                    String taxamt = getnetprice;
                    String aid = pid;
                    String itemtype = getItemtype;
                    String price=itemPrice;
                    String ggnontax = getnontax;
                    String ggtaxamt = getnetprice;
                    Double lineTotal = Double.parseDouble(taxamt) + (Double.parseDouble(getnontax)) + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble(item_cess);
                    String totalamt = String.valueOf(decimalFormat.format(lineTotal));
                    invoice_data r = new invoice_data(item_des, "1", qty, "0", rate,getnontax, "0", "0", "0", item_cess, "0", "0", "0", price,aid, itemname, totalamt, itemtype, "0","",item_code,ggnontax,ggtaxamt);
                    MyArr.add(r);
                    InvoiceDetails.additem();
                    list(MyArr);
                }
            }
        }
    }

    /**
     * Rebinds the RecyclerView to a new adapter over the given list each call, after updating the
     * empty-state layout. A tap or a long tap stores the row's position in pos and opens dialog()
     * in edit mode.
     */
    public  static void list(final ArrayList<invoice_data> items) {
        nolay();
        adapter = new AdapterListItemsInvoice(items, fragmentContext);
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListItemsInvoice.OnItemClickListener() {
            @Override
            public void onItemClick(View view, invoice_data obj, int position) {
                pos = String.valueOf(position);
                dialog();
            }

            @Override
            public void onItemLongClick(View view, invoice_data obj, int position) {
                pos = String.valueOf(position);
                dialog();
            }
        });

        // Swiping an item left or right removes it from the invoice
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // Returning false, with no drag directions given to the callback, disables reordering,
            // so only swipes act.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // After the adapter deletes the swiped row, nolay() checks MyArr's size to decide
                // whether to show the empty-state layout.
                int position = viewHolder.getAdapterPosition();
                adapter.deleteItem(position);
                nolay();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();


            }
        });


        itemTouchHelper.attachToRecyclerView(list);
    }

    /**
     * Shows the empty-state layout only when MyArr has no rows and hides it otherwise;
     * linearLayout must already have been set by onCreateView.
     */
    public static void nolay(){
        if(MyArr.size()!=0)
            linearLayout.setVisibility(View.GONE);
        else
            linearLayout.setVisibility(View.VISIBLE);
    }
}
