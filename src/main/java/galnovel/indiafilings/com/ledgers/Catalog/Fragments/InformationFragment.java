/*
 * Builds the "information" page of a goods or service editor hosted by CreateGoodsServiceActivity,
 * and collects the item's name, HSN/SAC code, GST rate, cess, branch, units, status and
 * description. onCreateView makes a new InformationData and registers it with the host's
 * DataStore. It fills the widgets from the host's product, or from defaults for a new item, and
 * starts an asynchronous branch-list request. The four selector buttons open list dialogs through
 * addCategory, which writes choices straight into InformationData. The HSN/SAC field queries a
 * lookup service on each edit. updataData later copies the remaining widget text into the same
 * InformationData, so it depends on the views that onCreateView set up.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Branch.activity.CreateBranchActivity;
import galnovel.indiafilings.com.ledgers.Catalog.DialogFragment.WebLinkDialogFragment;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.BranchDetails;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.CatalogItem;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.DataStore;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.gstbean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the GST-rate, branch, units and status buttons, and routes each
 * one to a list dialog.
 */
public class InformationFragment extends Fragment implements View.OnClickListener {
    private EditText goodsNameEdt, cessRateEdt, descrpEdt;
    private Button gstRateBtn, branchNameBtn, statusBtn, unitsBtn;
    /**
     * Dialog labels for the GST rate. A chosen label has its "%" stripped before parsing, so
     * "0.25%" becomes 0.25.
     */
    private String[] gstRateArr = {"0%", "0.25%", "3%", "5%", "12%", "18%", "28%"};
    /**
     * updataData maps "Active" to "1" and any other label to "0".
     */
    private String[] statusArr = {"Active", "Disable"};
    /**
     * Parallel lists filled by the branch-list callback: index i of both comes from the same
     * Place, and the place dialog relies on that pairing.
     */
    private List<String> placeNameList, branchIDList;
    /**
     * Unit labels are stored verbatim as the units value. "UNT-UNITS" is the default shown for a
     * new item.
     */
    private String[] unitsArr = {"BAG-BAGS", "BAL-BALE", "BDL-BUNDLES", "BKL-BUCKLES", "BOU-BILLIONS OF UNITS", "BOX-BOX", "BTL-BOTTLES", "BUN-BUNCHES", "CAN-CANS", "CBM-CUBIC METERS", "CCM-CUBIC CENTIMETERS", "CMC-CENTIMETERS", "CTN-CARTONS", "DOZ-DOZENS", "DRM-DRUMS", "GGK-GREAT GROSS", "GMS-GRAMMES", "GRS-GROSS", "GYD-GROSS YARDS", "KGS-KILOGRAMS",
            "KLR-KILOLITRE", "KME-KILOMETRE", "MLT-MILILITRE", "MTR-METERS", "MTS-METRIC TON", "NOS-NUMBERS", "OTH-OTHERS", "PAC-PACKS", "PCS-PIECES", "PRS-PAIRS", "QTL-QUINTAL", "ROL-ROLLS", "SET-SETS", "SQF-SQUARE FEET", "SQM-SQUARE METERS", "SQY-SQUARE YARDS", "TBS-TABLETS", "TGM-TEN GROSS", "THD-THOUSANDS",
            "TON-TONNES", "TUB-TUBES", "UGS-US GALLONS", "UNT-UNITS", "YDS-YARDS"};

