/*
 * Shows a paged, searchable list of employees in a RecyclerView, fetched from the list API with
 * the "list-all-employee" action. onCreateView reads stored business and session preferences and
 * wires the adapter and a pagination scroll listener. It then calls loadData, which obtains a
 * session token and calls loadFirstPage to reset paging state and replace the list. Scrolling
 * calls loadNextPage, which appends rows until the held count equals the total reported in the
 * first response's meta. currentPage, isLoading, isLastPage, TOTAL_LIST_ITEMS and data are shared
 * by both loaders and the scroll listener, and both loaders build their request through
 * callcustomer_detailsApi.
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

public class EmployeesFragment extends Fragment {

    private EmployeeListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private TextView tvinfo;
    private LinearLayout offlinelay;

    /**
     * The scroll listener reads isLoading and isLastPage through its overrides; loadFirstPage
     * resets isLastPage but leaves isLoading as it is.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Mirrors the rows added to the adapter so its size can be compared with TOTAL_LIST_ITEMS and
     * checked by nolay; loadFirstPage clears it together with the adapter.
     */
    private ArrayList<CommonDataModal.Datum> data = new ArrayList<>();
    /**
     * Given to the scroll listener as the page count; the loaders never change it and mark the end
     * through isLastPage instead.
     */
    private int TOTAL_PAGES = 10;
    /**
     * Starts at PAGE_START, but loadFirstPage sets it to PAGE_START+1 before the first request, so
     * the first page sent is 1 and scrolling moves on to 2, 3 and so on.
     */
    private int currentPage = PAGE_START;
    /**
     * Static, so it is shared by every instance of this fragment and holds the behavior of the
     * most recently created view.
     */
    static BottomSheetBehavior bottomSheetBehavior;

    public String SessionDet = "Session_Details";
    public String giddet = "Gid_Details";
    public String BusinessDet = "Business_Details";

    private String getname,strGid;
    private APIService apiService;
    private String search = "";
    private String id = "";

    public String accdet = "Access_Details";
    /**
     * Replaced in onCreateView by the list parsed from the stored "accesslist" JSON; when that key
     * is absent, Gson is given null and the field becomes null.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private View bottom_sheet;

    public String liststate = "my";
    private SharedPreferences.Editor access_edit;
    private SharedPreferences Gid;
    private SharedPreferences Access;
    private SharedPreferences Business;
    private SampleSession sessionClass;
    private TextView empname;
    private TextView businame;
    private ImageView busiimg;
    private String getbusiname,geturl, getsess;
    private SharedPreferences Session;
    /**
     * Total row count from the first page's response meta, zero until that response arrives, and
     * compared with data.size() after every page.
     */
    private int TOTAL_LIST_ITEMS;


    private static final int PAGE_START = 0;
    private Toolbar toolbar;
    private Activity activity;
    private BottomNavigationView mBottom;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; this reference is used for preferences,
        // toasts, the adapter and network checks.
        activity = (Activity) context;

    }

    public static EmployeesFragment newInstance() {
        return new EmployeesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);

        AppHelper.init(activity);
        sessionClass = new SampleSession();

        Gid = activity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        getname = Gid.getString("name", "");
        strGid = Gid.getString("gid", "");

        Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

        Access = activity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
        access_edit = Access.edit();
        // The access list is stored as a JSON array string, so a TypeToken is needed for Gson to
        // rebuild the generic ArrayList.
        String json = Access.getString("accesslist", null);
        Type type = new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType();
        accarr = new Gson().fromJson(json, type);

        getbusiname = Business.getString("buss_name", "");
        geturl = Business.getString("imageurl", "");
        // Read here and again before every request in callcustomer_detailsApi, so a session id
        // saved later is still picked up.
        getsess = Business.getString("sessid", "");

        rv = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressbar);
        linearLayout = view.findViewById(R.id.nolay);
        tvinfo = view.findViewById(R.id.tv_info);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        offlinelay = view.findViewById(R.id.offlinelay);

        adapter = new EmployeeListAdapter(activity);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // loadMoreItems must advance currentPage before loadNextPage runs, because the request is
        // built from the field's value at that moment.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // This is set before the request so the scroll listener does not start a second
                // page while one is still pending. It is cleared in loadNextPage when the request
                // ends or when offline.
                isLoading = true;
                //Increment page index to load the next one
                currentPage += 1;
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
            public void onClick(View view) {
                // Repeats the loadData sequence, so a retry goes through the same token check
                // before the list reloads; the listener is registered again on each tap.
                sessionClass.gettoken(activity, null, progressBar, offlinelay);
                sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                    @Override
                    public void responseData(Login_bean login) {
                        try {
                            // Status "1" loads the list at once, while status "0" first runs
                            // busfor and loads only if that result's status is "1". Any other
                            // status, or an exception such as a null status, leaves the list
                            // unchanged.
                            if (login.getStatus().equals("1")) {
                                progressBar.setVisibility(View.VISIBLE);
                                loadFirstPage();
                            } else if (login.getStatus().equals("0")) {
                                sessionClass.busfor(activity, progressBar, offlinelay);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data bus) {
                                        if (bus.getStatus().equals("1")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            loadFirstPage();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // BottomSheetBehavior.from throws if bottom_sheet is not a child of a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // Created before loadData because the token callback can lead to loadFirstPage, whose
        // request is built on this service.
        apiService = apiclient.getRetrofitaddcustomer().create(APIService.class);

        loadData();
        return  view;
    }

    /**
     * Stores the term for all later requests, next pages included, and restarts from page 1; the
     * same term fills two arguments of the request.
     */
    public void beginSearch(String message) {
        search = message;
        loadFirstPage();
    }

    /**
     * gettoken is started first and its listener registered afterwards, with the same status
     * handling as the retry button.
     */
    private void loadData() {
        sessionClass.gettoken(activity, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean login) {
                try {
                    if (login.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (login.getStatus().equals("0")) {
                        sessionClass.busfor(activity, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data bus) {
                                if (bus.getStatus().equals("1")) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    loadFirstPage();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadFirstPage() {
        if (common.isNetworkAvailable(activity)) {
            // Resets paging so a new search or retry starts from page 1 with no known total.
            TOTAL_LIST_ITEMS = 0;
            currentPage = PAGE_START+1;
            isLastPage = false;
            Call<CommonDataModal> callback = callcustomer_detailsApi(search);
            // A null call means the session tokens could not be read and callcustomer_detailsApi
            // has already called logoutIfSessionExpired, so nothing is sent.
            if(callback != null) {
                callback.enqueue(new Callback<CommonDataModal>() {
                    @Override
                    public void onResponse(Call<CommonDataModal> call, Response<CommonDataModal> response) {
                        if (response.isSuccessful()) {
                            try {
                                progressBar.setVisibility(View.GONE);
                                // Old rows are removed only once a successful response arrives, so
                                // a failed reload keeps the previous list on screen.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                data.clear();
                                List<CommonDataModal.Datum> response_data =response.body().getData();
                                if (response_data.size() != 0) {
                                    adapter.addAll(response_data);
                                    // The total is parsed from the meta text only when the page
                                    // has rows; a non-numeric value ends in the catch below.
                                    TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getMeta().getTotal());
                                    data.addAll(response_data);
                                    nolay();
                                    // For example, with a total of 23 and 10 rows held, a loading
                                    // footer is added so scrolling can ask for more; if all 23
                                    // arrive at once, isLastPage stops further loads.
                                    if (data.size() != TOTAL_LIST_ITEMS) {
                                        adapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                }else{
                                    // An empty page leaves data empty, so nolay shows the
                                    // no-employees message.
                                    nolay();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonDataModal> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        common.showtoast("Failed to retrieve invoices. Please retry or contact LEDGERS support.", activity);
                        // The error report carries the request URL, the method, the failure
                        // message and the names of the calling method and API call.
                        new common().senderror(apiclient.getRetrofitaddcustomer().baseUrl().toString()+"/m/api/customer/list-customer", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "callcustomer_detailsApi().enquee(callback)", "get_promotors_list1(params...)");
                    }
                });
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // Only the offline panel is shown; the rows already in the list stay as they are.
            offlay();
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    private void loadNextPage() {
        if (common.isNetworkAvailable(activity)) {
            Call<CommonDataModal> callback = callcustomer_detailsApi(search);
            if(callback != null) {
                callback.enqueue(new Callback<CommonDataModal>() {
                    @Override
                    public void onResponse(Call<CommonDataModal> call, Response<CommonDataModal> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The footer added after the previous page is removed before
                                // appending, so it does not end up between rows.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                List<CommonDataModal.Datum> response_data = response.body().getData();
                                adapter.addAll(response_data);
                                data.addAll(response_data);
                                // With a total of 23, the footer stays while 20 rows are held;
                                // once the held count reaches 23, isLastPage is set and no footer
                                // is added.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On an unsuccessful response or a failure, currentPage is put back
                            // and isLoading cleared, so the next scroll requests the same page
                            // again.
                            adapter.removeLoadingFooter();
                            currentPage -= 1;
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonDataModal> call, Throwable t) {
                        adapter.removeLoadingFooter();
                        currentPage -= 1;
                        isLoading = false;
                        t.printStackTrace();
                        new common().senderror(apiclient.getRetrofitaddcustomer().baseUrl().toString()+"/m/api/product/list-product", "GET", t.getMessage(), getClass().getName(), "loadNextPage()", "callcustomer_detailsApi(search).enquee(callback)", "get_promotors_list1(params...)");
                    }
                });
            }
        } else {
            // When offline, the footer is removed, isLoading is cleared and the page number put
            // back so the scroll listener can trigger the same page again.
            adapter.removeLoadingFooter();
            currentPage -= 1;
            isLoading = false;
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    private Call<CommonDataModal> callcustomer_detailsApi(String search) {
        try {
            getsess = Business.getString("sessid", "");

            // Builds one semicolon-separated string from the current JWT id token, the refresh
            // token and the stored session id; an empty sessid still leaves its trailing
            // semicolon.
            String token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" +
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                    ";" + getsess + ";";
            // currentPage is sent as text, so the request carries whatever page the caller set
            // just before this call.
            return apiService.get_promotors_list1(token, "list-all-employee", "" + currentPage, "", "10", "","","", search, search,"","","name","asc","2","inr");
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", activity);
            common.logoutIfSessionExpired(activity);
            return null;
        }
    }

    /**
     * Shows the empty-list panel only when data holds no rows, and hides the offline panel in both
     * branches, so a successful load clears an earlier offline state.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No Employees found. Create your first receipt.");
            offlinelay.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the offline panel without hiding the list or the empty panel; only nolay hides it
     * again.
     */
    public void offlay(){
        offlinelay.setVisibility(View.VISIBLE);
    }
}
