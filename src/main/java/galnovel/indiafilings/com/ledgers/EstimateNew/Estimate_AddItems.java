/*
 * Keeps the line items of an estimate in the static list MyArr. It shows them in a RecyclerView,
 * adds an item picked in the ManageItems activity, and opens a bottom-sheet form to edit an item
 * that was tapped. The tax mode comes from the "status" preference: "2" means IGST only, "1" means
 * CGST plus SGST and "0" means no GST, and a blank stored GSTIN forces "0". Text watchers
 * recompute the taxable amount and the tax amounts as the user types. Each change to the list
 * redraws it through list() and then calls EstimateDetails.additem. Nearly all state is static and
 * is first set in onCreateView, so dialog(), taxmethod() and list() depend on that view having
 * been created.
 */
package galnovel.indiafilings.com.ledgers.EstimateNew;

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
import androidx.annotation.Nullable;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Adapter.RecyclerViewAdapter2;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.ProductDet;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

/**
 * One screen (a Fragment) whose static members also act as a shared store of estimate items that
 * other classes reach by class name.
 */
public class Estimate_AddItems extends Fragment {
    private Context mContext;
    /**
     * Empty-state view. nolay() shows it only while MyArr is empty, and tapping it starts adding
     * an item just as the add button does.
     */
    public static LinearLayout linearLayout;
    /**
     * Add-item button; it opens ManageItems once a customer has been chosen.
     */
    public static ImageView imageView;
    /**
     * Behaviour of the bottom sheet inside the fragment layout; dialog() collapses it if it is
     * expanded before showing the edit form.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    static RecyclerView recyclerView;
    /**
     * Items of the estimate, in display order. Adapter positions and the pos index refer to this
     * list, so it must not be reordered behind the adapter's back.
     */
    public static ArrayList<invoice_data> MyArr;
    /**
     * Replaced with a new adapter on every list() call rather than updated.
     */
    static RecyclerViewAdapter2 adapter;
    static ArrayList<ProductDet.items> productItems;
    static Context context;
    /**
     * Holds the discount text last read by the quantity watcher during a recalculation.
     */
    static String discountText;
    /**
     * Tax percentage of the current item, taken from the picker's "item_rate" extra or from the
     * item being edited. IGST uses it whole and CGST and SGST use half each.
     */
    static String price;

    /**
     * Item id passed into the saved item; set from the edited item in dialog(), and "0" until
     * then.
     */
    static String itemId = "0";
    /**
     * Serial value copied from the edited item and reset to empty after each save.
     */
    static String scrNo = "";
    /**
     * Value written into a numeric field that loses focus while empty, so later Double.parseDouble
     * calls on that field see "0" instead of "".
     */
    static String defaultValue = "0";
    /**
     * The watchers below are rebuilt on each dialog() call and bound to that call's form fields.
     * Most are attached only when their field gains focus.
     */
    static TextWatcher rateWatcher;
    static TextWatcher quantityWatcher;
    static TextWatcher discountWatcher;
    static TextWatcher taxAmtWatcher;
    static TextWatcher validWatcher;
    static TextWatcher cgstWatcher;
    static TextWatcher sgstWatcher;
    static TextWatcher igstWatcher;
    static EditText taxAmtField;
    static Boolean isEditing=false;
    /**
     * Pattern "#" prints whole numbers with no decimal part, using DecimalFormat's default
     * half-even rounding. For example 38.7 becomes "39", 12.5 becomes "12" and 13.5 becomes "14".
     */
    static DecimalFormat decimalFormat;
    /**
     * The edit form currently shown; the dismiss listener sets it back to null.
     */
    static BottomSheetDialog bottomSheetDialog;
    static Spinner typeSpinner;
    /**
     * Spinner entries. An item's type is stored as the selected position as a string, so "1" means
     * the second entry.
     */
    static List<String> typeList = new ArrayList<>();
    public static String SessionDet = "Session_Details";
    static SharedPreferences sessionPrefs;
    static SharedPreferences.Editor sessionEditor;
    public static String getcookie, getrefresh;
    public String BusinessDet = "Business_Details";
    static SharedPreferences businessPrefs;
    static String pid;
    /**
     * Tax mode read from the "status" preference: "2", "1" or "0", as described in dialog().
     */
    static String statusValue;
    /**
     * Index into MyArr of the item being edited, as a string; "" means no item is selected. list()
     * clicks set it, and saving or dismissing the form clears it.
     */
    public static String pos = "";

    static EditText rateField;
    static TextView titleView;
    static TextView descriptionView;
    static EditText quantityField;
    static EditText discountField;
    static EditText nonTaxAmtField;
    static EditText cgstPercentField;
    static EditText cgstAmtField;
    static EditText sgstPercentField;
    static EditText sgstAmtField;
    static EditText igstPercentField;
    static EditText igstAmtField;
    static EditText cessField;

