/*
 * Holds the item list of a delivery challan and a bottom-sheet editor for a single item. Items
 * picked in ManageItems return through onActivityResult. They are priced using the stored tax mode
 * and the business GSTIN, then appended to the shared static MyArr. list() binds MyArr to the
 * RecyclerView: a click opens dialog() for that row, and a swipe removes it. taxmethod() rebuilds
 * every item when the tax mode changes. All state is static, so onCreateView must run before
 * dialog, taxmethod, list or nolay. Those methods read the preferences, the format, the
 * RecyclerView and the empty-state layout it sets up.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListItemsInvoice;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.adapter.AdapterListItemsDC;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class ChallanSelectItem extends Fragment {

    /**
     * Name of the preferences file whose "status" key supplies the tax mode read by dialog,
     * taxmethod and onActivityResult.
     */
    public static final String status = "Status";
    /**
     * pos is the index into MyArr of the row being edited, kept as text; an empty string means the
     * dialog builds a new item. getcookie and getrefresh are loaded from the session preferences
     * in onCreateView.
     */
    public static String pos = "", getcookie, getrefresh;
    /**
     * The open item editor; the dismiss listener sets it back to null.
     */
    static BottomSheetDialog itemDialog;
    /**
     * The challan's items, shared with the adapter and read by other classes; onCreateView
     * replaces it with an empty list, so recreating the view starts from no items.
     */
    public static ArrayList<invoice_data> MyArr;
    /**
     * Empty-state layout: nolay shows it when MyArr is empty and hides it otherwise, and tapping
     * it starts item selection like imageView.
     */
    public static LinearLayout linearLayout;
    public static ImageView imageView;
    /**
     * updatedItems is the buffer taxmethod fills before copying into MyArr; pendingItems is
     * cleared after each submit.
     */
    static ArrayList<invoice_data> pendingItems, updatedItems;
    /**
     * Formats amounts with at most two decimals, for example 7.0 as "7" and 2.456 as "2.46";
     * English symbols keep a dot separator so the text parses back with Double.parseDouble.
     */
    static DecimalFormat amountFormat;
    static String discountValue;
    /**
     * Rebuilt on every dialog() call and attached to their fields when those fields gain focus,
     * except taxAmountWatcher which is attached at once.
     */
    static TextWatcher quantityWatcher, discountWatcher, rateWatcher, cgstWatcher, sgstWatcher, igstWatcher, taxAmountWatcher, cessWatcher;
    /**
     * Fields of the current dialog; each dialog() call reassigns them to a freshly inflated
     * layout, so watchers always reach the visible editor.
     */
    static EditText quantityInput, discountInput, rateInput, nonTaxAmountInput, taxAmountInput, igstPercentInput, igstAmountInput, cgstPercentInput, cgstAmountInput, sgstPercentInput, sgstAmountInput, itemCodeInput, cessInput;
    static TextView titleText, descriptionText;
    /**
     * itemId defaults to "0". price holds the item's "item_rate" and is used as the total GST
     * percentage in the tax formulas. scrNo carries the edited row's scr_no into the rebuilt item.
     */
    static String itemId = "0", price, productId, scrNo="";
    /**
     * Tax mode string, recomputed from preferences before each use rather than cached between
     * calls.
     */
    static String taxStatus;
    static Context appContext;
    public static RecyclerView list;
    /**
     * Cleared on submit.
     */
    static Boolean isEditing = false;
    static AlertDialog.Builder alertBuilder;
    static AdapterListItemsDC itemsAdapter;
    public static String SessionDet = "Session_Details";
    static SharedPreferences sessionPrefs;
    static Editor sessionEditor;
    /**
     * Spinner options; the selected position is stored as the item type, so "Goods" is saved as
     * "1" and "Service" as "2".
     */
    static List<String> typeList = new ArrayList<>();
    static ArrayAdapter typeAdapter;
    static FragmentManager fragmentManager;
    static Spinner typeSpinner;
    /**
     * Per-unit non-taxable amount and taxable amount of the item last picked or opened for
     * editing; the quantity watcher scales getnontax by the quantity, and submit stores both as
     * the item's original values.
     */
    private static String getnetprice, getnontax;
    private static String getItemtype;
    /**
     * Text written into numeric fields left empty when they lose focus.
     */
    static String zeroText = "0";
    /**
     * statusPrefs supplies the tax mode and businessPrefs the "gstin" key; the tax mode is forced
     * to "0" when that key is blank.
     */
    static SharedPreferences statusPrefs, businessPrefs;
    static Editor statusEditor;
    /**
     * Host activity, used to inflate the dialog layout and to own the bottom sheet dialog.
     */
    static FragmentActivity fragmentActivity;
    /**
     * Behavior of the bottom_sheet view in this fragment's layout; dialog() collapses it before
     * opening the editor.
     */
    static BottomSheetBehavior sheetBehavior;
    /**
     * Set in onAttach and used in onCreateView to open the business preferences.
     */
    private Activity mActivity;

    /**
     * Returns null until onActivityResult or dialog() has set a value.
     */
    static String getNontax() {
        return getnontax;
    }

    /**
     * Stores the value and returns it; the rate watcher calls this so that a submit saves the
     * recomputed taxable amount as the item's original taxable amount.
     */
    static String setNetprice(String getnetprice) {
        ChallanSelectItem.getnetprice = getnetprice;
        return ChallanSelectItem.getnetprice;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;

    }

    public static ChallanSelectItem newInstance() {
        return new ChallanSelectItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout parameters from XML are not
        // applied against the container.
        final View view = inflater.inflate(R.layout.activity_add_items, null);
        appContext = getActivity();
        // requireNonNull throws if the fragment is not attached when the view is created.
        statusPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences(status, Context.MODE_PRIVATE);
        businessPrefs = mActivity.getSharedPreferences(CreateDeliveryChallan.BusinessDet, Context.MODE_PRIVATE);
        statusEditor = statusPrefs.edit();
        sessionPrefs = getActivity().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        sessionEditor = sessionPrefs.edit();
        // Read once per view creation; later changes to the session preferences are not picked up
        // here.
        getcookie = sessionPrefs.getString("token", "");
        getrefresh = sessionPrefs.getString("refresh", "");
        alertBuilder = new AlertDialog.Builder(getActivity());
        // New lists on each view creation discard any previous item state held in the static
        // fields.
        pendingItems = new ArrayList<>();
        MyArr = new ArrayList<>();
        updatedItems = new ArrayList<>();
        View sheetView = view.findViewById(R.id.bottom_sheet);
        linearLayout = view.findViewById(R.id.nolay);
        // Starts visible because MyArr was just emptied; nolay keeps it in step afterwards.
        linearLayout.setVisibility(View.VISIBLE);
        // The view's context is cast to FragmentActivity to reach the support fragment manager
        // and, later, the layout inflater used by dialog().
        fragmentActivity = (FragmentActivity) view.getContext();
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        list = view.findViewById(R.id.rv23);
        imageView = view.findViewById(R.id.selectcustomer);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that item changes do not alter the RecyclerView's own size, which lets it skip
        // relayout of itself.
        list.setHasFixedSize(true);

        // Item selection needs a customer first. With an empty customer name, the user gets a
        // toast and is moved to the first pager page. Otherwise ManageItems opens with request
        // code 1, and its result comes back to onActivityResult.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static customer-name view of ChallanSelectCustomer; it must already be
                // created or this throws.
                String temp = ChallanSelectCustomer.cusname.getText().toString();
                if (temp.equals("")) {
                    common.showtoast("Select a customer to prepare invoice", getActivity());
                    CreateDeliveryChallan.view_pager.setCurrentItem(0);
                } else {
                    Intent intent = new Intent(getActivity(), ManageItems.class);
                    startActivityForResult(intent, 1);
                }

            }
        });

        // Same gate as the image: a customer must be chosen before ManageItems opens.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = ChallanSelectCustomer.cusname.getText().toString();
                if (temp.equals("")) {
                    common.showtoast("Select a customer to prepare invoice", getActivity());
                    CreateDeliveryChallan.view_pager.setCurrentItem(0);
                } else {
                    Intent intent = new Intent(getActivity(), ManageItems.class);
                    startActivityForResult(intent, 1);
                }

            }
        });
        // Requires the inflated layout to contain a view with a bottom sheet behavior; from()
        // throws otherwise.
        sheetBehavior = BottomSheetBehavior.from(sheetView);
        amountFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        return view;
    }

    @SuppressLint("SetTextI18n")
    public static void dialog() {
        // Collapses the fragment's own sheet so it does not sit expanded under the dialog.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // A new layout per call, so no widget or listener state carries over from a previous edit.
        final View dialogLayout = fragmentActivity.getLayoutInflater().inflate(R.layout.add_item_dialog, null);

        titleText = dialogLayout.findViewById(R.id.add_text);
        descriptionText = dialogLayout.findViewById(R.id.add_des);
        quantityInput = dialogLayout.findViewById(R.id.add_quantity);
        rateInput = dialogLayout.findViewById(R.id.add_rate);
        discountInput = dialogLayout.findViewById(R.id.add_dis);
        nonTaxAmountInput = dialogLayout.findViewById(R.id.add_non_tax_amt);
        taxAmountInput = dialogLayout.findViewById(R.id.add_tax_amt);
        cgstPercentInput = dialogLayout.findViewById(R.id.cgst_percent);
        cgstAmountInput = dialogLayout.findViewById(R.id.cgst_amt);
        sgstPercentInput = dialogLayout.findViewById(R.id.sgst_per);
        sgstAmountInput = dialogLayout.findViewById(R.id.sgst_amt);
        itemCodeInput = dialogLayout.findViewById(R.id.item_code);
        igstPercentInput = dialogLayout.findViewById(R.id.igst_per);
        igstAmountInput = dialogLayout.findViewById(R.id.igst_amt);
        cessInput = dialogLayout.findViewById(R.id.cess);
        typeSpinner = dialogLayout.findViewById(R.id.type_list);
        Button addItemSubmit = dialogLayout.findViewById(R.id.btn_add);
        LinearLayout cgstLayout = dialogLayout.findViewById(R.id.cgst_lay);
        LinearLayout sgstLayout = dialogLayout.findViewById(R.id.sgst_lay);
        LinearLayout igstLayout = dialogLayout.findViewById(R.id.igst_lay);

        // "2": IGST only, "1": CGST and SGST, "0": no GST (also when the business has no GSTIN)
        taxStatus = statusPrefs.getString("status", "");
        String gstin = businessPrefs.getString("gstin", "");
        // The trim check also treats a whitespace-only GSTIN as missing.
        if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
            taxStatus = "0";
        }
        // A status other than "0", "1" or "2" leaves the three tax rows as inflated.
        if (taxStatus.equals("2")) {
            cgstLayout.setVisibility(View.GONE);
            sgstLayout.setVisibility(View.GONE);
            igstLayout.setVisibility(View.VISIBLE);
        } else if (taxStatus.equals("1")) {
            cgstLayout.setVisibility(View.VISIBLE);
            sgstLayout.setVisibility(View.VISIBLE);
            igstLayout.setVisibility(View.GONE);
        } else if (taxStatus.equals("0")) {
            cgstLayout.setVisibility(View.GONE);
            sgstLayout.setVisibility(View.GONE);
            igstLayout.setVisibility(View.GONE);
        }
        // Cleared before refilling so reopening the dialog does not duplicate the options.
        typeList.clear();
        typeList.add("Select Type");
        typeList.add("Goods");
        typeList.add("Service");
        // Adapter built by the project's common helper from the three options.
        typeAdapter = common.apdapter_service1(appContext, typeList);
        typeSpinner.setAdapter(typeAdapter);

        // Edit mode: each stored string is parsed and reformatted, so a stored rate of "100.0"
        // shows as "100". Quantity and item code are shown unformatted. Every numeric getter must
        // return parseable text, or parseDouble throws before the dialog appears.
        if (!pos.equals("")) {
            rateInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getRate())));
            descriptionText.setText(MyArr.get(Integer.parseInt(pos)).getDescription());
            String temp = MyArr.get(Integer.parseInt(pos)).getDis();
            discountInput.setText(amountFormat.format(Double.parseDouble(temp)));
            quantityInput.setText(MyArr.get(Integer.parseInt(pos)).getQuantity());
            taxAmountInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getTaxamt())));
            nonTaxAmountInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getNontaxamt())));
            cessInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getCessamt())));
            cgstPercentInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getCgstper())));
            sgstPercentInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getSgstper())));
            igstPercentInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getIgstper())));
            cgstAmountInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getCgstamt())));
            sgstAmountInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getSgstamt())));
            igstAmountInput.setText(amountFormat.format(Double.parseDouble(MyArr.get(Integer.parseInt(pos)).getIgstamt())));
            titleText.setText(MyArr.get(Integer.parseInt(pos)).getTitle());
            itemId = MyArr.get(Integer.parseInt(pos)).getItemid();
            price = MyArr.get(Integer.parseInt(pos)).getPrice();
            scrNo = MyArr.get(Integer.parseInt(pos)).getScr_no();
            productId = MyArr.get(Integer.parseInt(pos)).getPid();
            // Restores this row's own per-unit amounts, so the quantity watcher scales this item
            // and not the one last picked from ManageItems.
            getnontax = MyArr.get(Integer.parseInt(pos)).getOrgnontax();
            getnetprice = MyArr.get(Integer.parseInt(pos)).getOrgtax();
            String getItemType = MyArr.get(Integer.parseInt(pos)).getItemtype();
            // The stored item type is a spinner index, so "1" selects "Goods"; a non-numeric or
            // out-of-range value fails here.
            typeSpinner.setSelection(Integer.parseInt(getItemType));
            String getItemCode = MyArr.get(Integer.parseInt(pos)).getItemcode();
            itemCodeInput.setText(getItemCode);
        }

        // Not focusable, so the title cannot receive focus or keyboard input here.
        titleText.setFocusable(false);
        // Recomputes non-taxable as per-unit non-taxable times quantity, and taxable as rate times
        // quantity minus non-taxable minus discount. For example, rate 118, per-unit non-taxable
        // 18, quantity 2 and discount 10 give non-taxable 36 and taxable 236 - 36 - 10 = 190.
        // Writing the taxable field fires taxAmountWatcher, which refreshes the GST amounts.
        quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // Skips empty text and a lone "." because Double.parseDouble would throw on both;
                // the rate field must hold a number here.
                if (s.length() > 0 && !temp.equals(".")) {
                    // Only the exact text "0" takes the second branch; a discount such as "0.0"
                    // goes through the first branch and subtracts zero, with the same result.
                    if (!discountInput.getText().toString().equals("0")) {
                        double qtyCurLine = Double.parseDouble(String.valueOf(s));
                        double rateCurLine = Double.parseDouble(rateInput.getText().toString());
                        double nonTaxAmount = Double.parseDouble(getNontax());
                        discountValue = discountInput.getText().toString();
                        Double discountCurLine = Double.parseDouble(discountValue);
                        double netPrice = nonTaxAmount * qtyCurLine;
                        double totalPrice = (rateCurLine * qtyCurLine) - netPrice - discountCurLine;
                        taxAmountInput.setText(String.valueOf(amountFormat.format(totalPrice)));
                        nonTaxAmountInput.setText(String.valueOf(amountFormat.format(netPrice)));

                    } else if (discountInput.getText().toString().equals("0")) {
                        double quantityInput = Double.parseDouble(String.valueOf(s));
                        double rateInput = Double.parseDouble(ChallanSelectItem.rateInput.getText().toString());
                        double nonTaxAmount = Double.parseDouble(getNontax());
                        double netPrice = nonTaxAmount * quantityInput;
                        double totalPrice = rateInput * quantityInput - netPrice;
                        taxAmountInput.setText(String.valueOf(amountFormat.format(totalPrice)));
                        nonTaxAmountInput.setText(String.valueOf(amountFormat.format(netPrice)));
                    }

                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // A quantity of "0" or an empty field forces both amounts to "0"; the empty case
                // matters because onTextChanged skips empty text and would leave the old amounts.
                if (quantityInput.getText().toString().equals("0")) {
                    taxAmountInput.setText("0");
                    nonTaxAmountInput.setText("0");
                } else if (quantityInput.getText().toString().equals("")) {
                    taxAmountInput.setText("0");
                    nonTaxAmountInput.setText("0");
                }
            }
        };

        // The try only covers building the watcher object; exceptions from its callbacks happen
        // later while typing, outside this block.
        try {
            discountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String temp = s.toString();
                    if (s.length() > 0 && !temp.equals(".")) {
                        // A discount typed while quantity is "0" or empty resets the discount to
                        // "0" and the taxable amount to zero. That reset fires this watcher again
                        // with "0", which reaches this same branch. The branch skips setText for
                        // "0", so the recursion ends.
                        if (!quantityInput.getText().toString().equals("0") && !quantityInput.getText().toString().equals("")) {
                            if (!quantityInput.getText().toString().equals("")) {
                                double discountInput = Double.parseDouble(String.valueOf(s));
                                double rateCurLine = Double.parseDouble(rateInput.getText().toString());
                                double qtyCurLine = Double.parseDouble(quantityInput.getText().toString());
                                double taxAmount = Double.parseDouble(nonTaxAmountInput.getText().toString());
                                double totalPriceCurLine = (rateCurLine * qtyCurLine) - taxAmount - discountInput;
                                taxAmountInput.setText(String.valueOf(amountFormat.format(totalPriceCurLine)));
                            } else {
                                double discountInput = Double.parseDouble(String.valueOf(s));
                                double rateCurLine = Double.parseDouble(rateInput.getText().toString());
                                double qtyCurLine = 0;
                                double taxAmount = Double.parseDouble(nonTaxAmountInput.getText().toString());
                                double totalPriceCurLine = (rateCurLine * qtyCurLine) - taxAmount - discountInput;
                                taxAmountInput.setText(String.valueOf(amountFormat.format(totalPriceCurLine)));
                            }

                        } else {
                            if (!s.toString().equals("0")) {
                                discountInput.setText("0");
                            }
                            Toast.makeText(appContext, "Item total value in negative not allowed",
                                    Toast.LENGTH_SHORT).show();
                            taxAmountInput.setText("0");
                        }
                    } else if (s.length() == 0) {
                        String quantityStr = quantityInput.getText().toString();
                        if (!quantityStr.equals("")) {
                            double discountInput = Double.parseDouble("0");
                            double rateCurLine = Double.parseDouble(rateInput.getText().toString());
                            double qtyCurLine = Double.parseDouble(quantityInput.getText().toString());
                            double taxAmount = Double.parseDouble(nonTaxAmountInput.getText().toString());
                            double totalPriceCurLine = (rateCurLine * qtyCurLine) - taxAmount - discountInput;
                            taxAmountInput.setText(String.valueOf(amountFormat.format(totalPriceCurLine)));
                        } else {
                            // With no quantity the result is minus the non-taxable amount, for
                            // example -30, which taxAmountWatcher replaces with "0.0" and a toast.
                            double discountInput = Double.parseDouble("0");
                            double rateCurLine = Double.parseDouble(rateInput.getText().toString());
                            double qtyCurLine = 0;
                            double taxAmount = Double.parseDouble(nonTaxAmountInput.getText().toString());
                            double totalPriceCurLine = (rateCurLine * qtyCurLine) - taxAmount - discountInput;
                            taxAmountInput.setText(String.valueOf(amountFormat.format(totalPriceCurLine)));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Branches are tested in order. A discount of exactly "0" with a quantity gives rate ×
        // quantity - non-taxable. A rate of exactly "0" with a non-zero discount gives taxable 0.
        // Otherwise, with both discount and quantity filled, the same formula applies and the
        // result is also saved through setNetprice. Any remaining case sets taxable to 0.
        rateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                if (s.length() > 0 && !temp.equals(".")) {
                    if (discountInput.getText().toString().equals("0") && !quantityInput.getText().toString().equals("")) {
                        double rateCurLine = Double.parseDouble(String.valueOf(s));
                        double discountCurLine = Double.parseDouble(discountInput.getText().toString());
                        double qtyCurLine = Double.parseDouble(quantityInput.getText().toString());
                        double taxAmount = Double.parseDouble(nonTaxAmountInput.getText().toString());
                        // Discount is "0" in this branch, so its subtraction changes nothing;
                        // setNetprice is not called here.
                        double totalPriceCurLine = (rateCurLine * qtyCurLine) - discountCurLine - taxAmount;
                        taxAmountInput.setText(String.valueOf(amountFormat.format(totalPriceCurLine)));
                    } else if (rateInput.getText().toString().equals("0") && !discountInput.getText().toString().equals("0")) {
                        taxAmountInput.setText("0");
                    } else if (!discountInput.getText().toString().equals("") && !quantityInput.getText().toString().equals("")) {
                        double rateCurLine = Double.parseDouble(String.valueOf(s));
                        double discountCurLine = Double.parseDouble(discountInput.getText().toString());
                        double qtyCurLine = Double.parseDouble(quantityInput.getText().toString());
                        double taxAmount = Double.parseDouble(nonTaxAmountInput.getText().toString());
                        // For example, rate 120, quantity 2, discount 5 and non-taxable 40 give
                        // 240 - 5 - 40 = 195, stored both in the field and through setNetprice.
                        double totalPriceCurLine = (rateCurLine * qtyCurLine) - discountCurLine - taxAmount;
                        taxAmountInput.setText(String.valueOf(amountFormat.format(totalPriceCurLine)));
                        setNetprice(String.valueOf(amountFormat.format(totalPriceCurLine)));
                    } else if (discountInput.getText().toString().equals("") && quantityInput.getText().toString().equals("")) {
                        taxAmountInput.setText("0");
                    } else {
                        taxAmountInput.setText("0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        // CGST amount = percent / 100 × current taxable amount, for example 9% of 190 gives 17.1;
        // the item total is only summed on submit.
        cgstWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                if (s.length() > 0 && !temp.equals(".")) {
                    double cgstPercent = Double.parseDouble(String.valueOf(s));
                    double taxAmount = Double.parseDouble(taxAmountInput.getText().toString());
                    double totalCgstAmount = (cgstPercent / 100) * taxAmount;
                    cgstAmountInput.setText(String.valueOf(amountFormat.format(totalCgstAmount)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        // Same rule for SGST: 9% of 190 gives 17.1.
        sgstWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                if (s.length() > 0 && !temp.equals(".")) {
                    double sgstPercent = Double.parseDouble(String.valueOf(s));
                    double amount = Double.parseDouble(taxAmountInput.getText().toString());
                    double totalSgstAmount = (sgstPercent / 100) * amount;
                    sgstAmountInput.setText(String.valueOf(amountFormat.format(totalSgstAmount)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        // Same rule for IGST: 18% of 190 gives 34.2.
        igstWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                if (s.length() > 0 && !temp.equals(".")) {
                    double igstPercent = Double.parseDouble(String.valueOf(s));
                    double amount = Double.parseDouble(taxAmountInput.getText().toString());
                    double totalIgst = ((igstPercent / 100) * amount);
                    igstAmountInput.setText(String.valueOf(amountFormat.format(totalIgst)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        // Any change to the taxable amount recomputes all three GST amounts from the current
        // percent fields. All three percent fields must hold numbers, or parsing throws. A taxable
        // amount of 190 with CGST 9, SGST 9 and IGST 0 gives 17.1, 17.1 and 0.
        taxAmountWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    double amount = Double.parseDouble(s.toString());
                    if (amount >= 0) {
                        double taxAmount = Double.parseDouble(String.valueOf(s));
                        double cgstPercent = Double.parseDouble(cgstPercentInput.getText().toString());
                        double sgstPercent = Double.parseDouble(sgstPercentInput.getText().toString());
                        double igstPercent = Double.parseDouble(igstPercentInput.getText().toString());

                        double totalCgstAmount = (cgstPercent / 100) * taxAmount;
                        double totalSgstAmount = (sgstPercent / 100) * taxAmount;
                        double totalIgstAmount = (igstPercent / 100) * taxAmount;

                        cgstAmountInput.setText(String.valueOf(amountFormat.format(totalCgstAmount)));
                        sgstAmountInput.setText(String.valueOf(amountFormat.format(totalSgstAmount)));
                        igstAmountInput.setText(String.valueOf(amountFormat.format(totalIgstAmount)));
                    } else if (amount < 0) {
                        taxAmountInput.setText("0.0");
                        Toast.makeText(appContext, "Item total value in negative not allowed",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (s.length() == 0) {
                    cgstAmountInput.setText("0");
                    sgstAmountInput.setText("0");
                    igstAmountInput.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        cessWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    double amount = Double.parseDouble(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        // An empty field that loses focus gets "0", so later parses in the watchers and on submit
        // see a number. Gaining focus attaches the watcher, so text filled in before the field was
        // first focused causes no recomputation.
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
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

        // Same focus rule for the discount field and its watcher.
        discountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(discountInput.getText().toString())) {
                    discountInput.setText(zeroText);

                } else if (hasFocus && discountInput.getText().toString().equals(zeroText)) {
                    discountInput.setText("0");
                    discountInput.addTextChangedListener(discountWatcher);
                } else {

                    discountInput.addTextChangedListener(discountWatcher);
                }
            }
        });

        // Same focus rule for the rate field, keeping the rate numeric for the quantity and
        // discount formulas.
        rateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(rateInput.getText().toString())) {
                    rateInput.setText(zeroText);

                } else if (hasFocus && rateInput.getText().toString().equals(zeroText)) {
                    rateInput.setText("0");
                    rateInput.addTextChangedListener(rateWatcher);
                } else {

                    rateInput.addTextChangedListener(rateWatcher);
                }
            }
        });

        // Same focus rule for the CGST percent, which taxAmountWatcher parses on every taxable
        // change.
        cgstPercentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(cgstPercentInput.getText().toString())) {
                    cgstPercentInput.setText(zeroText);

                } else if (hasFocus && cgstPercentInput.getText().toString().equals(zeroText)) {
                    cgstPercentInput.setText("0");
                    cgstPercentInput.addTextChangedListener(cgstWatcher);
                } else {
                    cgstPercentInput.addTextChangedListener(cgstWatcher);
                }

            }
        });

        // Same focus rule for the SGST percent.
        sgstPercentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(sgstPercentInput.getText().toString())) {
                    sgstPercentInput.setText(zeroText);

                } else if (hasFocus && sgstPercentInput.getText().toString().equals(zeroText)) {
                    sgstPercentInput.setText("0");
                    sgstPercentInput.addTextChangedListener(sgstWatcher);
                } else {
                    sgstPercentInput.addTextChangedListener(sgstWatcher);
                }
            }
        });

        // Same focus rule for the IGST percent.
        igstPercentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(igstPercentInput.getText().toString())) {
                    igstPercentInput.setText(zeroText);

                } else if (hasFocus && igstPercentInput.getText().toString().equals(zeroText)) {
                    igstPercentInput.setText("0");
                    igstPercentInput.addTextChangedListener(igstWatcher);
                } else {
                    igstPercentInput.addTextChangedListener(igstWatcher);
                }
            }
        });

        // Attached immediately rather than on focus, because the taxable field is mostly written
        // by the other watchers.
        taxAmountInput.addTextChangedListener(taxAmountWatcher);

        // Cess only gets the empty-to-zero rule; it is entered as an amount and only read on
        // submit.
        cessInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(cessInput.getText().toString())) {
                    cessInput.setText(zeroText);
                } else if (hasFocus && cessInput.getText().toString().equals(zeroText)) {
                    cessInput.setText("0");
                }
            }
        });

        // Checks the fields in order and stops at the first empty one with a toast, keeping the
        // dialog open. Only when all are filled does it build the item, store it, recalculate
        // totals and close the editor.
        addItemSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = quantityInput.getText().toString();
                String discount = discountInput.getText().toString();
                String cgstPercent = cgstPercentInput.getText().toString();
                String sgstPercent = sgstPercentInput.getText().toString();
                String igstPercent = igstPercentInput.getText().toString();
                String cessAmount = cessInput.getText().toString();
                if (quantity.equals("")) {
                    common.showtoast("Provide value for quantity", appContext);
                } else if (discount.equals("")) {
                    common.showtoast("Provide value for discount", appContext);
                } else if (cgstPercent.equals("")) {
                    common.showtoast("Provide value for CGST percent", appContext);
                } else if (sgstPercent.equals("")) {
                    common.showtoast("Provide value for SGST percent", appContext);
                } else if (igstPercent.equals("")) {
                    common.showtoast("Provide value for IGST percent", appContext);
                } else if (cessAmount.equals("")) {
                    common.showtoast("Provide value for cess amount", appContext);
                } else if (taxAmountInput.getText().toString().equals("")) {
                    common.showtoast("Provide value for taxable amount", appContext);
                } else {
                    String description = descriptionText.getText().toString();
                    String quantityTemp = quantityInput.getText().toString();
                    String rate = rateInput.getText().toString();
                    String discountTemp = discountInput.getText().toString();
                    String taxAmount = taxAmountInput.getText().toString();
                    String nonTaxAmount = nonTaxAmountInput.getText().toString();
                    String cgstAmount = cgstAmountInput.getText().toString();
                    String sgstAmount = sgstAmountInput.getText().toString();
                    String igstAmount = igstAmountInput.getText().toString();
                    String cessAmountTemp = cessInput.getText().toString();
                    String cgstPercentTemp = cgstPercentInput.getText().toString();
                    String sgstPercentTemp = sgstPercentInput.getText().toString();
                    String igstPercentTemp = igstPercentInput.getText().toString();
                    String mTitle = titleText.getText().toString();
                    String mProductId = productId;
                    String mItemType = String.valueOf(typeSpinner.getSelectedItemPosition());
                    String mItemCode = itemCodeInput.getText().toString();
                    String mDefaultPrice = price;
                    String orgNonTax = getNontax(), orgNetPrice = getnetprice;
                    // Item total = non-taxable + taxable + CGST + SGST + IGST + cess. For example,
                    // 36 + 190 + 17.1 + 17.1 + 0 + 0 = 360.2 is formatted as "360.2". Every amount
                    // field must parse.
                    double s = Double.parseDouble(nonTaxAmount) + Double.parseDouble(taxAmount) + Double.parseDouble(cgstAmount) + Double.parseDouble(sgstAmount) + Double.parseDouble(igstAmount) + Double.parseDouble(cessAmountTemp);
                    String temp = String.valueOf(amountFormat.format(s));
                    // New items get an empty scr_no, edited ones keep the row's. The item type is
                    // the spinner position, and the original amounts come from the static per-unit
                    // values.
                    invoice_data data = new invoice_data(description, quantityTemp, rate, discountTemp, taxAmount, nonTaxAmount, cgstAmount, sgstAmount, igstAmount, cessAmountTemp, cgstPercentTemp, sgstPercentTemp, igstPercentTemp, mDefaultPrice, mProductId, mTitle, temp, mItemType, itemId, pos.equals("") ? "" : scrNo, mItemCode, orgNonTax, orgNetPrice);
                    isEditing = false;
                    // Edit mode keeps the replaced row's DcItemId so the row keeps its identity,
                    // replaces it in place and clears pos.
                    if (!pos.equals("")) {
                        data.setDcItemId(MyArr.get(Integer.parseInt(pos)).getDcItemId());
                        MyArr.set(Integer.parseInt(pos), data);
                        ChallanTaxSummary.additem();
                        // list() binds a new adapter over MyArr, so the following notify runs on
                        // that new adapter.
                        list(MyArr);
                        itemsAdapter.notifyDataSetChanged();
                        pos = "";
                    } else {
                        // New items are appended at the end of MyArr.
                        MyArr.add(data);
                        ChallanTaxSummary.additem();
                        list(MyArr);
                    }

                    // Challan totals are recalculated after MyArr changes; dismissing then runs
                    // the listener that clears itemDialog and pos.
                    CreateDeliveryChallan.totalamtCalculation();
                    itemDialog.dismiss();
                    typeList.clear();
                    pendingItems.clear();
                    scrNo = "";

                }
            }
        });

        // Created after all listeners are wired so the first shown state already reacts to input.
        itemDialog = new BottomSheetDialog(fragmentActivity);
        itemDialog.setContentView(dialogLayout);
        // Fullscreen flag is only added from API 21 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        itemDialog.show();

        // Registered after show(); any later dismissal, including cancel, clears pos so no stale
        // edit index remains.
        itemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                itemDialog = null;
                pos = "";
            }
        });
    }

    /**
     * Re-prices every row of MyArr for the current tax mode, using each item's price as the total
     * GST percent. Mode "2" puts it all in IGST, mode "1" splits it equally into CGST and SGST,
     * and mode "0" zeroes all tax. Quantities, rates and discounts stay unchanged, and each row
     * keeps its DcItemId.
     */
    public static void taxmethod() {
        try {
            taxStatus = statusPrefs.getString("status", "");
            String gstin = businessPrefs.getString("gstin", "");
            if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
                taxStatus = "0";
            }
            if (taxStatus.equals("2")) {
                // Rows are collected in updatedItems and copied back after the loop, because
                // changing MyArr while iterating it would throw ConcurrentModificationException.
                for (invoice_data item : MyArr) {
                    String mItemId = item.getItemid();
                    String mDescription = item.getDescription();
                    String mQuantity = item.getQuantity();
                    String mRate = item.getRate();
                    String mDiscount = item.getDis();
                    String mTaxAmount = item.getTaxamt();
                    String mNonTaxAmount = item.getNontaxamt();
                    String mPid = item.getPid();
                    String mTitle = item.getTitle();
                    String mCessAmount = item.getCessamt();
                    String mItemType = item.getItemtype();
                    String itemDcItemId = item.getDcItemId();
                    String mItemCode = item.getItemcode();
                    String mPrice = item.getPrice();
                    String mScrNo = item.getScr_no();
                    // IGST amount = price / 100 × taxable, for example price 18 on taxable 200
                    // gives 36.
                    double sum = ((Double.parseDouble(mPrice) / 100) * Double.parseDouble(mTaxAmount));
                    String mtax = String.valueOf(amountFormat.format(sum));
                    String orgNontax = item.getOrgnontax();
                    String orgNetTax = item.getOrgtax();
                    // Net = non-taxable + taxable + IGST + cess, with zero CGST and SGST; the IGST
                    // percent field of the new row is set to the price.
                    double calculate_netAmount = Double.parseDouble(mNonTaxAmount) + Double.parseDouble(mTaxAmount) + Double.parseDouble("0")
                            + Double.parseDouble("0") + Double.parseDouble(mtax) + Double.parseDouble(mCessAmount);
                    String net_amount = String.valueOf(amountFormat.format(calculate_netAmount));
                    invoice_data data = new invoice_data(mDescription, mQuantity, mRate, mDiscount, mTaxAmount, mNonTaxAmount, "0", "0", mtax, mCessAmount, "0", "0", mPrice, mPrice, mPid, mTitle, net_amount, mItemType, mItemId, mScrNo, mItemCode, orgNontax, orgNetTax);
                    data.setDcItemId(itemDcItemId);
                    updatedItems.add(data);
                }
                MyArr.clear();
                MyArr.addAll(updatedItems);
                updatedItems.clear();
                list(MyArr);
                ChallanTaxSummary.additem();
            } else if (taxStatus.equals("1")) {
                // Each row gets half the price as both CGST and SGST percent.
                for (invoice_data item : MyArr) {
                    String mItemId = item.getItemid();
                    String mDescription = item.getDescription();
                    String mQuantity = item.getQuantity();
                    String mRate = item.getRate();
                    String mDiscount = item.getDis();
                    String mTaxAmount = item.getTaxamt();
                    String mNonTaxAmount = item.getNontaxamt();
                    String mPid = item.getPid();
                    String mTitle = item.getTitle();
                    String mCessAmount = item.getCessamt();
                    String mItemType = item.getItemtype();
                    String itemCode = item.getItemcode();
                    String itemDcItemId = item.getDcItemId();
                    String mScrNo = item.getScr_no();
                    String mPrice = item.getPrice();

                    // Half the price, for example 18 gives 9.0, which is stored as "9.0" for both
                    // percents.
                    Double sgstPer = Double.valueOf(Double.parseDouble(mPrice) / 2);
                    // SGST amount = half-rate / 100 × taxable, for example 9% of 200 gives 18;
                    // CGST uses the same value.
                    double sgstamt = (sgstPer / 100) * Double.valueOf(mTaxAmount);
                    String cgst = String.valueOf(sgstPer);
                    String sgst = String.valueOf(sgstPer);

                    String csgst = String.valueOf(amountFormat.format(sgstamt));
                    String scsgst = String.valueOf(amountFormat.format(sgstamt));
                    String orgNonTax = item.getOrgnontax();
                    String orgNetAmount = item.getOrgtax();
                    double calculate_netAmount = Double.parseDouble(mNonTaxAmount) + Double.parseDouble(mTaxAmount) + Double.parseDouble(csgst)
                            + Double.parseDouble(scsgst) + Double.parseDouble("0") + Double.parseDouble(mCessAmount);
                    String net_amount = String.valueOf(amountFormat.format(calculate_netAmount));
                    invoice_data data = new invoice_data(mDescription, mQuantity, mRate, mDiscount, mTaxAmount, mNonTaxAmount, csgst, scsgst, "0", mCessAmount, cgst, sgst, "0", mPrice, mPid, mTitle, net_amount, mItemType, mItemId, mScrNo, itemCode, orgNonTax, orgNetAmount);
                    data.setDcItemId(itemDcItemId);
                    updatedItems.add(data);

                }
                MyArr.clear();
                MyArr.addAll(updatedItems);
                updatedItems.clear();
                list(MyArr);
                ChallanTaxSummary.additem();
            } else if (taxStatus.equals("0")) {
                // Tax-free mode: all GST percents and amounts become "0".
                for (invoice_data item : MyArr) {
                    String mItemId = item.getItemid();
                    String mDescription = item.getDescription();
                    String mQuantity = item.getQuantity();
                    String mRate = item.getRate();
                    String mDiscount = item.getDis();
                    String mTaxAmount = item.getTaxamt();
                    String mNonTaxAmount = item.getNontaxamt();
                    String mCessAmount = item.getCessamt();
                    String mPid = item.getPid();
                    String mTitle = item.getTitle();
                    String mItemType = item.getItemtype();
                    String mItemCode = item.getItemcode();
                    String itemDcItemId = item.getDcItemId();
                    String mPrice = item.getPrice();
                    String mScrNo = item.getScr_no();
                    String orgNontax = item.getOrgnontax();
                    String orgNetTax = item.getOrgtax();
                    // Net = non-taxable + taxable + cess, for example 20 + 100 + 5 = 125.
                    double sum = Double.parseDouble(mNonTaxAmount) + Double.parseDouble(mTaxAmount) + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble("0");
                    double calculate_netAmount = sum + Double.parseDouble(mCessAmount);
                    String net_amount = String.valueOf(amountFormat.format(calculate_netAmount));

                    invoice_data data = new invoice_data(mDescription, mQuantity, mRate, mDiscount, mTaxAmount, mNonTaxAmount, "0", "0", "0", mCessAmount, "0", "0", "0", mPrice, mPid, mTitle, net_amount, mItemType, mItemId, mScrNo, mItemCode, orgNontax, orgNetTax);
                    data.setDcItemId(itemDcItemId);
                    updatedItems.add(data);

                }
                MyArr.clear();
                MyArr.addAll(updatedItems);
                updatedItems.clear();
                list(MyArr);
                ChallanTaxSummary.additem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            String itemid = intent.getStringExtra("itemid");
            intent.getStringExtra("item_rate");
            // The item's rate extra is kept in price and used below as the total GST percent.
            price = intent.getStringExtra("item_rate");
            intent.getStringExtra("item_price");
            getnetprice = intent.getStringExtra("item_net_price");

            String cess = intent.getStringExtra("item_cess");
            String des = intent.getStringExtra("item_des");
            productId = intent.getStringExtra("Pid");
            getItemtype = intent.getStringExtra("item_type");
            String st = intent.getStringExtra("itemname");
            String item_code = intent.getStringExtra("item_code");
            // Kept in the static per-unit fields so a later quantity edit in dialog() can scale
            // them.
            getnontax = intent.getStringExtra("item_nontax");
            if (st != null) {
                // Rate = non-taxable + taxable, for example "20" and "100" give 120.0, stored as
                // "120.0". Both extras, and "item_cess" below, must be numeric strings here or
                // parsing throws.
                Double itemAmount = Double.parseDouble(getnontax) + Double.parseDouble(getnetprice);
                taxStatus = statusPrefs.getString("status", "");
                String gstin = businessPrefs.getString("gstin", "");
                if (gstin == null || gstin.isEmpty() || gstin.trim().equals("")) {
                    taxStatus = "0";
                }
                if (taxStatus.equals("2")) {
                    String mrate = String.valueOf(itemAmount);
                    String mTaxAmount = getnetprice;
                    String mNonTaxableAmount = getnontax;
                    String mPid = productId;
                    String mItemType = getItemtype;
                    String mPrice = price;
                    double sum = ((Double.parseDouble(price) / 100) * Double.parseDouble(mTaxAmount));
                    // Unlike taxmethod, the new row's tax is fixed to two decimals, so price 18 on
                    // taxable 100 gives "18.00".
                    String mtax = String.format(Locale.ENGLISH, "%.2f", sum);
                    String orgNonAmount = getnontax, orgNetAmount = getnetprice;
                    double calculate_netAmount = Double.parseDouble(mNonTaxableAmount) + Double.parseDouble(mTaxAmount) + Double.parseDouble("0")
                            + Double.parseDouble("0") + Double.parseDouble(mtax) + Double.parseDouble(cess);
                    String net_amount = String.valueOf(amountFormat.format(calculate_netAmount));
                    // DcItemId "0" and an empty scr_no mark the row as newly added.
                    invoice_data data = new invoice_data(des, "1", mrate, "0", mTaxAmount, mNonTaxableAmount, "0", "0", mtax, cess, "0", "0", mPrice, mPrice, mPid, st, net_amount, mItemType, itemid, "", item_code, orgNonAmount, orgNetAmount);
                    data.setDcItemId("0");
                    MyArr.add(data);
                    ChallanTaxSummary.additem();
                    list(MyArr);
                } else if (taxStatus.equals("1")) {
                    String mrate = String.valueOf(itemAmount);
                    String mTaxAmount = getnetprice;
                    String mNonTaxableAmount = getnontax;
                    String mPid = productId;
                    String mItemType = getItemtype;
                    String mPrice = price;

                    // Half the price per component, for example price 18 gives 9.0% each, and
                    // taxable 100 gives "9.00" each.
                    Double sgstPer = Double.valueOf(Double.parseDouble(mPrice) / 2);
                    double sgstamt = (sgstPer / 100) * Double.valueOf(mTaxAmount);
                    String cgst = String.valueOf(sgstPer);
                    String sgst = String.valueOf(sgstPer);

                    String csgstt = String.format(Locale.ENGLISH, "%.2f", sgstamt);
                    String scsgstt = String.format(Locale.ENGLISH, "%.2f", sgstamt);
                    String orgNonAmount = getnontax, orgNetAmount = getnetprice;
                    // Net = non-taxable + taxable + CGST + SGST + cess, for example 20 + 100 + 9 +
                    // 9 + 0 = 138.
                    double calculate_netAmount = Double.parseDouble(mNonTaxableAmount) + Double.parseDouble(mTaxAmount) + Double.parseDouble(csgstt)
                            + Double.parseDouble(scsgstt) + Double.parseDouble("0") + Double.parseDouble(cess);
                    String net_amount = String.valueOf(amountFormat.format(calculate_netAmount));
                    invoice_data data = new invoice_data(des, "1", mrate, "0", mTaxAmount, mNonTaxableAmount, csgstt, scsgstt, "0", cess, cgst, sgst, "0", mPrice, mPid, st, net_amount, mItemType, itemid, "", item_code, orgNonAmount, orgNetAmount);
                    data.setDcItemId("0");
                    MyArr.add(data);
                    ChallanTaxSummary.additem();
                    list(MyArr);
                } else if (taxStatus.equals("0")) {
                    String mrate = String.valueOf(itemAmount);
                    String mTaxAmount = getnetprice;
                    String mNonTaxableAmount = getnontax;
                    String mPid = productId;
                    String mItemType = getItemtype;
                    String mPrice = price;
                    String orgNonAmount = getnontax, orgNetAmount = getnetprice;
                    // Tax-free row: net = taxable + non-taxable + cess.
                    double calculate_netAmount = Double.parseDouble(mTaxAmount) + Double.parseDouble(mNonTaxableAmount) + Double.parseDouble("0")
                            + Double.parseDouble("0") + Double.parseDouble("0") + Double.parseDouble(cess);
                    String net_amount = String.valueOf(amountFormat.format(calculate_netAmount));
                    invoice_data data = new invoice_data(des, "1", mrate, "0", mTaxAmount, mNonTaxableAmount, "0", "0", "0", cess, "0", "0", "0", mPrice, mPid, st, net_amount, mItemType, itemid, "", item_code, orgNonAmount, orgNetAmount);
                    data.setDcItemId("0");
                    MyArr.add(data);
                    ChallanTaxSummary.additem();
                    list(MyArr);
                }
            }
        }
    }

    /**
     * Rebinds the RecyclerView to a new adapter over the given list, which every call in this
     * class passes as MyArr. Click and long click both set pos and open the editor for that row. A
     * swipe left or right deletes the row through the adapter and refreshes the empty state.
     */
    public static void list(ArrayList<invoice_data> Obj) {
        // Updates the empty-state layout before binding so it matches the list being shown.
        nolay();
        itemsAdapter = new AdapterListItemsDC(Obj, appContext);
        itemsAdapter.notifyDataSetChanged();
        list.setAdapter(itemsAdapter);

        itemsAdapter.setOnItemClickListener(new AdapterListItemsInvoice.OnItemClickListener() {

            @Override
            public void onItemClick(View view, invoice_data obj, int position) {
                // pos must be set before dialog() runs, since dialog() loads the row from it.
                pos = String.valueOf(position);
                dialog();
            }


            @Override
            public void onItemLongClick(View view, invoice_data obj, int position) {
                pos = String.valueOf(position);
                dialog();
            }
        });

        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Returning false disables drag reordering; only swipes are acted on.
                return false;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // Uses the holder's adapter position at swipe time to choose the row to delete.
                itemsAdapter.deleteItem(viewHolder.getAdapterPosition());
                // nolay checks MyArr, the list handed to the adapter, to show the empty state
                // after the last row goes.
                nolay();

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(list);
    }

    public static void nolay() {
        // A non-empty MyArr hides the empty-state layout; zero items show it so the user can tap
        // it to add one.
        if (MyArr.size() != 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

}
