/*
 * Lists the device's phone contacts in a searchable list and turns a tapped contact into an
 * action. Once the contacts permission is granted, showContacts reads every phone row, merges rows
 * with the same number, sorts them by name and binds them to AdapterListContact. In the
 * "add-customer" mode a tap returns the contact's name, number and email to the host as its
 * result. In the "customer" mode a tap opens a bottom sheet whose entries check the number against
 * existing customers or suppliers, send an SMS, dial, open a chat link, or create a customer and
 * move on to an estimate, invoice or transfer screen. The server calls share one pattern: build a
 * token string from the current session and the stored session id, enqueue a Retrofit call, and
 * route on the status field of the reply.
 */
package galnovel.indiafilings.com.ledgers.Customer.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListContact;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.contact_bean;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;

/**
 * The host must be a CustomersActivity, because onCreateView reads the mode through that cast and
 * onRequestPermissionsResult moves the host's pager through it.
 */
public class PhoneContactsFragment extends Fragment {
    /**
     * Mode read from the host in onCreateView. "customer" makes a tap open the action sheet,
     * "add-customer" makes it return the contact to the caller, and any other value leaves a tap
     * with only the email lookup.
     */
    private String key;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    /**
     * Name, cleaned number and email of the contact last tapped in "customer" mode. The sheet's
     * customer-check entry reads getEmail from this field, while every sheet entry takes the name
     * and number from the values passed to dialog.
     */
    private String getname="",getnumber="",getEmail="";
    private Context mContext;
    private Activity mActivity;
    private RecyclerView recyclerView;
    private AdapterListContact adapterListContact;
    private ArrayList<contact_bean> contactBeanArrayList;
    /**
     * Request code that onRequestPermissionsResult compares against to recognise the answer to
     * this fragment's contacts request.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private ProgressBar progressBar;
    private TextView tv_info;
    private SessionClass sessionClass;
    private SharedPreferences Business,Banking;
    private String getsess;
    /**
     * Names of the preference files read in onCreateView: the first holds the JSON access list
     * under "accesslist", the second holds the session id under "sessid".
     */
    public static String accdet="Access_Details";
    public static String BusinessDet="Business_Details";
    /**
     * Per-module permissions decoded from that JSON. getmobiledup and getmobiledupsupp look up the
     * "add-customer" and "add-vendor" entries here before they open the add screens.
     */
    public ArrayList<business_data.core_module> accarr=new ArrayList<>();
    /**
     * Account list from the latest loadFirstPage reply. It is cleared on every reply and then
     * replaced from the reply body.
     */
    private ArrayList<bank> datalist=new ArrayList<>();
    /**
     * Editor over the "Bank_Details" preferences. loadFirstPage either writes the chosen account
     * through it or clears every key.
     */
    private SharedPreferences.Editor bank_edit;
    private LinearLayout ll_nolay,allCusLay,myCusLayout;
    /**
     * Stores the context cast to Activity, so the fragment must be attached to an Activity.
     * mActivity serves setResult and finish in the add-customer path, and mContext serves the
     * network, session-expiry and pager calls.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        
        mContext = context;
        mActivity = (Activity) mContext;


    }
    /**
     * Factory with no arguments. The mode comes from the host through getCheckKey, not from a
     * bundle.
     */
    public static PhoneContactsFragment newInstance() {
        return new PhoneContactsFragment();
    }
    /**
     * Binds the views, reads the mode and the stored session and access data, then starts loading
     * contacts. Every step sits inside one try block. A failure at any step, such as a host that
     * is not a CustomersActivity, is only printed, the steps after it are skipped, and the
     * inflated view is returned anyway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view1 = inflater.inflate(R.layout.fragment_phone_contacts, container, false);

        try {

            recyclerView=view1.findViewById(R.id.recyclerview);
            progressBar=view1.findViewById(R.id.progressbar);
            tv_info=view1.findViewById(R.id.tv_info);
            ll_nolay=view1.findViewById(R.id.nolay);
            // The sheet embedded in this layout. dialog collapses it when it is expanded, before
            // showing its own dialog.
            mBehavior = BottomSheetBehavior.from(view1.findViewById(R.id.bottom_sheet));
            key=((CustomersActivity)mActivity).getCheckKey();
            // Created before showContacts runs, so the loader has a list to fill and getArraySize
            // has a list to count.
            contactBeanArrayList = new ArrayList<>();
           sessionClass=new SessionClass();
            Business = getContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // Read once here. Each server call reads it again, so it uses whatever id is stored at
            // the moment of the call.
            getsess = Business.getString("sessid", "");
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(accdet, Context.MODE_PRIVATE);
            Banking=getContext().getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
            bank_edit=Banking.edit();
            String accessbody = sharedPreferences.getString("accesslist", null);
            // TypeToken keeps the generic element type at runtime, so Gson builds core_module
            // objects rather than generic maps.
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            final Gson gson = new Gson();
            accarr = gson.fromJson(accessbody, type);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            showContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view1;
    }
    /**
     * Number of rows after merging. It stays 0 until the contacts have been read, for example
     * while the permission is pending or after it has been refused.
     */
    public int getArraySize(){
        return contactBeanArrayList.size();
    }


