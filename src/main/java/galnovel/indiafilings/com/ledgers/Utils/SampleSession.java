/*
 * Requests a server session and then the chosen business's details for the signed-in user. It
 * builds cookie-style auth strings from AppHelper's current session tokens and from values kept in
 * the Business_Details preferences. gettoken sends the id and refresh tokens plus the stored
 * PHPSESSID cookie to get_session, then hands the Login_bean to the listener from
 * setOnDataListener. busfor sends the tokens with the stored business id and name to
 * get_business_info and hands the business_data to the setOnDataListener2 listener. On status "1"
 * it writes the new PHPSESSID and business fields back, so the sessid it stores is what the next
 * gettoken appends. Both calls toggle the optional progress views, and request failures restart
 * the app at NewBusiness in a cleared task.
 */
package galnovel.indiafilings.com.ledgers.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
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
 * Each instance holds its own two listeners, but the preference handles, auth string and business
 * values are static. Every instance therefore shares them, and each gettoken or busfor call
 * overwrites them.
 */
public class SampleSession {

    /**
     * Reassigned from the activity passed to each call, so they always point at the latest
     * caller's preference files.
     */
    static SharedPreferences sessionPrefs, businessPrefs;
    static SharedPreferences.Editor sessionEditor;
    static SharedPreferences.Editor businessEditor;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";

    /**
     * Working copies loaded from Business_Details at the start of each call. busfor writes
     * bidConvert, bidName and gstin back unchanged when it stores a successful result.
     */
    static String sessionId, authToken, bidConvert, bidName, gstin;
    /**
     * Holds the last PHPSESSID cookie seen by busfor. It starts empty and persists across calls
     * and instances, so a response without that cookie stores the earlier value, or an empty
     * string if none was ever seen.
     */
    static String phpSessionId = "";
    /**
     * gettoken's callback calls mListener and busfor's callback calls mListener2, so each must be
     * set before its request returns.
     */
    private DataInterface mListener;
    private DataInterface2 mListener2;


