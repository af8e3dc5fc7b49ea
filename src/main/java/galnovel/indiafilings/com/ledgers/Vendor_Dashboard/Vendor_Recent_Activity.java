/*
 * Loads a vendor's recent notifications once, when the view is created, and shows them in a list.
 * onCreateView reads the vendor id and stored session id, sets up the RecyclerView and asks
 * SessionClass for a token. Its listener calls getitems with the "notifications_dashboard"
 * operation when the status is "1", or when the status is "0" and busfor then reports "1".
 * getitems rebuilds the auth string, sends the request and, on a status "1" reply, swaps in a new
 * AdapterListDashboard over the returned notifications. The static progress bar on
 * SupplierDashboard is shown before the request and hidden in each branch that follows it.
 */
package galnovel.indiafilings.com.ledgers.Vendor_Dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListDashboard;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.dashboard_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vendor_Recent_Activity extends Fragment {
    private RecyclerView recyclerView;
    private AdapterListDashboard mAdapter;
    /**
     * Auth string of the form "workid_token=…;base_token=…;<sessid>;"; built in onCreateView and
     * built again in getitems before each request.
     */
    private String sess;
    /**
     * Replaced as a whole by each successful reply rather than added to.
     */
    private ArrayList<dashboard_data.notifications> recentarr;
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    private String getsess;
    private LinearLayout recycl_lay;
    private FrameLayout frameLayout;
    private String getid;
    private Context mContext;
    private SessionClass sessionClass;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }
    public static Vendor_Recent_Activity newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        Vendor_Recent_Activity fragment = new Vendor_Recent_Activity();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.activity_invoice__list, null);
        sessionClass=new SessionClass();
        // requireNonNull turns missing arguments into an immediate exception instead of a later
        // null dereference.
        getid = Objects.requireNonNull(getArguments()).getString("id", "0");
        recentarr = new ArrayList<>();
        TextView textView;
        Business = Objects.requireNonNull(getActivity()).getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        textView = itemView.findViewById(R.id.tv_info);
        recycl_lay = itemView.findViewById(R.id.recycle_lay);
        recyclerView = itemView.findViewById(R.id.main_recycler);
        frameLayout = itemView.findViewById(R.id.stats_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        try {
            // A failure here is only printed; getitems builds the same string again and handles a
            // failure there as an expired session.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dashboard's shared progress bar is passed on so SessionClass can use it during the
        // token check.
        sessionClass.gettoken(getActivity(),null,SupplierDashboard.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean bean) {
                try {
                    // Any status other than "1" or "0", or an exception while reading it, leaves
                    // the list unloaded.
                    if(bean.getStatus().equals("1"))
                    {
                        getitems(getid, "notifications_dashboard");
                    }else if(bean.getStatus().equals("0"))
                    {
                        sessionClass.busfor(getActivity(),SupplierDashboard.progressBar);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data bean) {
                                if(bean.getStatus().equals("1"))
                                {
                                    getitems(getid, "notifications_dashboard");
                                }
                            }
                        });
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return itemView;
    }



    public void getitems(final String getid, final String operation) {
            try {
                // Reading sessid again means a session id stored after the view was created is
                // still used.
                getsess = Business.getString("sessid", "");
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
                if (common.isNetworkAvailable(mContext)) {
                    try {
                        SupplierDashboard.progressBar.setVisibility(View.VISIBLE);
                        // A new service is created for every call; the vendor id and operation are
                        // sent along with the auth string.
                        apiclient.getRetrofitgetsalesby().create(APIService.class).get_recent(sess, getid, operation).enqueue(new Callback<dashboard_data>() {
                            @Override
                            public void onResponse(Call<dashboard_data> call, Response<dashboard_data> response) {
                                // The progress bar belongs to the activity, so it is hidden before
                                // the detached-fragment check below.
                                SupplierDashboard.progressBar.setVisibility(View.GONE);
                                // If the fragment is no longer attached, getActivity is null and
                                // the reply is dropped without touching any views.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (response.isSuccessful()) {
                                    String  status = (response.body()).getStatus();
                                    // Status "1" shows the list panel and hides the empty state
                                    // even when the returned list is empty. Status "0" shows the
                                    // server's message as a toast, and any other status changes
                                    // nothing.
                                    if (status.equals("1")) {
                                        recycl_lay.setVisibility(View.VISIBLE);
                                        frameLayout.setVisibility(View.GONE);
                                        recentarr = (response.body()).getNotifications();
                                        if (recentarr != null && !recentarr.isEmpty()) {
                                            // Debug output of the first notification's text; it is
                                            // guarded so an empty or null list does not throw.
                                            Log.d("TestTag", "successsss : " + recentarr.get(0).getDoc_text());
                                        }
                                        // A new adapter is created for each reply and attached,
                                        // replacing whatever list was shown before.
                                        mAdapter = new AdapterListDashboard(getActivity(), recentarr);
                                        mAdapter.notifyDataSetChanged();
                                        recyclerView.setAdapter(mAdapter);
                                    } else if (status.equals("0")) {
                                        Toast.makeText(getActivity(), (response.body()).getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<dashboard_data> call, Throwable t) {
                                SupplierDashboard.progressBar.setVisibility(View.GONE);
                                // The failure is shown to the user and also reported through
                                // senderror with fixed endpoint labels.
                                common.showtoast("Failed to retrieve recent activity list. Please retry or contact ACMEBOOKS support.", getActivity());

                                new common().senderror("/m/api/business/dashboard", "POST", t.getMessage(), getClass().getName(), "getitems(final String getid, final String operation)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.get_recent(params)");
                            }
                        });
                    } catch (Exception e) {
                        // If building or sending the request throws, the bar is hidden and the
                        // exception is not reported.
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    SupplierDashboard.progressBar.setVisibility(View.GONE);
                    common.showtoast("Unable to connect to the internet.", getActivity());
                }
            }catch (Exception e)
            {
                // Reached when reading the session tokens throws; that case is treated as an
                // expired session, and the user is told and logged out.
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again",mContext);
                common.logoutIfSessionExpired(mContext);
            }

    }

}