    /**
     * Holds the array shown by the most recent addCategory dialog. It is reassigned on each open
     * and read by that dialog's item listener.
     */
    private String[] dialogArr;
    private CatalogItem.Product product;
    private SharedPreferences Business;
    /**
     * Name of the private preferences file that supplies the default branch and the session id.
     */
    public String BusinessDet = "Business_Details";
    private ProgressBar progressBar;
    /**
     * Recreated on every onCreateView and registered with the DataStore. Dialog choices and
     * updataData both write into this instance.
     */
    private DataStore.InformationData informationData;
    /**
     * Last HSN/SAC lookup response. hsnList holds the descriptions shown as suggestions, and
     * hsncode holds the codes at the same indexes.
     */
    private ArrayList<gstbean.data> MyArr;
    private ArrayList<String> hsnList, hsncode;
    private ArrayAdapter<String> hsnArrayAdapter;
    private AutoCompleteTextView atv_hsnCode;
    private String strBranchName, branchId;
    /**
     * Copy of branchIDList taken when the branch dialog opens, so the tapped index maps to the
     * matching id.
     */
    private String[] branchIdArr;
    /**
     * Both refer to the host set in onAttach. Later code casts activity to
     * CreateGoodsServiceActivity.
     */
    private Context mContext;
    private Activity activity;

