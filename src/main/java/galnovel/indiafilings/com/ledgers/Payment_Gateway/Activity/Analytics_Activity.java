/*
 * Shows today's payment-gateway summary: a total transaction count, the paid amount, counts of
 * paid, failed and bounced transactions, and a short list of recent paid payments. onCreate reads
 * the session id, gid and business name from shared preferences, wires up the views and asks
 * SessionClass for a token. When that reports status "1", or status "0" followed by a
 * business-data status of "1", it calls getHelper for the metrics and getpayment for the list. A
 * swipe-to-refresh repeats the same token check and both requests. Tapping a count opens
 * Payment_Gateway filtered by type, and tapping a listed payment opens ViewPayment with that
 * document's details.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.Payment_Gateway;
import galnovel.indiafilings.com.ledgers.Activity.ViewPayment;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Adapter.WalletAllAdapter;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Analytics_Activity extends AppCompatActivity {
    /**
     * getdate holds today's date as formatted by Tools and is reused for every date argument of
     * the metrics request; getsess is re-read from preferences before each request.
     */
    private String getdate,getsess,strBusinessName ;
    /**
     * Name of the preference file that holds the session id under "sessid" and the business name
     * under "buss_name".
     */
    public static String BusinessDet = "Business_Details";
    private SessionClass sessionClass;
    private SharedPreferences Business;
    /**
     * Name of the preference file that holds the gid string sent with the metrics request.
     */
    public static String giddet="Gid_Details";
    private String getgid;
    private ArrayList<payment_bean.data> arrayList;
    private TextView transacamt,paid,failed,bounced;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Preferences named after the business; they are cleared when the setup menu item is chosen.
     */
    private SharedPreferences update_upi;
    private TextView paidamt;

    public static Analytics_Activity newInstance() {
        return new Analytics_Activity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics_);
        sessionClass=new SessionClass();
        Business=getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        // Missing keys fall back to empty strings instead of null.
        getsess=Business.getString("sessid","");
        SharedPreferences gidDetails = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
        getgid=gidDetails.getString("gid","");
        strBusinessName=Business.getString("buss_name","");
        // Slashes in the business name become underscores because a preference file name cannot
        // contain a path separator; for example "A/B" opens the file "A_B".
        update_upi = getApplicationContext().getSharedPreferences(strBusinessName.replace('/', '_'), MODE_PRIVATE);


        arrayList= new ArrayList<>();
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        transacamt=findViewById(R.id.transaction_amt);
        paidamt=findViewById(R.id.paidamt);
        paid=findViewById(R.id.paid);
        failed=findViewById(R.id.failed);
        bounced=findViewById(R.id.bounced);
        MaterialButton seeall=findViewById(R.id.seeallbtn);

        // Each count view opens Payment_Gateway with a "type" extra of "paid", "failed" or
        // "bounced"; the See all button further down opens it with no extra.
        paid.setOnClickListener(v->
                {
                    Intent intent=new Intent(Analytics_Activity.this, Payment_Gateway.class);
                    intent.putExtra("type", "paid");
                    startActivity(intent);
                });
        failed.setOnClickListener(v->
        {
            Intent intent=new Intent(Analytics_Activity.this, Payment_Gateway.class);
            intent.putExtra("type", "failed");
            startActivity(intent);
        });
        bounced.setOnClickListener(v->
        {
            Intent intent=new Intent(Analytics_Activity.this, Payment_Gateway.class);
            intent.putExtra("type", "bounced");
            startActivity(intent);
        });
        // Computed once here; a swipe refresh reuses this value rather than reading the clock
        // again.
        getdate = Tools.getFormattedDateSimple4(System.currentTimeMillis());

        // The listener registered next runs getHelper and getpayment on status "1". On status "0"
        // it first asks busfor for business data and runs both only when that reports "1". Any
        // other status does nothing.
        sessionClass.gettoken(this,null,null);
        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
            @Override
            public void responseData(Login_bean Data) {
                try {
                    // Exceptions here, for example a null status, are printed and neither request
                    // is sent.
                    if (Data.getStatus().equals("1")) {
                                getHelper();
                                getpayment();
                    } else
                    if (Data.getStatus().equals("0")) {
                        sessionClass.busfor(Analytics_Activity.this, null);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data Data) {
                                if (Data.getStatus().equals("1")) {
                                    getHelper();
                                    getpayment();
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
        // Passes the SwipeRefreshLayout to gettoken and registers the same listener logic again,
        // so a refresh runs the identical status check before fetching both the metrics and the
        // list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sessionClass.gettoken(Analytics_Activity.this,swipeRefreshLayout,null);
                sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                    @Override
                    public void responseData(Login_bean Data) {
                        try {
                            if (Data.getStatus().equals("1")) {
                                getHelper();
                                getpayment();
                            } else
                            if (Data.getStatus().equals("0")) {
                                sessionClass.busfor(Analytics_Activity.this, null);
                                sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                    @Override
                                    public void responseData(business_data Data) {
                                        if (Data.getStatus().equals("1")) {
                                            getHelper();
                                            getpayment();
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

            }
        });
        seeall.setOnClickListener(v->
        {
            Intent intent=new Intent(Analytics_Activity.this, Payment_Gateway.class);
            startActivity(intent);
        });
        initToolbar();

    }
    /**
     * Builds a fresh WalletAllAdapter and layout manager on every call, so each successful load
     * replaces the whole list on screen.
     */
    private void populateTransactions(ArrayList<payment_bean.data> arrayList) {


        RecyclerView recyclerView=findViewById(R.id.recycle);
        WalletAllAdapter mAdapter= new WalletAllAdapter(arrayList,getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new WalletAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, payment_bean.data obj, int pos) {
                // The document type picks the "type" extra for ViewPayment: "1" gives estimate,
                // "2" invoice, "5" request and "6" public-pay, and any other type opens nothing.
                // Appending an empty string turns ids and mobile numbers into text, so an id of 42
                // is sent as "42".
                if (obj.getDoc_type().equals("1")) {
                    Intent intent = new Intent(Analytics_Activity.this, ViewPayment.class);
                    intent.putExtra("inv_num", obj.getDoc_no());
                    intent.putExtra("inv_id", obj.getDoc_id() + "");
                    intent.putExtra("type", "estimate");
                    intent.putExtra("cusid", obj.getContact_id() + "");
                    intent.putExtra("mobile", obj.getCustomer_mobile() + "");
                    // CLEAR_TOP reuses a ViewPayment already in the task by closing the activities
                    // above it, instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else
                if (obj.getDoc_type().equals("2")) {
                    Intent intent=new Intent(Analytics_Activity.this,ViewPayment.class);
                    intent.putExtra("inv_num", obj.getDoc_no());
                    intent.putExtra("inv_id",obj.getDoc_id()+"");
                    intent.putExtra("type","invoice");
                    intent.putExtra("cusid", obj.getContact_id()+"");
                    intent.putExtra("mobile", obj.getCustomer_mobile()+"");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else
                    if (obj.getDoc_type().equals("5")) {
                        Intent intent=new Intent(Analytics_Activity.this,ViewPayment.class);
                        intent.putExtra("inv_num", obj.getDoc_no());
                        intent.putExtra("inv_id",obj.getDoc_id()+"");
                        intent.putExtra("type","request");
                        intent.putExtra("cusid", obj.getContact_id()+"");
                        intent.putExtra("mobile", obj.getCustomer_mobile()+"");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                else
                    if (obj.getDoc_type().equals("6")) {
                        Intent intent=new Intent(Analytics_Activity.this,ViewPayment.class);
                        intent.putExtra("inv_num", obj.getDoc_no());
                        intent.putExtra("inv_id",obj.getDoc_id()+"");
                        intent.putExtra("type","public-pay");
                        intent.putExtra("cusid", obj.getContact_id()+"");
                        intent.putExtra("mobile", obj.getCustomer_mobile()+"");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }



            }
        });
    }





    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The support action bar exists only after setSupportActionBar, so the up arrow and the
        // title are set after it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Payment Gateway");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen. The setup item wipes the business-specific preferences, opens
        // PaymentActivity with action "setUp" and finishes this screen. Both paths still fall
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        else
        if (item.getItemId() == R.id.setup) {
            SharedPreferences.Editor editor = update_upi.edit();
            editor.clear();
            editor.apply();
            Intent intent = new Intent(Analytics_Activity.this, PaymentActivity.class);
            intent.setAction("setUp");
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates payment_setup, which supplies the setup item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.payment_setup, menu);
        return true;
    }

        /**
         * Requests today's metrics only when a network is available; otherwise it just shows a
         * toast.
         */
        public void getHelper() {

            if (common.isNetworkAvailable(this)) {
                try {
                    getsess=Business.getString("sessid", "");
                    // The header value joins the ID token, the refresh token and the session id
                    // with semicolons, for example "workid_token=J;base_token=R;S;" for tokens J
                    // and R and session S. If the current session or a token is missing, the
                    // exception is treated as an expired session: a toast is shown and the user is
                    // logged out.
                    String userpool = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken();
                    String usertoken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
                    String getBusinessquery = userpool + ";" + usertoken + ";"+getsess+";";

                    // Today's date fills all four date arguments, next to the fixed action
                    // "get-trans-metrics" and the gid.
                    final Call<payment_bean> post = apiclient.getRetrofitcreateinv().create(APIService.class).get_paymentRatio(getBusinessquery, "get-trans-metrics", getdate, getdate, getgid, getdate, getdate);
                    post.enqueue(new Callback<payment_bean>() {
                        @Override
                        public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                            // The refresh spinner stops on any response, successful or not, and on
                            // failure as well.
                            swipeRefreshLayout.setRefreshing(false);

                            if (response.isSuccessful()) {
                                try {

                                    // The total is the sum of the three parsed counts; for failed
                                    // "2", bounced "1" and paid "5" it shows 8. A non-numeric or
                                    // missing count throws here and is printed. Every view is then
                                    // left unchanged, because all parsing happens before any
                                    // setText.
                                    int failedval=Integer.parseInt(response.body().getFailed().getTotal_transactions());
                                    int bouncedval=Integer.parseInt(response.body().getBounced().getTotal_transactions());
                                    int paidval=Integer.parseInt(response.body().getPaid().getTotal_transactions());
                                    int totalval=failedval+bouncedval+paidval;
                                    transacamt.setText(totalval+"");
                                    // The paid amount is shown as returned, with a "Rs. " prefix.
                                    // The three count views show the server's own strings rather
                                    // than the parsed numbers.
                                    paidamt.setText("Rs. "+response.body().getPaid().getTotal_amount());
                                    paid.setText(response.body().getPaid().getTotal_transactions());
                                    failed.setText(response.body().getFailed().getTotal_transactions());
                                    bounced.setText(response.body().getBounced().getTotal_transactions());

                                    String droppedt=response.body().getDroped_no();



                                } catch (Exception e) {
                                    e.printStackTrace();


                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<payment_bean> call, Throwable t) {
                            // After telling the user to retry, the failure is reported through
                            // common.senderror with the endpoint path and the method names.
                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Unable to fetch payment details. Please retry or contact LEDGERS support.", Analytics_Activity.this);
                            new common().senderror("/m/api/invoice/invoice-helper-service-api",
                                    "POST"
                                    , t.getMessage(), getClass().getName(), "getHelper()", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.get_paymentRatio(params)");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    common.showtoast("Session Expired! Please Login Again", this);
                    common.logoutIfSessionExpired(this);
                }
            } else {
                common.showtoast("Unable to connect to the internet.", this);
            }

    }
    /**
     * Unlike getHelper, this reads the tokens before the network check, so a broken session logs
     * the user out even when offline.
     */
    public void getpayment() {
        try {
            getsess=Business.getString("sessid", "");
            String userpool = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken();
            String usertoken = "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
            String getBusinessquery = userpool + ";" + usertoken + ";"+getsess+";";
            if (common.isNetworkAvailable(this)) {
                try {
                    // Requests a "listing" with fixed literal arguments, including "PAID" and
                    // "desc", and shows what comes back in the recycler.
                    final Call<payment_bean> post = apiclient.getRetrofitgetpayment().create(APIService.class).get_payment_details(getBusinessquery, "listing", "0", "0", "3", "PAID","","desc");
                    post.enqueue(new Callback<payment_bean>() {
                        @Override
                        public void onResponse(Call<payment_bean> call, final Response<payment_bean> response) {
                            if (response.isSuccessful()) {
                                try {
                                    arrayList = response.body().getData();
                                    // An empty list only shows a toast and leaves any earlier list
                                    // on screen. A null data list throws, is printed, and also
                                    // leaves the screen unchanged.
                                    if (arrayList.size()!=0) {
                                        populateTransactions(arrayList);

                                    } else {
                                        common.showtoast("No data is found in transaction",Analytics_Activity.this);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<payment_bean> call, Throwable t) {
                            // A network failure shows a toast and reports the endpoint path and
                            // method names through common.senderror.
                            common.showtoast("Failed to get payment transaction", getApplicationContext());
                            new common().senderror("/m/api/payment/payments-list", "GET", t.getMessage(), getClass().getName(), "getpayment()", "apiclient.getRetrofitgetpayment().create(APIService.class)", "service.get_payment_details(params)");
                        }
                    });
                } catch (Exception x) {
                    // Errors while creating or enqueuing the call show the same toast without
                    // logging the user out.
                    common.showtoast("Failed to get payment transaction", getApplicationContext());
                }
            } else {
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again", this);
            common.logoutIfSessionExpired(this);
        }
    }
/**
 * After the default back handling finishes this screen, common.setPosition(0) is called and then
 * MainActivity is started.
 */
@Override
    public void onBackPressed() {
        super.onBackPressed();
    Intent intent=new Intent(this, MainActivity.class);
    common.setPosition(0);
    startActivity(intent);
}


}