    /**
     * Either asks for the contacts permission or reads the contacts. On Android M and later
     * without the permission, it only sends the request; the read happens when
     * onRequestPermissionsResult calls this method again after a grant. Below M the permission is
     * granted at install, so the read runs at once.
     */
    private void showContacts() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSIONS_REQUEST_READ_CONTACTS);
            }
            else {
                try {
                    //Fetch all contacts
                    Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
                    while (cursor.moveToNext()) {
                        String ph = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        ph=ph.replaceAll(" ","");
                        ph = ph.replaceAll("-","");
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // The bean keeps the number exactly as stored, spaces and dashes included.
                        // The contact ID is kept so that getEmail can later find this person's
                        // email rows.
                        String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        contact_bean contactBean = new contact_bean();
                        contactBean.setName(name);
                        contactBean.setNumber(phone);
                        contactBean.setContactID(id);
                        contactBeanArrayList.add(contactBean);
                    }
                    cursor.close();
                    if (contactBeanArrayList != null) {
                        // Merges beans that share a number and sorts by name before the adapter is
                        // built over the list.
                        removeDuplicates(contactBeanArrayList);
                        adapterListContact = new AdapterListContact(getContext() ,contactBeanArrayList);
                        adapterListContact.notifyDataSetChanged();
                        recyclerView.setAdapter(adapterListContact);
                        // An empty address book shows the no-data layout.
                        if (contactBeanArrayList.size() == 0) {
                            ll_nolay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every tap first fills in the contact's email, so both branches see it: the
                    // action sheet through the getEmail field, and the returned result through the
                    // bean.
                    adapterListContact.setOnItemClickListener(new AdapterListContact.OnItemClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onItemClick(View v, contact_bean contactBean, int position) {
                            getEmail(contactBean);
                            // In "customer" mode the number is cleaned before it reaches the
                            // sheet. Spaces and dashes are removed, then either a leading +91 or
                            // one leading 0 is dropped, never both. For example, "+91 98765-43210"
                            // becomes "+919876543210" and then "9876543210", and "098765 43210"
                            // becomes "9876543210".
                            if (key.equals("customer")){
                                adapterListContact.notifyDataSetChanged();
                                getname=contactBean.getName();
                                getnumber = contactBean.getNumber();
                                getnumber=getnumber.replaceAll(" ","");
                                 getnumber = getnumber.replaceAll("-","");
                                if (getnumber.startsWith("+91")) {
                                     getnumber = getnumber.substring(3);
                                } else if (getnumber.startsWith("0")) {
                                     getnumber = getnumber.substring(1);
                                }
                                dialog(getname, getnumber);
                            }else if (key.equals("add-customer")){
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("name", contactBean.getName());
                                returnIntent.putExtra("mobile", contactBean.getNumber());
                                returnIntent.putExtra("email", contactBean.getEmail());
                                mActivity.setResult(Activity.RESULT_OK, returnIntent);
                                mActivity.finish();
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Queries the email rows for the bean's contact ID and takes the DATA column of the first row.
     * With no rows, or a null cursor, the email is the empty string. The query runs synchronously
     * on the calling thread, here the click handler, and the result is written to both the
     * getEmail field and the bean.
     */
    private void getEmail(contact_bean contactBean) {
        ContentResolver cr = getContext().getContentResolver();
        String MyEmailID = "";
        Cursor emailCur = cr.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{contactBean.getContactID()}, null);
        if (emailCur != null) {
            if (emailCur.moveToFirst()) {
                MyEmailID = emailCur.getString(emailCur
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
            emailCur.close();
        }
        getEmail=MyEmailID;
        contactBean.setEmail(MyEmailID);
    }
    private void getEmail(String id) {
    }
    /**
     * Builds and shows a new BottomSheetDialog of actions for one contact on every call. The
     * listeners capture the getname and getnumber parameters, so each action works on the number
     * cleaned in onItemClick.
     */
    public void dialog(String getname, String getnumber){
        try {
            // If the sheet embedded in the layout is expanded, it is collapsed before the dialog
            // appears. Any failure here is only printed, and the dialog is still built.
            if (mBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        View view = getLayoutInflater().inflate(R.layout.bottomsheet_contact,null);
        RelativeLayout rl6 = view.findViewById(R.id.rl6);
        RelativeLayout rl9 = view.findViewById(R.id.rl9);
        RelativeLayout r20 = view.findViewById(R.id.r20);
        RelativeLayout r21 = view.findViewById(R.id.r21);
        RelativeLayout r22 = view.findViewById(R.id.r22);
        RelativeLayout r_est=view.findViewById(R.id.r_est);
        RelativeLayout r_inv=view.findViewById(R.id.r_inv);
        RelativeLayout r_fund=view.findViewById(R.id.r_fund);

        // When AidlUtil reports a connection, the SMS and dial entries are hidden. The other
        // entries keep their layout visibility.
        if (AidlUtil.getInstance().isConnect()) {
            r22.setVisibility(View.GONE);
            r20.setVisibility(View.GONE);
        }

        // The supplier-check entry is always shown, whatever the layout sets.
        rl9.setVisibility(View.VISIBLE);


        // Checks the number against existing customers. The sheet closes as soon as the call is
        // queued, and the reply later opens either the add screen or the existing customer's
        // dashboard.
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    getmobiledup(getname, getnumber, getEmail);
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Same check against suppliers. The email is not passed, because the supplier path does
        // not use it.
        rl9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getmobiledupsupp(getname, getnumber);
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // An smsto: URI with the cleaned number opens an SMS app addressed to it. If no app
        // handles it, startActivity throws, the catch skips dismiss, and the sheet stays open.
        r20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.setData(Uri.parse("smsto:" + getnumber));
                    startActivity(smsIntent);
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Transfer path. The name must be non-empty and the number must pass common.isValidMobile;
        // otherwise a toast explains and nothing is sent. Then sessionClass.gettoken is called. A
        // status of "1" goes straight to loadFirstPage, while "0" calls busfor and continues only
        // when that reports "1". A null reply or any other status ends the flow without a message.
        r_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getname.equals("")){
                        common.showtoast("Name is not available to create customer",getContext());

                    }else if (!common.isValidMobile(getnumber)) {
                        common.showtoast("Invalid mobile number",getContext());
                    } else {
                        sessionClass.gettoken(getActivity(),null,progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean login_bean) {
                                if (login_bean!=null){
                                    if (login_bean.getStatus().equals("1")){
                                        loadFirstPage(getname,getnumber);
                                    }
                                    else if (login_bean.getStatus().equals("0")){
                                        sessionClass.busfor(getActivity(),progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data business_data) {
                                                if (business_data!=null){
                                                    if (business_data.getStatus().equals("1")){
                                                        loadFirstPage(getname,getnumber);

                                                    }
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        });

                    }
                    // The sheet closes in every case, including after a failed check. The token
                    // flow continues without the sheet, because its callbacks use only the
                    // captured name and number.
                    bottomSheetDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Builds a chat link restricted to one app package. A number that already starts with +91
        // is used as it is; otherwise +91 is put in front, so the cleaned "9876543210" gives
        // phone=+919876543210. Because of the package restriction, resolveActivity returns null
        // when that app is not installed, and a toast asks the user to install it.
        r21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getContext().getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    String url;
                    if (getnumber.startsWith("+91")){
                        url="https://api.whatsapp.com/send?phone="+getnumber;
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                    }else {
                        url="https://api.whatsapp.com/send?phone="+"+91" +getnumber;
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                    }
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                    else {
                        common.showtoast("Install Whatsapp and retry",getContext());

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    common.showtoast("Install Whatsapp and retry",getContext());
                }
                // Unlike the SMS and dial entries, this one closes the sheet whether or not the
                // app opened, even after an exception.
                bottomSheetDialog.dismiss();

            }
        });

        // Same checks and token flow as the transfer entry, but the contact goes straight to
        // addcustomer with "est". The reply then opens a new estimate for the created or matching
        // customer.
        r_est.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getname.equals("")){
                        common.showtoast("Name is not available to create customer",getContext());

                    }else if (!common.isValidMobile(getnumber)){
                        common.showtoast("Invalid mobile number",getContext());
                    }else {
                        sessionClass.gettoken(getActivity(),null,progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean login_bean) {
                                if (login_bean!=null){
                                    if (login_bean.getStatus().equals("1")){
                                        addcustomer("est",getname,getnumber);
                                    }
                                    else if (login_bean.getStatus().equals("0")){
                                        sessionClass.busfor(getActivity(),progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data business_data) {
                                                if (business_data!=null){
                                                    if (business_data.getStatus().equals("1")){
                                                        addcustomer("est",getname,getnumber);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        });



                    }
                    bottomSheetDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same checks and token flow again, with "inv", so that addcustomer opens the invoice
        // screen for the customer.
        r_inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getname.equals("")){
                        common.showtoast("Name is not available to create customer",getContext());

                    }else if (!common.isValidMobile(getnumber)){
                        common.showtoast("Invalid mobile number",getContext());
                    }else {
                        sessionClass.gettoken(getActivity(),null,progressBar);
                        sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean login_bean) {
                                if (login_bean!=null){
                                    if (login_bean.getStatus().equals("1")){
                                        addcustomer("inv",getname,getnumber);
                                    }
                                    else if (login_bean.getStatus().equals("0")){
                                        sessionClass.busfor(getActivity(),progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data business_data) {
                                                if (business_data!=null){
                                                    if (business_data.getStatus().equals("1")){
                                                        addcustomer("inv",getname,getnumber);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        });



                    }
                    bottomSheetDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // ACTION_DIAL only fills in the dialer with the number; the user still places the call, so
        // no call permission is needed.
        r22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+getnumber));
                    startActivity(callIntent);
                    bottomSheetDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        try{
            // The field is assigned here, after the listeners that use it are attached. That works
            // because the listeners can only fire after show.
            bottomSheetDialog = new BottomSheetDialog(getContext());
            // Taps outside the sheet do not close it, so it closes only through an entry or back
            // navigation.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setContentView(view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            bottomSheetDialog.show();
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss means every call to dialog works with its own
                    // new instance.
                    bottomSheetDialog = null;
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Filters the adapter built by showContacts. Before the contacts are loaded (the permission
     * pending or refused) there is nothing to filter, and the host's search goes on to its ledger tab.
     */
    public void beginSearch(String filterpattern) {
        if (adapterListContact != null) adapterListContact.getFilter().filter(filterpattern);
    }
    /**
     * Asks the customer service whether the number is already in use. The auth string joins the
     * current session's ID token, its refresh token and the stored session id, each followed by
     * ";". A missing session throws while this string is built, and that is handled as expiry: a
     * toast, then logoutIfSessionExpired. Without a network, only a toast is shown.
     */
    private void getmobiledup(String getname, String getnumber, String getEmail) {
        if (common.isNetworkAvailable(getContext())) {
            try {
                getsess = Business.getString("sessid", "");
                String  params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                retrofit2.Call<customer_data> call = apiclient.getRetrofitgetcustomer().create(APIService.class).get_mobile_duplicate_cust(params, getnumber, "mobile_duplicate", "add");
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(retrofit2.Call<customer_data> call, Response<customer_data> response) {
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // Status "1" leads to the add screen, but only if the "add-customer"
                            // module in accarr has status "1"; otherwise a toast explains. If
                            // accarr has no entry with that module name, nothing happens.
                            if (status.equals("1")) {
                                for (business_data.core_module c : accarr) {
                                    if (c.getModule().equals("add-customer")) {
                                        if (c.getStatus().equals("1")) {
                                            Intent intent = new Intent(getContext(), CustomNewsTab.class);
                                            intent.putExtra("name", getname);
                                            intent.putExtra("number", getnumber);
                                            intent.putExtra("email", getEmail);
                                            intent.putExtra("id", response.body().getId());
                                            startActivity(intent);
                                        } else {
                                            common.showtoast("You do not have access to add customer. Contact your LEDGERS administrator.",getContext());
                                        }
                                        // Only the first entry with that module name is
                                        // considered.
                                        break;
                                    }
                                }

                            } else if (status.equals("0")) {
                                common.showtoast("Customer already exist",getContext());
                                Intent intent = new Intent(getContext(), CustomerDashboard.class);
                                intent.putExtra("id", response.body().getId());
                                startActivity(intent);

                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<customer_data> call, Throwable t) {
                        // Transport failures are logged and sent through senderror only; the user
                        // sees no message.
                        Log.d("TestTag", "infoexc: " + t);
                        new common().senderror("/m/api/customer/list-customer", "POST", t.getMessage(), getClass().getName(), "getmobiledup(String name, String mobile, String email)", "apiclient.getRetrofitgetcustomer().create(APIService.class)", "service.get_mobile_duplicate_cust(params)");
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                common.showtoast("Session Expired! Please Login Again",mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.",getContext());

        }
    }
    /**
     * Same check against the supplier service. It uses "add-vendor" as the access module and
     * AddSupplier and SupplierDashboard as targets, and passes only the name and number.
     */
    private void getmobiledupsupp(String getname,String getnumber) {
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                String  params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                retrofit2.Call<supplier_data> call = apiclient.getRetrofitaddsupplier().create(APIService.class).get_mobile_duplicate_supp(params, getnumber, "mobile_duplicate", "add");
                call.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(retrofit2.Call<supplier_data> call, Response<supplier_data> response) {
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            if (status.equals("1")) {
                                for (business_data.core_module c : accarr) {
                                    if (c.getModule().equals("add-vendor")) {
                                        if (c.getStatus().equals("1")) {
                                            Intent intent = new Intent(getContext(), AddSupplier.class);
                                            intent.putExtra("name", getname);
                                            intent.putExtra("number", getnumber);
                                            startActivity(intent);
                                        } else {
                                            common.showtoast("You do not have access to add vendor. Contact your LEDGERS administrator.",getContext());
                                        }
                                        break;
                                    }
                                }

                            } else if (status.equals("0")) {
                                common.showtoast("Supplier already exist",getContext());
                                Intent intent = new Intent(getContext(), SupplierDashboard.class);
                                intent.putExtra("id", response.body().getId());
                                startActivity(intent);

                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<supplier_data> call, Throwable t) {
                        Log.d("TestTag", "infoexc: " + t);
                        new common().senderror("/m/api/supplier/list-supplier", "POST", t.getMessage(), getClass().getName(), "getmobiledupsupp(String name,String mobile)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_mobile_duplicate_supp(params)");
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                common.showtoast("Session Expired! Please Login Again",mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.",getContext());

        }
    }
    /**
     * Creates a customer from just a name and number. The long positional argument list of
     * insert_customer fills every other field with empty strings, "0" flags and a fixed state and
     * country, and the name goes into two slots. The key parameter, not the mode field, chooses
     * the next screen.
     */
    private void addcustomer(String key, String getname, String getnumber) {
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                progressBar.setVisibility(View.VISIBLE);
                retrofit2.Call<customer_details> call = apiclient.getRetrofitaddcustomer().create(APIService.class).insert_customer(params, "0", "", "", getname, "Individual", "", getname, "", "", getnumber, "", "1", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "on", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "0", "", "0", "0", "", "", "0", "", "", "", "", "", "", "", "", "", "", "0", "0", "0", "0", "0", "", "");
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(retrofit2.Call<customer_details> call, Response<customer_details> response) {
                        // The progress bar is hidden on every reply. onFailure and the exception
                        // and no-network branches hide it as well.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // Status "1" and status "0" are routed the same way, so a customer
                            // returned with "0" still opens the estimate or invoice screen. custid
                            // is sent as a string, made by appending "" to the id.
                            if (status.equals("1")) {
                                if (key.equals("est")) {
                                    Intent i=new Intent(getContext(), NewEstimate.class);
                                    i.putExtra("custid",response.body().getId()+"");
                                    common.showtoast(response.body().getMsg(),getContext());
                                    startActivity(i);
                                } else if (key.equals("inv")) {
                                    Intent i=new Intent(getContext(), AddInvoice.class);
                                    i.putExtra("custid",response.body().getId()+"");
                                    common.showtoast(response.body().getMsg(),getContext());
                                    startActivity(i);
                                }else if (key.equals("fund")){
                                    Intent intent=new Intent(getContext(), MainActivity.class);
                                    common.setPosition(4);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } else if (status.equals("0")) {
                                if (key.equals("est")) {
                                    Intent i=new Intent(getContext(),NewEstimate.class);
                                    i.putExtra("custid",response.body().getId()+"");
                                    common.showtoast(response.body().getMsg(),getContext());
                                    startActivity(i);
                                } else if (key.equals("inv")) {
                                    Intent i=new Intent(getContext(),AddInvoice.class);
                                    i.putExtra("custid",response.body().getId()+"");
                                    common.showtoast(response.body().getMsg(),getContext());
                                    startActivity(i);
                                }else if (key.equals("fund")){
                                    Intent intent=new Intent(getContext(), MainActivity.class);
                                    common.setPosition(4);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } else {
                            common.showtoast("Failed to create customer. Please retry or contact LEDGERS support.",getContext());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<customer_details> call, Throwable t) {
                        // An unsuccessful HTTP reply and a transport failure show the same toast.
                        // Only the failure is also sent through senderror.
                        common.showtoast("Failed to create customer. Please retry or contact LEDGERS support.",getContext());
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("/m/api/customer/add-customer", "POST", t.getMessage(), getClass().getName(), "senddata(params)", "apiclient.getRetrofitaddcustomer().create(APIService.class)", "service.insert_customer(params)");
                    }
                });
            } catch (Exception ex) {

                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again",mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.",getContext());

        }
    }
    /**
     * Fetches the linked bank account list. If the first entry has a linked account, it saves that
     * account to "Bank_Details" and then creates the customer with "fund". Only the first entry
     * and its first linked account are ever used.
     */
    private void loadFirstPage(String getname, String getnumber){
        if (common.isNetworkAvailable(getContext())){
            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess=Business.getString("sessid", "");
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
                Call<bank.Meta> call=apiclient.getAccountlist().create(APIService.class).getconnectAccdetails(params,"get-urn-list","mobile");
                call.enqueue(new Callback<bank.Meta>() {
                    @Override
                    public void onResponse(retrofit2.Call<bank.Meta> call, Response<bank.Meta> response) {
                        progressBar.setVisibility(View.GONE);
                        // The old list is dropped on every reply, including an unsuccessful one,
                        // which then ends with a toast.
                        datalist.clear();
                        if (!response.isSuccessful()) {
                            common.showtoast("Failed to retrieve details. Please retry or contact LEDGERS support.",getContext());
                            return;
                        }
                        if (response.body().getStatus().equals("1")){
                            datalist=response.body().getData();
                            if (datalist.size()!=0){
                                List<String> corpuserid = new ArrayList<String>();
                                corpuserid.clear();
                                for (bank category : datalist) {
                                    corpuserid.add(category.getCorpid()+" "+category.getUserid());
                                }

                                // A first entry with linked accounts stores its urn, its first
                                // account's number and name, its corp id and its user id. commit
                                // writes these synchronously before the same token flow as the
                                // sheet entries leads to addcustomer("fund").
                                if (datalist.get(0).getLinked_account()!=null && datalist.get(0).getLinked_account().size()!=0){
                                    bank_edit.putString("urn",datalist.get(0).getUrn());
                                    bank_edit.putString("acc",datalist.get(0).getLinked_account().get(0).getAcct_number());
                                    bank_edit.putString("accname",datalist.get(0).getLinked_account().get(0).getAcct_name());
                                    bank_edit.putString("corpid",datalist.get(0).getCorpid());
                                    bank_edit.putString("userid",datalist.get(0).getUserid());
                                    bank_edit.commit();
                                    sessionClass.gettoken(getActivity(),null,progressBar);
                                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                        @Override
                                        public void responseData(Login_bean login_bean) {
                                            if (login_bean!=null){
                                                if (login_bean.getStatus().equals("1")){
                                                    addcustomer("fund",getname,getnumber);
                                                }
                                                else if (login_bean.getStatus().equals("0")){
                                                    sessionClass.busfor(getActivity(),progressBar);
                                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                        @Override
                                                        public void responseData(business_data business_data) {
                                                            if (business_data!=null){
                                                                if (business_data.getStatus().equals("1")){
                                                                    addcustomer("fund",getname,getnumber);
                                                                }
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    });


                                }else {
                                    // With no linked accounts, the urn, corp id and user id are
                                    // still stored, the account fields are set to empty, and no
                                    // customer is created.
                                    bank_edit.putString("urn",datalist.get(0).getUrn());
                                    bank_edit.putString("acc","");
                                    bank_edit.putString("accname","");
                                    bank_edit.putString("corpid",datalist.get(0).getCorpid());
                                    bank_edit.putString("userid",datalist.get(0).getUserid());
                                    bank_edit.commit();
                                    common.showtoast("You dont have any bank account to initiate transfer",getContext());
                                }

                            }
                            else {
                                // An empty list clears every key in "Bank_Details" before the
                                // toast.
                                if (Banking.getString("corpid","")!=null){
                                    bank_edit.clear();
                                    bank_edit.commit();
                                }
                                common.showtoast("Connected banking is not activated for initiating transfer",getContext());
                            }
                        }
                        else {
                            // A status other than "1" also clears the stored bank details. It then
                            // shows the reply's err text, or its msg if err is null, or a default
                            // message if both are null.
                            if (Banking.getString("corpid","")!=null){
                                bank_edit.clear();
                                bank_edit.commit();
                            }
                            if (response.body().getErr()!=null){
                                common.showtoast(response.body().getErr(),getContext());
                            }else if (response.body().getMsg()!=null){
                                common.showtoast(response.body().getMsg(),getContext());
                            }else {
                                common.showtoast("You don't have access, please contact your admin.",getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<bank.Meta> call, Throwable t) {
                        t.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve details. Please retry or contact LEDGERS support.",getContext());
                        // Transport failures also hide the progress bar, show a toast and are
                        // reported through senderror.
                        new common().senderror("/m/api/icici/api", "POST", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getAccountlist().create(APIService.class)", "apiService.getconnectAccdetails(params)");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again",mContext);
                common.logoutIfSessionExpired(mContext);
            }
        }
        else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.",getContext());
        }
    }
    /**
     * Resumes the contacts load after a grant. On refusal the host pager moves to position 1 and
     * the no-data layout is shown. Only the first result is read, which matches the single
     * permission requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                 showContacts();
            }
            else{
                ((CustomersActivity)mContext).setViewpagerPosition(1);
                ll_nolay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps one bean per phone number, ignoring spaces but not dashes, and keeps the bean seen
     * first in query order. For example, "98765 43210" and "9876543210" collapse into the earlier
     * row's bean, while "98765-43210" stays separate. The HashMap does not keep that order, so the
     * list is re-sorted by name, ignoring case.
     */
    private void removeDuplicates(ArrayList<contact_bean> contactBeanArrayList) {
        try {
            Map<String, contact_bean> uniqueContacts
                    = new HashMap<>();
            for (contact_bean current : contactBeanArrayList) {
                // The key removes only spaces. The bean itself keeps its number unchanged.
                String number = current.getNumber().replace(" ", "");
                if (!uniqueContacts.containsKey(number)) {
                    uniqueContacts.put(number, current);
                }
            }
            Collection<contact_bean> contactCollection = uniqueContacts.values();
            // The same list object is cleared and refilled, so the caller's reference sees the
            // merged result.
            contactBeanArrayList.clear();
            contactBeanArrayList.addAll(contactCollection);
            Collections.sort(contactBeanArrayList, new Comparator<contact_bean>() {
                @Override
                public int compare(contact_bean contact_bean, contact_bean t1) {
                    return contact_bean.getName().compareToIgnoreCase(t1.getName());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
