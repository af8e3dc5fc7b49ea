/*
 * Requests a server session and then business details for the signed-in user, using AppHelper's
 * current session tokens and values stored in the Business_Details preferences. gettoken sends the
 * id and refresh tokens with the stored PHPSESSID to get_session and passes each 2xx Login_bean to
 * the setOnDataListener receiver. busfor sends the tokens with the stored business id and name to
 * get_business_info and passes each 2xx business_data to the setOnDataListener2 receiver. On
 * status "1" it saves the new PHPSESSID and business fields, which the next gettoken reads back.
 * It uses the same preference file names as SampleSession, so both classes read and write the same
 * stored values.
 */
package galnovel.indiafilings.com.ledgers.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The static fields are shared by every instance of this class and are separate from
 * SampleSession's statics, even though both classes open the same preference files.
 */
public class SessionClass {

    static SharedPreferences sessionPrefs, businessPrefs;
    static SharedPreferences.Editor sessionEditor;
    static SharedPreferences.Editor businessEditor;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";

    static String sessionId, authToken, bidConvert, bidName, gstin;
    /**
     * Last PHPSESSID seen by this class's busfor. It starts empty and persists across calls, so
     * sessid is stored as an empty string until a response carries that cookie.
     */
    static String  phpSessionId= "";
    private DataInterface mListener;
    private DataInterface2 mListener2;


