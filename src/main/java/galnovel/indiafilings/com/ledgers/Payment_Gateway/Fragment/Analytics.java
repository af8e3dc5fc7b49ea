/*
 * Shows payment transaction counts (paid, failed, bounced and dropped) in four text views and a
 * bar chart, and reloads them on pull-to-refresh. onCreateView reads the stored session id, gid
 * and user level. loadData then asks SessionClass for a token and, once its listener reports
 * success, picks a request by user level. Levels "1" and "2" fetch seven days of counts through
 * getLastWeekReport; setGraphArray turns that reply into one payment_bean per day and draws paid
 * and failed side by side for each date. Other levels call getHelper for today's counts and a
 * two-bar chart. Every request builds the same token string from AppHelper's current session and
 * the stored session id, and each onFailure callback stops the refresh spinner.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Analytics extends Fragment {

    /**
     * Set in onAttach and used for network checks, toasts and chart colours, so the methods that
     * use it assume the fragment is attached.
     */
    private Context mContext;
    /**
     * getHelper and getHelperAdmin write dropped only when the reply carries a non-null value, so
     * otherwise it keeps its earlier text; setGraphArray always writes it.
     */
    private TextView paid, failed, bounced, dropped;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Base address that getLastWeekReport puts in front of the service path; copied from common
     * when the view is created.
     */
    private String domain;
    /**
     * Read from the Business preferences with default "0"; "1" and "2" select the seven-day
     * report, and any other value selects today's counters.
     */
    String userLevel;
    private BarChart barChart;
    /**
     * getsess is the stored session id, re-read before each request; getgid is the stored gid sent
     * with today's metric requests; getdate is today's date, formatted once in onCreateView and
     * reused by every refresh.
     */
    private String getsess, getgid, getdate;
    private SharedPreferences Business;
    /**
     * Names of the two SharedPreferences files read in onCreateView: the first holds sessid and
     * userlevel, the second holds gid.
     */
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    private SessionClass sessionClass;
    /**
     * Grouped chart spacing: with two data sets each group spans 0.44 + 2 × (0.08 + 0.2) = 1.0
     * x-units, so groups line up with the axis granularity of 1 and give one date label per unit.
     */
    public static final float BAR_SPACE = 0.08f;
    public static final float BAR_WIDTH = 0.2f;
    public static final float GROUP_SPACE = 0.44f;

    /**
     * Kept public with no arguments so the framework can recreate the fragment; newInstance passes
     * no arguments either.
     */
    public Analytics() {
    }

    public static Analytics newInstance() {
        return new Analytics();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.bar_graph_dashboard, container, false);
        sessionClass = new SessionClass();
        domain = common.domain;
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        getgid = getActivity().getSharedPreferences(giddet, Context.MODE_PRIVATE).getString("gid", "");
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        barChart = rootView.findViewById(R.id.barGraph1);
        paid = rootView.findViewById(R.id.tvPaid);
        failed = rootView.findViewById(R.id.tvFailed);
        bounced = rootView.findViewById(R.id.tvBounced);
        dropped = rootView.findViewById(R.id.tvDropped);
        // Captured once here, so refreshes keep querying the same day until the view is recreated.
        getdate = Tools.getFormattedDateSimple4(System.currentTimeMillis());
        userLevel = Business.getString("userlevel", "0");
        // The first load runs as soon as the views are bound; the refresh listener below repeats
        // the same flow.
        loadData();
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadData();
                    }
                }
        );
        return rootView;
    }


    /**
     * Requests a token through SessionClass and registers a listener for its result, then branches
     * on the Login_bean status to choose the report. Status "0" starts busfor and a second
     * listener, and only a "1" from that second result goes on to a report. Exceptions thrown
     * inside the first listener are printed, and the load ends with no request made.
     */
    private void loadData() {
        try {
            sessionClass.gettoken(getActivity(), swipeRefreshLayout, null);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean bean) {
                    try {
                        if (bean.getStatus().equals("1")) {
                            // Levels "1" and "2" get the seven-day report; the default "0", or any
                            // other level, falls through to getHelper for today's counts.
                            if (userLevel != null && userLevel.equals("1") || userLevel.equals("2")) {
                                getLastWeekReport();
                            } else
                                getHelper();
                        } else if (bean.getStatus().equals("0")) {
                            // Status "0" runs busfor and waits for its own listener before
                            // choosing the report; any other status ends the load here.
                            sessionClass.busfor(getActivity(), null);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data bean) {
                                    if (bean.getStatus().equals("1")) {
                                        if (userLevel != null && userLevel.equals("1") || userLevel.equals("2")) {
                                            getLastWeekReport();
                                        } else
                                            getHelper();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches today's paid, failed and bounced counts, plus the dropped count, for the stored gid
     * and shows them. It then draws a paid-versus-failed chart from the same reply. Without a
     * network it only shows a toast and sends no request.
     */
    public void getHelper() {
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                // Tokens from the current session and the stored session id are packed into one
                // semicolon-separated string, with the session id carrying no key of its own. Any
                // exception while building it lands in the outer catch, which logs the user out as
                // an expired session.
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                try {
                    // Failures while creating the service or enqueuing the call only stop the
                    // spinner, unlike failures while building params.
                    APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
                    service.get_payment_ratio(params, "get-my-trans-metrics", "today", getgid, "today", getdate, getdate)
                            .enqueue(new Callback<payment_bean>() {
                                @Override
                                public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                                    // Stopped first so the spinner ends even when the reply is not
                                    // successful.
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (response.isSuccessful()) {
                                        String total = String.valueOf(Integer.parseInt(response.body().getFailed().getTotal_transactions())
                                                + Integer.parseInt(response.body().getBounced().getTotal_transactions())
                                                + Integer.parseInt(response.body().getPaid().getTotal_transactions()));
                                        // Each counter shows the server's string as sent, with no
                                        // numeric formatting.
                                        paid.setText(response.body().getPaid().getTotal_transactions());
                                        failed.setText(response.body().getFailed().getTotal_transactions());
                                        bounced.setText(response.body().getBounced().getTotal_transactions());
                                        // A null dropped count leaves the previous text in place,
                                        // for example the value from an earlier refresh.
                                        String droped = response.body().getDroped_no();
                                        if (droped != null) {
                                            dropped.setText(droped);
                                        }

                                        if (!paid.getText().equals("0") || !failed.getText().toString().equals("0") || !bounced.getText().toString().equals("0")) {
                                            // Only paid and failed reach the chart; bounced and
                                            // dropped appear in the text views alone.
                                            setUpGraph(response.body());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<payment_bean> call, Throwable t) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // Besides the toast, the failure is reported through
                                    // common.senderror with the endpoint path, HTTP method and
                                    // call-site names.
                                    common.showtoast("Unable to fetch payment details. Please retry or contact Finlet support.", getActivity());
                                    common cm = new common();
                                    cm.senderror("/m/api/invoice/invoice-helper-service-api", "POST",
                                            t.getMessage(), getClass().getName(), "getHelper()", "apiclient.getRetrofitcreateinv().create(APIService.class)",
                                            "service.get_payment_ratio(params)");
                                }
                            });
                } catch (Exception e) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                // Reached when building the params string throws; the user is told the session
                // expired and is logged out.
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Follows the same flow as getHelper but uses the get-trans-metrics action and passes getdate
     * in every date slot, so the figures cover one day. Exceptions while reading the reply are
     * caught and printed. Failures creating the service go to the expired-session path, because
     * there is no inner catch.
     */
    private void getHelperAdmin() {
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
                service.get_paymentRatio(params, "get-trans-metrics", getdate, getdate, getgid, getdate, getdate)
                        .enqueue(new Callback<payment_bean>() {
                            @Override
                            public void onResponse(Call<payment_bean> call, Response<payment_bean> response) {
                                swipeRefreshLayout.setRefreshing(false);
                                if (response.isSuccessful()) {
                                    try {
                                        String total = String.valueOf(Integer.parseInt(response.body().getFailed().getTotal_transactions())
                                                + Integer.parseInt(response.body().getBounced().getTotal_transactions())
                                                + Integer.parseInt(response.body().getPaid().getTotal_transactions()));
                                        paid.setText(response.body().getPaid().getTotal_transactions());
                                        failed.setText(response.body().getFailed().getTotal_transactions());
                                        bounced.setText(response.body().getBounced().getTotal_transactions());
                                        String droped = response.body().getDroped_no();
                                        if (droped != null) {
                                            dropped.setText(droped);
                                        }
                                        if (!paid.getText().equals("0") || !failed.getText().toString().equals("0") || !bounced.getText().toString().equals("0")) {
                                            setUpGraph(response.body());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<payment_bean> call, Throwable t) {
                                swipeRefreshLayout.setRefreshing(false);
                                common.showtoast("Unable to fetch payment details. Please retry or contact Finlet support.", mContext);
                                common cm = new common();
                                cm.senderror("/m/api/invoice/invoice-helper-service-api", "POST",
                                        t.getMessage(), getClass().getName(), "getHelperAdmin()", "apiclient.getRetrofitcreateinv().create(APIService.class)",
                                        "service.get_paymentRatio(params)");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", mContext);
        }
    }

    /**
     * Requests seven days of counts through the generic getGraphData call, passing the full URL
     * built from domain, and hands the reply to setGraphArray. A reply that is not successful, or
     * a transport failure, stops the spinner and shows a toast.
     */
    private void getLastWeekReport() {
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                APIService service = apiclient.getcommon().create(APIService.class);
                service.getGraphData(domain + "/m/api/invoice/invoice-helper-service-api", params, "get-7days-trans-metrics").enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // The body arrives as an untyped Object, so Gson writes it back to
                            // JSON and it is reparsed as a JSONObject to allow lookup by date key.
                            // A reply that is not a JSON object throws JSONException, which is
                            // printed and leaves the chart unchanged.
                            String jsonObjectString = new Gson().toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(jsonObjectString);
                                setGraphArray(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Unable to fetch data. Please retry or contact Finlet support.", mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        common.showtoast("Unable to fetch data. Please retry or contact Finlet support.", mContext);
                        common cm = new common();
                        // Reports the failure through common.senderror with a fixed address and
                        // the call-site names.
                        cm.senderror("https://functions.example/", "POST",
                                t.getMessage(), getClass().getName(), "getLastWeekReport()", "apiclient.getcommon().create(APIService.class)",
                                "service.getGraphData(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", mContext);
        }
    }

    /**
     * Expects one object per day, keyed by yyyy-MM-dd, for today and the six days before, each
     * with integer paid, failed, bounced and droped_no fields. Any missing day or field throws and
     * is caught below, so neither the counters nor the chart are updated.
     */
    private void setGraphArray(JSONObject jsonObject) {
        try {
            // Both lists run from today back six days in the same order, so index i of viewDate
            // labels the day whose key is index i of keyDate; index 0 is today and index 6 is six
            // days ago.
            ArrayList<String> keyDate = setUpDate("yyyy-MM-dd");
            ArrayList<String> viewDate = setUpDate("dd/MM");
            ArrayList<payment_bean> beans = new ArrayList<>();
            for (int i = 0; i < keyDate.size(); i++) {
                JSONObject innerObject = jsonObject.getJSONObject(keyDate.get(i));
                payment_bean bean = new payment_bean();
                payment_bean.paid paid = new payment_bean.paid();
                // getInt accepts numeric strings as well as numbers; the count is stored back as a
                // string because payment_bean keeps its totals as strings.
                paid.setTotal_transactions(String.valueOf(innerObject.getInt("paid")));
                bean.setPaid(paid);
                payment_bean.failed failed = new payment_bean.failed();
                failed.setTotal_transactions(String.valueOf(innerObject.getInt("failed")));
                bean.setFailed(failed);
                payment_bean.bounced bounced = new payment_bean.bounced();
                bounced.setTotal_transactions(String.valueOf(innerObject.getInt("bounced")));
                // the dropped count is carried in the bounced entry's total_amount
                bounced.setTotal_amount(String.valueOf(innerObject.getInt("droped_no")));
                bean.setBounced(bounced);
                beans.add(bean);
            }
            // The counters show index 0, which is today's entry.
            paid.setText(beans.get(0).getPaid().getTotal_transactions());
            failed.setText(beans.get(0).getFailed().getTotal_transactions());
            bounced.setText(beans.get(0).getBounced().getTotal_transactions());
            dropped.setText(beans.get(0).getBounced().getTotal_amount());
            // The chart gets all seven days, with today first.
            setUpGraph(beans, viewDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns seven dates in the given pattern, from today (i = 0) back to six days ago.
     * Calendar.add rolls across month and year boundaries, so a run early in a month yields the
     * last days of the previous month. Locale.ENGLISH keeps the output independent of the device
     * locale, which matters because the yyyy-MM-dd strings are used as JSON keys.
     */
    private ArrayList<String> setUpDate(String format) {
        ArrayList<String> keyDate = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // A fresh Calendar on each pass, so subtracting i is always relative to now and never
            // adds up across passes.
            Calendar cal = java.util.Calendar.getInstance();
            SimpleDateFormat s = new SimpleDateFormat(format, Locale.ENGLISH);
            cal.add(Calendar.DAY_OF_YEAR, -i);
            keyDate.add(s.format(new Date(cal.getTimeInMillis())));
        }
        return keyDate;
    }

    /**
     * Draws today's reply as two bars, paid at x = 0 and failed at x = 1, labelled through
     * IndexAxisValueFormatter by the same indices. A null or non-numeric count makes parseFloat
     * throw; the catch prints it and the chart keeps what it showed before.
     */
    private void setUpGraph(payment_bean bean) {
        try {
            ArrayList<BarEntry> arrayList = new ArrayList<>();
            int index = 0;
            float[] values = {Float.parseFloat(bean.getPaid().getTotal_transactions()),
                    Float.parseFloat(bean.getFailed().getTotal_transactions())};
            for (float val : values) {
                arrayList.add(new BarEntry(index, val));
                index++;
            }
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(false);
            barChart.getDescription().setEnabled(false);
            barChart.setDrawGridBackground(false);
            barChart.getLegend().setEnabled(false);
            // The bars grow over 4000 ms each time this runs, so every refresh replays the
            // animation.
            barChart.animateY(4000);
            BarDataSet dataSet = new BarDataSet(arrayList, "Group 1");
            dataSet.setColor(ContextCompat.getColor(mContext, R.color.greenTrans));
            dataSet.setBarBorderColor(ContextCompat.getColor(mContext, R.color.green));
            dataSet.setBarBorderWidth(2);
            dataSet.setDrawValues(false);
            BarData data = new BarData(dataSet);
            barChart.setData(data);
            String[] xLabels = {"Paid", "Failed"};
            XAxis xAxis = barChart.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // Forces exactly four y-axis labels, spread evenly between the axis minimum and
            // maximum.
            leftAxis.setLabelCount(4, true);
            barChart.getAxisRight().setEnabled(false);
            barChart.setDragEnabled(true);
            // Granularity 1 keeps labels on whole x values, so zooming in never repeats Paid or
            // Failed at fractional positions.
            barChart.getXAxis().setLabelCount(2);
            barChart.getXAxis().setGranularity(1f);
            barChart.getXAxis().setGranularityEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws paid (green) and failed (red) as two data sets grouped by day, one group for each
     * entry in beans, labelled by the entry at the same index in labels. No catch here: a null or
     * non-numeric count throws to the caller, where setGraphArray's catch prints it.
     */
    private void setUpGraph(ArrayList<payment_bean> beans, ArrayList<String> labels) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);
        barChart.animateY(4000);
        ArrayList<BarEntry> arrayList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < beans.size(); i++) {
            // Entries start at x = 1, but groupBars below resets every x position, so only the
            // order of entries matters.
            arrayList.add(new BarEntry(index + 1, Float.parseFloat(beans.get(i).getPaid().getTotal_transactions())));
            index++;
        }
        ArrayList<BarEntry> arrayList2 = new ArrayList<>();
        int index2 = 0;
        for (int i = 0; i < beans.size(); i++) {
            arrayList2.add(new BarEntry(index2 + 1, Float.parseFloat(beans.get(i).getFailed().getTotal_transactions())));
            index2++;
        }
        BarDataSet dataSet = new BarDataSet(arrayList, "Group 1");
        dataSet.setColor(ContextCompat.getColor(mContext, R.color.greenTrans));
        dataSet.setBarBorderColor(ContextCompat.getColor(mContext, R.color.green));
        dataSet.setBarBorderWidth(2);
        dataSet.setDrawValues(false);

        BarDataSet dataSet2 = new BarDataSet(arrayList2, "Group 2");
        dataSet2.setColor(ContextCompat.getColor(mContext, R.color.redTrans));
        dataSet2.setBarBorderColor(ContextCompat.getColor(mContext, R.color.red));
        dataSet2.setBarBorderWidth(2);
        dataSet2.setDrawValues(false);

        BarData data = new BarData(dataSet, dataSet2);
        barChart.setData(data);
        XAxis xAxis = barChart.getXAxis();
        // With centred labels each date sits under the middle of its group, so labels must be in
        // the same order as beans.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setLabelCount(4, true);
        barChart.getAxisRight().setEnabled(false);
        barChart.setDragEnabled(true);

        // Bar width must be set before groupBars, which uses it to place each bar.
        data.setBarWidth(BAR_WIDTH);
        barChart.getXAxis().setAxisMinimum(0);
        barChart.getAxisLeft().setAxisMinimum(0);
        // Groups start at x = 0 to match the axis minimum, so seven days fill 0 to 7 and day i
        // spans i to i + 1. Half the group space (0.22) pads each end of a group and each bar
        // takes 0.08 + 0.2, which centres paid at i + 0.36 and failed at i + 0.64.
        barChart.groupBars(0, GROUP_SPACE, BAR_SPACE);
    }

    /**
     * Builds entries for paid, failed, bounced and dropped from one reply, labelled Paid, Failed,
     * Bounced and Droped, all in one colour. There is no catch here, so a null or non-numeric
     * count, including getDroped_no, throws to the caller.
     */
    private void setUpGraph2(payment_bean bean) {
        ArrayList<BarEntry> arrayList = new ArrayList<>();
        int index = 0;
        float[] values = {Float.parseFloat(bean.getPaid().getTotal_transactions()),
                Float.parseFloat(bean.getFailed().getTotal_transactions()),
                Float.parseFloat(bean.getBounced().getTotal_transactions()),
                Float.parseFloat(bean.getDroped_no())};
        for (float val : values) {
            arrayList.add(new BarEntry(val, index + 1));
            index++;
        }
        ArrayList xLabels = new ArrayList<>();
        xLabels.add("Paid");
        xLabels.add("Failed");
        xLabels.add("Bounced");
        xLabels.add("Droped");
        BarDataSet dataSet = new BarDataSet(arrayList, "Transaction");
        barChart.animateY(4000);
        BarData data = new BarData(xLabels);
        dataSet.setColors(new int[]{ContextCompat.getColor(mContext, R.color.greenTrans)});
        barChart.setData(data);
    }
}
