/*
 * Shows a paged, searchable list of supplier contacts fetched from a remote API, plus a
 * bottom-sheet action menu for a tapped supplier. onCreateView reads the stored names, session id
 * and access list from shared preferences and wires the RecyclerView with a pagination scroll
 * listener. It then calls getData, which obtains a session before loadFirstPage sends the first
 * request. loadFirstPage, loadNextPage and the scroll listener share the paging state:
 * currentPage, a row offset stepping by 10, along with isLoading, isLastPage and totalRecords.
 * customers mirrors what has been appended to the adapter so its size can be compared with the
 * server's filtered total. Tapping a row normalises the phone number and opens dialog, whose rows
 * launch vouchers, purchase invoices, the dashboard, editing, calling, SMS, chat or email.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Fragments;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListSupplier;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageSupplierActivity;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;

public class SupplierFragment extends Fragment {

    /**
     * Offset of the first request; loadFirstPage resets currentPage to it.
     */
    private static final int PAGE_START = 0;
    private APIService apiService;
    /**
     * Set by loadMoreItems and cleared when a next-page request ends in any way; the scroll
     * listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the customers count equals totalRecords, which ends further scroll loading
     * until loadFirstPage resets it.
     */
    private boolean isLastPage = false;
    /**
     * Holds every row appended to the adapter, so its size can be checked against totalRecords and
     * nolay can tell whether the list is empty.
     */
    ArrayList<customer_details.data> customers = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * TOTAL_PAGES is only returned from getTotalPageCount. currentPage is a row offset rather than
     * a page number, and it moves in steps of 10 because each request asks for 10 rows.
     */
    private int TOTAL_PAGES = 10,currentPage = PAGE_START;
    AdapterListSupplier adapter;
    LinearLayoutManager layoutManager;
    /**
     * Static, so it is shared by all instances of this fragment; each onCreateView rebinds it to
     * its own bottom_sheet view.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    View bottomSheet;
    BottomSheetDialog bottomSheetDialog;
    SampleSession session;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    SharedPreferences businessPrefs,gidPrefs;
    /**
     * searchQuery is sent with every list request and changes only through beginSearch.
     */
    String searchQuery="",userName="",businessName="",imageUrl="",sessionId = "";
    /**
     * Filtered total parsed from the first-page response; it stays 0 until one arrives.
     */
    int totalRecords;
    ProgressBar progressBar;
    String selectedId = "";
    LinearLayout offlineLayout,noLayout;
    private Activity activity;
    private FloatingActionButton fab;
    private BottomAppBar bottomAppBar;
    private boolean isFabAttachedAtCenter;
    TextView infoText;
    private static int firstVisibleInListview;
    public static String SessionDet = "Session_Details";
    public static String accdet = "Access_Details";
    SharedPreferences accessPrefs;
    SharedPreferences.Editor accessEditor;
    /**
     * Replaced in onCreateView by the list parsed from the "accesslist" preference; dialog's edit
     * row looks up the "edit-vendor" module in it.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Sent as the list type of every request; setState can change it.
     */
    String listType = "my_suppliers";

    public static SupplierFragment newInstance() {
        return new SupplierFragment();
    }

    @Override
    public void onAttach(@NonNull Context context){

        super.onAttach(context);
        // The host context is cast to Activity. This field is then used for preferences, the
        // adapter, toasts and intents throughout.
        this.activity =(Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_phone_contacts, viewGroup, false);
        // Any exception during setup is only printed, and the view is returned however far setup
        // got.
        try{
            session = new SampleSession();
            gidPrefs = activity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
            userName = gidPrefs.getString("name","");
            businessPrefs = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            businessName = businessPrefs.getString("buss_name", "");
            imageUrl = businessPrefs.getString("imageurl", "");
            sessionId = businessPrefs.getString("sessid","");

            accessPrefs = activity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
            accessEditor = accessPrefs.edit();
            Gson gson = new Gson();
            String json = accessPrefs.getString("accesslist", null);
            // TypeToken keeps the generic element type so Gson builds core_module objects rather
            // than maps.
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {}.getType();
            accarr = gson.fromJson(json, type);

            recyclerView = view.findViewById(R.id.recyclerview);
            infoText = view.findViewById(R.id.tv_info);
            progressBar = view.findViewById(R.id.progressbar);
            bottomSheet = view.findViewById(R.id.bottom_sheet);
            noLayout = view.findViewById(R.id.nolay);
            offlineLayout = view.findViewById(R.id.offlinelay);

            adapter = new AdapterListSupplier(activity);
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // The overrides hand this fragment's isLoading, isLastPage and TOTAL_PAGES to the
            // listener, which decides when to call loadMoreItems.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    // The loading flag is raised before the offset moves, for example from 0 to
                    // 10. A failed request lowers it and moves the offset back by 10.
                    isLoading = true;
                    currentPage += 10;
                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
                    return TOTAL_PAGES;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

            adapter.setOnItemClickListener(new AdapterListSupplier.OnItemClickListener() {
                @Override
                public void onItemClick(View view, customer_details.data obj, int position) {
                    selectedId = obj.getId();
                    String finalemail = obj.getEmail();
                    // Normalises the number. For example, "+91 98765-43210" loses spaces and
                    // dashes to become "+919876543210", then its leading +91 is cut, giving
                    // "9876543210". "09876543210" drops its leading 0 instead.
                    String finalmobile = obj.getMobile().replaceAll(" ", "");
                    String p = finalmobile.replaceAll("-", "");
                    if (p.startsWith("+91")) {
                        finalmobile = p.substring(3);
                    } else if (p.startsWith("0")) {
                        finalmobile = p.substring(1);
                    } else {
                        finalmobile = p;
                    }
                    dialog(selectedId, finalmobile, finalemail);
                }

                @Override
                public void onItemLongClick(View view, customer_details.data obj, int position) {
                }
            });
            // The service must exist before getData, because loadFirstPage reaches it through
            // callcustomer_detailsApi.
            apiService = apiclient.getRetrofitaddsupplier().create(APIService.class);
            getData();

            LinearLayout retry = view.findViewById(R.id.retry);
            // Retry repeats the whole session step and first-page load, not just the list request.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData();
                }
            });

        }catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return view;
    }

    /**
     * Stores the query and restarts from offset 0; the old rows are cleared only when the new
     * response arrives.
     */
    public void beginSearch(String query){
        searchQuery = query;
        loadFirstPage();
    }

    /**
     * Only stores the type; it takes effect on the next request, such as a later beginSearch or
     * retry.
     */
    public void setState(String listType){
        this.listType = listType;
    }

    private void getData()
    {
        try{

            // Status "1" from the token step loads the list directly. Status "0" first runs busfor
            // and loads only if that returns status "1". Any other status triggers no load here.
            session.gettoken(activity, null, progressBar, offlineLayout);
            session.setOnDataListener(new SampleSession.DataInterface()
            {

                @Override
                public void responseData(Login_bean data)
                {
                    if (data.getStatus().equals("1"))
                    {
                        progressBar.setVisibility(VISIBLE);
                        loadFirstPage();
                    }
                    else if (data.getStatus().equals("0"))
                    {
                        session.busfor(activity, progressBar, offlineLayout);
                        session.setOnDataListener2(new SampleSession.DataInterface2()
                        {

                            @Override
                            public void responseData(business_data data)
                            {
                                if (data.getStatus().equals("1"))
                                {
                                    progressBar.setVisibility(VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadFirstPage(){
        try{
            if (common.isNetworkAvailable(activity)){
                // Paging state is reset before the request, so a later scroll cannot append to a
                // list that is about to be replaced.
                currentPage = PAGE_START;
                totalRecords = 0;
                isLastPage = false;
                Call<customer_details> call = callcustomer_detailsApi(searchQuery);
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        progressBar.setVisibility(GONE);
                        // The adapter and customers are cleared before the null-body check, so a
                        // failed response leaves the list empty.
                        adapter.clear();
                        adapter.notifyDataSetChanged();

                        customers.clear();
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve vendor details. Please retry or contact LEDGERS support.",activity);
                            return;
                        }
                        ArrayList<customer_details.data> results = response.body().getData();

                        if (results.size() != 0) {
                            adapter.addAll(results);
                            // The total comes from the recordsFiltered string; a non-numeric value
                            // throws, and the outer catch does not cover this callback.
                            totalRecords = Integer.parseInt(response.body().getRecordsFiltered());
                            customers.addAll(results);
                            Log.d("TestTag", "firstpage : " + customers.size() + "  " + totalRecords);
                            nolay();

                            // For example, with 25 filtered records the first 10 rows get a
                            // loading footer. Later pages bring the count to 20, then 25, where
                            // isLastPage is set.
                            if (customers.size() != totalRecords) {
                                adapter.addLoadingFooter();
                                Log.d("TestTag", "load");
                            } else {
                                Log.d("TestTag", "finished");
                                isLastPage = true;
                            }

                        } else nolay();
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t)
                    {
                        progressBar.setVisibility(GONE);
                        common.showtoast("Failed to retrieve vendor details. Please retry or contact LEDGERS support.",activity);

                        t.printStackTrace();
                        Log.d("TestTag", "failed : " + t);
                        common ob = new common();
                        // The error report names the endpoint, method and call chain of this
                        // request.
                        ob.senderror("/m/api/supplier/list-supplier","GET",t.getMessage(),getClass().getName(),"loadFirstPage()","apiService.get_supplier_list1(params)","callcustomer_detailsApi(search)");
                    }
                });
            }
            else{
                // With no network, the offline layout is shown and the current list is left as it
                // was.
                offlay();
                progressBar.setVisibility(GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadNextPage()
    {
        try{
            if (common.isNetworkAvailable(activity)) {
                Call<customer_details> call = callcustomer_detailsApi(searchQuery);
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        // A null body moves the offset back so the next scroll asks for the same
                        // rows again; the loading footer stays in place.
                        if (response.body() == null) {
                            isLoading = false;
                            currentPage -= 10;
                            return;
                        }
                        // The footer is removed before new rows are added, so it is not left in
                        // the middle of the list.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        ArrayList<customer_details.data> results = response.body().getData();
                        adapter.addAll(results);
                        customers.addAll(results);

                        // A footer is added again only while rows remain to be fetched.
                        if (customers.size()!= totalRecords) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        isLoading = false;
                        // On failure the offset moves back 10, so offset 20 returns to 10 and the
                        // last fetched offset is retried.
                        currentPage -= 10;
                        t.printStackTrace();
                    }
                });
            }
            else{
                isLoading = false;
                currentPage -= 10;
                common.showtoast("Unable to connect to the internet.", activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Call<customer_details> callcustomer_detailsApi(String search) {

        // Re-read on each call, so a session id stored after view creation is sent.
        sessionId = businessPrefs.getString("sessid","");
        // The cookie joins the current session's JWT id token and refresh token with the stored
        // session id, separated by semicolons.
        String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId + ";";

        // currentPage is sent as a string offset with a fixed batch of "10". The "0", "ALL" and
        // "asc" arguments never change here.
        return apiService.get_supplier_list1(cookie,listType,"0", ""+currentPage, "10", "ALL", search, "asc");
    }

    public void nolay(){

        try {
            offlineLayout.setVisibility(GONE);
            if (customers.size() != 0) noLayout.setVisibility(GONE);
            else{
                noLayout.setVisibility(VISIBLE);
                infoText.setText("No Supplier found. Create your first supplier account.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finalhid1 is the supplier id used by every navigation row. finalmobile and finalemail feed
     * the contact rows.
     */
    public void dialog(String finalhid1, String finalmobile, String finalemail) {
        try {

            // An expanded sheet is collapsed before the dialog opens.
            if (bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // A fresh sheet layout is inflated on each tap, so listeners from an earlier tap are
            // never reused.
            final View view1 = getLayoutInflater().inflate(R.layout.dialog_bottom_new, null);
            RelativeLayout rl6 = view1.findViewById(R.id.rl6);
            RelativeLayout rl7 = view1.findViewById(R.id.rl7);
            RelativeLayout r_delivery = view1.findViewById(R.id.r_delivery);
            RelativeLayout r_bill =  view1.findViewById(R.id.r_bill);
            TextView head2 = view1.findViewById(R.id.head2);

            ImageView iv4 = view1.findViewById(R.id.icon_est);
            ImageView iv5 = view1.findViewById(R.id.icon_inv);
            TextView tv4 = view1.findViewById(R.id.estimate);
            TextView tv5 = view1.findViewById(R.id.invoice);
            // The delivery and bill rows are hidden. The estimate and invoice rows are reused
            // below as Voucher and Purchase Invoice.
            r_delivery.setVisibility(GONE);
            r_bill.setVisibility(GONE);
            RelativeLayout r_est = view1.findViewById(R.id.r_est);
            RelativeLayout r_inv = view1.findViewById(R.id.r_inv);

            iv4.setImageResource(R.drawable.voucherimg);
            iv5.setImageResource(R.drawable.add_invoice2);
            tv4.setText("Voucher");
            tv5.setText("Purchase Invoice");

            // only user levels 1 and 2 may create vouchers and purchase invoices
            String userLevel = ((ManageContactsActivity)getContext()).getUserLevel();
            if (userLevel.equals("1") || userLevel.equals("2")) {
                r_inv.setVisibility(VISIBLE);
                r_est.setVisibility(VISIBLE);
            }
            else {
                r_inv.setVisibility(GONE);
                r_est.setVisibility(GONE);
            }

            RelativeLayout whats = view1.findViewById(R.id.r_whats);
            RelativeLayout email = view1.findViewById(R.id.r_email);
            RelativeLayout sms = view1.findViewById(R.id.r_mess);
            RelativeLayout call = view1.findViewById(R.id.r_call);

            // When AidlUtil reports a connection, the call and SMS rows are hidden.
            if(AidlUtil.getInstance().isConnect()){
                call.setVisibility(View.GONE);
                sms.setVisibility(GONE);
            }


            r_est.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens supplier vouchers with the id as an extra, then finishes the hosting
                    // activity.
                    Intent i = new Intent(getContext(), ManageSupplierActivity.class);
                    i.setAction("Supplier");
                    i.putExtra("id",finalhid1);
                    startActivity(i);
                    getActivity().finish();
                }
            });
            r_inv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(getContext(), AddInvoice.class);
                    i.putExtra("create", "pinvoice");
                    // Here the supplier id travels as the intent action, not as an extra.
                    i.setAction(finalhid1);
                    startActivity(i);
                    getActivity().finish();
                }
            });
            rl7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dashboard opens only when online, and the sheet is dismissed either way.
                    if (common.isNetworkAvailable(activity)) {
                        Intent i = new Intent(activity, SupplierDashboard.class);
                        i.putExtra("id", finalhid1);
                        startActivity(i);
                    } else {
                        common.showtoast("Unable to connect to the internet.", activity);
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            RelativeLayout rl8 = view1.findViewById(R.id.rl8);
            rl8.setVisibility(VISIBLE);
            rl8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (common.isNetworkAvailable(activity)) {

                        // The loop stops at the first "edit-vendor" entry. If none exists, nothing
                        // opens and no toast is shown.
                        for (business_data.core_module module : accarr) {
                            if (module.getModule().equals("edit-vendor")) {
                                if (module.getStatus().equals("1")) {
                                    Intent intent = new Intent(activity, AddSupplier.class);
                                    intent.putExtra("id", finalhid1);
                                    intent.putExtra("type", "Supplier");
                                    // CLEAR_TOP brings an existing AddSupplier instance to the
                                    // front and closes the activities above it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else
                                    common.showtoast("You do not have access to edit vendor. Contact your LEDGERS administrator.", activity);

                                break;
                            }
                        }
                    }
                    else common.showtoast("Unable to connect to the internet.", activity);

                    bottomSheetDialog.dismiss();
                }
            });



            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty number shows a toast; otherwise the dialer opens pre-filled, with
                    // no call placed.
                    if (finalmobile.equals("") && finalmobile.length()==0){
                        Toast.makeText(activity, "No contact number", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + finalmobile));
                        startActivity(intent);
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (finalmobile.equals(""))common.showtoast("No mobile number in vendor",activity);
                    else{
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("smsto:" + finalmobile));
                        startActivity(intent);
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalmobile.equals("")) {
                        common.showtoast("No mobile number in customer", activity);
                    } else {
                        PackageManager pm = activity.getPackageManager();
                        Intent sendIntent = new Intent("android.intent.action.VIEW");
                        try {
                            // The +91 prefix is added back because the tap handler stripped it,
                            // for example "9876543210" becomes "+919876543210".
                            String url = "https://api.whatsapp.com/send?phone=" + "+91" + finalmobile;
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.setData(Uri.parse(url));
                            // resolveActivity returns null when the chat app is not installed,
                            // which triggers the install toast.
                            if (sendIntent.resolveActivity(pm) != null)
                                startActivity(sendIntent);
                            else
                                common.showtoast("Install Whatsapp and retry", activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            common.showtoast("Install Whatsapp and retry", activity);
                        }
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalemail.equals("")) {
                        common.showtoast("Email not available", activity);
                    } else {
                        // A mailto URI built with fromParts limits the chooser to email apps, with
                        // a fixed subject line.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto",finalemail, null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Message From Ledgers");
                        startActivity(Intent.createChooser(intent, "Send email..."));
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            // The dialog is built after the listeners, which read bottomSheetDialog only when
            // clicked, so by then it is set.
            bottomSheetDialog = new BottomSheetDialog(activity);
            // Touching outside does not close the sheet; it closes through a row's dismiss or the
            // back button.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setContentView(view1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            bottomSheetDialog.show();
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the field after dismissal means every tap builds its own dialog.
                    bottomSheetDialog = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the offline layout; nolay hides it again when a first page loads.
     */
    public void offlay() {
        offlineLayout.setVisibility(VISIBLE);
    }
}