    /**
     * swipeRefresh and progressBar may be null, since every use is null-checked. The result
     * arrives later through mListener.
     */
    public void gettoken(final Activity activity, final SwipeRefreshLayout swipeRefresh, final ProgressBar progressBar) {
        try {

            sessionPrefs = activity.getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            sessionEditor = sessionPrefs.edit();

            businessPrefs = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            businessEditor = businessPrefs.edit();
            sessionId = businessPrefs.getString("sessid", "");


            // Initialised before the token lookups, which read AppHelper's current session.
            AppHelper.init(activity);


            if (common.isNetworkAvailable(activity)) {
                try {

                    // Built inside the inner try, so a failure while reading the tokens goes to
                    // the catch below, which shows a toast and redirects. Tokens "x" and "y" with
                    // no stored sessid give "workid_token=x;base_token=y;;".
                    authToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                            ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                            ";" + sessionId + ";";

                    if(progressBar!=null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    apiclient.getRetrofitgetsalesby().create(APIService.class).get_session(authToken).enqueue(new retrofit2.Callback<Login_bean>() {
                        @Override
                        public void onResponse(Call<Login_bean> call, Response<Login_bean> response) {

                            // Only 2xx responses are processed. For any other status this callback
                            // does nothing more: the indicators keep their state and there is no
                            // redirect.
                            if (response.isSuccessful()) {


                             try{
                                 if(swipeRefresh!=null) {
                                     swipeRefresh.setRefreshing(false);
                                 }

                                 if(progressBar!=null) {
                                     progressBar.setVisibility(View.GONE);
                                 }

                                 // If no listener is set or it throws, the exception is only
                                 // logged by the catch below.
                                 mListener.responseData(response.body());
                             }catch (Exception ex){
                                 ex.printStackTrace();
                             }

                            }

                        }

                        @Override
                        public void onFailure(Call<Login_bean> call, Throwable t) {
                            if(progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if(swipeRefresh!=null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            // A failed request shows a toast, then starts NewBusiness as the root
                            // of a fresh task and finishes the activities already in it.
                            common.showtoast("Failed to get session", activity);

                            Intent i = new Intent(activity, NewBusiness.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);
                        }
                    });


                } catch (Exception c1) {
                    // Reached when the token lookup, client creation or enqueue throws before the
                    // request is sent.
                    if(swipeRefresh!=null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    if(progressBar!=null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    common.showtoast("exception to get sess", activity);

                    Intent i = new Intent(activity, NewBusiness.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(i);
                }
            } else {
                // Offline: the indicators stop and a toast is shown, with no request and no
                // redirect.
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                if(swipeRefresh!=null) {
                    swipeRefresh.setRefreshing(false);
                }
                common.showtoast("Unable to connect to the internet.", activity);

            }
        } catch (Exception e) {

            // Covers preference access and AppHelper.init. It only logs, with no change to the
            // indicators.
            e.printStackTrace();
        }

    }

    public interface DataInterface {
        void responseData(Login_bean responseData);
    }

    /**
     * Keeps a single receiver, so a later call replaces an earlier one.
     */
    public void setOnDataListener(DataInterface mListener) {
        this.mListener = mListener;
    }


    //get business info and store it for the current session
    public void busfor(final Activity activity,final ProgressBar progressBar) {

        try {

            sessionPrefs = activity.getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            sessionEditor = sessionPrefs.edit();

            businessPrefs = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            businessEditor = businessPrefs.edit();
            // Values saved by an earlier setup. Missing keys read as empty strings and are sent
            // that way.
            bidConvert = businessPrefs.getString("bidconvert", "");
            bidName = businessPrefs.getString("bidname", "");
            sessionId = businessPrefs.getString("sessid", "");
            gstin = businessPrefs.getString("gstin", "");

            // No session cookie is appended here, so the request carries only the two tokens.
            authToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();

            if (common.isNetworkAvailable(activity)) {
                try {

                    if(progressBar!=null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    apiclient.getRetrofitgetsalesby().create(APIService.class).get_business_info(authToken, bidConvert, "2", bidName).enqueue(new retrofit2.Callback<business_data>() {
                        @Override
                        public void onResponse(Call<business_data> call1, Response<business_data> response) {
                            // Only 2xx responses are processed. For any other status this callback
                            // does nothing more.
                            if (response.isSuccessful()) {

                                try {
                                    // The progress bar is hidden before the listener runs. The
                                    // listener is called for every 2xx body, whatever its status.
                                    if(progressBar!=null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    mListener2.responseData(response.body());

                                    String status = response.body().getStatus();
                                    String logo = response.body().getLogo();

                                    // Only status "1" stores anything. Any other status redirects
                                    // to NewBusiness and leaves the stored values as they were.
                                    if (status.equals("1")) {

                                        // OkHttp's toMultimap lowercases header names, so
                                        // "set-cookie" matches whatever case the server used. Each
                                        // PHPSESSID cookie overwrites the previous one, keeping
                                        // only the text before its first ';'.
                                        for (int i = 0; i < response.headers().toMultimap().get("set-cookie").size(); i++) {
                                            String cookie = response.headers().toMultimap().get("set-cookie").get(i);
                                            if (cookie.startsWith("PHPSESSID")) {

                                                String[] values = cookie.split(";");
                                                String sessionId = values[0];
                                                phpSessionId = sessionId;
                                            }
                                        }

                                        // bidconvert, bidname and gstin are written back as read.
                                        // The response refreshes bmaster, imageurl, sessid, plan
                                        // and userlevel.
                                        businessEditor.putString("bidconvert", bidConvert);
                                        businessEditor.putString("bmaster", response.body().getBmaster() + "");
                                        businessEditor.putString("imageurl",  logo + "");
                                        // Keeps the earlier phpSessionId when this response
                                        // carries no PHPSESSID cookie.
                                        businessEditor.putString("sessid", phpSessionId + "");
                                        businessEditor.putString("bidname", bidName);
                                        businessEditor.putString("gstin", gstin);
                                        businessEditor.putString("plan", response.body().getPlan());
                                        businessEditor.putString("userlevel", response.body().getUser_level());
                                        // apply saves in the background, but the values are
                                        // readable at once, so a following gettoken sees the new
                                        // sessid.
                                        businessEditor.apply();

                                    } else {

                                        Intent i = new Intent(activity, NewBusiness.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        activity.startActivity(i);

                                    }
                                } catch (Exception ex) {
                                    // Exceptions are only logged, with no redirect. If one happens
                                    // before apply, none of the puts are saved.
                                    ex.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<business_data> call, Throwable t) {
                            if(progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // A failed business request only hides the progress bar and redirects,
                            // with no toast.
                            Intent i = new Intent(activity, NewBusiness.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);
                        }
                    });

                } catch (Exception c1) {
                    if(progressBar!=null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Intent i = new Intent(activity, NewBusiness.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(i);
                }
            } else {
                // Offline: the progress bar is hidden and a toast shown, with no request and no
                // redirect.
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                common.showtoast("Unable to connect to the internet.", activity);

            }
        } catch (Exception e) {
            // Covers preference access and the token lookup. It only logs, and the progress bar
            // has not been shown yet at that point.
            e.printStackTrace();
        }
    }


    /**
     * Callback type for busfor. setOnDataListener2 keeps a single receiver at a time.
     */
    public interface DataInterface2{
        void responseData(business_data responseData);
    }

    public void setOnDataListener2(DataInterface2 mListener2)
    {
        this.mListener2 = mListener2;
    }



}
