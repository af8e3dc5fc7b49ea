/*
 * Shows one vendor's contact details and offers dial, SMS, WhatsApp and email actions built from
 * the shown text. When the view is created it asks the session helper for a token. A status of "1"
 * fetches the vendor at once, while "0" first runs the busfor step, and that step's own "1"
 * triggers the fetch. Pulling to refresh repeats the same token-then-fetch chain. getdata sends a
 * cookie-style session string with the vendor id and fills the text views from the reply, and the
 * action buttons read those views, so they always act on whatever was last loaded.
 */
package galnovel.indiafilings.com.ledgers.Vendor_Dashboard;

import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vendor_Details extends Fragment {
    private TextView cusname, cusgst, cusmob, cusemail,custype;
    /**
     * Name of the SharedPreferences file that holds "sessid"; it is reopened in onCreateView and
     * read again each time a request is built.
     */
    public static String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    /**
     * getid is the vendor id sent with the request; getsess is the stored session id appended at
     * the end of the session string.
     */
    private String getid, getsess;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced wholesale by each successful response's customer list and only read inside that
     * response callback.
     */
    private ArrayList<supplier_data.supplier> MyArrCust;
    /**
     * Kept from onAttach so network checks, toasts and session-expiry logout have a Context inside
     * asynchronous callbacks.
     */
    private Context mContext;

    private SessionClass sessionClass;
    /**
     * Factory that stores the vendor id under "id" in the arguments; onCreateView reads it with
     * "0" as the default.
     */
    public static Vendor_Details newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Vendor_Details fragment = new Vendor_Details();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root takes no layout parameters from the
        // container.
        final View view = inflater.inflate(R.layout.profile_new,null);
        AppHelper.init(mContext);
        sessionClass = new SessionClass();

        Business = this.getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        getid = getArguments().getString("id", "0");

        MyArrCust = new ArrayList<>();
        new ArrayList<>();

        // The hosting activity's intent id replaces the argument id
        getid = getActivity().getIntent().getStringExtra("id");

        // With no "id" extra on the activity's intent, no initial request is made and the text
        // views stay as inflated.
        if( getid != null){
            // Passes the dashboard's shared progress bar for the token step; the refresh path
            // passes the swipe layout and a null bar instead.
            sessionClass.gettoken(getActivity(), null, SupplierDashboard.progressBar);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean item) {
                    try
                    {
                        // Only status "1" fetches directly. "0" fetches only if busfor then
                        // reports "1". Any other status leaves the view unloaded.
                        if(item.getStatus().equals("1"))
                        {
                            getdata(getid);
                        }else if(item.getStatus().equals("0"))
                        {
                            sessionClass.busfor(getActivity(), SupplierDashboard.progressBar);
                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                @Override
                                public void responseData(business_data item1) {
                                    if(item1.getStatus().equals("1"))
                                    {
                                        getdata(getid);
                                    }
                                }
                            });
                        }

                    }catch (Exception e)
                    {
                        // Exceptions in the listener, for example a null status, are printed and
                        // dropped, so the screen simply stays unfilled.
                        e.printStackTrace();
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
        FloatingActionButton call = view.findViewById(R.id.call);
        LinearLayout sms = view.findViewById(R.id.message);
        LinearLayout whatsApp = view.findViewById(R.id.whatsapp);
        LinearLayout email = view.findViewById(R.id.mail);
        call.setOnClickListener(view1 -> {
            // The action buttons test the text view rather than stored data, so an empty number
            // (not yet loaded or absent) shows a toast instead of launching anything.
            if (cusmob.getText().toString().equals(""))
            {
                common.showtoast("Mobile number not in vendor", getActivity());
            }else {
                // ACTION_DIAL opens the dialer prefilled from the "tel:" URI; the user still has
                // to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + cusmob.getText().toString()));
                startActivity(intent);
            }

        });

        sms.setOnClickListener(view12 -> {
            if (cusmob.getText().toString().equals(""))
            {
                common.showtoast("No mobile number in vendor", getActivity());
            }
           else
            {
                // SENDTO with an "smsto:" URI resolves only to messaging apps, with the number
                // already filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:" + cusmob.getText().toString()));
                startActivity(intent);
            }



        });
        whatsApp.setOnClickListener(view13 -> {
            if (cusmob.getText().toString().equals(""))
            {
                common.showtoast("No mobile number in vendor", getActivity());
            } else
            {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    // The click-to-chat URL puts "+91" in front of the shown number, e.g.
                    // 9876543210 becomes phone=+919876543210.
                    String url = "https://api.whatsapp.com/send?phone=" + "+91" +cusmob.getText().toString();
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    // Because the package is pinned, resolveActivity returns null when that app is
                    // absent, and the install toast is shown instead of startActivity failing.
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    } else {
                        common.showtoast("Install Whatsapp and retry",getActivity());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    common.showtoast("Install Whatsapp and retry",getActivity());
                }
            }

        });

        email.setOnClickListener(view14 -> {
            if (!cusemail.getText().toString().equals(""))
            {
                // Uri.fromParts builds a mailto: URI from the address, so only email apps match;
                // the chooser lets the user pick one, with a fixed subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",cusemail.getText().toString(), null));

                intent.putExtra(Intent.EXTRA_SUBJECT, "Message From Ledgers");
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
            else
            {
                common.showtoast("Email not available", getActivity());
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh runs the same chain but gives the session helper swipeRefreshLayout and no
            // progress bar; getdata still shows and hides the dashboard bar.
            sessionClass.gettoken(getActivity(), swipeRefreshLayout, null);
            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                @Override
                public void responseData(Login_bean item) {
                    if(item.getStatus().equals("1"))
                    {
                        getdata(getid);
                    }else if(item.getStatus().equals("0"))
                    {
                        sessionClass.busfor(getActivity(), null);
                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                            @Override
                            public void responseData(business_data item1) {
                                if(item1.getStatus().equals("1"))
                                {
                                    getdata(getid);
                                }
                            }
                        });
                    }

                }
            });
        });


        return view;
    }

    /**
     * Fetches one vendor by id and writes its fields into the views. Offline, non-successful and
     * failed calls each end with the progress bar hidden, and only offline and failed calls show a
     * message.
     */
    private void getdata(final String id) {
        try
        {
            // Re-reads sessid on every call, so a value stored by the session steps after
            // onCreateView is used.
            getsess = Business.getString("sessid", "");
            // The session string has the shape workid_token=<ID JWT>;base_token=<refresh
            // token>;<sessid>; and any exception while reading the current session lands in the
            // outer catch, which logs the user out.
            String sess = "workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="
                    +AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";
            if(common.isNetworkAvailable(mContext)) {
                // The progress bar is a static field on SupplierDashboard, so this fragment
                // toggles the activity's shared indicator.
                SupplierDashboard.progressBar.setVisibility(View.VISIBLE);
                Call<supplier_data> call = apiclient.getRetrofitgetsupplierdet().create(APIService.class).get_supplier_det(sess, "session", id);
                call.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                        // A non-successful response hides the bar and leaves the fields and
                        // MyArrCust's old views unchanged, with no message.
                        if (response.isSuccessful()) {
                            MyArrCust = response.body().getCustomer();
                            try
                            {
                                // Each record writes the same five views, so with several records
                                // the last one's values stay shown; an empty list leaves earlier
                                // values in place.
                                for (int i = 0; i < MyArrCust.size(); i++) {
                                    String gstin = MyArrCust.get(i).getGstin();
                                    String entity = MyArrCust.get(i).getEntity();
                                    String name = MyArrCust.get(i).getName();
                                    String email = MyArrCust.get(i).getEmail();
                                    String mobile = MyArrCust.get(i).getMobile();
                                    cusname.setText(name);
                                    cusgst.setText(gstin);
                                    cusmob.setText(mobile);
                                    cusemail.setText(email);
                                    custype.setText(entity);
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<supplier_data> call, Throwable t) {
                        // A transport failure shows a toast, hides the bar and sends an error
                        // report naming the endpoint, method and call site.
                        common.showtoast("Failed to retrieve vendor list. Please retry or contact LEDGERS support.",getActivity());
                        SupplierDashboard.progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/supplier/get-supplier", "POST", t.getMessage(), getClass().getName(), "getdata(final String id)", "apiclient.getRetrofitgetsupplierdet().create(APIService.class)", "service.get_supplier_det(sess,session,id)");
                    }
                });
            }else
            {
                SupplierDashboard.progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",getActivity());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception while building or sending the request is treated as an expired
            // session: a toast, then logoutIfSessionExpired.
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
        }

    }
}
