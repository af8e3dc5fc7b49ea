/*
 * Drives a chain of up to six category pickers and a variant list for the goods or service being
 * created. Each picker button opens a dialog over the keys fetched for its level. A choice hides
 * and resets the deeper pickers, rebuilds the path held in strPrevel from the buttons' texts, and
 * requests the next level from the category endpoint. A reply with status 1 fills that level's key
 * list and shows its button, while status 0 refills the shared variant lists and installs a new
 * VariantsAdapter over them and the host's DataStore. Level 1 is requested as soon as the view is
 * created, and each request carries a header string rebuilt from the current session tokens and
 * the stored session id.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Catalog.Adapter.VariantsAdapter;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.CategoryList;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.DataStore;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.Variants;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that routes every picker button through its single onClick, so a button whose id has no
 * case there does nothing when tapped.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * zeroBtn picks level 1, and categoryBtn2 to categoryBtn6 pick levels 2 to 6. The numbered
     * buttons start hidden and are shown only when their level's request returns at least one key.
     */
    private Button zeroBtn, categoryBtn2, categoryBtn3, categoryBtn4, categoryBtn5, categoryBtn6;
    private ProgressBar progressBar;
    /**
     * Host activity captured in onAttach. It is the context for preferences, strings, toasts,
     * dialogs and the adapter, and it is cast to CreateGoodsServiceActivity to reach the
     * DataStore.
     */
    private Activity activity;
    /**
     * Name of the SharedPreferences file from which the "sessid" value is read before each
     * request.
     */
    public String BusinessDet = "Business_Details";
    private SharedPreferences Business;

    /**
     * getsess holds the stored sessid and sess the full header string. Both are rebuilt at the
     * start of every request, so each call uses the session as it stands at that moment.
     */
    private String getsess;
    private String sess;
    /**
     * strCatId is the key chosen at the most recent level and strPrevel the path sent with it. The
     * picker callbacks write both just before they start the next level's request, which reads
     * them.
     */
    private String strCatId;
    private String strPrevel;

    /**
     * Arrays backing each dialog. They are kept as fields so the item-click lambda indexes the
     * same snapshot the dialog displayed, even if a later response clears or refills the list.
     */
    private String[] categoryArr, categoryArr2, categoryArr3, categoryArr4, categoryArr5, variantArr;
    /**
     * categoryNameList to categoryNameList6 hold the keys of levels 1 to 6. Each is cleared when
     * its level's response handling starts and is refilled only on status 1 with non-empty data.
     */
    private ArrayList<String> categoryNameList, categoryNameList2, categoryNameList3, categoryNameList4, categoryNameList5, categoryNameList6, variantDetailsList;
    /**
     * Variant names and their value lists. All six status-0 branches clear and refill these same
     * lists, and they are handed to each new VariantsAdapter.
     */
    private List<String> variantNameList;
    private List<List<Variants>> variantsValuesList;
    private RecyclerView variantsRecycler;
    /**
     * Labels for levels 2 to 6, hidden when the view is created.
     */
    private TextView categorytv2, categorytv3, categorytv4, categorytv5, categorytv6;
    /**
     * Fetched from the host in onCreateView and passed to every VariantsAdapter built by
     * setRecyclerAdapter.
     */
    private DataStore dataStore;

    /**
     * Returns a fresh fragment with no arguments. Because the method is not static, calling it
     * needs an existing instance.
     */
    public CategoryFragment newInstance() {

        return new CategoryFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is activity_tax_details, and its view ids do not name category levels. The
        // mapping is: inv_zero_sup for level 1, inv_spe_sup for 2, inv_ecom_supp for 3, inv_add_ch
        // for 4, inv_sales_man for 5 and inv_notify for 6.
        View v = inflater.inflate(R.layout.activity_tax_details, container, false);

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        TextView titleTv = v.findViewById(R.id.title);
        TextView zeroTv = v.findViewById(R.id.zeroTv);
        categorytv2 = v.findViewById(R.id.spply);
        categorytv3 = v.findViewById(R.id.spplymode);
        categorytv4 = v.findViewById(R.id.addCharges);
        categorytv5 = v.findViewById(R.id.salesBy);
        categorytv6 = v.findViewById(R.id.statusTv);
        categoryBtn2 = v.findViewById(R.id.inv_spe_sup);
        categoryBtn3 = v.findViewById(R.id.inv_ecom_supp);
        categoryBtn4 = v.findViewById(R.id.inv_add_ch);
        categoryBtn5 = v.findViewById(R.id.inv_sales_man);
        categoryBtn6 = v.findViewById(R.id.inv_notify);
        progressBar = v.findViewById(R.id.progressBar);
        variantsRecycler = v.findViewById(R.id.variantsRecycler);

        // All pickers below level 1 and their labels start hidden. A button becomes visible only
        // when a response for its level returns keys.
        categorytv2.setVisibility(View.GONE);
        categorytv3.setVisibility(View.GONE);
        categorytv4.setVisibility(View.GONE);
        categorytv5.setVisibility(View.GONE);
        categorytv6.setVisibility(View.GONE);
        categoryBtn2.setVisibility(View.GONE);
        categoryBtn3.setVisibility(View.GONE);
        categoryBtn4.setVisibility(View.GONE);
        categoryBtn5.setVisibility(View.GONE);
        categoryBtn6.setVisibility(View.GONE);


        // Opened before any request, because every getCategory method reads "sessid" from it.
        Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

        // The lists are allocated here, before getCategory runs, so the response callbacks and the
        // adapter always find them non-null.
        categoryNameList = new ArrayList<>();
        categoryNameList2 = new ArrayList<>();
        categoryNameList3 = new ArrayList<>();
        categoryNameList4 = new ArrayList<>();
        categoryNameList5 = new ArrayList<>();
        categoryNameList6 = new ArrayList<>();
        variantDetailsList = new ArrayList<>();
        variantNameList = new ArrayList<>();
        variantsValuesList = new ArrayList<>();

        // A pull gesture only disables the layout. It triggers no reload, and it works once.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setEnabled(false));

        titleTv.setText(activity.getString(R.string.category));
        zeroTv.setText(activity.getString(R.string.category));
        // The level-1 button is never hidden by this class. Its hint shows until a key is chosen.
        zeroBtn = v.findViewById(R.id.inv_zero_sup);
        zeroBtn.setHint(activity.getString(R.string.select_category));


        zeroBtn.setOnClickListener(this);
        categoryBtn2.setOnClickListener(this);
        categoryBtn3.setOnClickListener(this);
        categoryBtn4.setOnClickListener(this);
        categoryBtn5.setOnClickListener(this);
        categoryBtn6.setOnClickListener(this);

        // Queues the level-1 request asynchronously. Retrofit delivers the callback later on the
        // main thread, after onCreateView has returned.
        getCategory();


        // Read after the request is queued but before any callback can run, so setRecyclerAdapter
        // finds it set. The cast requires the host to be CreateGoodsServiceActivity.
        dataStore = ((CreateGoodsServiceActivity) activity).getDataStore();

        return v;
    }


    /**
     * Requests the level-1 keys, with empty strings for the id and path arguments. Without a
     * network, only a toast is shown and nothing is queued. Exceptions raised while the header
     * string or the call is being built are caught below. The callback runs later, outside that
     * try, and has no try of its own.
     */
    private void getCategory() {

        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                // The header takes the form workid_token=<id JWT>;base_token=<refresh
                // token>;<sessid>; and is built from AppHelper's current session at the time of
                // the call.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                APIService service = apiclient.getCategory().create(APIService.class);

                // Level 1 passes empty strings for the last three arguments. Deeper levels pass
                // strCatId and strPrevel in the last two.
                Call<CategoryList> call = service.getCategory(sess, "category_level_1", "", "", "");

                call.enqueue(new Callback<CategoryList>() {
                    @Override
                    public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                        // Hidden before any branch, so the bar clears on every completed HTTP
                        // exchange, whatever the status.
                        progressBar.setVisibility(View.GONE);

                        // The list is cleared before the checks, so a non-2xx reply or one with
                        // status 0 leaves the level-1 picker with no items.
                        categoryNameList.clear();
                        if (response.isSuccessful()) {

                            // Status 1 carries the next level's keys and status 0 carries
                            // variants. Any other status changes nothing beyond the clear above.
                            if (response.body().getStatus().equals("1")) {

                                List<CategoryList.CategoryLevel1> getCategory = response.body().getCategoryLevel1();
                                // With no keys the list stays empty and a toast asks for another
                                // choice.
                                if (getCategory == null || getCategory.size() == 0) {
                                    common.showtoast("Select other category", activity);
                                } else {
                                    for (int i = 0; i < getCategory.size(); i++) {
                                        // Only each entry's key is kept. The picker shows that
                                        // key, and the key becomes strCatId when chosen.
                                        categoryNameList.add(getCategory.get(i).getKey());
                                    }
                                }

                            } else if (response.body().getStatus().equals("0")) {

                                // Variants replace what is already in the lists.
                                List<CategoryList.Variant> variantName = response.body().getVariants();

                                // A status-0 reply with no variants leaves the variant lists and
                                // the recycler as they were.
                                if (variantName != null && variantName.size() != 0) {

                                    variantNameList.clear();
                                    variantsValuesList.clear();

                                    // A variant whose values are null or empty adds a name but no
                                    // values list. The two lists therefore have the same length
                                    // only when every variant has values.
                                    for (int i = 0; i < variantName.size(); i++) {

                                        variantNameList.add(variantName.get(i).getName());

                                        List<String> variantValues = variantName.get(i).getValues();
                                        if (variantValues != null && variantValues.size() > 0) {

                                            List<Variants> values = new ArrayList<>();

                                            for (int j = 0; j < variantValues.size(); j++) {
                                                Variants value = new Variants();
                                                value.setName(variantValues.get(j));
                                                // Each value starts with checkable set to false.
                                                value.setCheckable(false);
                                                values.add(value);
                                            }

                                            variantsValuesList.add(values);

                                        }
                                    }

                                    // The adapter is rebuilt over the refilled lists.
                                    variantsRecycler.setVisibility(View.VISIBLE);
                                    setRecyclerAdapter();
                                }

                            }

                        } else {
                            // Reached for non-2xx HTTP codes. The list was already cleared above.
                            common.showtoast("Failed get category", activity);
                        }

                    }

                    @Override
                    public void onFailure(Call<CategoryList> call, Throwable t) {
                        // Network and response-conversion failures arrive here. Unlike onResponse,
                        // this path does not clear the list, so earlier items remain.
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get category", activity);
                        Log.d("TestTag", "bankexc: " + t);
                    }
                });


            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get category", activity);
                // Called after the toast, for any exception thrown while the header or the call is
                // being built.
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Requests level-2 keys for the level-1 choice, which addCategory stores as both strCatId and
     * strPrevel. The whole callback body sits in a try, so an exception while reading the reply is
     * printed and the remaining steps are skipped.
     */
    private void getCategory2() {

        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";
                APIService service = apiclient.getCategory().create(APIService.class);

                // addCategory sets strCatId and strPrevel immediately before calling this method,
                // so both describe the current level-1 choice.
                Call<CategoryList> call = service.getCategory(sess, "category_level_2", "", strCatId, strPrevel);

                call.enqueue(new Callback<CategoryList>() {
                    @Override
                    public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {

                        try {

                            progressBar.setVisibility(View.GONE);

                            // The clear runs inside the try and before the HTTP check, so a
                            // failing reply also empties the level-2 picker.
                            categoryNameList2.clear();
                            if (response.isSuccessful()) {

                                if (response.body().getStatus().equals("1")) {

                                    List<CategoryList.Datum> getCategory = response.body().getData();
                                    if (getCategory == null || getCategory.size() == 0) {
                                        common.showtoast("Select other category", activity);
                                    } else {

                                        // Showing level 2 hides levels 3 to 5, so pickers left
                                        // from an earlier, deeper path disappear. The level-1
                                        // choice has already hidden levels 2 to 6 before this request.
                                        categoryBtn2.setVisibility(View.VISIBLE);
                                        categoryBtn3.setVisibility(View.GONE);
                                        categoryBtn4.setVisibility(View.GONE);
                                        categoryBtn5.setVisibility(View.GONE);

                                        // The hint is reset so the newly shown button starts with
                                        // no visible choice.
                                        categoryBtn2.setHint(activity.getString(R.string.select_category));

                                        for (int i = 0; i < getCategory.size(); i++) {
                                            categoryNameList2.add(getCategory.get(i).getKey());
                                        }
                                    }

                                } else if (response.body().getStatus().equals("0")) {

                                    // On status 0, the variant lists are rebuilt exactly as in the
                                    // level-1 handler.
                                    List<CategoryList.Variant> variantName = response.body().getVariants();

                                    if (variantName != null && variantName.size() != 0) {

                                        variantNameList.clear();
                                        variantsValuesList.clear();

                                        for (int i = 0; i < variantName.size(); i++) {

                                            // Names are added for every variant, including those
                                            // whose values are skipped below.
                                            variantNameList.add(variantName.get(i).getName());

                                            List<String> variantValues = variantName.get(i).getValues();
                                            if (variantValues != null && variantValues.size() > 0) {

                                                List<Variants> values = new ArrayList<>();

                                                for (int j = 0; j < variantValues.size(); j++) {
                                                    Variants value = new Variants();
                                                    value.setName(variantValues.get(j));
                                                    value.setCheckable(false);
                                                    values.add(value);
                                                }

                                                variantsValuesList.add(values);

                                            }
                                        }

                                        // The recycler is made visible before the adapter is set,
                                        // so the refilled lists appear at once.
                                        variantsRecycler.setVisibility(View.VISIBLE);
                                        setRecyclerAdapter();
                                    }

                                }

                            } else {
                                // Non-2xx reply. The level-2 list was already cleared above.
                                common.showtoast("Failed get category", activity);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get category", activity);
                        Log.d("TestTag", "bankexc: " + t);
                    }
                });


            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get category", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }


    /**
     * Requests level-3 keys. strCatId is the level-2 choice, and strPrevel is the two-part path
     * built by addCategory2. Here the try covers only the successful branch, so the progress
     * update and the list clear run outside it.
     */
    private void getCategory3() {

        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                APIService service = apiclient.getCategory().create(APIService.class);

                // Example: with "A" chosen at level 1 and "B" at level 2, this call sends strCatId
                // "B" and strPrevel "A/B/".
                Call<CategoryList> call = service.getCategory(sess, "category_level_3", "", strCatId, strPrevel);

                call.enqueue(new Callback<CategoryList>() {
                    @Override
                    public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {

                        progressBar.setVisibility(View.GONE);

                        // Cleared for every completed reply, before the success check.
                        categoryNameList3.clear();
                        if (response.isSuccessful()) {

                            try {

                                if (response.body().getStatus().equals("1")) {

                                    List<CategoryList.Datum> getCategory = response.body().getData();
                                    if (getCategory == null || getCategory.size() == 0) {
                                        common.showtoast("Select other category", activity);
                                    } else {

                                        // Showing level 3 hides levels 4 and 5. addCategory2
                                        // already hid level 6 before this request.
                                        categoryBtn3.setVisibility(View.VISIBLE);
                                        categoryBtn4.setVisibility(View.GONE);
                                        categoryBtn5.setVisibility(View.GONE);


                                        // Clears the look of any earlier choice on the newly shown
                                        // button.
                                        categoryBtn3.setHint(activity.getString(R.string.select_category));

                                        for (int i = 0; i < getCategory.size(); i++) {
                                            categoryNameList3.add(getCategory.get(i).getKey());
                                        }
                                    }

                                } else if (response.body().getStatus().equals("0")) {

                                    // Status 0 at this level refills the variant lists in the same
                                    // way as the shallower levels.
                                    List<CategoryList.Variant> variantName = response.body().getVariants();

                                    if (variantName != null && variantName.size() != 0) {

                                        variantNameList.clear();
                                        variantsValuesList.clear();

                                        for (int i = 0; i < variantName.size(); i++) {

                                            variantNameList.add(variantName.get(i).getName());

                                            List<String> variantValues = variantName.get(i).getValues();
                                            if (variantValues != null && variantValues.size() > 0) {

                                                List<Variants> values = new ArrayList<>();

                                                for (int j = 0; j < variantValues.size(); j++) {
                                                    Variants value = new Variants();
                                                    value.setName(variantValues.get(j));
                                                    value.setCheckable(false);
                                                    values.add(value);
                                                }

                                                variantsValuesList.add(values);

                                            }
                                        }

                                        // Shows the variants in a new adapter built over the lists
                                        // just refilled.
                                        variantsRecycler.setVisibility(View.VISIBLE);
                                        setRecyclerAdapter();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-2xx reply. The level-3 list was already cleared.
                            common.showtoast("Failed get category", activity);
                        }

                    }

                    @Override
                    public void onFailure(Call<CategoryList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get category", activity);
                        Log.d("TestTag", "bankexc: " + t);
                    }
                });


            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get category", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Requests level-4 keys for a three-part path. Apart from the level and the buttons it shows
     * or hides, it follows getCategory3 step for step.
     */
    private void getCategory4() {

        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                APIService service = apiclient.getCategory().create(APIService.class);

                // Example: with choices "A", "B" and "C", this sends strCatId "C" and strPrevel
                // "A/B/C/".
                Call<CategoryList> call = service.getCategory(sess, "category_level_4", "", strCatId, strPrevel);

                call.enqueue(new Callback<CategoryList>() {
                    @Override
                    public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {

                        progressBar.setVisibility(View.GONE);

                        categoryNameList4.clear();
                        if (response.isSuccessful()) {

                            try {

                                if (response.body().getStatus().equals("1")) {

                                    List<CategoryList.Datum> getCategory = response.body().getData();
                                    if (getCategory == null || getCategory.size() == 0) {
                                        common.showtoast("Select other category", activity);
                                    } else {

                                        // Shows level 4 and resets its hint. Level 6 was already
                                        // hidden by addCategory3.
                                        categoryBtn4.setVisibility(View.VISIBLE);
                                        categoryBtn4.setHint(activity.getString(R.string.select_category));

                                        // Hides level 5, so a picker left from a deeper, earlier
                                        // path does not stay on screen.
                                        categoryBtn5.setVisibility(View.GONE);


                                        for (int i = 0; i < getCategory.size(); i++) {
                                            categoryNameList4.add(getCategory.get(i).getKey());
                                        }
                                    }

                                } else if (response.body().getStatus().equals("0")) {

                                    // Status-0 handling is the same as at the other levels.
                                    List<CategoryList.Variant> variantName = response.body().getVariants();

                                    if (variantName != null && variantName.size() != 0) {

                                        variantNameList.clear();
                                        variantsValuesList.clear();

                                        for (int i = 0; i < variantName.size(); i++) {

                                            variantNameList.add(variantName.get(i).getName());

                                            List<String> variantValues = variantName.get(i).getValues();
                                            if (variantValues != null && variantValues.size() > 0) {

                                                List<Variants> values = new ArrayList<>();

                                                for (int j = 0; j < variantValues.size(); j++) {
                                                    Variants value = new Variants();
                                                    value.setName(variantValues.get(j));
                                                    value.setCheckable(false);
                                                    values.add(value);
                                                }

                                                variantsValuesList.add(values);

                                            }
                                        }

                                        variantsRecycler.setVisibility(View.VISIBLE);
                                        setRecyclerAdapter();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-2xx reply. categoryNameList4 was already cleared.
                            common.showtoast("Failed get category", activity);
                        }

                    }

                    @Override
                    public void onFailure(Call<CategoryList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get category", activity);
                        Log.d("TestTag", "bankexc: " + t);
                    }
                });


            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get category", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Requests level-5 keys for a four-part path. On status 1 only categoryBtn5 is changed,
     * because addCategory4 hid level 6 before this request.
     */
    private void getCategory5() {

        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                APIService service = apiclient.getCategory().create(APIService.class);

                // Example: with choices "A" to "D", this sends strCatId "D" and strPrevel
                // "A/B/C/D/".
                Call<CategoryList> call = service.getCategory(sess, "category_level_5", "", strCatId, strPrevel);

                call.enqueue(new Callback<CategoryList>() {
                    @Override
                    public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {

                        progressBar.setVisibility(View.GONE);

                        categoryNameList5.clear();
                        if (response.isSuccessful()) {

                            try {

                                if (response.body().getStatus().equals("1")) {

                                    List<CategoryList.Datum> getCategory = response.body().getData();
                                    if (getCategory == null || getCategory.size() == 0) {
                                        common.showtoast("Select other category", activity);
                                    } else {

                                        // Only level 5 is shown here. No other picker's visibility
                                        // changes in this branch.
                                        categoryBtn5.setVisibility(View.VISIBLE);
                                        categoryBtn5.setHint(activity.getString(R.string.select_category));

                                        for (int i = 0; i < getCategory.size(); i++) {
                                            categoryNameList5.add(getCategory.get(i).getKey());
                                        }
                                    }

                                } else if (response.body().getStatus().equals("0")) {

                                    // Status-0 handling is the same as at the other levels.
                                    List<CategoryList.Variant> variantName = response.body().getVariants();

                                    if (variantName != null && variantName.size() != 0) {

                                        variantNameList.clear();
                                        variantsValuesList.clear();

                                        for (int i = 0; i < variantName.size(); i++) {

                                            variantNameList.add(variantName.get(i).getName());

                                            List<String> variantValues = variantName.get(i).getValues();
                                            if (variantValues != null && variantValues.size() > 0) {

                                                List<Variants> values = new ArrayList<>();

                                                for (int j = 0; j < variantValues.size(); j++) {
                                                    Variants value = new Variants();
                                                    value.setName(variantValues.get(j));
                                                    value.setCheckable(false);
                                                    values.add(value);
                                                }

                                                variantsValuesList.add(values);

                                            }
                                        }

                                        variantsRecycler.setVisibility(View.VISIBLE);
                                        setRecyclerAdapter();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-2xx reply. categoryNameList5 was already cleared.
                            common.showtoast("Failed get category", activity);
                        }

                    }

                    @Override
                    public void onFailure(Call<CategoryList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get category", activity);
                        Log.d("TestTag", "bankexc: " + t);
                    }
                });


            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get category", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Requests level-6 keys, the deepest level in this class. A choice in its picker,
     * selectVariant, starts no further request.
     */
    private void getCategory6() {

        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
                        + ";" + getsess + ";";

                APIService service = apiclient.getCategory().create(APIService.class);

                // Example: with choices "A" to "E", this sends strCatId "E" and strPrevel
                // "A/B/C/D/E/".
                Call<CategoryList> call = service.getCategory(sess, "category_level_6", "", strCatId, strPrevel);

                call.enqueue(new Callback<CategoryList>() {
                    @Override
                    public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {

                        progressBar.setVisibility(View.GONE);

                        categoryNameList6.clear();
                        if (response.isSuccessful()) {

                            try {

                                if (response.body().getStatus().equals("1")) {

                                    List<CategoryList.Datum> getCategory = response.body().getData();
                                    if (getCategory == null || getCategory.size() == 0) {
                                        common.showtoast("Select other category", activity);
                                    } else {

                                        // No deeper picker exists, so only categoryBtn6 is shown.
                                        categoryBtn6.setVisibility(View.VISIBLE);
                                        categoryBtn6.setHint(activity.getString(R.string.select_category));

                                        for (int i = 0; i < getCategory.size(); i++) {
                                            categoryNameList6.add(getCategory.get(i).getKey());
                                        }
                                    }

                                } else if (response.body().getStatus().equals("0")) {

                                    // Status-0 handling is the same as at the other levels.
                                    List<CategoryList.Variant> variantName = response.body().getVariants();

                                    if (variantName != null && variantName.size() != 0) {

                                        variantNameList.clear();
                                        variantsValuesList.clear();

                                        for (int i = 0; i < variantName.size(); i++) {

                                            variantNameList.add(variantName.get(i).getName());

                                            List<String> variantValues = variantName.get(i).getValues();
                                            if (variantValues != null && variantValues.size() > 0) {

                                                List<Variants> values = new ArrayList<>();

                                                for (int j = 0; j < variantValues.size(); j++) {
                                                    Variants value = new Variants();
                                                    value.setName(variantValues.get(j));
                                                    value.setCheckable(false);
                                                    values.add(value);
                                                }

                                                variantsValuesList.add(values);

                                            }
                                        }

                                        variantsRecycler.setVisibility(View.VISIBLE);
                                        setRecyclerAdapter();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-2xx reply. categoryNameList6 was already cleared.
                            common.showtoast("Failed get category", activity);
                        }

                    }

                    @Override
                    public void onFailure(Call<CategoryList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get category", activity);
                        Log.d("TestTag", "bankexc: " + t);
                    }
                });


            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get category", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Shows the level-1 keys in a list dialog. If the list is empty, for example before the
     * level-1 response arrives, the dialog has a title but no items. Any exception while the
     * dialog is being built or shown is printed and otherwise ignored.
     */
    private void addCategory() {
        try {
            final AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);
            popDialog.setCancelable(true);

            // Sizing the array to the list lets toArray fill it and return that same array.
            categoryArr = new String[categoryNameList.size()];

            categoryArr = categoryNameList.toArray(categoryArr);
            popDialog.setTitle("Select Category");
            popDialog.setItems(categoryArr, (dialog, which) -> {
                // The button text must hold the chosen key, because the deeper pickers read it
                // back when they build strPrevel.
                zeroBtn.setText(categoryArr[which]);
                // Every deeper level is hidden before the new request, so nothing from an earlier
                // path stays on screen.
                categoryBtn2.setVisibility(View.GONE);
                categoryBtn3.setVisibility(View.GONE);
                categoryBtn4.setVisibility(View.GONE);
                categoryBtn5.setVisibility(View.GONE);
                categoryBtn6.setVisibility(View.GONE);
                // Texts and hints are reset for levels 2 to 5. Level 6 is only hidden here.
                categoryBtn2.setText("");
                categoryBtn3.setText("");
                categoryBtn4.setText("");
                categoryBtn5.setText("");

                categoryBtn2.setHint(activity.getString(R.string.select_category));
                categoryBtn3.setHint(activity.getString(R.string.select_category));
                categoryBtn4.setHint(activity.getString(R.string.select_category));
                categoryBtn5.setHint(activity.getString(R.string.select_category));

                // At level 1 the path is just the key, with no slash. Choosing "A" sends strCatId
                // "A" and strPrevel "A".
                strCatId = categoryArr[which];
                strPrevel = strCatId;

                // Called only after strCatId and strPrevel are set, because getCategory2 reads
                // both.
                getCategory2();
            });

            popDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Level-2 picker over categoryNameList2. It works like addCategory one level deeper, and a
     * choice starts the level-3 request.
     */
    private void addCategory2() {
        try {
            final AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);
            popDialog.setCancelable(true);

            categoryArr2 = new String[categoryNameList2.size()];

            categoryArr2 = categoryNameList2.toArray(categoryArr2);
            popDialog.setTitle("Select Category");
            popDialog.setItems(categoryArr2, (dialog, which) -> {
                // Stored on the button so later pickers can rebuild the path from it.
                categoryBtn2.setText(categoryArr2[which]);
                // Levels 3 to 6 are hidden, and levels 3 to 5 have their text and hint reset.
                categoryBtn3.setVisibility(View.GONE);
                categoryBtn4.setVisibility(View.GONE);
                categoryBtn5.setVisibility(View.GONE);
                categoryBtn6.setVisibility(View.GONE);
                categoryBtn3.setText("");
                categoryBtn4.setText("");
                categoryBtn5.setText("");

                categoryBtn3.setHint(activity.getString(R.string.select_category));
                categoryBtn4.setHint(activity.getString(R.string.select_category));
                categoryBtn5.setHint(activity.getString(R.string.select_category));

                strCatId = categoryArr2[which];
                // The path is read from zeroBtn's text. With "A" at level 1 and "B" chosen here,
                // strPrevel becomes "A/B/".
                strPrevel = zeroBtn.getText().toString() + "/" + strCatId + "/";

                // Runs after the path is built, because getCategory3 sends both fields.
                getCategory3();
            });

            popDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Level-3 picker over categoryNameList3. A choice resets levels 4 and 5, hides level 6 and
     * requests level 4.
     */
    private void addCategory3() {
        try {
            final AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);
            popDialog.setCancelable(true);

            categoryArr3 = new String[categoryNameList3.size()];

            categoryArr3 = categoryNameList3.toArray(categoryArr3);
            popDialog.setTitle("Select Category");
            popDialog.setItems(categoryArr3, (dialog, which) -> {
                // The text is kept for the path that addCategory4 and addCategory5 build.
                categoryBtn3.setText(categoryArr3[which]);
                categoryBtn4.setVisibility(View.GONE);
                categoryBtn5.setVisibility(View.GONE);
                categoryBtn6.setVisibility(View.GONE);
                categoryBtn4.setText("");
                categoryBtn5.setText("");

                categoryBtn4.setHint(activity.getString(R.string.select_category));
                categoryBtn5.setHint(activity.getString(R.string.select_category));

                strCatId = categoryArr3[which];
                // Example: with "A" and "B" on the first two buttons and "C" chosen here,
                // strPrevel becomes "A/B/C/".
                strPrevel = zeroBtn.getText().toString() + "/" + categoryBtn2.getText().toString() + "/" + strCatId + "/";

                getCategory4();
            });

            popDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Level-4 picker over categoryNameList4. A choice resets level 5, hides level 6 and requests
     * level 5.
     */
    private void addCategory4() {
        try {
            final AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);
            popDialog.setCancelable(true);

            categoryArr4 = new String[categoryNameList4.size()];

            categoryArr4 = categoryNameList4.toArray(categoryArr4);
            popDialog.setTitle("Select Category");
            popDialog.setItems(categoryArr4, (dialog, which) -> {
                categoryBtn4.setText(categoryArr4[which]);
                categoryBtn5.setVisibility(View.GONE);
                categoryBtn6.setVisibility(View.GONE);
                categoryBtn5.setText("");

                categoryBtn5.setHint(activity.getString(R.string.select_category));

                strCatId = categoryArr4[which];
                // Example: with "A", "B" and "C" above and "D" chosen here, strPrevel becomes
                // "A/B/C/D/".
                strPrevel = zeroBtn.getText().toString() + "/" + categoryBtn2.getText().toString() + "/" + categoryBtn3.getText().toString() + "/" + strCatId + "/";

                getCategory5();
            });

            popDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Level-5 picker over categoryNameList5. Unlike the shallower pickers, it only hides level 6
     * and resets no text or hint before requesting level 6.
     */
    private void addCategory5() {
        try {
            final AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);
            popDialog.setCancelable(true);

            categoryArr5 = new String[categoryNameList5.size()];

            categoryArr5 = categoryNameList5.toArray(categoryArr5);
            popDialog.setTitle("Select Category");
            popDialog.setItems(categoryArr5, (dialog, which) -> {
                categoryBtn5.setText(categoryArr5[which]);
                categoryBtn6.setVisibility(View.GONE);

                strCatId = categoryArr5[which];
                // Example: with "A" to "D" above and "E" chosen here, strPrevel becomes
                // "A/B/C/D/E/".
                strPrevel = zeroBtn.getText().toString() + "/" + categoryBtn2.getText().toString() + "/" + categoryBtn3.getText().toString() + "/" +
                        categoryBtn4.getText().toString() + "/" + strCatId + "/";

                // Runs after the five-part path is built.
                getCategory6();
            });

            popDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker for categoryBtn6 lists categoryNameList6. A choice only sets the button text and
     * starts no request.
     */
    private void selectVariant() {

        try {
            final AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);
            popDialog.setCancelable(true);

            // The array snapshot keeps the lambda's index in step with the items the dialog shows.
            variantArr = new String[categoryNameList6.size()];
            variantArr = categoryNameList6.toArray(variantArr);
            popDialog.setTitle("Select Category");
            // strCatId and strPrevel keep their level-5 values, because this choice sets only the
            // button text.
            popDialog.setItems(variantArr, (dialog, which) -> categoryBtn6.setText(variantArr[which]));

            popDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a new vertical LinearLayoutManager and a new VariantsAdapter on each call, passing
     * variantNameList, variantsValuesList and dataStore. Every status-0 branch calls it after
     * refilling those lists.
     */
    private void setRecyclerAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        variantsRecycler.setLayoutManager(linearLayoutManager);
        // dataStore was set in onCreateView before any response could arrive, so it is already
        // assigned here.
        VariantsAdapter recyclerAdapter = new VariantsAdapter(activity,variantNameList,variantsValuesList,dataStore);
        variantsRecycler.setAdapter(recyclerAdapter);

    }

    @Override
    public void onClick(View v) {
        // inv_notify (categoryBtn6) opens selectVariant, the level-6 category picker. Ids
        // without a case are ignored.
        switch (v.getId()) {
            // Level-1 picker, zeroBtn.
            case R.id.inv_zero_sup:
                addCategory();
                break;
            // Level-2 picker, categoryBtn2.
            case R.id.inv_spe_sup:
                addCategory2();
                break;
            // Level-3 picker, categoryBtn3.
            case R.id.inv_ecom_supp:
                addCategory3();
                break;
            case R.id.inv_notify:
                selectVariant();
                break;
            // Level-4 picker, categoryBtn4.
            case R.id.inv_add_ch:
                addCategory4();
                break;
            // Level-5 picker, categoryBtn5.
            case R.id.inv_sales_man:
                addCategory5();
                break;
        }
    }
}