    /**
     * Stores the context as an Activity. The cast fails if the fragment is attached to a
     * non-Activity context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        mContext = context;
    }

    /**
     * Takes no arguments. All input comes from the host activity and shared preferences.
     */
    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    /**
     * Inflates the shared tax-details layout and repurposes its widgets for catalog fields. Most
     * setup sits in one try block, so an exception leaves the remaining steps undone, and the view
     * is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tax_details, container, false);
        try {
            // Requires the host to be CreateGoodsServiceActivity. Otherwise the cast throws and
            // the catch below only prints it.
            DataStore dataStore = ((CreateGoodsServiceActivity) activity).getDataStore();
            // An inner-class instance bound to this DataStore. Registering it replaces any earlier
            // InformationData, so a recreated view starts empty and is refilled from the product
            // below.
            informationData = dataStore.new InformationData();
            dataStore.setInformationData(informationData);
            Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            LinearLayout invoice_view = view.findViewById(R.id.pinvoiceView);
            invoice_view.setVisibility(View.GONE);
            TextView zeroTv = view.findViewById(R.id.zeroTv);
            Button zeroTaxBtn = view.findViewById(R.id.inv_zero_sup);
            goodsNameEdt = view.findViewById(R.id.gnameEdt);
            TextView spply = view.findViewById(R.id.spply);
            Button supplyBtn = view.findViewById(R.id.inv_spe_sup);
            atv_hsnCode = view.findViewById(R.id.hsnEdt);
            TextView spplymode = view.findViewById(R.id.spplymode);
            // Layout ids belong to another screen: inv_ecom_supp is used as the GST-rate button,
            // inv_sales_man as the branch button and inv_notify as the status button.
            gstRateBtn = view.findViewById(R.id.inv_ecom_supp);
            TextView addCharges = view.findViewById(R.id.addCharges);
            Button addChargesBtn = view.findViewById(R.id.inv_add_ch);
            cessRateEdt = view.findViewById(R.id.cessRateEdt);
            TextView salesBy = view.findViewById(R.id.salesBy);
            branchNameBtn = view.findViewById(R.id.inv_sales_man);
            TextView statusTv = view.findViewById(R.id.statusTv);
            statusBtn = view.findViewById(R.id.inv_notify);
            TextView title = view.findViewById(R.id.title);
            progressBar = view.findViewById(R.id.progressBar);
            TextView unitsTv = view.findViewById(R.id.unitsTv);
            unitsBtn = view.findViewById(R.id.unitsBtn);
            descrpEdt = view.findViewById(R.id.descEdt);
            zeroTaxBtn.setVisibility(View.GONE);
            goodsNameEdt.setVisibility(View.VISIBLE);
            supplyBtn.setVisibility(View.GONE);
            atv_hsnCode.setVisibility(View.VISIBLE);
            addChargesBtn.setVisibility(View.GONE);
            cessRateEdt.setVisibility(View.VISIBLE);
            descrpEdt.setVisibility(View.VISIBLE);
            // Both default to "" when absent. branchId preselects a branch for a new item once the
            // branch list arrives.
            strBranchName = Business.getString("branch_name", "");
            branchId = Business.getString("branch_id", "");
            // The response is delivered on the main thread only after onCreateView returns. By
            // then product and the two lists created further down are already set.
            getBranchList();
            product = ((CreateGoodsServiceActivity) activity).getProduct();
            // Edit mode is decided by the product having a GST rate. A product without one is
            // handled like a new item.
            if (product != null && product.getGstRateApply() != null) {
                descrpEdt.setHint("Description");
                goodsNameEdt.setText(product.getProductName());
                atv_hsnCode.setText(product.getHsnCode());
                // Appending "%" makes the text match the gstRateArr labels, so "18" shows as "18%"
                // and updataData strips it back to 18.
                gstRateBtn.setText(product.getGstRateApply() + "%");
                cessRateEdt.setText(product.getCess());
                descrpEdt.setText(product.getDescription());
                branchNameBtn.setText(product.getBranchName());
                unitsBtn.setText(product.getUnits());
                String status = product.getStatus();
                // A null or non-numeric rate, or a non-numeric cess, makes parseDouble throw. Control
                // then jumps to the catch below, skipping the remaining setup.
                informationData.setGstRate(Double.parseDouble(product.getGstRateApply()));
                informationData.setGoodsName(product.getProductName());
                informationData.setHsnCode(product.getHsnCode());
                String cess = product.getCess();
                // A null or blank cess is stored as 0.00. "1.5" becomes 1.5.
                informationData.setCessRate(cess == null || cess.trim().isEmpty() ? 0.00 : Double.parseDouble(cess));
                informationData.setBranchId(product.getBranchId());
                informationData.setBranchName(product.getBranchName());
                informationData.setUnits(product.getUnits());
                informationData.setDescription(product.getDescription());
                ((CreateGoodsServiceActivity) activity).gstRateChangeOccur();
                // Only "1" shows Active; any other value shows Disable. A null status throws and
                // is caught below.
                if (status.equals("1")) {
                    statusBtn.setText("Active");
                } else {
                    statusBtn.setText("Disable");
                }
            } else {
                // New-item defaults only touch the widgets. InformationData receives them when
                // updataData reads the buttons.
                descrpEdt.setHint("Description");
                gstRateBtn.setText("0%");
                unitsBtn.setText("UNT-UNITS");
                cessRateEdt.setHint("Enter CESS Rate");
                statusBtn.setText(activity.getString(R.string.active));
            }
            // Product-type codes: "1" and "3" get the service layout with a SAC hint and hidden
            // units button. "0" and "2" get goods with an HSN hint and a visible units button.
            // Other codes leave these hints unset.
            boolean isService = common.getProductType().equals("1");
            if (isService || common.getProductType().equals("3")) {
                zeroTv.setVisibility(View.GONE);
                goodsNameEdt.setHint("Service Name");
                spply.setVisibility(View.GONE);
                atv_hsnCode.setHint("SAC Code");
                unitsTv.setVisibility(View.GONE);
                unitsBtn.setVisibility(View.GONE);
            } else if (common.getProductType().equals("0") || common.getProductType().equals("2")) {
                zeroTv.setVisibility(View.GONE);
                goodsNameEdt.setHint("Goods Name");
                spply.setVisibility(View.GONE);
                atv_hsnCode.setHint("HSN Code");
                unitsTv.setVisibility(View.VISIBLE);
                unitsBtn.setVisibility(View.VISIBLE);
            }
            branchNameBtn.setHint("Select Branch");
            spplymode.setText(activity.getString(R.string.gst_rate_applied));
            addCharges.setVisibility(View.GONE);
            // Runs after the branch above, so the units label stays hidden for every type. Only
            // unitsBtn follows the product type.
            unitsTv.setVisibility(View.GONE);
            salesBy.setVisibility(View.GONE);
            title.setText(activity.getString(R.string.information));
            statusTv.setVisibility(View.GONE);
            // The first pull only disables the refresh layout. Nothing is reloaded, and later
            // pulls are blocked.
            swipeRefreshLayout.setOnRefreshListener(() ->
                    swipeRefreshLayout.setEnabled(false)
            );
            gstRateBtn.setOnClickListener(this);
            branchNameBtn.setOnClickListener(this);
            unitsBtn.setOnClickListener(this);
            statusBtn.setOnClickListener(this);
            placeNameList = new ArrayList<>();
            branchIDList = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chooses the lookup type from the same product-type codes: services query with
        // "txtserviceCode", goods with "txtHsn". Other codes get no suggestions.
        if (common.getProductType().equals("1") || common.getProductType().equals("3")) {
            setUpHSNorSAC("txtserviceCode");
        } else if (common.getProductType().equals("0") || common.getProductType().equals("2")) {
            setUpHSNorSAC("txtHsn");
        }
        return view;
    }

    /**
     * Fetches the business's branches, fills the parallel name and id lists, and preselects a
     * branch. Reports the outcome with toasts and hides the progress bar on every path.
     */
    private void getBranchList() {
        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String sessid = Business.getString("sessid", "");
                // Builds a cookie-style session value from the current id token, the refresh token
                // and the stored sessid, each ended by ";". If no session is available these calls
                // throw, and the catch below tries a logout on expiry.
                String sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";

                Call<BranchDetails> call = apiclient.branchList()
                        .create(APIService.class).getBranchList(sess, "branch-list");
                call.enqueue(new Callback<BranchDetails>() {
                    @Override
                    public void onResponse(Call<BranchDetails> call, Response<BranchDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // Status "1" means success. A null body throws and is caught
                                // below.
                                if (response.body().getStatus().equals("1")) {
                                    List<BranchDetails.Place> place = response.body().getPlace();
                                    // With no branches, the user is sent to create one and this
                                    // host is closed.
                                    if (place.size() > 0) {
                                        for (int i = 0; i < place.size(); i++) {
                                            placeNameList.add(place.get(i).getBranchName());
                                            branchIDList.add(place.get(i).getId());
                                        }
                                    } else {
                                        // No branch exists yet, so one has to be created first
                                        Intent intent = new Intent(mContext, CreateBranchActivity.class);
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                    // In edit mode the product's branch wins over the stored
                                    // default. For a new item the stored id is matched against the
                                    // returned ids. With no match, the button keeps its "Select
                                    // Branch" hint and no id is set.
                                    if (product != null && product.getGstRateApply() != null) {
                                        branchNameBtn.setText(product.getBranchName());
                                        informationData.setBranchId(product.getBranchId());
                                    } else if (branchId != null && !branchId.isEmpty() && !branchId.trim().equals("")) {
                                        for (int i = 0; i < branchIDList.size(); i++) {
                                            if (branchIDList.get(i).equals(branchId)) {
                                                // Indexing place by i is valid because both lists
                                                // were filled in the same loop from place.
                                                branchNameBtn.setText(place.get(i).getBranchName());
                                                informationData.setBranchId(branchId);
                                            }
                                        }
                                    }
                                } else {
                                    common.showtoast("Failed get branchlist", activity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BranchDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get branchlist", activity);
                        // Reports the failure to the error service with labels for the endpoint,
                        // method and call site.
                        new common().senderror("/m/api/place/list-place", "POST", t.getMessage(), getClass().getName(), "getBranchList()",
                                "apiclient.branchList().create(APIService.class).enquee(callback)", "service.getBranchList(sess,branch-list)");
                    }
                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get branchlist", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            // When offline the lists stay empty, so the branch dialog opens with no items.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Shows the web-link dialog. Dismissing it closes the host and opens ManageCatalog.
     */
    private void webLink() {
        WebLinkDialogFragment webDialog = new WebLinkDialogFragment();
        webDialog.show(getChildFragmentManager(), "access");
        // Runs the show transaction now so the DialogFragment has created its Dialog.
        // requireDialog would throw IllegalStateException before that.
        getChildFragmentManager().executePendingTransactions();
        Dialog dialog = webDialog.requireDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
                Intent intent = new Intent(mContext, ManageCatalog.class);
                startActivity(intent);
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Opens one list dialog whose items come from mCheck: "gst", "place", "units" or "status". The
     * item listener applies the chosen entry for the same key.
     */
    private void addCategory(final String mCheck) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            if (mCheck.equals("gst")) {
                dialogArr = gstRateArr;
            } else if (mCheck.equals("place")) {
                // Copies both lists at open time, so the displayed names and branchIdArr stay
                // aligned even if the branch callback adds entries later.
                String[] branchNameArr = new String[placeNameList.size()];
                branchIdArr = new String[branchIDList.size()];
                branchNameArr = placeNameList.toArray(branchNameArr);
                branchIdArr = branchIDList.toArray(branchIdArr);
                dialogArr = branchNameArr;
            } else if (mCheck.equals("units")) {
                dialogArr = unitsArr;
            } else if (mCheck.equals("status")) {
                dialogArr = statusArr;
            }
            // The listener reads the field dialogArr rather than a local, so it sees the array set
            // for this open.
            builder.setItems(dialogArr, (dialog, index) -> {
                if (mCheck.equals("gst")) {
                    // For example, "0.25%" becomes "0.25" and then 0.25.
                    String mRate = dialogArr[index].replace("%", "");
                    informationData.setGstRate(Double.parseDouble(mRate));
                    gstRateBtn.setText(dialogArr[index]);
                    ((CreateGoodsServiceActivity) activity).gstRateChangeOccur();
                } else if (mCheck.equals("place")) {
                    // Only the id is stored here. The branch name reaches InformationData later,
                    // from the button text in updataData.
                    informationData.setBranchId(branchIdArr[index]);
                    branchNameBtn.setText(dialogArr[index]);
                } else if (mCheck.equals("units")) {
                    // Units and status only change the button text. updataData turns them into
                    // stored values.
                    unitsBtn.setText(dialogArr[index]);
                } else if (mCheck.equals("status")) {
                    statusBtn.setText(dialogArr[index]);
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each button id to its addCategory key. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inv_ecom_supp:
                addCategory("gst");
                break;
            case R.id.inv_sales_man:
                String mPlace = "place";
                addCategory(mPlace);
                break;
            case R.id.unitsBtn:
                String mUnits = "units";
                addCategory(mUnits);
                break;
            case R.id.inv_notify:
                String mStatus = "status";
                addCategory(mStatus);
                break;
        }
    }

    /**
     * Copies the current widget values into InformationData. Each field is handled in turn. A cess
     * that is not a number is refused with a toast and its exception is passed on, so the save tap
     * in CreateGoodsServiceActivity stops before anything is sent.
     */
    public void updataData() {
        try {
            String namestr = goodsNameEdt.getText().toString();
            String gststr = gstRateBtn.getText().toString().replace("%", "");
            String hsncodestr = atv_hsnCode.getText().toString();
            String cessStr = cessRateEdt.getText().toString();
            String placestr = branchNameBtn.getText().toString();
            String status = statusBtn.getText().toString();
            String unitstr = unitsBtn.getText().toString();
            String dec = descrpEdt.getText().toString();
            // A blank name leaves the previously stored name untouched, for example the product's
            // name in edit mode.
            if (!namestr.isEmpty() && !namestr.trim().equals("")) {
                informationData.setGoodsName(common.capitalizeFirstLetter(namestr));
            }
            if (!cessStr.isEmpty() && !cessStr.trim().equals("")) {
                // A non-numeric cess, such as a lone ".", throws here and the save is refused.
                informationData.setCessRate(Double.parseDouble(cessStr));
            } else {
                informationData.setCessRate(0.00);
            }
            if (!dec.isEmpty() && !dec.trim().equals("")) {
                informationData.setDescription(common.capitalizeFirstLetter(dec));
            } else {
                informationData.setDescription("");
            }
            // Skips blank text and the "select gst rate" placeholder. "18%" reaches here as "18"
            // and is stored as 18.0.
            if (!gststr.isEmpty() && !gststr.trim().equals("") && !gststr.equalsIgnoreCase("select gst rate")) {
                informationData.setGstRate(Double.parseDouble(gststr));
            }
            // A hint is not part of getText, so an untouched branch button gives "" and stores "".
            if (!placestr.trim().equals("") && !placestr.equalsIgnoreCase("select branch name")) {
                informationData.setBranchName(common.capitalizeFirstLetter(placestr));
            } else {
                informationData.setBranchName("");
            }
            if (!unitstr.trim().equals("") && !unitstr.equalsIgnoreCase("select unit")) {
                informationData.setUnits(unitstr);
            } else {
                informationData.setUnits("");
            }
            // Compared case-insensitively: "Active" stores "1", and "Disable" or any other text
            // stores "0".
            if (status.equalsIgnoreCase("Active")) {
                informationData.setActive("1");
            } else {
                informationData.setActive("0");
            }
            // A blank HSN/SAC code is stored as "0".
            if (!hsncodestr.isEmpty() && !hsncodestr.trim().equals("")) {
                informationData.setHsnCode(hsncodestr);
            } else {
                informationData.setHsnCode("0");
            }
        } catch (NumberFormatException e) {
            common.showtoast("Enter a valid CESS Rate", activity);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh suggestion lists and makes each non-empty edit trigger a lookup. A tapped
     * suggestion is replaced by its code.
     */
    private void setUpHSNorSAC(String mCheck) {
        hsnList = new ArrayList<>();
        hsncode = new ArrayList<>();
        atv_hsnCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every non-empty change, including the setText made by a suggestion tap,
                // which starts another lookup with the code itself.
                if (s.length() > 0) {
                    getHsnCode(s.toString().trim(), mCheck);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        atv_hsnCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is used as an index into hsncode, which is filled in step with hsnList, the
                // list given to the adapter.
                atv_hsnCode.setText((hsncode.get(i)));
            }
        });
    }

    /**
     * Sends the typed text and lookup type to the description service. On success it replaces both
     * suggestion lists and installs a new adapter.
     */
    private void getHsnCode(String mDecs, String type) {
        if (common.isNetworkAvailable(activity)) {
            try {
                Call<ArrayList<gstbean.data>> call = apiclient.getRetrofitgetsalesby()
                        .create(APIService.class).getdescription("json", mDecs, type);
                call.enqueue(new Callback<ArrayList<gstbean.data>>() {
                    @Override
                    public void onResponse(Call<ArrayList<gstbean.data>> call, Response<ArrayList<gstbean.data>> response) {
                        if (response.isSuccessful()) {
                            MyArr = response.body();
                            // Both lists are cleared before refilling, so they always come from
                            // the same response.
                            hsnList.clear();
                            hsncode.clear();
                            for (int i = 0; i < MyArr.size(); i++) {
                                hsnList.add(MyArr.get(i).getDescription());
                                hsncode.add(MyArr.get(i).getHsn());
                            }
                            // An empty result keeps the previous adapter and its suggestions.
                            if (hsnList != null && hsnList.size() > 0) {
                                hsnArrayAdapter = common.apdapter_service(getActivity(), hsnList);
                                atv_hsnCode.setAdapter(hsnArrayAdapter);
                                hsnArrayAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<gstbean.data>> call, Throwable t) {
                        Log.d("TestTag", "infoexc: " + t);
                        new common().senderror("/m/api/business/gst-description-service2", "POST", t.getMessage(), getClass().getName(), "getHsnCode(String name, String code)",
                                "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.getdescription(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, each non-empty edit shows this toast.
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

}