    /**
     * swipeRefresh, progressBar and error_layout may each be null, since every use is
     * null-checked. The result arrives later through mListener, not as a return value.
     */
    public void gettoken(final Activity activity, final SwipeRefreshLayout swipeRefresh, final ProgressBar progressBar, final LinearLayout error_layout) {
        try {

            sessionPrefs = activity.getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            sessionEditor = sessionPrefs.edit();

            businessPrefs = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            businessEditor = businessPrefs.edit();
            // The cookie busfor stored, such as "PHPSESSID=c", or empty if busfor has never stored
            // one.
            sessionId = businessPrefs.getString("sessid", "");


            // Initialised before the token lookups below, which read AppHelper's current session.
            AppHelper.init(activity);


            // Example: id token "a", refresh token "b" and stored sessid "PHPSESSID=c" give
            // "workid_token=a;base_token=b;PHPSESSID=c;". With no stored sessid it ends in ";;".
            // This is built outside the inner try, so if it throws, the outer catch stops the
            // indicators and shows a toast, but does not redirect.
            authToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                    ";" + sessionId + ";";


            // When offline, no request is made and there is no redirect, only the error layout and
            // a toast.
            if (common.isNetworkAvailable(activity)) {

                if(error_layout!=null){
                    error_layout.setVisibility(View.GONE);
                }

                try {

                    if(progressBar!=null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // enqueue returns at once, so the indicators stay on until a callback runs.
                    // Retrofit delivers these callbacks on the Android main thread, which is why
                    // they can change views directly.
                    apiclient.getRetrofitgetsalesby().create(APIService.class).get_session(authToken).enqueue(new retrofit2.Callback<Login_bean>() {
                        @Override
                        public void onResponse(Call<Login_bean> call, Response<Login_bean> response) {

                            if(swipeRefresh!=null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            if(progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Called for every HTTP response, including non-2xx ones where body()
                            // is null, so the listener must accept a null Login_bean.
                            mListener.responseData(response.body());


                        }

                        @Override
                        public void onFailure(Call<Login_bean> call, Throwable t) {
                            if(progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if(swipeRefresh!=null) {
                                swipeRefresh.setRefreshing(false);
                            }
                            common.showtoast("Failed to get session", activity);

                            // NEW_TASK together with CLEAR_TASK starts NewBusiness as the root of
                            // a fresh task and finishes the activities already in it, so the user
                            // cannot go back to the screen that asked for the session.
                            Intent i = new Intent(activity, NewBusiness.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);
                        }
                    });


                } catch (Exception c1) {
                    // Reached if creating the client, the service or the call throws before
                    // enqueue. It is handled like a failed request.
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
                if(swipeRefresh!=null) {
                    swipeRefresh.setRefreshing(false);
                }
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Shown only in the offline case, and hidden again at the start of the next call
                // that finds a network.
                if(error_layout!=null){
                    error_layout.setVisibility(View.VISIBLE);
                }

                common.showtoast("Unable to connect to the internet.", activity);

            }
        } catch (Exception e) {

            e.printStackTrace();
            if(swipeRefresh!=null) {
                swipeRefresh.setRefreshing(false);
            }
            if(progressBar!=null) {
                progressBar.setVisibility(View.GONE);
            }
            common.showtoast("exception to get sess", activity);
        }

    }

    /**
     * Callback type for gettoken. setOnDataListener keeps a single receiver, so a later call
     * replaces an earlier one.
     */
    public interface DataInterface {
        void responseData(Login_bean responseData);
    }

    public void setOnDataListener(DataInterface mListener) {
        this.mListener = mListener;
    }


    //get business info and store it for the current session
    public void busfor(final Activity activity,final ProgressBar progressBar, final LinearLayout error_layout) {

        try {

            sessionPrefs = activity.getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            sessionEditor = sessionPrefs.edit();

            businessPrefs = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            businessEditor = businessPrefs.edit();
            // Values saved by an earlier setup. Missing keys read as empty strings and are sent to
            // the server that way.
            bidConvert = businessPrefs.getString("bidconvert", "");
            bidName = businessPrefs.getString("bidname", "");
            sessionId = businessPrefs.getString("sessid", "");
            gstin = businessPrefs.getString("gstin", "");

            // Unlike gettoken, no PHPSESSID or trailing ';' is added. Tokens "x" and "y" give
            // "workid_token=x;base_token=y".
            authToken = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();

            if (common.isNetworkAvailable(activity)) {

                if(error_layout!=null){
                    error_layout.setVisibility(View.GONE);
                }
                try {

                    if(progressBar!=null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    // Non-2xx responses get no listener call; they hide the progress bar and
                    // redirect to NewBusiness as a failure does.
                    apiclient.getRetrofitgetsalesby().create(APIService.class).get_business_info(authToken, bidConvert, "2", bidName).enqueue(new retrofit2.Callback<business_data>() {
                        @Override
                        public void onResponse(Call<business_data> call1, Response<business_data> response) {
                            if (response.isSuccessful()) {

                                try {

                                    // The listener gets the body before the status check, so it
                                    // runs for status "1" and for the redirect case alike, and
                                    // before the progress bar is hidden.
                                    mListener2.responseData(response.body());

                                    if(progressBar!=null) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    if (response.isSuccessful()) {
                                        String status = response.body().getStatus();
                                        String logo = response.body().getLogo();

                                        // Only status "1" stores anything. Any other status sends
                                        // the user to NewBusiness and leaves the stored
                                        // preferences as they were.
                                        if (status.equals("1")) {

                                            // Keeps the text before the first ';'. For example
                                            // "PHPSESSID=abc; path=/" gives "PHPSESSID=abc", which
                                            // gettoken later appends as is. If several PHPSESSID
                                            // cookies arrive, the last one wins. With no
                                            // set-cookie header, the previous value is kept.
                                            java.util.List<String> cookies = response.headers().toMultimap().get("set-cookie");
                                            for (int i = 0; cookies != null && i < cookies.size(); i++) {
                                                String cookie = cookies.get(i);
                                                if (cookie.startsWith("PHPSESSID")) {

                                                    String[] values = cookie.split(";");
                                                    String sessionId = values[0];
                                                    phpSessionId = sessionId;
                                                }
                                            }

                                            // bidconvert, bidname and gstin are written back as
                                            // they were read. The fields refreshed from the
                                            // response are bmaster, imageurl, sessid, plan and
                                            // userlevel.
                                            businessEditor.putString("bidconvert", bidConvert);
                                            // Concatenating with "" turns a null bmaster or logo
                                            // into the text "null" instead of removing the key.
                                            businessEditor.putString("bmaster", response.body().getBmaster() + "");
                                            businessEditor.putString("imageurl",  logo + "");
                                            businessEditor.putString("sessid", phpSessionId + "");
                                            businessEditor.putString("bidname", bidName);
                                            businessEditor.putString("gstin", gstin);
                                            // putString with a null value removes the key, so a
                                            // missing plan or user level clears the earlier one.
                                            businessEditor.putString("plan", response.body().getPlan());
                                            businessEditor.putString("userlevel", response.body().getUser_level());
                                            // apply writes to disk in the background, but the new
                                            // values are visible to getString on the same
                                            // preferences at once. A gettoken called right after
                                            // therefore reads the new sessid.
                                            businessEditor.apply();

                                        } else {

                                            Intent i = new Intent(activity, NewBusiness.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            activity.startActivity(i);

                                        }

                                    }
                                } catch (Exception ex) {
                                    // Exceptions from the listener or from reading the body are
                                    // only logged, with no redirect. If one happens before apply,
                                    // none of the puts above are saved.
                                    ex.printStackTrace();
                                }

                            } else {
                                if(progressBar!=null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                Intent i = new Intent(activity, NewBusiness.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(i);
                            }

                        }

                        @Override
                        public void onFailure(Call<business_data> call, Throwable t) {
                            if(progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // A failed business request shows no toast, unlike gettoken; it only
                            // hides the progress bar and redirects.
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

                // Offline: the error layout is shown and the progress bar hidden. This method has
                // no swipe-refresh view to reset.
                if(error_layout!=null){
                    error_layout.setVisibility(View.VISIBLE);
                }
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                common.showtoast("Unable to connect to the internet. ", activity);

            }
        } catch (Exception e) {
            // Covers preference access and the token lookup. It only logs, so the progress bar and
            // error layout keep whatever state they had.
            e.printStackTrace();
        }
    }


    /**
     * Callback type for busfor. setOnDataListener2 keeps a single receiver, so a later call
     * replaces an earlier one.
     */
    public interface DataInterface2{
        void responseData(business_data responseData);
    }

    public void setOnDataListener2(DataInterface2 mListener2)
    {
        this.mListener2 = mListener2;
    }



}