    static AlertDialog.Builder dialogBuilder;
    static ArrayAdapter typeAdapter;
    public static final String status = "Status";
    static SharedPreferences statusPrefs;
    static SharedPreferences.Editor statusEditor;
    /**
     * Item type string from the latest picker result.
     */
    private static String getItemtype;
    static FragmentManager fragmentManager;
    static FragmentActivity activity;
    /**
     * Non-taxable part of one unit's price, from the picker result or the item being edited. The
     * quantity watcher multiplies it by the quantity.
     */
    private static String getnontax;
    /**
     * Taxable part of the price, from the picker result or the edited item; the rate watcher may
     * overwrite it through setNetPrice.
     */
    private static String getnetprice;
    static EditText itemCodeField;
    /**
     * Cleared after each save.
     */
    static ArrayList<invoice_data> pendingItems;
    /**
     * Scratch list that taxmethod() fills with rebuilt items before copying them into MyArr.
     */
    static ArrayList<invoice_data> rebuiltItems;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static Estimate_AddItems newInstance() {
        Bundle args = new Bundle();
        Estimate_AddItems fragment = new Estimate_AddItems();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the attached context; onCreateView uses it to open the business preferences.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View view = inflater.inflate(R.layout.activity_add_items, null);
        context = getActivity();
        // requireNonNull throws a NullPointerException if the fragment is not attached to an
        // activity at this point.
        statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
        businessPrefs = mContext.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        statusEditor=statusPrefs.edit();
        sessionPrefs = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        sessionEditor = sessionPrefs.edit();
        getcookie = sessionPrefs.getString("token", "");
        getrefresh = sessionPrefs.getString("refresh", "");
        dialogBuilder = new AlertDialog.Builder(getActivity());
        // These lists are recreated each time the view is created, so any items held in MyArr
        // before are dropped and the screen starts empty.
        productItems=new ArrayList<>();
        pendingItems=new ArrayList<>();
        MyArr=new ArrayList<>();
        rebuiltItems=new ArrayList<>();
        View bottomSheet = view.findViewById(R.id.bottom_sheet);
        linearLayout = view.findViewById(R.id.nolay);
        // Visible from the start because MyArr was just emptied.
        linearLayout.setVisibility(View.VISIBLE);

        // The cast assumes the inflated view's context is a FragmentActivity; any other context
        // throws a ClassCastException here.
        activity = (FragmentActivity) view.getContext();
        fragmentManager = activity.getSupportFragmentManager();
        imageView = view.findViewById(R.id.selectcustomer);
        recyclerView=view.findViewById(R.id.rv23);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // A customer name must already be filled on the customer page. If it is empty, the user
        // gets a toast and the pager returns to page 0. Otherwise ManageItems starts with request
        // code 1 and its result comes back in onActivityResult.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Estimate_Select_Customer.cusname.getText().toString().equals("")) {
                    common.showtoast("Select a customer to prepare estimate", getActivity());
                    NewEstimate.view_pager.setCurrentItem(0);
                } else {
                    Intent managedet = new Intent(getActivity(), ManageItems.class);
                    startActivityForResult(managedet, 1);
                }
            }
        });
        // Same guard and launch as the add button, so tapping the empty-state view also adds an
        // item.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Estimate_Select_Customer.cusname.getText().toString().equals("")) {
                    common.showtoast("Select a customer to prepare estimate", getActivity());
                    NewEstimate.view_pager.setCurrentItem(0);
                } else {
                    Intent managedet = new Intent(getActivity(), ManageItems.class);
                    startActivityForResult(managedet, 1);
                }
            }
        });
        // BottomSheetBehavior.from throws if the bottom_sheet view's parent layout does not carry
        // a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        decimalFormat = new DecimalFormat("#");


        return view;
    }

    /**
     * Builds and shows the edit form for the item at pos, then saves the edits back into MyArr.
     * list() calls it on a tap or long press. It reads the preferences, activity and recycler set
     * in onCreateView.
     */
    public static void dialog() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_item_dialog, null);
        titleView = dialogView.findViewById(R.id.add_text);
        descriptionView = dialogView.findViewById(R.id.add_des);
        quantityField = dialogView.findViewById(R.id.add_quantity);
        rateField = dialogView.findViewById(R.id.add_rate);
        discountField = dialogView.findViewById(R.id.add_dis);
        nonTaxAmtField = dialogView.findViewById(R.id.add_non_tax_amt);
        taxAmtField = dialogView.findViewById(R.id.add_tax_amt);
        cgstPercentField = dialogView.findViewById(R.id.cgst_percent);
        cgstAmtField = dialogView.findViewById(R.id.cgst_amt);
        sgstPercentField = dialogView.findViewById(R.id.sgst_per);
        sgstAmtField = dialogView.findViewById(R.id.sgst_amt);
        itemCodeField=dialogView.findViewById(R.id.item_code);
        igstPercentField = dialogView.findViewById(R.id.igst_per);
        igstAmtField = dialogView.findViewById(R.id.igst_amt);
        cessField = dialogView.findViewById(R.id.cess);
        typeSpinner = dialogView.findViewById(R.id.type_list);
        Button saveButton = dialogView.findViewById(R.id.btn_add);

        LinearLayout cgstLayout = dialogView.findViewById(R.id.cgst_lay);
        LinearLayout sgstLayout = dialogView.findViewById(R.id.sgst_lay);
        LinearLayout igstLayout = dialogView.findViewById(R.id.igst_lay);
        // A missing or blank GSTIN overrides any stored status and hides every tax row. A status
        // other than "0", "1" or "2" leaves the three rows as the layout defines them.
        statusValue=statusPrefs.getString("status", "");
        String gstin=businessPrefs.getString("gstin","");
        if (gstin==null || gstin.isEmpty() || gstin.trim().equals("")) {
            statusValue="0";
        }

        // "2": IGST only, "1": CGST and SGST, "0": no GST
        if (statusValue.equals("2")) {
            cgstLayout.setVisibility(View.GONE);
            sgstLayout.setVisibility(View.GONE);
            igstLayout.setVisibility(View.VISIBLE);
        } else if (statusValue.equals("1")) {
            cgstLayout.setVisibility(View.VISIBLE);
            sgstLayout.setVisibility(View.VISIBLE);
            igstLayout.setVisibility(View.GONE);
        } else if (statusValue.equals("0")) {
            cgstLayout.setVisibility(View.GONE);
            sgstLayout.setVisibility(View.GONE);
            igstLayout.setVisibility(View.GONE);
        }
        // Rebuilt on each opening so the entries don't pile up. Their order fixes the stored type
        // codes: 0 is the placeholder, 1 is Goods and 2 is Service.
        typeList.clear();
        typeList.add("Select Type");
        typeList.add("Goods");
        typeList.add("Service");

        if (typeList != null && typeList.size() != 0) {
            typeAdapter = common.apdapter_service1(context, typeList);
            typeSpinner.setAdapter(typeAdapter);
        }


        // Prefills the form from the selected item. It also copies the item's ids, tax percentage
        // and unit price split into the static fields, so the watchers and the save step work with
        // this item instead of the last one picked. The text is set before any watcher is
        // attached, so the prefill itself triggers no recalculation.
        if (!pos.equals("")) {
            rateField.setText(MyArr.get(Integer.parseInt(pos)).getRate());
            descriptionView.setText(MyArr.get(Integer.parseInt(pos)).getDescription());
            discountField.setText(MyArr.get(Integer.parseInt(pos)).getDis());
            quantityField.setText(MyArr.get(Integer.parseInt(pos)).getQuantity());
            taxAmtField.setText(MyArr.get(Integer.parseInt(pos)).getTaxamt());
            nonTaxAmtField.setText(MyArr.get(Integer.parseInt(pos)).getNontaxamt());
            cessField.setText(MyArr.get(Integer.parseInt(pos)).getCessamt());
            cgstPercentField.setText(MyArr.get(Integer.parseInt(pos)).getCgstper());
            sgstPercentField.setText(MyArr.get(Integer.parseInt(pos)).getSgstper());
            igstPercentField.setText(MyArr.get(Integer.parseInt(pos)).getIgstper());
            cgstAmtField.setText(MyArr.get(Integer.parseInt(pos)).getCgstamt());
            sgstAmtField.setText(MyArr.get(Integer.parseInt(pos)).getSgstamt());
            igstAmtField.setText(MyArr.get(Integer.parseInt(pos)).getIgstamt());
            titleView.setText(MyArr.get(Integer.parseInt(pos)).getTitle());
            itemId = MyArr.get(Integer.parseInt(pos)).getItemid();
            price = MyArr.get(Integer.parseInt(pos)).getPrice();
            scrNo = MyArr.get(Integer.parseInt(pos)).getScr_no();
            pid=MyArr.get(Integer.parseInt(pos)).getPid();
            getnontax=MyArr.get(Integer.parseInt(pos)).getOrgnontax();
            getnetprice=MyArr.get(Integer.parseInt(pos)).getOrgtax();
            // The stored type string must parse as an int, because it becomes the spinner position
            // directly.
            typeSpinner.setSelection(Integer.parseInt(MyArr.get(Integer.parseInt(pos)).getItemtype()));
            itemCodeField.setText(MyArr.get(Integer.parseInt(pos)).getItemcode());

        }

        // The title is shown but cannot take keyboard focus, so the item's name cannot be changed
        // here.
        titleView.setFocusable(false);

        // On each quantity change, non-taxable = quantity × unit non-taxable, and taxable =
        // quantity × rate − non-taxable − discount. For example, with quantity 2, rate 150, unit
        // non-taxable 50 and discount 10, non-taxable is 100 and taxable is 300 − 100 − 10 = 190.
        quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // An empty text or a lone "." is skipped, because Double.parseDouble cannot read
                // either.
                if (s.length() > 0) {
                    if (!s.toString().equals(".")) {
                        // The only difference between the two branches is that this one subtracts
                        // the discount; a discount of "0" skips that step.
                        if (!discountField.getText().toString().equals("0")) {
                            double quantityValue = Double.parseDouble(String.valueOf(s));
                            double nonTaxAmt = quantityValue * Double.parseDouble(getNontax());
                            discountText = discountField.getText().toString();
                            Double value = Double.parseDouble(discountText);
                            double taxAmt = (quantityValue * Double.parseDouble(rateField.getText().toString())) - nonTaxAmt-value;
                            // Writing the taxable amount fires taxAmtWatcher, which recomputes the
                            // three tax amounts from the current percentages.
                            taxAmtField.setText(String.valueOf(decimalFormat.format(taxAmt)));
                            nonTaxAmtField.setText(String.valueOf(decimalFormat.format(nonTaxAmt)));


                        } else if (discountField.getText().toString().equals("0")) {
                            double quantityValue = Double.parseDouble(String.valueOf(s));
                            double nonTaxAmt = quantityValue * Double.parseDouble(getNontax());
                            double taxAmt = (quantityValue * Double.parseDouble(rateField.getText().toString())) - nonTaxAmt;
                            taxAmtField.setText(String.valueOf(decimalFormat.format(taxAmt)));
                            nonTaxAmtField.setText(String.valueOf(decimalFormat.format(nonTaxAmt)));
                        }
                    }
                }

            }

            // Runs after onTextChanged and overrides its result, so a quantity of "0" or "" always
            // leaves both amounts at "0".
            @Override
            public void afterTextChanged(Editable editable) {
                if (quantityField.getText().toString().equals("0")) {
                    taxAmtField.setText("0");
                    nonTaxAmtField.setText("0");
                } else if (quantityField.getText().toString().equals("")) {
                    taxAmtField.setText("0");
                    nonTaxAmtField.setText("0");
                }
            }
        };
        // Recomputes taxable = rate × quantity − current non-taxable field − discount. It reuses
        // the non-taxable field, which is already scaled by quantity. For example, rate 150,
        // quantity 2, non-taxable 100 and discount 30 give 170.
        discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    if (!s.toString().equals(".")) {
                        // A discount typed while the quantity is "0" or empty is refused.
                        if (!quantityField.getText().toString().equals("0") && !quantityField.getText().toString().equals("")) {
                            if (!quantityField.getText().toString().equals("")) {
                                double discountValue = Double.parseDouble(String.valueOf(s));
                                double taxValue = Double.parseDouble(rateField.getText().toString()) * Double.parseDouble(quantityField.getText().toString()) - Double.parseDouble(nonTaxAmtField.getText().toString())-discountValue;
                                taxAmtField.setText(String.valueOf(decimalFormat.format(taxValue)));

                            } else {
                                double discountValue = Double.parseDouble(String.valueOf(s));
                                double taxValue = Double.parseDouble(rateField.getText().toString()) * 0 - Double.parseDouble(nonTaxAmtField.getText().toString())-discountValue;
                                taxAmtField.setText(String.valueOf(decimalFormat.format(taxValue)));
                            }
                        } else {
                            // Resetting to "0" re-enters this watcher with s = "0". This check
                            // stops it from writing again, so the re-entry goes only one level
                            // deep, although the toast below shows again on that pass.
                            if (!s.toString().equals("0")) {
                                discountField.setText("0");
                            }
                            Toast.makeText(context, "Item total value in negative not allowed", Toast.LENGTH_SHORT).show();
                            taxAmtField.setText("0");

                        }
                    }
                } else if (s.length() == 0) {
                    if (!quantityField.getText().toString().equals("")) {
                        double discountValue = Double.parseDouble("0");
                        double taxValue = Double.parseDouble(rateField.getText().toString()) * Double.parseDouble(quantityField.getText().toString()) - Double.parseDouble(nonTaxAmtField.getText().toString())-discountValue;
                        taxAmtField.setText(String.valueOf(decimalFormat.format(taxValue)));

                    } else {
                        double discountValue = Double.parseDouble("0");
                        double taxValue = Double.parseDouble(rateField.getText().toString()) * 0 - Double.parseDouble(nonTaxAmtField.getText().toString())-discountValue;
                        taxAmtField.setText(String.valueOf(decimalFormat.format(taxValue)));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // Recomputes taxable = rate × quantity − discount − non-taxable field. For example, rate
        // 200, quantity 3, discount 20 and non-taxable 150 give 600 − 20 − 150 = 430.
        rateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    if (!s.toString().equals(".")) {
                        // Case of no discount with a quantity entered: the taxable amount is
                        // recomputed, but the stored net price is not updated.
                        if (discountField.getText().toString().equals("0") && !quantityField.getText().toString().equals("")) {
                            double rateValue = Double.parseDouble(String.valueOf(s));
                            double discountValue = Double.parseDouble(discountField.getText().toString());
                            double taxValue = (rateValue * Double.parseDouble(quantityField.getText().toString())) - discountValue - Double.parseDouble(nonTaxAmtField.getText().toString());
                            taxAmtField.setText(String.valueOf(decimalFormat.format(taxValue)));
                        }else if(rateField.getText().toString().equals("0") && !discountField.getText().toString().equals("0")){
                            taxAmtField.setText("0");
                        }
                        else {
                            // Only this branch writes the result to getnetprice through
                            // setNetPrice, so a later save carries 430 from the example above as
                            // the item's net value.
                            if(!discountField.getText().toString().equals("") && !quantityField.getText().toString().equals("")) {
                                double rateValue = Double.parseDouble(String.valueOf(s));
                                double discountValue = Double.parseDouble(discountField.getText().toString());
                                double taxValue = (rateValue * Double.parseDouble(quantityField.getText().toString())) - discountValue - Double.parseDouble(nonTaxAmtField.getText().toString());
                                taxAmtField.setText(String.valueOf(decimalFormat.format(taxValue)));
                                setNetPrice(String.valueOf(decimalFormat.format(taxValue)));
                            }
                            else if(discountField.getText().toString().equals("") && quantityField.getText().toString().equals("")){
                                taxAmtField.setText("0");
                            }
                            else{
                                taxAmtField.setText("0");
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // CGST amount = percent / 100 × taxable field. For example, 9 percent of 430 is 38.7,
        // which prints as "39".
        cgstWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    if (!s.toString().equals(".")) {
                        double cgstAmt = (Double.parseDouble(String.valueOf(s)) / 100) * Double.parseDouble(taxAmtField.getText().toString());
                        cgstAmtField.setText(String.valueOf(decimalFormat.format(cgstAmt)));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // Same calculation as CGST, applied to the SGST percentage and amount.
        sgstWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    if (!s.toString().equals(".")) {
                        double sgstAmt = (Double.parseDouble(String.valueOf(s)) / 100) * Double.parseDouble(taxAmtField.getText().toString());
                        sgstAmtField.setText(String.valueOf(decimalFormat.format(sgstAmt)));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // Same calculation, applied to the IGST percentage and amount.
        igstWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    if (!s.toString().equals(".")) {
                        double igstAmt = (Double.parseDouble(String.valueOf(s)) / 100) * Double.parseDouble(taxAmtField.getText().toString());
                        igstAmtField.setText(String.valueOf(decimalFormat.format(igstAmt)));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // Attached at once rather than on focus, so every write to the taxable field, including
        // writes by the other watchers, updates all three tax amounts. For example, taxable 190
        // with 9, 9 and 0 percent gives "17", "17" and "0". All three percent fields must hold
        // numbers at that moment.
        taxAmtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    double value = Double.parseDouble(s.toString());
                    if (value >= 0) {
                        double taxVal = Double.parseDouble(String.valueOf(s));
                        double cgstPer = Double.parseDouble(cgstPercentField.getText().toString());
                        double sgstPer = Double.parseDouble(sgstPercentField.getText().toString());
                        double igstPer = Double.parseDouble(igstPercentField.getText().toString());
                        cgstAmtField.setText(String.valueOf(decimalFormat.format((cgstPer / 100) * taxVal)));
                        sgstAmtField.setText(String.valueOf(decimalFormat.format((sgstPer / 100) * taxVal)));
                        igstAmtField.setText(String.valueOf(decimalFormat.format((igstPer / 100) * taxVal)));

                    } else if (value < 0) {
                        taxAmtField.setText("0.0");
                        Toast.makeText(context, "Item total value in negative not allowed", Toast.LENGTH_SHORT).show();

                    }
                } else if (s.length() == 0) {
                    sgstAmtField.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        validWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    double quantityvalue = Double.parseDouble(s.toString());

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        // The focus listeners below follow one pattern. On blur, an empty field gets "0". On
        // focus, the field's watcher is attached. Because the watchers attach only on focus,
        // editing starts live recalculation only after the field has first been focused.
        quantityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Leaving quantity empty writes "0". If the watcher is already attached,
                // afterTextChanged then sets both amounts to "0".
                if (!b && TextUtils.isEmpty(quantityField.getText().toString())) {
                    quantityField.setText("0");
                } else if (b && quantityField.getText().toString().equals("0")) {
                    quantityField.setText("0");
                    quantityField.addTextChangedListener(quantityWatcher);
                } else
                    quantityField.addTextChangedListener(quantityWatcher);
            }
        });
        discountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(discountField.getText().toString())) {
                    discountField.setText(defaultValue);
                } else if (b && discountField.getText().toString().equals(defaultValue)) {
                    discountField.setText("0");
                    discountField.addTextChangedListener(discountWatcher);
                } else
                    discountField.addTextChangedListener(discountWatcher);
            }
        });

        rateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(rateField.getText().toString())) {
                    rateField.setText(defaultValue);
                } else if (b && rateField.getText().toString().equals(defaultValue)) {
                    rateField.setText("0");
                    rateField.addTextChangedListener(rateWatcher);
                } else
                    rateField.addTextChangedListener(rateWatcher);
            }
        });

        // Unlike the other fields, CGST percent is cleared to "" on focus, so typing starts fresh
        // rather than after a leading 0. An empty field skips the watcher's calculation until a
        // digit is typed.
        cgstPercentField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(cgstPercentField.getText().toString())) {
                    cgstPercentField.setText(defaultValue);
                } else if (b && cgstPercentField.getText().toString().equals(defaultValue)) {
                    cgstPercentField.setText("");
                    cgstPercentField.addTextChangedListener(cgstWatcher);
                } else
                    cgstPercentField.addTextChangedListener(cgstWatcher);
            }
        });

        sgstPercentField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(sgstPercentField.getText().toString())) {
                    sgstPercentField.setText(defaultValue);
                } else if (b && sgstPercentField.getText().toString().equals(defaultValue)) {
                    sgstPercentField.setText("0");
                    sgstPercentField.addTextChangedListener(sgstWatcher);
                } else
                    sgstPercentField.addTextChangedListener(sgstWatcher);
            }
        });
        igstPercentField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(igstPercentField.getText().toString())) {
                    igstPercentField.setText(defaultValue);
                } else if (b && igstPercentField.getText().toString().equals(defaultValue)) {
                    igstPercentField.setText("0");
                    igstPercentField.addTextChangedListener(igstWatcher);
                } else
                    igstPercentField.addTextChangedListener(igstWatcher);
            }
        });
        // No focus handling here: the taxable field drives the tax amounts from the first change.
        taxAmtField.addTextChangedListener(taxAmtWatcher);

        // Cess has no watcher. Its value only enters the total when the form is saved.
        cessField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(cessField.getText().toString())) {
                    cessField.setText(defaultValue);
                } else if (b && cessField.getText().toString().equals(defaultValue)) {
                    cessField.setText("0");
                }
            }
        });
        // Checks the fields in a fixed order and shows a toast for the first empty one, saving
        // nothing. When all pass, it builds a new item from the form and puts it into MyArr.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantityField.getText().toString().equals("")) {
                    common.showtoast("Provide value for quantity", context);

                } else if (discountField.getText().toString().equals("")) {
                    common.showtoast("Provide value for discount", context);

                } else if (cgstPercentField.getText().toString().equals("")) {
                    common.showtoast("Provide value for CGST percent", context);

                } else if (sgstPercentField.getText().toString().equals("")) {
                    common.showtoast("Provide value for SGST percent", context);

                } else if (igstPercentField.getText().toString().equals("")) {
                    common.showtoast("Provide value for IGST percent", context);

                } else if (cessField.getText().toString().equals("")) {
                    common.showtoast("Provide value for cess amount", context);
                } else if (taxAmtField.getText().toString().equals("")) {
                    common.showtoast("Provide value for taxable amount", context);
                } else {


                    String descriptionText = descriptionView.getText().toString();
                    String quantityText = quantityField.getText().toString();
                    String rateText = rateField.getText().toString();
                    String discountText = discountField.getText().toString();
                    String taxAmtText = taxAmtField.getText().toString();
                    String nonTaxAmtText = nonTaxAmtField.getText().toString();
                    String cgstAmtText = cgstAmtField.getText().toString();
                    String sgstAmtText = sgstAmtField.getText().toString();
                    String igstAmtText = igstAmtField.getText().toString();
                    String cessAmtText = cessField.getText().toString();
                    String cgstPerText = cgstPercentField.getText().toString();
                    String sgstPerText = sgstPercentField.getText().toString();
                    String igstPerText = igstPercentField.getText().toString();
                    String title = titleView.getText().toString();
                    String pId=pid;
                    String typeTxt = String.valueOf(typeSpinner.getSelectedItemPosition());
                    String itemCode=itemCodeField.getText().toString();
                    String nontax=getNontax();
                    String net=getnetprice;
                    // Total = non-taxable + taxable + CGST + SGST + IGST + cess, rounded by
                    // decimalFormat. For example, 100 + 190 + 17 + 17 + 0 + 0 gives "324".
                    Double totalamount = Double.parseDouble(nonTaxAmtText) + Double.parseDouble(taxAmtText)
                            + Double.parseDouble(cgstAmtText) + Double.parseDouble(sgstAmtText) + Double.parseDouble(igstAmtText)
                            + Double.parseDouble(cessAmtText);
                    String totalamt = String.valueOf(decimalFormat.format(totalamount));


                    // The offer values are copied from the item at pos. This path therefore
                    // expects pos to hold a valid index, as it does when the form is opened from a
                    // list tap.
                    invoice_data addDataAdd = new invoice_data(descriptionText, quantityText, rateText, discountText,
                            taxAmtText, nonTaxAmtText, cgstAmtText, sgstAmtText, igstAmtText,
                            cessAmtText, cgstPerText, sgstPerText, igstPerText,
                            price, pId,title, totalamt,typeTxt,itemId,"",itemCode,nontax,
                            net,MyArr.get(Integer.parseInt(pos)).getOfferPrice(),MyArr.get(Integer.parseInt(pos)).getOfferPer(),
                            MyArr.get(Integer.parseInt(pos)).getOffer());
                    isEditing = false;
                    // Editing replaces the item in place and clears pos. Otherwise the item is
                    // appended. Either way the list is redrawn through list().
                    if (!pos.equals("")) {
                        MyArr.set(Integer.parseInt(pos), addDataAdd);
                        EstimateDetails.additem();
                        list(MyArr);
                        adapter.notifyDataSetChanged();
                        pos = "";
                    } else {
                        MyArr.add(addDataAdd);
                        EstimateDetails.additem();
                        list(MyArr);

                    }
                    // Refreshes the estimate totals on the parent activity. The dialog then closes
                    // and the per-form lists and serial are cleared for the next opening.
                    NewEstimate.totalamtCalculation();
                    bottomSheetDialog.dismiss();
                    typeList.clear();
                    pendingItems.clear();
                    scrNo = "";
                }
            }
        });


        // The sheet is created only after every listener is wired to the inflated view. The
        // fullscreen flag is added on API 21 and above.
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(dialogView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        bottomSheetDialog.show();
        // Any way of closing the form also clears pos, so the next opening without a list tap has
        // no item to prefill.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetDialog = null;
                pos = "";
            }
        });


    }
    /**
     * Returns the unit non-taxable amount last set by a picker result or by dialog() for the
     * edited item.
     */
    static String getNontax(){
        return getnontax;
    }
    /**
     * Stores the value as the current net price and returns it.
     */
    static String setNetPrice(String value){
        getnetprice=value;
        return getnetprice;
    }

    /**
     * Recomputes every item's tax figures for the current tax mode, using each item's stored tax
     * percentage (getPrice) and taxable amount. Rebuilt items are gathered in rebuiltItems first,
     * because MyArr cannot be changed while it is being iterated. MyArr is then cleared and
     * refilled instead of replaced. A status other than "0", "1" or "2" leaves the items
     * unchanged.
     */
    public static void taxmethod() {
        statusValue=statusPrefs.getString("status", "");
        String gstin=businessPrefs.getString("gstin","");
        if (gstin==null || gstin.isEmpty() || gstin.trim().equals("")) {
            statusValue="0";
        }
        if (statusValue.equals("2")) {
            for (invoice_data invoiceData : MyArr) {
                String itemid=invoiceData.getItemid();
                String descriptionText=invoiceData.getDescription();
                String quantityText=invoiceData.getQuantity();
                String rateText=invoiceData.getRate();
                String discountText=invoiceData.getDis();
                String taxAmtText=invoiceData.getTaxamt();
                String nonTaxAmtText=invoiceData.getNontaxamt();
                String  pId=invoiceData.getPid();
                String title=invoiceData.getTitle();
                String  cessAmtText=invoiceData.getCessamt();
                String typeTxt=invoiceData.getItemtype();
                String itemCode=invoiceData.getItemcode();
                String orgPrice=invoiceData.getPrice();
                String scr_no_prev=invoiceData.getScr_no();
                // IGST = tax percentage / 100 × taxable. For example, 18 percent on 500 gives 90.
                double igst_amt=Double.parseDouble(orgPrice)/100*Double.parseDouble(taxAmtText);
                String igstAmtText=String.valueOf(decimalFormat.format(igst_amt));
                String nontax=invoiceData.getOrgnontax();
                String net=invoiceData.getOrgtax();
                Double totalamount = Double.parseDouble(nonTaxAmtText) + Double.parseDouble(taxAmtText)
                        + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble(igstAmtText)
                        + Double.parseDouble(cessAmtText);
                String totalamt = String.valueOf(decimalFormat.format(totalamount));
                // The tax percentage fills both the IGST percent slot and the price slot. CGST and
                // SGST are zeroed, and the offer arguments are left out.
                invoice_data addDataAdd = new invoice_data(descriptionText, quantityText, rateText, discountText,
                        taxAmtText, nonTaxAmtText, "0", "0", igstAmtText,
                        cessAmtText,"0","0", orgPrice,orgPrice, pId,title, totalamt,typeTxt,itemid,scr_no_prev,itemCode,nontax,net);

                rebuiltItems.add(addDataAdd);
            }
            MyArr.clear();
            MyArr.addAll(rebuiltItems);
            rebuiltItems.clear();
            list(MyArr);
            EstimateDetails.additem();

        } else if (statusValue.equals("1")) {
            for (invoice_data invoiceData : MyArr) {
                String itemid=invoiceData.getItemid();
                String descriptionText=invoiceData.getDescription();
                String quantityText=invoiceData.getQuantity();
                String rateText=invoiceData.getRate();
                String discountText=invoiceData.getDis();
                String taxAmtText=invoiceData.getTaxamt();
                String nonTaxAmtText=invoiceData.getNontaxamt();
                String  pId=invoiceData.getPid();
                String title=invoiceData.getTitle();
                String  cessAmtText=invoiceData.getCessamt();
                String typeTxt=invoiceData.getItemtype();
                String itemCode=invoiceData.getItemcode();
                String scr_no=invoiceData.getScr_no();
                String orgPrice=invoiceData.getPrice();
                // The percentage is split evenly between CGST and SGST. For example, 18 becomes
                // 9.0 percent each, and 500 taxable then gives 45 each, for a total of non-taxable
                // + 500 + 45 + 45 + cess.
                Double halfRate=Double.valueOf(orgPrice)/2;
                Double halfAmount=Double.valueOf(taxAmtText)*(halfRate/100);
                String cgstpercentText=String.valueOf(halfRate);
                String sgstpercentText=String.valueOf(halfRate);
                String cgstAmtText=String.valueOf(decimalFormat.format(halfAmount));
                String sgstAmtText=String.valueOf(decimalFormat.format(halfAmount));

                String nontax=invoiceData.getOrgnontax();
                String net=invoiceData.getOrgtax();
                Double totalamount = Double.parseDouble(nonTaxAmtText) + Double.parseDouble(taxAmtText)
                        + Double.parseDouble(sgstAmtText) + Double.parseDouble(cgstAmtText) + Double.parseDouble("0")
                        + Double.parseDouble(cessAmtText);

                String totalamt = String.valueOf(decimalFormat.format(totalamount));
                // The SGST values go into the CGST slots and the reverse, but both halves are
                // equal, so the stored figures are the same either way.
                invoice_data addDataAdd = new invoice_data(descriptionText, quantityText, rateText, discountText,
                        taxAmtText, nonTaxAmtText, sgstAmtText, cgstAmtText, "0",
                        cessAmtText,sgstpercentText,cgstpercentText,"0", orgPrice, pId,title, totalamt,typeTxt,itemid,scr_no,itemCode,nontax,net);

                rebuiltItems.add(addDataAdd);

            }
            MyArr.clear();
            MyArr.addAll(rebuiltItems);
            rebuiltItems.clear();
            list(MyArr);
            EstimateDetails.additem();
        } else if (statusValue.equals("0")) {
            // Without GST, every tax amount and percent is "0" and the total is non-taxable +
            // taxable + cess.
            for (invoice_data invoiceData : MyArr) {
                String itemid=invoiceData.getItemid();
                String descriptionText=invoiceData.getDescription();
                String quantityText=invoiceData.getQuantity();
                String rateText=invoiceData.getRate();
                String discountText=invoiceData.getDis();
                String taxAmtText=invoiceData.getTaxamt();
                String nonTaxAmtText=invoiceData.getNontaxamt();
                String  pId=invoiceData.getPid();
                String title=invoiceData.getTitle();
                String  cessAmtText=invoiceData.getCessamt();
                String typeTxt=invoiceData.getItemtype();
                String itemCode=invoiceData.getItemcode();
                String orgPrice=invoiceData.getPrice();
                String scr_no=invoiceData.getScr_no();
                String nontax=invoiceData.getOrgnontax();
                String net=invoiceData.getOrgtax();
                Double totalamount = Double.parseDouble(nonTaxAmtText) + Double.parseDouble(taxAmtText)
                        + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble("0")+ Double.parseDouble(cessAmtText);
                String totalamt = String.valueOf(decimalFormat.format(totalamount));
                invoice_data addDataAdd = new invoice_data(descriptionText, quantityText, rateText, discountText,
                        taxAmtText, nonTaxAmtText, "0", "0", "0",
                        cessAmtText,"0","0","0", orgPrice, pId,title, totalamt,typeTxt,itemid,scr_no,itemCode,nontax,net);

                rebuiltItems.add(addDataAdd);
            }
            MyArr.clear();
            MyArr.addAll(rebuiltItems);
            rebuiltItems.clear();
            list(MyArr);
            EstimateDetails.additem();
        }
    }

    /**
     * Handles the picker result without checking requestCode or resultCode. It acts only when data
     * is present and contains an item name. The new item always has quantity 1, discount 0, item
     * id "0" and an empty serial.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (data != null) {
            String item_id = data.getStringExtra("itemid");
            String itemRate = data.getStringExtra("item_rate");
            // The "item_rate" extra is used as the tax percentage, not as the unit price.
            price=data.getStringExtra("item_rate");
            String itemPrice = data.getStringExtra("item_price");
            getnetprice=data.getStringExtra("item_net_price");
            String cessAmt = data.getStringExtra("item_cess");
            String item_des = data.getStringExtra("item_des");
            pid=data.getStringExtra("Pid");
            getItemtype=data.getStringExtra("item_type");
            String itemname=data.getStringExtra("itemname");
            String code=data.getStringExtra("item_code");
            getnontax=data.getStringExtra("item_nontax");
            if (itemname != null) {
                // The unit price shown as the rate is non-taxable + net. For example, 50 + 100
                // gives the rate string "150.0".
                Double total_price=Double.parseDouble(getnontax)+Double.parseDouble(getnetprice);


                statusValue=statusPrefs.getString("status", "");
                String gstin=businessPrefs.getString("gstin","");
                // As in dialog(), a blank GSTIN forces the no-GST mode whatever status is stored.
                if (gstin.isEmpty() || gstin.trim().equals("")) {
                    statusValue="0";
                }
                if (statusValue.equals("2")) {
                    String rateValue = String.valueOf(total_price);
                    String taxableValue = getnetprice;
                    String itemQuantity = "1";
                    String itemDiscount = "0";
                    // IGST on one unit is the percentage × net / 100. For example, 18 on 100 gives
                    // "18.00". Locale.ENGLISH keeps "." as the decimal separator so
                    // Double.parseDouble can read the value back.
                    double igstamt=Double.parseDouble(price)/100*Double.parseDouble(taxableValue);
                    String igstAmt = String.format(Locale.ENGLISH, "%.2f", (igstamt));

                    String nontax=getnontax;
                    String net=getnetprice;

                    Double totalamount = Double.parseDouble(nontax) + Double.parseDouble(taxableValue)
                            + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble(igstAmt)
                            + Double.parseDouble(cessAmt);
                    // The parts carry two decimals but the total is rounded to a whole number. For
                    // example, 50 + 100 + 18.00 + 0 gives "168".
                    String totalamt = String.valueOf(decimalFormat.format(totalamount));


                    invoice_data invoiceData = new invoice_data(item_des, itemQuantity, rateValue, itemDiscount,
                            taxableValue, getnontax, "0", "0", igstAmt,
                            cessAmt, "0", "0", price,price, pid,itemname, totalamt,getItemtype,
                            "0","",code,nontax,net,"0","0",false);
                    MyArr.add(invoiceData);
                    EstimateDetails.additem();
                    list(MyArr);

                } else if (statusValue.equals("1")) {
                    String rateValue = String.valueOf(total_price);
                    String taxableValue = getnetprice;
                    String itemQuantity = "1";
                    String itemDiscount = "0";
                    // Half the percentage goes to each of CGST and SGST. For example, 18 gives
                    // "9.0" percent and "9.00" on a net of 100.
                    Double halfRate=Double.valueOf(price)/2;
                    Double percentageValue=Double.valueOf(halfRate/100);
                    Double halfAmount=percentageValue*Double.valueOf(taxableValue);
                    String cgstpercentage=String.valueOf(halfRate);
                    String sgstpercentage=String.valueOf(halfRate);
                    String cgstAmt=String.format(Locale.ENGLISH, "%.2f", halfAmount);
                    String sgstAmt = String.format(Locale.ENGLISH, "%.2f", (halfAmount));
                    String nontax=getnontax;
                    String net=getnetprice;
                    Double totalamount = Double.parseDouble(nontax) + Double.parseDouble(taxableValue)
                            + Double.parseDouble(cgstAmt) + Double.parseDouble(sgstAmt) + Double.parseDouble("0")
                            + Double.parseDouble(cessAmt);

                    String totalamt = String.valueOf(decimalFormat.format(totalamount));


                    invoice_data invoiceData = new invoice_data(item_des, itemQuantity, rateValue, itemDiscount,
                            taxableValue, getnontax, cgstAmt, sgstAmt, "0",
                            cessAmt, cgstpercentage, sgstpercentage, "0", price, pid,itemname, totalamt,getItemtype,
                            "0","",code,nontax,net,"0","0",false);
                    MyArr.add(invoiceData);
                    EstimateDetails.additem();
                    list(MyArr);

                } else if (statusValue.equals("0")) {
                    // With no GST, only the non-taxable part, the net part and cess make up the
                    // total.
                    String rateValue = String.valueOf(total_price);
                    String taxableValue = getnetprice;
                    String itemQuantity = "1";
                    String itemDiscount = "0";
                    String nontax=getnontax;
                    String net=getnetprice;

                    Double totalamount = Double.parseDouble(nontax) + Double.parseDouble(taxableValue)
                            + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble("0")
                            + Double.parseDouble(cessAmt);
                    String totalamt = String.valueOf(decimalFormat.format(totalamount));


                    invoice_data invoiceData = new invoice_data(item_des, itemQuantity, rateValue, itemDiscount,
                            taxableValue, getnontax, "0", "0", "0",
                            cessAmt, "0", "0", "0", price, pid,itemname, totalamt,getItemtype,
                            "0","",code,nontax,net,"0","0",false);
                    MyArr.add(invoiceData);
                    EstimateDetails.additem();
                    list(MyArr);

                }

            }
        }


    }

    /**
     * Shows the given list with a new adapter, checks the empty-state view, and wires the click
     * and swipe handlers. Both a tap and a long press select the row's position and open the edit
     * form.
     */
    public static void list(ArrayList<invoice_data> list){
        nolay();
        adapter=new RecyclerViewAdapter2(list,context);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, invoice_data viewModel, int pos1) {
                pos=String.valueOf(pos1);
                dialog();



            }

            @Override
            public void onItemLongClick(View itemView, invoice_data viewModel, int pos1) {
                pos=String.valueOf(pos1);
                dialog();



            }
        });

        // Drag directions are 0 and onMove returns false, so rows can't be reordered; a left or
        // right swipe deletes a row.
        ItemTouchHelper.SimpleCallback itemTouchHelper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                // The adapter removes the swiped row. The empty-state view is then checked again
                // against MyArr.
                adapter.deleteItem(viewHolder.getAdapterPosition());
                nolay();

            }
        };

        // A new ItemTouchHelper is attached to the recycler view on each call to list().
        ItemTouchHelper itemTouch = new ItemTouchHelper(itemTouchHelper);
        itemTouch.attachToRecyclerView(recyclerView);
    }
    /**
     * Shows the empty-state view only when MyArr has no items.
     */
    public static void nolay(){
        if(MyArr.size() != 0)
        {
            linearLayout.setVisibility(View.GONE);

        }
        else
        {
            linearLayout.setVisibility(View.VISIBLE);

        }
    }
}
