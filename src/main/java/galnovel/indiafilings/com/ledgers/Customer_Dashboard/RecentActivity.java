/*
 * Shows a business's recent notifications as a list inside the customer dashboard. The fragment is
 * built through newInstance, which stores an id in its arguments. onCreateView reads that id back,
 * sets up the list views and asks SessionClass for a token. When the token check reports status
 * "1", or a fallback business check then reports "1", getitems requests the notifications and puts
 * a fresh adapter into the RecyclerView. Loading shows on the dashboard's shared static progress
 * bar, and every outcome of getitems hides it again.
 */
package galnovel.indiafilings.com.ledgers.Customer_Dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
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

public class RecentActivity extends Fragment {
    /**
     * Name of the preferences file that holds the stored session id under the key "sessid".
     */
    public static String BusinessDet = "Business_Details";
    private LinearLayout recycl_lay;
    private RecyclerView recyclerView;
    private FrameLayout frameLayout;
    private AdapterListDashboard mAdapter;
    /**
     * Holds the notifications of the last successful response; each load replaces it rather than
     * appending to it.
     */
    private ArrayList<dashboard_data.notifications> recentarr;
    private SharedPreferences Business;
    private SessionClass sessionClass;
    private Context mContext;
    /**
     * getsess is the stored session id, sess is the full cookie string sent with the request, and
     * getid is the id read from the arguments.
     */
    private String getsess, sess,getid;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so getitems can check the network and show toasts through it, including from its
        // catch block.
        mContext = context;
    }

    /**
     * Passes the id through the arguments under "id", which onCreateView reads back; arguments are
     * kept when the fragment is recreated.
     */
    public static RecentActivity newInstance(String id){
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        RecentActivity recentActivity = new RecentActivity();
        recentActivity.setArguments(bundle);
        return recentActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.activity_invoice__list, null);
        sessionClass = new SessionClass();
        // A missing "id" falls back to "0", but a fragment with no arguments at all throws here.
        getid=Objects.requireNonNull(getArguments()).getString("id","0");
        recentarr = new ArrayList<>();
        Business = Objects.requireNonNull(getActivity()).getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid","");
        recycl_lay = view.findViewById(R.id.recycle_lay);
        recyclerView = view.findViewById(R.id.main_recycler);
        frameLayout = view.findViewById(R.id.stats_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        try {
            // Cookie format is workid_token=<id JWT>;base_token=<refresh token>;<sessid>; and
            // getitems rebuilds the same string before each request, overwriting this value.
            sess="workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+ AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The result of the token check arrives through the listener registered below, not as a
        // return value.
        sessionClass.gettoken(getActivity(), null,CustomerDashboard.progressBar);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean obj) {
                // Status "1" loads the notifications at once. Status "0" runs busfor, and the load
                // happens only if that second check returns "1". Any other status leaves the list
                // untouched.
                if (obj.getStatus().equals("1")){
                    getitems(getid, "notifications_dashboard");
                }
                else  if (obj.getStatus().equals("0")){
                    sessionClass.busfor( getActivity(), CustomerDashboard.progressBar);
                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                        @Override
                        public void responseData(business_data obj) {
                            if (obj.getStatus().equals("1")){
                                getitems(getid, "notifications_dashboard");
                            }
                        }
                    });
                }
            }
        });
        return view;
    }
    private void getitems(final String getid, final String operation) {
        try {
            // Re-read on every call, so a session id stored after onCreateView is still picked up.
            getsess = Business.getString("sessid","");
            sess="workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+ AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
            boolean network = common.isNetworkAvailable(mContext);
            if (network) {
                CustomerDashboard.progressBar.setVisibility(View.VISIBLE);
                final APIService service = apiclient.getRetrofitgetsalesby().create(APIService.class);
                // Sends the cookie, the business id and the operation name
                // "notifications_dashboard".
                Call<dashboard_data> call = service.get_recent(sess, getid, operation);
                call.enqueue(new Callback<dashboard_data>() {
                    @Override
                    public void onResponse(Call<dashboard_data> call, Response<dashboard_data> response) {
                        CustomerDashboard.progressBar.setVisibility(View.GONE);
                        // getActivity() is null once the fragment is detached, and then the
                        // response is dropped; the progress bar was already hidden above.
                        if (response.isSuccessful() && getActivity() != null) {
                            String status_code = response.body().getStatus();
                            if (status_code.equals("1")) {
                                recycl_lay.setVisibility(View.VISIBLE);
                                frameLayout.setVisibility(View.GONE);
                                recentarr = response.body().getNotifications();
                                // A new adapter is built for every successful load, so the list
                                // always shows exactly the latest response.
                                mAdapter = new AdapterListDashboard(getActivity(), recentarr);
                                mAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(mAdapter);

                            } else if (status_code.equals("0")) {
                                // Status "0" keeps the previous list on screen and only shows the
                                // server's message.
                                String error = response.body().getMessage();
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<dashboard_data> call, Throwable t) {
                        CustomerDashboard.progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve recent activities. Please retry or contact TALLYBOOK support.", getActivity());
                        common common = new common();
                        // Passes the endpoint, method, failure message and call site to
                        // common.senderror.
                        common.senderror("/m/api/business/dashboard" , "POST" , t.getMessage() , getClass().getName(), "getitems(final String getid, final String operation)", "apiclient.getRetrofitgetsalesby().create(APIService.class)" , "service.get_recent(params)");
                    }
                });
            } else {
                CustomerDashboard.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getActivity());
            }
        } catch (Exception e) {
            CustomerDashboard.progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", mContext);
            common.logoutIfSessionExpired(mContext);
        }
    }
}
