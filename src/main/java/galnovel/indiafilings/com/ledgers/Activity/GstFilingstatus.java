/*
 * Shows the GST return-filing history for the GSTIN passed in the "gstno" intent extra and lets
 * the user email a filing receipt for it. When a GSTIN is present, onCreate calls getHelper, which
 * requests an access key; only a successful reply stores it in accesskey and chains getDetails.
 * getDetails flattens the nested "file" object (year keys, then month keys, then status and dof)
 * into totarr and hands it to list for the RecyclerView. The business name, registration date and
 * updated-on strings live in fields and are cleared together whenever parsing fails or finds no
 * years. A second, blocking parser over Apache HttpClient fills the same fields and is driven by
 * the nested AsyncTask, whose onPostExecute renders the result on the main thread.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import galnovel.indiafilings.com.ledgers.Adapter.Adaptergststatus;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.gstget_bean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GstFilingstatus extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView regdate, bustit, updon;
    private LinearLayout img, listlay;
    /**
     * accesskey starts empty so the equals check in onPreExecute cannot hit null before a key
     * arrives. key and innerKkey are shared loop cursors, written by both parsers on every year
     * and month they visit.
     */
    private String accesskey = "", key, getgst, innerKkey;
    /**
     * These strings start empty and are reset to empty whenever a parse finds nothing or throws,
     * so the header never shows values from a failed load.
     */
    private String businessname = "", getregdate = "", getupdon = "";
    /**
     * totarr holds one gstget_bean.file per year key of the response. Each parser clears it before
     * filling it, so reloading replaces the list instead of appending to it.
     */
    private ArrayList<gstget_bean.file> totarr;
    /**
     * These static preference handles are opened in onCreate under the names in giddet and
     * BusinessDet, and are replaced each time the activity is created.
     */
    static SharedPreferences gidPrefs, businessPrefs;
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    private String TAG = GstFilingstatus.class.getName();
    private String path;
    private ProgressBar progressBar;
    /**
     * A single Dialog is reused for every press of the send button. Each press sets its content
     * view again, so the dialog gets fresh EditTexts and listeners each time.
     */
    Dialog editdialog;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.gstfilingnewlayout );
        // Any exception during setup is printed and swallowed, so the activity stays open with
        // whatever was wired before the failure.
        try {
            editdialog = new Dialog( this );
            gidPrefs = getApplicationContext().getSharedPreferences( giddet, MODE_PRIVATE );
            businessPrefs = getApplicationContext().getSharedPreferences( BusinessDet, MODE_PRIVATE );

            Intent intent = getIntent();
            // getgst is null when the extra is absent; in that case no request is made (see the
            // check before getHelper).
            getgst = intent.getStringExtra( "gstno" );
            totarr = new ArrayList<>();

            img = findViewById( R.id.imglay );
            bustit = findViewById( R.id.bustitle );
            regdate = findViewById( R.id.regdate );
            updon = findViewById( R.id.updaon );
            listlay = findViewById( R.id.listlay );
            progressBar = findViewById( R.id.progress_bar2 );
            recyclerView = findViewById( R.id.recyle );
            final Button send = findViewById( R.id.send_alert2 );

            recyclerView.setLayoutManager( new LinearLayoutManager( getApplicationContext() ) );
            recyclerView.setHasFixedSize( true );

            send.setOnClickListener( view -> {
                editdialog.setContentView( R.layout.dialog_filings );
                editdialog.setCancelable( true );
                // The dialog's current window attributes are copied and then widened to full width
                // with content height. They are applied only after show(), at the end of this
                // listener.
                WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                lWindowParams.copyFrom( editdialog.getWindow().getAttributes() );
                lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                final EditText name = editdialog.findViewById( R.id.nameedit );
                final EditText email = editdialog.findViewById( R.id.emailedit );

                Button group = editdialog.findViewById( R.id.button4 );
                ImageButton bt = editdialog.findViewById( R.id.close_source );
                bt.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        editdialog.dismiss();
                    }
                } );
                group.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {


                        String getname = name.getText().toString();
                        String getemail = email.getText().toString();
                        // Checks run in order: empty name, empty email, then email format through
                        // common.isValidEmail. The first failure shows a toast and keeps the
                        // dialog open. For example, name "A" with email "x" yields "Invalid email
                        // id".
                        if ( getname.equals( "" ) ) {
                            common.showtoast( "Enter the name", getApplicationContext() );
                        } else if ( getemail.equals( "" ) ) {
                            common.showtoast( "Enter the email id", getApplicationContext() );
                        } else if ( !common.isValidEmail( getemail ) ) {
                            common.showtoast( "Invalid email id", getApplicationContext() );
                        } else {
                            // sendreceipt takes (gst, email, name), but it passes them to the
                            // service as (gst, name, email).
                            sendreceipt( getgst, getemail, getname );
                            editdialog.dismiss();
                        }


                    }
                } );
                editdialog.show();
                editdialog.getWindow().setAttributes( lWindowParams );
            } );

            initToolbar();

            // Without a GSTIN there is nothing to look up, so the screen stays in its initial
            // layout.
            if ( getgst != null ) {
                getHelper();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        try {

            Toolbar toolbar = findViewById( R.id.toolbar );
            // The title is cleared and the up arrow is shown. A tap on it arrives as
            // android.R.id.home in onOptionsItemSelected, which finishes the activity.
            setSupportActionBar( toolbar );


            getSupportActionBar().setTitle( "" );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        if ( item.getItemId() == android.R.id.home ) {
            finish();
        }
        return super.onOptionsItemSelected( item );
    }

    // Fetches the access key, then loads the return details with it
    public void getHelper() {

        try {
            // When offline, this shows a toast and sends no request, so accesskey stays as it was
            // and getDetails is never reached.
            if ( common.isNetworkAvailable( getApplicationContext() ) ) {
                progressBar.setVisibility( View.VISIBLE );
                APIService service = apiclient.getRetrofitgetgststatus().create( APIService.class );
                // The key comes back as a plain string body, requested here with the fixed
                // argument "1".
                retrofit2.Call<String> call = service.get_gst_status( "1" );
                call.enqueue( new Callback<String>() {
                    @Override
                    public void onResponse( retrofit2.Call<String> call, Response<String> response ) {
                        // A missing response or body means no key, so the chain stops here with a
                        // toast.
                        if ( response == null || response.body() == null ) {
                            progressBar.setVisibility( View.GONE );
                            common.showtoast( "Failed to retrieve business information. Please retry or contact ACME support.", getApplicationContext() );
                        } else {
                            progressBar.setVisibility( View.GONE );
                            // The key is stored before getDetails runs, because getDetails reads
                            // accesskey to build its request.
                            if ( response.isSuccessful() ) {
                                accesskey = response.body();
                                getDetails();
                            }
                        }
                    }

                    @Override
                    public void onFailure( retrofit2.Call<String> call, Throwable t ) {
                        progressBar.setVisibility( View.GONE );
                        common.showtoast( "Failed to retrieve business information. Please retry or contact ACME support.", getApplicationContext() );
                        common cc = new common();
                        // Inside the anonymous Callback, this refers to the callback itself, so
                        // the class name reported to common.senderror is that of the callback, not
                        // of the activity.
                        cc.senderror( "/gst-api/get-state.php", "GET", t.getMessage(), this.getClass().getName(), "service.get_gst_status(params)", "apiclient.getRetrofitgetgststatus().create(APIService.class)", "service.get_gst_status(params)" );
                    }
                } );
            } else {
                progressBar.setVisibility( View.GONE );
                common.showtoast( "Unable to connect to the internet.", getApplicationContext() );
            }
        } catch ( Exception e ) {
            Log.d( TAG, e.getMessage() );
            progressBar.setVisibility( View.GONE );
        }
    }

    /**
     * Performs a blocking GET on the calling thread, so it must run off the main thread, as the
     * AsyncTask does. It builds the URL from getgst and accesskey through apiclient.redirect and
     * reads the whole body as a string.
     */
    private void fetchReturnDetails() throws ClientProtocolException, IOException {

        HttpClient httpClient = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet( apiclient.redirect("https://returns.example/gst-api/get/returndetails?gstin=" + getgst + "&key=" + accesskey + "&source=android") );

        HttpResponse httpResponse = httpClient.execute( httpGet );
        HttpEntity httpEntity = httpResponse.getEntity();
        String json = EntityUtils.toString( httpEntity );
        json = json.trim();
        // A trimmed body of exactly "1" is treated as having no data. Parsing is skipped, and
        // totarr and the header fields keep their previous contents.
        if ( !json.equals( "1" ) ) {
            try {
                totarr.clear();
                JSONObject responseObj = new JSONObject( json );
                // get() throws JSONException when a key is missing. Control then jumps to the
                // catch block, which discards everything parsed so far.
                businessname = responseObj.get( "business_name" ).toString();
                getregdate = responseObj.get( "rgdt" ).toString();
                getupdon = responseObj.get( "updated_on" ).toString();
                JSONObject file = responseObj.getJSONObject( "file" );
                Iterator yearObjects = file.keys();
                JSONObject mainarr = new JSONObject();
                JSONArray yarray = new JSONArray();
                ArrayList<gstget_bean.file> arrayList = new ArrayList<>();
                // Each year key of "file" maps to an object of month keys, and each month holds
                // status and dof. For example, {"Y1":{"M1":{..},"M2":{..}},"Y2":{"M3":{..}}}
                // yields two files, holding two dates and one date. Order follows
                // JSONObject.keys().
                while ( yearObjects.hasNext() ) {
                    gstget_bean.file.date.type type = null;
                    gstget_bean.file yearwisegst = null;
                    key = ( String ) yearObjects.next();
                    JSONObject year = file.getJSONObject( key );
                    Iterator monthObjects = year.keys();
                    JSONArray marray = new JSONArray();
                    ArrayList<gstget_bean.file.date> datearray = new ArrayList<>();
                    datearray.clear();
                    while ( monthObjects.hasNext() ) {
                        JSONObject last = new JSONObject();
                        JSONObject lastin = new JSONObject();
                        innerKkey = ( String ) monthObjects.next();
                        JSONObject datelast = year.getJSONObject( innerKkey );
                        String status = datelast.get( "status" ).toString();
                        String dof = datelast.get( "dof" ).toString();
                        datelast.keys();
                        // Each month becomes a date entry built from its key and a type(status,
                        // dof). The year entry is then built from the year key and all of its
                        // dates.
                        type = new gstget_bean.file.date.type( status, dof );
                        datearray.add( new gstget_bean.file.date( innerKkey, type ) );
                        lastin.put( "status", status );
                        lastin.put( "dof", dof );
                        last.put( innerKkey, lastin );
                        marray.put( last );
                    }
                    yearwisegst = new gstget_bean.file( key, datearray );
                    mainarr.put( key, marray );
                    totarr.add( yearwisegst );
                }
                yarray.put( mainarr );

            } catch ( JSONException e ) {
                // On any malformed piece, the list and the three header strings are reset to
                // empty, so a half-parsed response is never shown.
                totarr.clear();
                businessname = "";
                getregdate = "";
                getupdon = "";

                e.printStackTrace();
            }

        }
    }

    private String uploadFile() {
        try {

            // Network and protocol errors are printed, not rethrown, so the AsyncTask still
            // reaches onPostExecute and renders whatever totarr holds.
            fetchReturnDetails();

        } catch ( ClientProtocolException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        return path;

    }


    public void getDetails() {

        try {
            if ( common.isNetworkAvailable( getApplicationContext() ) ) {
                progressBar.setVisibility( View.VISIBLE );
                // The request carries the access key from getHelper, the GSTIN, the fixed source
                // "android" and "1". It therefore depends on getHelper having stored accesskey
                // first.
                APIService service = apiclient.getDetails().create( APIService.class );
                retrofit2.Call<Object> call = service.returnDetails( accesskey, getgst, "android", "1" );
                call.enqueue( new Callback<Object>() {
                    @Override
                    public void onResponse( retrofit2.Call<Object> call, Response<Object> response ) {

                        // The body arrives as an untyped Gson object tree. It is serialised back
                        // to a JSON string so that org.json can walk it with the same year and
                        // month logic as fetchReturnDetails.
                        Gson gson = new Gson();
                        String de = gson.toJson( response.body() );
                        Log.d( "TestTag", "response " + de );

                        progressBar.setVisibility( View.GONE );

                        if ( response.isSuccessful() ) {
                            Log.d( "response", response.body().toString() );

                            try {
                                // Clearing first means a second call replaces the previous years
                                // instead of adding duplicates.
                                totarr.clear();
                                String json = gson.toJson( response.body() );
                                JSONObject responseObj = new JSONObject( json );
                                businessname = responseObj.get( "business_name" ).toString();
                                getregdate = responseObj.get( "rgdt" ).toString();
                                getupdon = responseObj.get( "updated_on" ).toString();
                                JSONObject file = responseObj.getJSONObject( "file" );
                                Iterator yearObjects = file.keys();
                                JSONObject mainarr = new JSONObject();
                                JSONArray yarray = new JSONArray();
                                ArrayList<gstget_bean.file> arrayList = new ArrayList<>();
                                while ( yearObjects.hasNext() ) {

                                    gstget_bean.file.date.type type = null;
                                    gstget_bean.file yearwisegst = null;
                                    key = ( String ) yearObjects.next();
                                    JSONObject year = file.getJSONObject( key );
                                    Iterator monthObjects = year.keys();
                                    JSONArray marray = new JSONArray();
                                    ArrayList<gstget_bean.file.date> datearray = new ArrayList<>();
                                    datearray.clear();
                                    while ( monthObjects.hasNext() ) {
                                        JSONObject last = new JSONObject();
                                        JSONObject lastin = new JSONObject();
                                        innerKkey = ( String ) monthObjects.next();
                                        JSONObject datelast = year.getJSONObject( innerKkey );
                                        String status = datelast.get( "status" ).toString();
                                        String dof = datelast.get( "dof" ).toString();
                                        datelast.keys();

                                        type = new gstget_bean.file.date.type( status, dof );
                                        datearray.add( new gstget_bean.file.date( innerKkey, type ) );

                                        lastin.put( "status", status );
                                        lastin.put( "dof", dof );
                                        last.put( innerKkey, lastin );
                                        marray.put( last );
                                    }
                                    yearwisegst = new gstget_bean.file( key, datearray );
                                    mainarr.put( key, marray );
                                    totarr.add( yearwisegst );

                                }
                                yarray.put( mainarr );

                                // No years at all switches to the empty-state layout (img shown,
                                // list hidden), clears the header strings and shows a toast.
                                if ( totarr.size() == 0 ) {

                                    img.setVisibility( View.VISIBLE );
                                    listlay.setVisibility( View.GONE );
                                    businessname = "";
                                    getregdate = "";
                                    getupdon = "";
                                    common.showtoast( "No data available. Retry or contact ACME support.", getApplicationContext() );
                                } else {
                                    // The header dates pass through Tools.getDate and
                                    // Tools.formatDate before display, unlike the raw strings used
                                    // in showResult.
                                    bustit.setText( businessname );
                                    regdate.setText( "Registration Date: " + Tools.getDate( getregdate ) );
                                    updon.setText( "Updated on: " + Tools.formatDate( getupdon ) );
                                    list( totarr );
                                    img.setVisibility( View.GONE );
                                    listlay.setVisibility( View.VISIBLE );
                                }

                            } catch ( JSONException e ) {
                                // A JSON error resets the data but leaves view visibility and
                                // header text unchanged, so the screen keeps showing whatever it
                                // showed before.
                                totarr.clear();
                                businessname = "";
                                getregdate = "";
                                getupdon = "";

                                e.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void onFailure( retrofit2.Call<Object> call, Throwable t ) {

                        // On a transport failure the progress bar is hidden and the error is
                        // reported through common.senderror, but no toast is shown to the user.
                        progressBar.setVisibility( View.GONE );
                        Log.d( "TestTag", "bankexc: " + t );
                        common cc = new common();
                        cc.senderror( "https://publicapi.example/gst-api/get/returndetails", "POST", t.getMessage(), this.getClass().getName(), "getDetails()", "apiclient.getDetails().create(APIService.class)", "service.returnDetails(params)" );
                    }
                } );
            } else {
                progressBar.setVisibility( View.GONE );
                common.showtoast( "Unable to connect to the internet.", getApplicationContext() );
            }
        } catch ( Exception e ) {
            progressBar.setVisibility( View.GONE );
            Log.d( "TestTag", "excu: " + e );
        }

    }

    public void list( ArrayList<gstget_bean.file> totarr ) {
        try {
            // A new adapter is built around the given list on each call and attached, replacing
            // any adapter set earlier.
            Adaptergststatus adaptergetstatus = new Adaptergststatus( this, totarr );
            adaptergetstatus.notifyDataSetChanged();
            recyclerView.setAdapter( adaptergetstatus );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * A drawer toggle that refreshes the options menu when the drawer opens or closes. It can also
     * hold one Runnable to run once the drawer settles.
     */
    public class SmoothActionBarToggle extends ActionBarDrawerToggle {
        private Runnable runnable;

        public SmoothActionBarToggle( Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes ) {
            super( activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes );
        }

        @Override
        public void onDrawerOpened( View drawerView ) {
            super.onDrawerOpened( drawerView );

            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed( View drawerView ) {
            super.onDrawerClosed( drawerView );

            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged( int newState ) {
            super.onDrawerStateChanged( newState );

            // The queued Runnable runs only when the drawer reaches STATE_IDLE and is then
            // cleared, so it fires at most once per runWhenIdle call.
            if ( runnable != null && newState == DrawerLayout.STATE_IDLE ) {
                runnable.run();
                runnable = null;
            }
        }

        public void runWhenIdle( Runnable runnable ) {
            // A later call replaces any Runnable still pending, so only the latest one runs.
            this.runnable = runnable;
        }
    }

    /**
     * Drives fetchReturnDetails off the main thread. onPreExecute and onPostExecute run on the UI
     * thread, and doInBackground goes through uploadInBackground and uploadFile.
     */
    private class icfo_file_upload extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground( Void... params ) {
            return uploadInBackground( params );
        }

        @Override
        protected void onPostExecute( String k ) {
            showResult( k );
        }

        protected void showResult( String k ) {

            progressBar.setVisibility( View.GONE );
            // Same empty-or-show decision as getDetails, but the header here shows the raw date
            // strings without Tools formatting.
            if ( totarr.size() == 0 ) {

                img.setVisibility( View.VISIBLE );
                listlay.setVisibility( View.GONE );
                businessname = "";
                getregdate = "";
                getupdon = "";
                common.showtoast( "No data available. Retry or contact ACME support.", getApplicationContext() );
            } else {
                bustit.setText( businessname );
                regdate.setText( getregdate );
                updon.setText( getupdon );
                list( totarr );
                img.setVisibility( View.GONE );
                listlay.setVisibility( View.VISIBLE );
            }
            super.onPostExecute( k );
        }

        @Override
        protected void onPreExecute() {
            // The spinner is shown only when a key is already present; otherwise it is hidden
            // before the background fetch starts.
            if ( !accesskey.equals( "" ) ) {
                progressBar.setVisibility( View.VISIBLE );

            } else {


                progressBar.setVisibility( View.GONE );
            }
            super.onPreExecute();
        }


        protected String uploadInBackground( Void... params ) {

            return uploadFile();

        }
    }

    public void sendreceipt( String gst, String email, String name ) {
        try {
            if ( common.isNetworkAvailable( getApplicationContext() ) ) {
                progressBar.setVisibility( View.VISIBLE );
                APIService service = apiclient.getRetrofitfilingreceipt().create( APIService.class );
                // The receipt request sends the GSTIN, name and email in that order.
                retrofit2.Call<Helperbean> call = service.sendreceipt( gst, name, email );
                call.enqueue( new Callback<Helperbean>() {
                    @Override
                    public void onResponse( retrofit2.Call<Helperbean> call, Response<Helperbean> response ) {

                        progressBar.setVisibility( View.GONE );

                        if ( response.isSuccessful() ) {

                            // A body status of "1" means the receipt was sent. Any other status
                            // shows the server's own message from getMsg().
                            if ( response.body().getStatus().equals( "1" ) ) {
                                common.showtoast( "Data has been sent successfully", GstFilingstatus.this );
                            } else {
                                String s = response.body().getMsg();
                                common.showtoast( s, GstFilingstatus.this );
                            }
                        } else {
                            // A non-2xx HTTP reply shows a generic failure toast without reading
                            // the body.
                            common.showtoast( "Failed to send data", GstFilingstatus.this );


                        }

                    }

                    @Override
                    public void onFailure( retrofit2.Call<Helperbean> call, Throwable t ) {
                        Log.d( "TestTag", "addrexc: " + t );
                        progressBar.setVisibility( View.GONE );
                        common.showtoast( "Failed to send data. Please retry or contact ACME support.", getApplicationContext() );
                        common cc = new common();
                        // Reports the failure with the receipt endpoint and call details. As
                        // elsewhere, this names the anonymous callback class.
                        cc.senderror( "https://compliance.example/ledger/email-gstrstatus-mobile.php", "POST", t.getMessage(), this.getClass().getName(), "sendreceipt(String gst,String email,String name)", "apiclient.getRetrofitfilingreceipt().create(APIService.class)", "service.sendreceipt(params)" );
                    }
                } );
            } else {
                progressBar.setVisibility( View.GONE );
                common.showtoast( "Unable to connect to the internet.", getApplicationContext() );
            }
        } catch ( Exception e ) {
            progressBar.setVisibility( View.GONE );
            Log.d( "TestTag", "excu: " + e );
        }

    }
}
