/*
 * Shows a paged list of contacts from the customer list API in a RecyclerView. loadData first
 * checks the session through SampleSession and calls loadFirstPage only after a status of "1",
 * either directly or after the business-data path. loadFirstPage clears the list, sets currentPage
 * to 1 and records the server total. When the scroll listener calls loadMoreItems, it advances
 * currentPage and calls loadNextPage. An offline, failed or unbuilt next-page request rolls the
 * page back. The data list mirrors the adapter, and its size against the total decides between
 * adding a loading footer and marking the last page.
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

public class CreditorsFragment extends Fragment {

    /**
     * Only the field's starting value; loadFirstPage sets currentPage to 1, so the first request
     * asks for page 1.
     */
    private static final int PAGE_START = 0;
    private Activity activity;
    private TextView empname, businame, tvinfo;
    private SharedPreferences Session, Gid, Business, Access;
    private SharedPreferences.Editor access_edit;
    private String strGid;
    private ImageView busiimg;
    private String getsess, getname, getbusiname, geturl;
    private Toolbar toolbar;
    private RecyclerView rv;
    private ProgressBar progressBar;
    private LinearLayout linearLayout, offlinelay;
    private EmployeeListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private APIService apiService;
    private BottomNavigationView mBottom;
    private View bottom_sheet;
    static BottomSheetBehavior bottomSheetBehavior;
    /**
     * isLoading is true while a next-page request is pending, and isLastPage becomes true once
     * data reaches the server total; both are read by the scroll listener.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * Parsed from the first page's meta total and compared with data.size() after every page.
     */
    private int TOTAL_LIST_ITEMS;
    /**
     * Every item fetched since the last first-page load, in adapter order; its size drives the
     * footer decision and nolay.
     */
    private ArrayList<CommonDataModal.Datum> data = new ArrayList<>();
    /**
     * Returned to the scroll listener as the page count; no response ever updates it.
     */
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;
    private SampleSession sessionClass;
    public String SessionDet = "Session_Details";
    public String giddet = "Gid_Details";
    public String BusinessDet = "Business_Details";
    private String search = "";
    private String id = "";
    public String accdet = "Access_Details";
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Chooses the branch in callcustomer_detailsApi. "my" and "all" send identical parameters; any
     * other value leaves the call null, which loadFirstPage skips and loadNextPage undoes with
     * resetNextPage.
     */
    public String liststate = "my";


    public static CreditorsFragment newInstance() {
        return new CreditorsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);

        try {
            AppHelper.init(activity);
            sessionClass = new SampleSession();
            Gid = activity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
            getname = Gid.getString("name", "");
            strGid = Gid.getString("gid", "");
            Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            Access = activity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
            access_edit = Access.edit();

            // If the key is absent, json is null and Gson returns null, so accarr becomes null
            // rather than an empty list.
            String json = Access.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = new Gson().fromJson(json, type);

            getbusiname = Business.getString("buss_name", "");
            geturl = Business.getString("imageurl", "");
            // callcustomer_detailsApi rereads "sessid" before every request, so each call uses the
            // latest stored value.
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


            rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // isLoading is set and currentPage advanced before the request; a failed or
                    // offline request puts the page back, so the same page is asked for again.
                    isLoading = true;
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

            // Retry reruns the whole session check and then the first-page load, not just the last
            // request.
            view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

            bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);

            apiService = apiclient.getRetrofitaddcustomer().create(APIService.class);

            loadData();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Filters only the items already in the adapter; the search field sent to the server stays
     * unchanged, so later pages still load unfiltered.
     */
    public void beginSearch(String search1) {
        adapter.getFilter().filter(search1);
    }

    private void loadData() {
        sessionClass.gettoken(activity, null, progressBar, offlinelay);
        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean login_bean) {
                try {
                    // Status "1" loads at once. Status "0" runs busfor and loads only if that
                    // returns "1". Any other status leaves the list as it is.
                    if (login_bean.getStatus().equals("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(activity, progressBar, offlinelay);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data b) {
                                if (b.getStatus().equals("1")) {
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
            // Resets the paging state so a retry starts again from page 1 with a fresh total.
            TOTAL_LIST_ITEMS = 0;
            currentPage = 1;
            isLastPage = false;
            Call<CommonDataModal> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<CommonDataModal>() {
                    @Override
                    public void onResponse(Call<CommonDataModal> call, Response<CommonDataModal> response) {

                        // A non-successful response leaves the progress bar visible and the
                        // previous list untouched.
                        if (response.isSuccessful()) {
                            try {
                                progressBar.setVisibility(View.GONE);
                                // Adapter and data are cleared together so their sizes stay equal
                                // for the footer check.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                data.clear();
                                List<CommonDataModal.Datum> results = response.body().getData();
                                if (results.size() != 0) {
                                    adapter.addAll(results);
                                    // The total arrives as a string; a non-numeric value throws
                                    // here and is caught below after the results are already in
                                    // the adapter but not in data.
                                    TOTAL_LIST_ITEMS = Integer.parseInt(response.body().getMeta().getTotal());
                                    data.addAll(results);
                                    nolay();
                                    // With a total of 25 and 10 items returned, 10 ≠ 25 adds the
                                    // footer; with a total of 7 and 7 returned, the list is marked
                                    // as the last page.
                                    if (data.size() != TOTAL_LIST_ITEMS) {
                                        adapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                } else {
                                    // With no results, data stays empty and nolay shows the
                                    // empty-state message.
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
                        common.showtoast("Failed to retrieve invoices. Please retry or contact Bookwise support.", activity);
                        new common().senderror("/m/api/customer/list-customer", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.getData()", "callcustomer_detailsApi(search)");
                    }
                });
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // Offline, the offline panel is shown; a later successful load hides it again through
            // nolay.
            offlay();
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    private void loadNextPage() {
        if (common.isNetworkAvailable(activity)) {
            Call<CommonDataModal> call = callcustomer_detailsApi(search);
            if (call != null) {
                call.enqueue(new Callback<CommonDataModal>() {
                    @Override
                    public void onResponse(Call<CommonDataModal> call, Response<CommonDataModal> response) {

                        if (response.isSuccessful()) {
                            try {
                                // The footer is removed before new items are added so it never
                                // sits between pages, then added back if more remain.
                                adapter.removeLoadingFooter();
                                isLoading = false;
                                List<CommonDataModal.Datum> results = response.body().getData();
                                adapter.addAll(results);
                                data.addAll(results);
                                // With a total of 25, page 2 brings data to 20 and keeps the
                                // footer; page 3 adds 5, reaching 25, and sets isLastPage.
                                if (data.size() != TOTAL_LIST_ITEMS) {
                                    adapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            resetNextPage();
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonDataModal> call, Throwable t) {
                        resetNextPage();
                        t.printStackTrace();
                        new common().senderror("/m/api/customer/list-customer", "GET", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiService.getData()", "callcustomer_detailsApi(search)");
                    }
                });
            } else {
                resetNextPage();
            }
        } else {

            // When offline, the footer is removed, isLoading cleared and the page number put back
            // so that scrolling can request the same page again.
            adapter.removeLoadingFooter();
            isLoading = false;
            currentPage -= 1;
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Undoes the increment from loadMoreItems: if page 3 fails, currentPage goes back to 2 and the
     * next scroll trigger asks for page 3 again.
     */
    private void resetNextPage() {
        adapter.removeLoadingFooter();
        isLoading = false;
        currentPage -= 1;
    }

    private Call<CommonDataModal> callcustomer_detailsApi(String search) {
        Call<CommonDataModal> call = null;
        try {
            getsess = Business.getString("sessid", "");
            // A cookie-style header made of the ID token's JWT, the refresh token and the stored
            // session id, each ended by ';'. Any exception in this block counts as an expired
            // session: a toast is shown, the logout helper runs and null is returned.
            String authtokens = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (liststate.equals("my")) {
                // currentPage is sent as a string; every other argument is fixed, apart from the
                // search text and the token header.
                call = apiService.getData(authtokens, "list-all-contact", "" + currentPage, "3", "10", "198", "", "", search, "", "", "2", "4", "inr");
            } else if (liststate.equals("all")) {
                call = apiService.getData(authtokens, "list-all-contact", "" + currentPage, "3", "10", "198", "", "", search, "", "", "2", "4", "inr");
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", activity);
            common.logoutIfSessionExpired(activity);
            return null;
        }
        return call;
    }

    /**
     * Shows the empty-state panel only when data is empty, and hides the offline panel in both
     * cases.
     */
    public void nolay() {
        if (data.size() != 0) {
            linearLayout.setVisibility(View.GONE);
            offlinelay.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvinfo.setText("No Creditors found. Create your first receipt.");
            offlinelay.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the offline panel; nothing here hides the list or the empty-state panel.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }
}
