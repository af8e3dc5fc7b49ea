/*
 * Shows a server-side list of promoter contacts in a RecyclerView and loads further pages as the
 * user scrolls. onCreateView reads stored preferences and wires the list, a
 * PaginationScrollListener and a retry button, then loadData obtains a session through
 * SampleSession and on success calls loadFirstPage. loadFirstPage resets the paging state and
 * fills the adapter, and loadNextPage appends pages until the loaded count equals the total the
 * server reports. Both build their request through callcustomer_detailsApi, which reads
 * currentPage, search and liststate, while isLoading and isLastPage tell the scroll listener when
 * it may ask for more. nolay and offlay switch between the list, the empty message and the offline
 * view.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.Adapter.EmployeeListAdapter;
import galnovel.indiafilings.com.ledgers.Contacts.ModalClass.CommonDataModal;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotorsFragment extends Fragment
{


    private SharedPreferences Session;
    private SampleSession sessionClass;
    private SharedPreferences Gid;
    private String strGid, getname;
    /**
     * Only the starting value of currentPage; loadFirstPage sets currentPage to 1 before its
     * request, so page numbers sent to the server start at 1.
     */
    private static final int PAGE_START = 0;

    private Activity activity;
    /**
     * isLoading and isLastPage are read by the scroll listener to decide whether scrolling may
     * trigger loadNextPage.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Total item count parsed from the first page's meta; loading stops once data holds exactly
     * this many rows.
     */
    private int TOTAL_LIST_ITEMS;

    /**
     * Mirrors the rows added to the adapter; its size drives both the end-of-list check and the
     * empty message in nolay.
     */
    private ArrayList<CommonDataModal.Datum> data = new ArrayList<>();

    /**
     * Returned to the scroll listener as the page count, but the end of the list is decided by
     * isLastPage.
     */
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;
    private RecyclerView rv;


    private String getsess, getbusiname, geturl;
    private SharedPreferences Business;
    private TextView empname, businame;



    private ImageView busiimg;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView tvinfo;

    private EmployeeListAdapter adapter;
    private APIService apiService;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayout linearLayout;
    private View bottom_sheet;
    /**
     * Static, so it refers to the bottom sheet of whichever PromotorsFragment instance most
     * recently created its view.
     */
    static BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout offlinelay;
    private BottomNavigationView mBottom;
    private SharedPreferences.Editor access_edit;
    private SharedPreferences Access;

    public PromotorsFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity=(Activity) context;
    }

    public static PromotorsFragment newInstance() {
        return new PromotorsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view;
        view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);

        // Initialises AppHelper before anything reads the current session through it.
        AppHelper.init(activity);
        sessionClass = new SampleSession();
        Gid=activity.getSharedPreferences(giddet,Context.MODE_PRIVATE);
        getname=Gid.getString("name","");
        strGid = Gid.getString("gid","");
        Business=activity.getSharedPreferences(BusinessDet,Context.MODE_PRIVATE);
        Access=activity.getSharedPreferences(accdet,Context.MODE_PRIVATE);
        access_edit=Access.edit();
        // Gson returns null for a null string, so a missing "accesslist" leaves accarr null
        // instead of its initial empty list.
        String json=Access.getString("accesslist",null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<business_data.core_module>>(){}.getType();
        accarr = gson.fromJson(json, type);

        getbusiname=Business.getString("buss_name","");
        geturl=Business.getString("imageurl","");
        getsess = Business.getString("sessid", "");
        rv = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressbar);
        linearLayout=view.findViewById(R.id.nolay);
        tvinfo=view.findViewById(R.id.tv_info);

        bottom_sheet= view.findViewById(R.id.bottom_sheet);
        offlinelay=view.findViewById(R.id.offlinelay);

        adapter = new EmployeeListAdapter(activity);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Setting isLoading and advancing the page before the request stops the listener
                // firing again meanwhile; loadNextPage moves the page back if the request cannot
                // be made or fails.
                isLoading = true;
                currentPage=currentPage+1;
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

        LinearLayout retry = view.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole session check followed by the first page load.
                loadData();
            }
        });

        bottomSheetBehavior= BottomSheetBehavior.from(bottom_sheet);
        // The service must exist before loadData runs, because callcustomer_detailsApi uses it to
        // build each request.
        apiService =
                apiclient.getRetrofitaddcustomer().create(APIService.class);

        loadData();
        return view;
    }


    private void loadData()
    {
        // Asks SampleSession for a token and then registers the listener that receives its result.
        sessionClass.gettoken(activity,null,progressBar,offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean login) {

                try{
                    // Status "1" loads the first page directly; status "0" first calls busfor and
                    // loads only if that reply has status "1"; any other status loads nothing.
                    if(login.getStatus().equals("1")) {

                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();

                    }
                    else if(login.getStatus().equals("0")) {

                        sessionClass.busfor(activity,progressBar,offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data login_bean) {
                                if(login_bean.getStatus().equals("1")) {

                                    progressBar.setVisibility(View.VISIBLE);

                                    loadFirstPage();

                                }
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

    }


    public void beginSearch(String serachstrlower)
    {
       // Filters only the rows already held by the adapter; the server request keeps using the
       // search field, which nothing here changes from its empty initial value.
       adapter.getFilter().filter(serachstrlower);
    }


    private void loadFirstPage() {

        if (common.isNetworkAvailable(activity))
        {
            // Resets paging so a retry starts again from page 1 with no known total and the
            // end-of-list flag cleared.
            TOTAL_LIST_ITEMS=0;
            currentPage = 1;
            isLastPage=false;

            Call<CommonDataModal> call = callcustomer_detailsApi(search);

            if (call != null)
            {
                call.enqueue(new Callback<CommonDataModal>() {
                    @Override
                    public void onResponse(Call<CommonDataModal> call, Response<CommonDataModal> response) {
                        if (response.isSuccessful()) {
                            try {

                                progressBar.setVisibility(View.GONE);
                                // The adapter and data are emptied before adding the new page, so
                                // a retry does not show rows twice.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                data.clear();

                                List<CommonDataModal.Datum> result = response.body().getData();
                                if (result.size()!=0) {
                                    adapter.addAll(result);
                                    TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getMeta().getTotal());
                                    data.addAll(result);
                                    nolay();
                                    // With a total of 25 and 10 rows returned, 10 differs from 25,
                                    // so a loading footer is added and isLastPage stays false.
                                    if (data.size() != TOTAL_LIST_ITEMS)
                                    {
                                        adapter.addLoadingFooter();
                                    }
                                    else
                                    {
                                        isLastPage = true;
                                    }
                                }
                                else
                                {
                                    // An empty first page leaves data empty, so nolay shows the
                                    // empty-state message.
                                    nolay();
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            progressBar.setVisibility(View.GONE);
                            // An unsuccessful HTTP response shows the offline layout, whose retry
                            // button calls loadData again.
                            offlay();
                        }
                    }


                    @Override
                    public void onFailure(Call<CommonDataModal> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve invoices. Please retry or contact ACME support." ,activity);
                        common saveerror=new common();
                        // The failure is reported through senderror with the endpoint, method and
                        // calling function names.
                        saveerror.senderror("/m/api/customer/list-customer", "GET", t.getMessage(),getClass().getName(),"loadFirstPage()","apiService.getData()","callcustomer_detailsApi(search)");

                    }
                });
            }
        } else {
            progressBar.setVisibility(View.GONE);
            offlay();
            common.showtoast("Unable to connect to the internet.", activity);

        }
    }

    private void loadNextPage() {

        if (common.isNetworkAvailable(activity))
        {
            Call<CommonDataModal> call = callcustomer_detailsApi(search);

            if (call != null) {
                call.enqueue(new Callback<CommonDataModal>() {
                    @Override
                    public void onResponse(Call<CommonDataModal> call, Response<CommonDataModal> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The footer is removed before appending so that any new footer
                                // ends up after the newly added rows.
                                adapter.removeLoadingFooter();
                                isLoading = false;

                                List<CommonDataModal.Datum> result = response.body().getData();

                                adapter.addAll(result);
                                data.addAll(result);


                                // Continuing the example, a second page of 10 gives 20 of 25 and
                                // adds a footer again; a third page of 5 reaches 25 and sets
                                // isLastPage.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            // Putting the page number back means the next scroll asks for the same
                            // page again.
                            currentPage = currentPage - 1;
                        }
                    }


                    @Override
                    public void onFailure(Call<CommonDataModal> call, Throwable t) {
                        t.printStackTrace();
                        common saveerror=new common();
                        saveerror.senderror("/m/api/customer/list-customer", "GET", t.getMessage(),getClass().getName(),"loadNextPage()","apiService.getData()","callcustomer_detailsApi(search)");
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        currentPage = currentPage - 1;
                    }
                });
            }
        }
        else {
            // Clearing isLoading and putting the page number back lets a later scroll try the
            // same page again.
            adapter.removeLoadingFooter();
            isLoading = false;
            currentPage = currentPage - 1;
            common.showtoast("Unable to connect to the internet.", activity);

        }

    }


    public ArrayList<business_data.core_module> accarr= new ArrayList<>();


    public  String liststate="my";


     private String search="";
    private String id="";


    /**
     * Returns null when building the cookie throws or liststate is neither "my" nor "all"; both
     * callers then skip the request.
     */
    private Call<CommonDataModal> callcustomer_detailsApi(String search)
    {

        try
        {
            // Re-reads sessid on every call, so each request carries the session string currently
            // stored.
            getsess = Business.getString("sessid", "");

            String params_cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                    + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                    ";" + getsess + ";";


            // "my" and "all" send identical requests; only currentPage, as text, and search vary
            // between calls.
            if (liststate.equals("my"))
            {
                return apiService.getData(params_cookie,
                        "list-all-contact",
                       currentPage+"", "3", "10",  "198", "","", search, "","","2","6","inr");
            }
            else if (liststate.equals("all"))
            {
                return apiService.getData(params_cookie,
                        "list-all-contact",
                        currentPage+"", "3", "10",  "198", "","", search, "","","2","6","inr");
            }


        }catch (Exception e)
        {
            e.printStackTrace();
            // Any failure while building the request is treated as an expired session: a toast is
            // shown and logoutIfSessionExpired is called.
            common.showtoast("Session Expired! Please Login Again",activity);
            common.logoutIfSessionExpired(activity);
        }
        return null;
    }

    public void nolay()
    {
        // Both branches hide the offline view; the empty message appears only when no rows have
        // been loaded.
        if(data.size()!=0)
        {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        }
        else
        {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No Promoters found. Create your first receipt.");
            offlinelay.setVisibility(View.GONE);
        }
    }
    public void offlay()
    {

        // Shows the offline view without changing the empty-state layout.
        offlinelay.setVisibility(View.VISIBLE);
    }


    /**
     * Names of the SharedPreferences files; as instance field initialisers they are set at
     * construction, before onCreateView reads them.
     */
    public String SessionDet = "Session_Details";
    public String giddet = "Gid_Details";
    public String accdet="Access_Details";
    //shared preference variable
    public String BusinessDet = "Business_Details";
}
