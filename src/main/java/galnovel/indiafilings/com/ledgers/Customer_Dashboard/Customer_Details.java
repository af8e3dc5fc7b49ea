/*
 * Fragment that loads one customer's name, GSTIN, mobile, email and entity type from the server
 * and offers dial, SMS, WhatsApp and email actions for that customer. onCreateView reads the
 * session id and customer id, asks SessionClass for a token and registers a listener that calls
 * getdata when the status is "1", or runs busfor first and then getdata when it is "0"; a
 * swipe-to-refresh repeats the same chain. getdata sends an asynchronous Retrofit request and
 * writes the result into the TextViews. The action buttons read the number and email back from
 * those TextViews, so they only have data after a load succeeds.
 */
package galnovel.indiafilings.com.ledgers.Customer_Dashboard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;

public class Customer_Details extends Fragment {
    private Context mContext;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this fragment's permission request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 125;
    /**
     * Name of the shared preferences file whose "sessid" entry is appended to the request header
     * in getdata.
     */
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    private TextView cusname, cusgst, cusmob, cusemail, custype;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String sess, getsess;
    private SessionClass sessionClass;
    /**
     * Replaced by the list from each successful response; it is not appended to.
     */
    private ArrayList<customer_data.customer> MyArrCust;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for getdata, which uses it for the network check and for the session-expiry toast
        // and logout.
        mContext = context;
    }

    private String getid;

    public Customer_Details() {
        //Empty Constructor
    }


    /**
     * Stores the customer id under the "id" argument key; onCreateView reads it back with "0" as
     * the default.
     */
    public static Customer_Details newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        Customer_Details fragment = new Customer_Details();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_new, null);

        try {
            Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            getsess = Business.getString("sessid", "");
            sessionClass = new SessionClass();


            // A value set here is only kept if the steps up to the intent read below throw first.
            getid = getArguments().getString("id", "0");
            MyArrCust = new ArrayList<>();


            // Initialised with this context before the current session is read from AppHelper in
            // the next steps.
            AppHelper.init(getContext());
            getActivity().getSharedPreferences("Session_Details", Context.MODE_PRIVATE);

            // Cookie-style header built from the current session's ID token and refresh token;
            // getdata rebuilds it and also appends the stored session id.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                    + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
            // The hosting Activity's "id" intent extra replaces the argument value; if the extra
            // is absent getid becomes null and no load is started below.
            getid = getActivity().getIntent().getStringExtra("id");

        } catch (Exception e1) {

            e1.printStackTrace();
        }

        // With a null id no token request is made, so the fields stay empty until a refresh with a
        // usable id.
        if (getid != null)

        {
            sessionClass.gettoken(getActivity(), null, null);

            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    // Status "1" loads the customer directly; "0" first runs busfor and loads only
                    // if that reports "1"; any other status does nothing.
                    if (data.getStatus().equals("1")) {

                        getdata(getid);


                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(getActivity(), null);

                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {

                                    getdata(getid);
                                }
                            }
                        });
                    }

                }
            });

        }

        cusname = view.findViewById(R.id.tv_cusname);
        cusgst = view.findViewById(R.id.tv_cusgst);
        cusmob = view.findViewById(R.id.tv_cusmob);
        cusemail = view.findViewById(R.id.tv_cusemail);
        custype = view.findViewById(R.id.input_type);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        FloatingActionButton floatingActionButton = view.findViewById(R.id.call);
        LinearLayout message = view.findViewById(R.id.message);
        LinearLayout whatsApp = view.findViewById(R.id.whatsapp);
        LinearLayout mail = view.findViewById(R.id.mail);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the AidlUtil connection reports connected, calling is refused with a toast
                // instead of opening the dialer.
                if (AidlUtil.getInstance().isConnect())
                {
                    common.showtoast("Not available", getActivity());
                } else if (cusmob.getText().toString().equals("")) {
                    common.showtoast("Mobile number not in customer", getActivity());
                } else {


                    // ACTION_DIAL only opens the dialer with the number filled in; the user must
                    // still place the call, so the CALL_PHONE permission is not needed here.
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + cusmob.getText().toString()));
                    startActivity(call);
                }
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the call button: SMS is refused while the AidlUtil connection
                // reports connected.
                if (AidlUtil.getInstance().isConnect())
                {
                    common.showtoast("Not available", getActivity());
                } else if (cusmob.getText().toString().equals("")) {
                    common.showtoast("No mobile number in customer", getActivity());
                } else {

                    // The smsto: URI opens a messaging app addressed to the number without sending
                    // anything itself.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setData(Uri.parse("smsto:" + cusmob.getText().toString()));
                    startActivity(sendIntent);
                }
            }
        });

        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike call and SMS, WhatsApp is not blocked by the AidlUtil connection check.
                if (cusmob.getText().toString().equals("")) {
                    common.showtoast("No mobile number in customer", getActivity());
                } else {

                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    try {
                        // The fixed +91 prefix goes before the displayed number, so a stored
                        // 9876543210 is sent as phone +919876543210.
                        String url = "https://api.whatsapp.com/send?phone=" + "+91" + cusmob.getText().toString();
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        // Because the intent is limited to the com.whatsapp package,
                        // resolveActivity returns null when that app is not installed, which leads
                        // to the install prompt.
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        } else {
                            common.showtoast("Install Whatsapp and retry", getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        common.showtoast("Install Whatsapp and retry", getActivity());
                    }
                }
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cusemail.getText().toString().equals("")) {
                    common.showtoast("Email not available", getActivity());
                } else {
                    // A mailto URI with ACTION_SENDTO limits the chooser to email apps, with the
                    // displayed address as the recipient and a fixed subject.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", cusemail.getText().toString(), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Message From Ledgers");
                    startActivity(Intent.createChooser(intent, "Send email..."));
                }

            }
        });

        // A pull to refresh runs the same token check and load chain as onCreateView, passing the
        // refresh layout to gettoken as well.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh data

                sessionClass.gettoken(getActivity(), swipeRefreshLayout, null);

                sessionClass.setOnDataListener(new SessionClass.DataInterface
                        () {
                    @Override
                    public void responseData(Login_bean data) {
                        if (data.getStatus().equals("1")) {

                            getdata(getid);


                        } else if (data.getStatus().equals("0")) {
                            sessionClass.busfor(getActivity(), null);

                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data data) {
                                    if (data.getStatus().equals("1")) {

                                        getdata(getid);
                                    }
                                }
                            });
                        }

                    }
                });
            }
        });

        return view;
    }

    /**
     * Loads the customer with the given id and fills the TextViews; every path except a request
     * that is still running stops the refresh spinner.
     */
    private void getdata(String id) {
        // Without a network the request is skipped and only a toast is shown.
        if (common.isNetworkAvailable(mContext)) {
            try {
                // The session id is re-read on each load, so a value stored by busfor during the
                // token chain is picked up.
                getsess = Business.getString("sessid", "");
                // Example: session id "abc" yields "workid_token=<jwt>;base_token=<refresh>;abc;"
                // as the value sent to get_customer_details.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"
                        + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                Call<customer_data> call = apiclient.getRetrofitgetcustomerdet().create(APIService.class).get_customer_details(sess, "session", id);
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        // Stopped before the success check so the spinner ends for both successful
                        // and error responses.
                        swipeRefreshLayout.setRefreshing(false);
                        // Error responses are dropped without a message, leaving the previous
                        // values on screen.
                        if (response.isSuccessful()) {
                            MyArrCust = response.body().getCustomer();
                            String gstn, entity, cname, cmail, cmob;

                            try {
                                // An empty list leaves the current field values unchanged.
                                if (MyArrCust.size() != 0) {

                                    for (int i = 0; i < MyArrCust.size(); i++) {

                                        gstn = MyArrCust.get(i).getGstin();
                                        entity = MyArrCust.get(i).getEntity();
                                        cname = MyArrCust.get(i).getName();
                                        cmail = MyArrCust.get(i).getEmail();
                                        cmob = MyArrCust.get(i).getMobile();
                                        for (int a = 0; a < MyArrCust.get(i).getAccess().size(); a++) {
                                        }

                                        for (int b = 0; b < MyArrCust.get(i).getBank().size(); b++) {
                                        }

                                        // Each iteration overwrites the same five views, so when
                                        // the list has several customers the last one is what
                                        // stays on screen.
                                        cusname.setText(cname);
                                        cusgst.setText(gstn);
                                        cusmob.setText(cmob);
                                        cusemail.setText(cmail);
                                        custype.setText(entity);

                                    }


                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }


                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        // Network or parsing failures end the spinner, tell the user, and report
                        // the error message with endpoint and method labels through
                        // common.senderror.
                        swipeRefreshLayout.setRefreshing(false);
                        common.showtoast("Failed to load customer. Please retry or contact LEDGERS support.", getActivity());
                        new common().senderror("/m/api/customer/get-customer", "POST", t.getMessage(), getClass().getName(), "getdata(String data)", "apiclient.getRetrofitgetcustomerdet().create(APIService.class)", "service.get_customer_details(params)");
                    }
                });

            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);

            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Returns true only when all five permissions are already granted; otherwise it requests just
     * the missing ones under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false while the answer is
     * pending.
     */
    private boolean checkAndRequestPermissions() {
        int receiveSMSPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS);
        int callPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        int sendSMSPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS);
        int phoneStatePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        int location = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (receiveSMSPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (callPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (sendSMSPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (location != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }


        // Requesting an empty array is avoided, so nothing is shown when every permission is held.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Permissions absent from this result keep the granted default, so only
                // permissions actually answered here can fail the check below.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions as granted
                perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Reported results overwrite the defaults by permission name, pairing
                    // permissions[i] with grantResults[i].
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Any permission not granted
                    if (perms.get(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // A rationale flag for any one permission is enough to show the dialog,
                        // even if a different permission was the one denied.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECEIVE_SMS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.SEND_SMS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                            showDialogOK("Sorry, SMS and Phone call services Permission required for this app. So please ensure the SMS and Phone call permissions are enabled in settings",
                                    (dialog, which) -> {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Pressing the positive button starts a new request
                                                // through checkAndRequestPermissions, which in turn
                                                // brings the flow back to this method.
                                                checkAndRequestPermissions();
                                                break;
                                        }
                                    });
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Builds a dialog with only a positive button, so the listener is called only for that button
     * and dismissing the dialog any other way just closes it.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("LET'S DO THIS", okListener)
                .create()
                .show();
    }
}
