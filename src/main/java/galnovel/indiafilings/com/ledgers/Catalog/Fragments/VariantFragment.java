/*
 * Keeps the product variants of the goods or service creation screen as groups in an expandable
 * list, where each group title maps to a one-element list holding that variant's model. Each
 * variant is edited in a bottom-sheet form that works out net price and GST from the gross price,
 * the non-taxable amount and the price type. Variants are loaded from the host activity when the
 * view is created. Adding a variant gives it the next "Variant n" title and opens the form, and
 * saving writes the form into the model and sends the summed gross price back to the activity.
 * titleList and childList must change together, because positions come from titleList and data
 * from childList. A scanned code is checked by a remote "validate-barcode" request before it fills
 * the SKU field, and the public updateData and gstRateChange push the list into the shared
 * DataStore or recompute tax for every variant.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Fragments;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Catalog.Adapter.ExpandableViewAdapter;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.CatalogItem;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.DataStore;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.ExpandableChildModel;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.barcode1.ZBarCodeScanner;
import galnovel.indiafilings.com.ledgers.barcode1.model.BarcodeRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VariantFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private Activity mActivity;
    private ExpandableViewAdapter mAdapter;
    private ExpandableListView mExpandableListView;
    private AlertDialog dialog, dialogPriceType, dialogCodeType;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Gives the display order of variant titles; a group position in the list view is an index
     * into this list.
     */
    private List<String> titleList;
    /**
     * Maps each title in titleList to a one-element list, so titles must be unique or a new entry
     * replaces an old one's data.
     */
    private HashMap<String, List<ExpandableChildModel>> childList;
    /**
     * These form fields are taken from whichever form layout was inflated last;
     * setBottomSheetDialog runs during initUI and assigns them.
     */
    private EditText et_catName, et_catPrice, et_catDesc, et_catNontax, et_catSKU;
    private TextView tv_catNetPrice, tv_catTax, tv_title;
    /**
     * listPostion is the titleList index that the form saves into, and priceType is 0 for
     * inclusive of GST and 1 for exclusive, the same codes calculateNetPriceAndTax expects.
     */
    private int listPostion, priceType = 0;
    private Button btn_catUpdate, btn_catPriceType, btn_catCodeType;
    private BottomSheetBehavior mBehavior;
    /**
     * isUpdate tells the dismiss listener whether the open entry was saved or opened for editing;
     * isError is shared by both price watchers and holds the result of whichever field changed
     * last; updateSku is set while loading when a pending barcode was applied to the first
     * variant.
     */
    private boolean isUpdate = false, isError = false, updateSku = false;
    /**
     * GST rate as a percentage, for example 18 for 18%, read from the DataStore's information
     * data.
     */
    private double gst;
    private List<CatalogItem.VariantsValue> variantsValueList;
    private DataStore.VariantsData variantsData;
    private DataStore dataStore;
    private String skuCode;
    private ProgressBar progressBarDialog;

    /**
     * The sku argument may be null; Bundle.getString with a default turns both a missing key and a
     * null value into "" when onCreateView reads it.
     */
    public static VariantFragment newInstance(String action, @Nullable String sku) {
        VariantFragment fragment = new VariantFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("sku", sku);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; onCreateView later also
        // assumes it is a CreateGoodsServiceActivity.
        this.mActivity = (Activity) context;
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_variant, container, false);
        try {
            // Reads the saved variants and the shared DataStore from the host, then puts a fresh
            // VariantsData into the store so that updateData can fill it later. A host of any
            // other type throws here, and the catch lets the view still be built, with these
            // fields left null.
            variantsValueList = ((CreateGoodsServiceActivity) mActivity).getVariantsValueList();
            dataStore = ((CreateGoodsServiceActivity) mActivity).getDataStore();
            variantsData = dataStore.new VariantsData();
            dataStore.setVariantsData(variantsData);

            if (dataStore.getInformationData() != null) {
                gst = dataStore.getInformationData().getGstRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initUI must run before the checks below, because it loads the saved variants and may set
        // updateSku in doing so.
        initUI(rootView);

        String action = Objects.requireNonNull(getArguments()).getString("action", "");
        this.skuCode = getArguments().getString("sku", "");
        // When the screen was opened by scanning a code, a new variant is created with the scanned
        // code as its SKU and the form opens right away.
        if (action.equals("scanTOCreate") && !skuCode.isEmpty() && !skuCode.trim().equals("")) {
            addVariantsToList(true);
        }
        // A pending barcode was placed on the first loaded variant, so the host pager moves to the
        // page at index 1 and group 0 is expanded to show it.
        if (updateSku) {
            ((CreateGoodsServiceActivity) mActivity).setViewPagerPostion(1);
            int groupPosition = 0;
            mExpandableListView.expandGroup(groupPosition, true);
            updateSku = false;
        }
        return rootView;
    }

    /**
     * Builds the list, its adapter and the form dialogs. Saved variants are turned into list
     * entries before the adapter is created, so the first layout already shows them.
     */
    private void initUI(View rootView) {
        try {
            mExpandableListView = rootView.findViewById(R.id.elv_cat);
            ImageButton btn_addVariant = rootView.findViewById(R.id.btn_addVariant);
            btn_addVariant.setOnClickListener(this);
            mExpandableListView.setChildDivider(getResources().getDrawable(R.color.transparent));

            titleList = new ArrayList<>();
            childList = new HashMap<>();

            if (variantsValueList != null) {
                updateVariantsToList();
            }
            // The first callback opens the form to edit the tapped group; the second removes that
            // group and then recomputes the total so that the host's price matches the remaining
            // variants.
            mAdapter = new ExpandableViewAdapter(mContext, titleList, childList, (view, postion) -> {
                showAndUpdateDialogUI(postion, true);
            }, (view, postion) -> {
                removeVariantFromList(postion);
                calculateTotalPrice();
            });

            mExpandableListView.setAdapter(mAdapter);
            View bottomSheet = rootView.findViewById(R.id.bottom_sheet);
            // Takes the behaviour of the bottom-sheet view in this fragment's own layout; the form
            // itself is shown through mBottomSheetDialog, not through this sheet.
            mBehavior = BottomSheetBehavior.from(bottomSheet);
            setBottomSheetDialog();
            initPriceTypeDialog();
            initCodeTypeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same form inside an AlertDialog and assigns the same form fields and listeners as
     * setBottomSheetDialog, so whichever of the two runs last decides which views those fields
     * point to.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_catlog_sales_goods, null);
        builder.setView(view);
        dialog = builder.create();

        et_catName = view.findViewById(R.id.et_catName);
        et_catPrice = view.findViewById(R.id.et_catPrice);
        et_catDesc = view.findViewById(R.id.et_catDesc);
        et_catSKU = view.findViewById(R.id.et_catSKU);
        et_catNontax = view.findViewById(R.id.et_catNonTax);
        btn_catCodeType = view.findViewById(R.id.btn_catCodeType);
        btn_catPriceType = view.findViewById(R.id.btn_catPriceType);
        btn_catUpdate = view.findViewById(R.id.btn_catUpdate);
        tv_catNetPrice = view.findViewById(R.id.tv_catNetPrice);
        tv_catTax = view.findViewById(R.id.tv_catTax);
        progressBarDialog = view.findViewById(R.id.progressbar_variant);
        ImageView iv_scanCode = view.findViewById(R.id.iv_scanCode);

        // Checks the price on each keystroke: empty or non-positive sets isError and a field
        // error. Net price and tax are then recalculated either way; a value Double.parseDouble
        // cannot read, such as ".", throws and is caught.
        et_catPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String price = s.toString();
                    if (price.isEmpty() || price.trim().equals("")) {
                        isError = true;
                        et_catPrice.setError("Enter Price");
                    } else if (!(Double.parseDouble(price) > 0)) {
                        isError = true;
                        et_catPrice.setError("Price must be greater than 0");
                    } else {
                        et_catPrice.setError(null);
                        isError = false;
                    }
                    calculateNetPriceAndTax(et_catPrice.getText().toString(), et_catNontax.getText().toString(),
                            true, 0, priceType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks the non-taxable amount against the price only when both fields have text; for
        // example price 100 with non-taxable 120 sets the error, while 100 with 100 passes.
        et_catNontax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String price = et_catPrice.getText().toString();
                    String nonTax = s.toString();
                    if (!(price.isEmpty() || price.trim().equals("")) && !(nonTax.isEmpty() || nonTax.trim().equals(""))) {
                        double total_price = Double.parseDouble(price);
                        double nontax_price = Double.parseDouble(nonTax);
                        if (!(nontax_price <= total_price)) {
                            isError = true;
                            et_catNontax.setError("Non-taxable is not greater than Price");
                        } else {
                            isError = false;
                            et_catNontax.setError(null);
                        }
                    }
                    calculateNetPriceAndTax(et_catPrice.getText().toString(), et_catNontax.getText().toString(),
                            true, 0, priceType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Closing without saving a new variant discards the last entry, which is the one
        // addVariantsToList just appended. The price type is reset to inclusive for the next time
        // the form opens.
        dialog.setOnDismissListener(dialog -> {
            if (!isUpdate) {
                if (titleList.size() > 0) {
                    childList.remove(titleList.get(titleList.size() - 1));
                    titleList.remove(titleList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            }
            priceType = 0;
        });

        btn_catUpdate.setOnClickListener(this);
        btn_catCodeType.setOnClickListener(this);
        btn_catPriceType.setOnClickListener(this);
        iv_scanCode.setOnClickListener(this);
    }

    /**
     * Inflates the variant form into a cancelable bottom-sheet dialog and binds every form field,
     * the price and non-taxable watchers, the dismiss handling and the button clicks to it.
     */
    private void setBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_catlog_sales_goods, null);
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        et_catName = view.findViewById(R.id.et_catName);
        et_catPrice = view.findViewById(R.id.et_catPrice);
        et_catDesc = view.findViewById(R.id.et_catDesc);
        et_catSKU = view.findViewById(R.id.et_catSKU);
        et_catNontax = view.findViewById(R.id.et_catNonTax);
        btn_catCodeType = view.findViewById(R.id.btn_catCodeType);
        btn_catPriceType = view.findViewById(R.id.btn_catPriceType);
        btn_catUpdate = view.findViewById(R.id.btn_catUpdate);
        tv_catNetPrice = view.findViewById(R.id.tv_catNetPrice);
        tv_catTax = view.findViewById(R.id.tv_catTax);
        progressBarDialog = view.findViewById(R.id.progressbar_variant);
        tv_title = view.findViewById(R.id.tv_dialog_title);
        ImageView iv_scanCode = view.findViewById(R.id.iv_scanCode);

        // The scan icon is hidden when the host activity's action is "pinvoice", and shown for any
        // other action.
        if (((CreateGoodsServiceActivity) getContext()).getAction().equals("pinvoice")) {
            iv_scanCode.setVisibility(View.GONE);
        } else {
            iv_scanCode.setVisibility(View.VISIBLE);
        }

        // Same rule as the other price watcher: empty or non-positive input sets isError, then net
        // price and tax are recalculated for the current priceType.
        et_catPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String price = s.toString();
                    if (price.isEmpty() || price.trim().equals("")) {
                        isError = true;
                        et_catPrice.setError("Enter Price");
                    } else if (!(Double.parseDouble(price) > 0)) {
                        isError = true;
                        et_catPrice.setError("Price must be greater than 0");
                    } else {
                        et_catPrice.setError(null);
                        isError = false;
                    }
                    calculateNetPriceAndTax(et_catPrice.getText().toString(), et_catNontax.getText().toString(),
                            true, 0, priceType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Flags a non-taxable amount larger than the price; when either field is blank, isError
        // keeps its last value and only the recalculation runs.
        et_catNontax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String price = et_catPrice.getText().toString();
                    String nonTax = s.toString();
                    if (!(price.isEmpty() || price.trim().equals("")) && !(nonTax.isEmpty() || nonTax.trim().equals(""))) {
                        double total_price = Double.parseDouble(price);
                        double nontax_price = Double.parseDouble(nonTax);
                        if (!(nontax_price <= total_price)) {
                            isError = true;
                            et_catNontax.setError("Non-taxable is not greater than Price");
                        } else {
                            isError = false;
                            et_catNontax.setError(null);
                        }
                    }
                    calculateNetPriceAndTax(et_catPrice.getText().toString(), et_catNontax.getText().toString(),
                            true, 0, priceType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When isUpdate is false, the dialog was opened for a new variant that was never saved, so
        // the last title and its child list are removed together to keep the two collections in
        // step. priceType returns to 0 after every dismiss.
        mBottomSheetDialog.setOnDismissListener(dialog -> {
            if (!isUpdate) {
                if (titleList.size() > 0) {
                    childList.remove(titleList.get(titleList.size() - 1));
                    titleList.remove(titleList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            }
            priceType = 0;
        });

        btn_catUpdate.setOnClickListener(this);
        btn_catCodeType.setOnClickListener(this);
        btn_catPriceType.setOnClickListener(this);
        iv_scanCode.setOnClickListener(this);

        // Product types "0" and "2" title the form "Add Goods", and "1" and "3" title it "Add
        // Service"; any other value keeps the title from the layout.
        if (common.getProductType().equals("0") || common.getProductType().equals("2")) {
            tv_title.setText("Add Goods");
        } else if (common.getProductType().equals("1") || common.getProductType().equals("3")) {
            tv_title.setText("Add Service");
        }
    }

    /**
     * Builds the picker for the two price types. Its item index doubles as the priceType code, so
     * the order of the array must stay inclusive first, then exclusive.
     */
    private void initPriceTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        String[] priceType_array = {"Inclusive of GST", "Exclusive of GST"};
        builder.setItems(priceType_array, (dialog, which) -> {
            priceType = which;
            btn_catPriceType.setText(priceType_array[which]);
            // Recalculates at once so the net price and tax shown match the new type; for example
            // price 118 at 18% shows 100.00 and 18.00 when inclusive, and 118.00 and 21.24 when
            // exclusive.
            calculateNetPriceAndTax(et_catPrice.getText().toString(), et_catNontax.getText().toString(), true, 0, priceType);
            dialog.cancel();
        });
        dialogPriceType = builder.create();
    }

    /**
     * Lets the user pick a code type; only the button text changes, and updateDataToList reads
     * that text back when the form is saved.
     */
    private void initCodeTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        String[] itemList = {"Other", "GTIN", "EAN", "UPC"};
        builder.setItems(itemList, (dialog, which) -> {
            btn_catCodeType.setText(itemList[which]);
            dialog.cancel();
        });
        dialogCodeType = builder.create();
    }

    /**
     * Fills the form from the variant at postion and opens the sheet. It records postion as
     * listPostion so that saving writes back to the same entry, and isUpdate separates editing an
     * existing variant (true) from adding one (false).
     */
    private void showAndUpdateDialogUI(int postion, boolean isUpdate) {
        try {
            // Each title's child list holds exactly one model, so index 0 is the variant itself; a
            // stale position throws, and the catch leaves the sheet closed.
            ExpandableChildModel model = Objects.requireNonNull(childList.get(titleList.get(postion))).get(0);
            if (model != null) {
                setUpData(model);
            }
            this.listPostion = postion;
            this.isUpdate = isUpdate;
            et_catName.requestFocus();
            mBottomSheetDialog.show();
            // The setText calls in setUpData fire the text watchers, which may raise errors and
            // set isError, so these are cleared afterwards to open the form without old errors.
            et_catPrice.setError(null);
            et_catName.setError(null);
            et_catNontax.setError(null);
            isError = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a variant model into the form, turning null text into empty fields and zero amounts
     * into "0.0". It also sets this.priceType from the stored label, so later recalculations use
     * the variant's own price type.
     */
    private void setUpData(ExpandableChildModel model) {
        try {
            String name = model.getName();
            String desc = model.getDescription();
            String priceType = model.getPriceType();
            String codeType = model.getCode_type();
            String sku = model.getSku();

            double price = model.getPrice();
            double netPrice = model.getNetPrice();
            double tax = model.getTax();
            double nonTax = model.getNon_taxable();

            if (name != null) {
                et_catName.setText(name);
            } else {
                et_catName.setText("");
            }
            if (desc != null) {
                et_catDesc.setText(desc);
            } else {
                et_catDesc.setText("");
            }
            if (sku != null) {
                et_catSKU.setText(sku);
            } else {
                et_catSKU.setText("");
            }
            // A price that is not positive leaves the price field as it was; after a save
            // updateDataToList has already set it to empty.
            if (price > 0) {
                et_catPrice.setText(String.valueOf(price));
            }
            if (nonTax > 0) {
                et_catNontax.setText(String.valueOf(nonTax));
            } else {
                et_catNontax.setText("0.0");
            }
            if (netPrice > 0) {
                tv_catNetPrice.setText(String.valueOf(netPrice));
            } else {
                tv_catNetPrice.setText("0.0");
            }
            if (tax > 0) {
                tv_catTax.setText(String.valueOf(tax));
            } else {
                tv_catTax.setText("0.0");
            }
            // Any non-null label other than "Inclusive of GST" (compared case-insensitively) is
            // treated as exclusive, code 1.
            if (priceType != null) {
                btn_catPriceType.setText(priceType);
                if (priceType.equalsIgnoreCase("Inclusive of GST")) {
                    this.priceType = 0;
                } else {
                    this.priceType = 1;
                }
            } else {
                this.priceType = 0;
                btn_catPriceType.setText("Inclusive of GST");
            }

            if (codeType != null) {
                btn_catCodeType.setText(codeType);
            } else {
                btn_catCodeType.setText("Others");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every click the fragment listens for: adding a variant, saving the form, opening the
     * two pickers, and starting the scanner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addVariant:
                addVariantsToList(false);
                break;

            case R.id.btn_catUpdate:
                updateDataToList();
                break;

            case R.id.btn_catCodeType:
                dialogCodeType.show();
                break;

            case R.id.btn_catPriceType:
                dialogPriceType.show();
                break;

            case R.id.iv_scanCode:
                Intent intent = new Intent(mContext, ZBarCodeScanner.class);
                intent.setAction("getCode");
                // Request code 700 is the one onActivityResult checks for to receive the scanned
                // code.
                startActivityForResult(intent, 700);
                break;
        }
    }

    /**
     * Appends a new variant with default values (non-taxable 0.0, inclusive price type, "Others"
     * code type) and opens the form for it with isUpdate false. If the form is closed without
     * saving, the dismiss listener removes this entry again.
     */
    private void addVariantsToList(boolean isScanCode) {
        try {
            String title;
            // Numbering goes from the last title, not from the list size. With "Variant 1" and
            // "Variant 3" left after a removal, the next title is "Variant 4", so it cannot
            // collide with an existing key.
            if (titleList.size() == 0) {
                title = "Variant 1";
            } else {
                String lastIndex = titleList.get(titleList.size() - 1);
                // titles are "Variant <n>"; take the whole number after the last space
                int index = Integer.parseInt(lastIndex.substring(lastIndex.lastIndexOf(' ') + 1)) + 1;
                title = "Variant " + index;
            }

            ExpandableChildModel model = new ExpandableChildModel();
            model.setNon_taxable(0.0);
            model.setPriceType("Inclusive of GST");
            model.setCode_type("Others");

            if (isScanCode) {
                // Only the scan-to-create path fills the SKU, using the code passed in the
                // fragment's arguments.
                model.setSku(this.skuCode);
            }
            List<ExpandableChildModel> tempList = new ArrayList<>();
            tempList.add(model);

            titleList.add(title);
            // The title key and the child list are added in the same step, so titleList and
            // childList stay paired.
            childList.put(titleList.get(titleList.size() - 1), tempList);
            if (titleList.size() > 0) {
                showAndUpdateDialogUI(titleList.size() - 1, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the saved variants from the host into list entries titled "Variant 1" to "Variant n"
     * in their saved order. The numeric fields are text and are parsed with Double.parseDouble, so
     * a null or non-numeric value throws and ends initUI's setup in its catch.
     */
    private void updateVariantsToList() {
        for (int j = 0; j < variantsValueList.size(); j++) {
            String title = "Variant " + (j + 1);
            ExpandableChildModel model = new ExpandableChildModel();
            model.setNon_taxable(Double.parseDouble(variantsValueList.get(j).getNonTax()));
            // Price type "0" maps to the inclusive label and "1" to the exclusive label; any other
            // code leaves the model's price type unset.
            if (variantsValueList.get(j).getPriceType().equals("0")) {
                model.setPriceType("Inclusive of GST");
            } else if (variantsValueList.get(j).getPriceType().equals("1")) {
                model.setPriceType("Exclusive of GST");
            }
            model.setCode_type(variantsValueList.get(j).getCodeType());
            model.setSku(variantsValueList.get(j).getSkuId());
            // A barcode waiting in common.barCodeData replaces only the first variant's SKU. It is
            // then cleared so it is applied once, and updateSku makes onCreateView bring that
            // variant into view.
            if (j == 0) {
                if (common.barCodeData != null && !common.barCodeData.isEmpty() && !common.barCodeData.trim().equals("")) {
                    model.setSku(common.barCodeData);
                    common.barCodeData = "";
                    updateSku = true;
                }
            }
            model.setName(variantsValueList.get(j).getName());
            model.setPrice(Double.parseDouble(variantsValueList.get(j).getPrice()));
            model.setTax(Double.parseDouble(variantsValueList.get(j).getTax()));
            model.setNetPrice(Double.parseDouble(variantsValueList.get(j).getNetPrice()));
            List<ExpandableChildModel> tempList = new ArrayList<>();
            tempList.add(model);

            titleList.add(title);
            childList.put(titleList.get(titleList.size() - 1), tempList);
        }
    }

    /**
     * Works out net price and tax from the gross price and non-taxable amount. With isUpdateUI
     * true it shows the results in the form; otherwise it stores them, rounded to two places, on
     * the variant at postion. The GST rate is read again from the DataStore on each call, so a
     * changed rate is picked up without extra wiring.
     */
    private void calculateNetPriceAndTax(String grossPrice, String nonTax, boolean isUpdateUI, int postion, int priceType) {
        try {
            if (dataStore.getInformationData() != null) {
                gst = dataStore.getInformationData().getGstRate();
            }
            // A blank gross price produces no calculation; when the form is being updated it shows
            // "0.0" for both values instead.
            if (!(grossPrice.isEmpty() || grossPrice.trim().equals(""))) {
                double grossPriceTemp = Double.parseDouble(grossPrice);
                double nonTaxTemp = 0.0;
                if (!(nonTax.isEmpty() || nonTax.trim().equals(""))) {
                    nonTaxTemp = Double.parseDouble(nonTax);
                }
                double netPrice, tax;
                // Inclusive: GST is taken out of the taxable part. Price 118, non-taxable 18, GST
                // 18 gives net 100 / 1.18 = 84.75 and tax 15.25 after rounding.
                if (priceType == 0) {
                    netPrice = grossPriceTemp - nonTaxTemp;
                    netPrice = netPrice / (1 + gst / 100);
                    tax = netPrice * gst / 100;
                } else {
                    netPrice = grossPriceTemp - nonTaxTemp;
                    tax = netPrice * gst / 100;
                }
                if (isUpdateUI) {
                    tv_catNetPrice.setText(String.format(Locale.ENGLISH, "%.2f", netPrice));
                    tv_catTax.setText(String.format(Locale.ENGLISH, "%.2f", tax));
                } else {
                    // Rounding through a formatted string keeps stored values at two decimals,
                    // matching what the form shows and what updateDataToList parses back from the
                    // labels.
                    try {
                        String netPriceStr = String.format(Locale.ENGLISH, "%.2f", netPrice);
                        Objects.requireNonNull(childList.get(titleList.get(postion))).get(0).setNetPrice(Double.parseDouble(netPriceStr));
                        String taxStr = String.format(Locale.ENGLISH, "%.2f", tax);
                        Objects.requireNonNull(childList.get(titleList.get(postion))).get(0).setTax(Double.parseDouble(taxStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (isUpdateUI) {
                    tv_catNetPrice.setText("0.0");
                    tv_catTax.setText("0.0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the form into the variant at listPostion, then hides the sheet, refreshes the list and
     * updates the total. Nothing happens while isError is set, and a rejected price or name
     * returns early, leaving the sheet open.
     */
    private void updateDataToList() {
        try {
            if (!isError) {
                List<ExpandableChildModel> fieldList = childList.get(titleList.get(listPostion));
                if (fieldList != null && fieldList.size() > 0) {
                    ExpandableChildModel model = fieldList.get(0);
                    String name = et_catName.getText().toString();
                    // An empty or non-numeric price throws here; the catch below marks the empty
                    // price and name fields instead of saving.
                    double price = Double.parseDouble(et_catPrice.getText().toString());
                    String desc = et_catDesc.getText().toString();
                    String priceType = btn_catPriceType.getText().toString();
                    // Net price and tax come from the labels filled by calculateNetPriceAndTax,
                    // not from a fresh calculation, so they show the last price type and rate used
                    // in the form.
                    double netPrice = Double.parseDouble(tv_catNetPrice.getText().toString());
                    double tax = Double.parseDouble(tv_catTax.getText().toString());
                    double nonTax = Double.parseDouble(((et_catNontax.getText().toString().isEmpty() || et_catNontax.getText().toString().trim().equals("")) ?
                            "0.0" : et_catNontax.getText().toString()));
                    String codeType = btn_catCodeType.getText().toString();
                    String sku = et_catSKU.getText().toString();
                    // The price is checked before the name, so only the first invalid field gets
                    // focus on each attempt.
                    if (price > 0) {
                        model.setPrice(price);
                    } else {
                        et_catPrice.setError("Enter Price");
                        et_catPrice.requestFocus();
                        return;
                    }
                    if (name.isEmpty() || name.trim().equals("")) {
                        et_catName.setError("Enter Name");
                        et_catName.requestFocus();
                        return;
                    } else {
                        model.setName(common.capitalizeFirstLetter(name));
                    }
                    if (desc.isEmpty() || desc.trim().equals("")) {
                        model.setDescription("");
                    } else {
                        model.setDescription(common.capitalizeFirstLetter(desc));
                    }
                    if (priceType.isEmpty() || priceType.trim().equals("")) {
                        model.setPriceType("Inclusive of GST");
                    } else {
                        model.setPriceType(priceType);
                    }
                    model.setNetPrice(netPrice);
                    model.setTax(tax);
                    model.setNon_taxable(nonTax);
                    if (codeType.isEmpty() || codeType.trim().equals("")) {
                        model.setPriceType("Others");
                    } else {
                        model.setCode_type(codeType);
                    }
                    if (sku.isEmpty() || sku.trim().equals("")) {
                        model.setSku("");
                    } else {
                        model.setSku(sku);
                    }
                }
                // isUpdate is set before hiding so that the dismiss listener keeps this entry
                // instead of treating it as an unsaved new variant. The price field is cleared so
                // that a form opened for a new variant starts blank.
                isUpdate = true;
                et_catPrice.setText("");
                mBottomSheetDialog.hide();
                mAdapter.notifyDataSetChanged();
                // Expands the last group in the list, which is the new variant when one was just
                // added.
                mExpandableListView.expandGroup((titleList.size() - 1), true);
                calculateTotalPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (et_catPrice.getText().toString().equals("")) {
                et_catPrice.setError("Enter Price");
            }
            if (et_catName.getText().toString().equals("")) {
                et_catName.setError("Enter Name");
            }
        }
    }

    /**
     * Flattens the variants into a list in title order, stamps each model with its title and turns
     * a null description into "", then gives the list to the VariantsData registered in the
     * DataStore. When there are no variants, an empty list is stored.
     */
    public void updateData() {
        try {
            List<ExpandableChildModel> list = new ArrayList<>();
            if (titleList.size() > 0 && childList.size() > 0) {
                for (int i = 0; i < titleList.size(); i++) {
                    list.add(Objects.requireNonNull(childList.get(titleList.get(i))).get(0));
                    list.get(i).setVariantTitle(titleList.get(i));
                    if (list.get(i).getDescription() == null) {
                        list.get(i).setDescription("");
                    }
                }
            }
            variantsData.setTotalVariantList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recalculates net price and tax for every stored variant, for example after the GST rate
     * changes. Each variant's own price-type label picks the inclusive or exclusive formula, and
     * the form is left untouched.
     */
    public void gstRateChange() {
        try {
            if (titleList.size() > 0 && childList.size() > 0) {
                for (int i = 0; i < titleList.size(); i++) {
                    ExpandableChildModel model = Objects.requireNonNull(childList.get(titleList.get(i))).get(0);
                    // Only the label "inclusive of gst", compared case-insensitively, uses formula
                    // 0; every other label uses the exclusive formula 1.
                    if (model.getPriceType().equalsIgnoreCase("inclusive of gst")) {
                        calculateNetPriceAndTax(String.valueOf(model.getPrice()),
                                String.valueOf(model.getNon_taxable()), false, i, 0);
                    } else {
                        calculateNetPriceAndTax(String.valueOf(model.getPrice()),
                                String.valueOf(model.getNon_taxable()), false, i, 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the key before the title, because the title at that position is needed to find the
     * key.
     */
    private void removeVariantFromList(int postion) {
        try {
            childList.remove(titleList.get(postion));
            titleList.remove(postion);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the gross price of every variant, not the net price, and passes it to the host as text;
     * for example 118.0 and 50.0 give "168.0", and an empty list gives "0.0".
     */
    private void calculateTotalPrice() {
        try {
            double total_price = 0.0;
            for (int i = 0; i < titleList.size(); i++) {
                total_price = total_price + Objects.requireNonNull(childList.get(titleList.get(i))).get(0).getPrice();
            }
            ((CreateGoodsServiceActivity) mActivity).setTotalPrice(String.valueOf(total_price));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the code from the scanner started with request code 700. A cancelled scan shows a
     * toast; a returned code goes to the server check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String scanCode = data.getStringExtra("scanCode");
                if (scanCode != null && et_catSKU != null) {
                    // The SKU field is emptied first and filled only when the server accepts the
                    // code, so a rejected code never stays in the form.
                    et_catSKU.setText("");
                    checkScanCodeIfExist(scanCode);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mActivity, "Code Scanning failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server whether a scanned code is still free for this business and branch, and puts
     * it into the SKU field only if the reply's status_code is 200.
     */
    private void checkScanCodeIfExist(String scanCode) {
        try {
            // The save button is hidden and the progress bar shown while the request runs, so the
            // form cannot be saved before the check finishes; each callback reverses both.
            btn_catUpdate.setVisibility(View.GONE);
            progressBarDialog.setVisibility(View.VISIBLE);
            APIService apiService = apiclient.getRetroDC().create(APIService.class);
            String url = "https://functions.example/Triggersalesinvoice";
            // The business ids come from the "Business_Details" preferences, with "" as the
            // default for the two ids and "0" for the branch.
            SharedPreferences preferences = mContext.getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
            String bid = preferences.getString("bid", "");
            String bmasterid = preferences.getString("bmaster", "");
            String branchId = preferences.getString("branch_id", "0");
            BarcodeRequest params = new BarcodeRequest("validate-barcode", scanCode, bid,
                    bmasterid, branchId, "0");
            final Call<Object> call = apiService.checkScanCode(url, params);
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    progressBarDialog.setVisibility(View.GONE);
                    btn_catUpdate.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        // The body arrives as a generic Object, so Gson writes it back to JSON
                        // text and org.json reads status_code from that text. A reply without
                        // status_code changes nothing.
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.has("status_code")) {
                                int status_code = object.getInt("status_code");
                                if (status_code == 200) {
                                    et_catSKU.setText(scanCode);
                                } else {
                                    Toast.makeText(mContext, "Barcode Already assigned, Try New One", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    progressBarDialog.setVisibility(View.GONE);
                    btn_catUpdate.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    common common = new common();
                    common.senderror("/m/api/delivery/", "POST", t.getMessage(), this.getClass().getName(),
                            "checkScanCodeIfExist(String scanCode)", "apiclient.getRetroDC().create(APIService.class)",
                            "apiService.checkScanCode(params)");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
