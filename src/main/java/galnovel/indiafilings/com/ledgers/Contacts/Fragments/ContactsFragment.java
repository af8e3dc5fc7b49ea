/*
 * Lists the device's phone contacts in a RecyclerView, with entries merged by phone number and
 * sorted by name. Tapping a contact looks up its email, normalizes its number and opens a bottom
 * sheet of actions. The sheet can add the contact as a customer or supplier after a server
 * duplicate check, message, dial or open a WhatsApp chat, start an estimate or invoice, or start a
 * fund transfer. The fund transfer path first fetches the connected bank list and stores its first
 * entry, then creates the customer. onAttach must run before the sheet actions because they use
 * mContext and mActivity. onCreateView reads the session id and the access list from shared
 * preferences before showContacts, and the network calls and access checks read that state later.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Fragments;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Toast;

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
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListContact;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewActivity;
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
 * The code casts its context to ManageContactsActivity, once in dialog and once in
 * onRequestPermissionsResult. If the fragment is attached to any other activity, those casts throw
 * ClassCastException.
 */
public class ContactsFragment extends Fragment {

    /**
     * Created empty in onCreateView and filled by showContacts. removeDuplicates then rewrites it
     * in place, and the adapter is given this same list object. It stays null until onCreateView
     * runs.
     */
    private ArrayList<contact_bean> contactBeanArrayList;
    /**
     * Created only when contacts load. beginSearch and the item click listener both depend on it,
     * so it is null while the permission is still pending or was denied.
     */
    private AdapterListContact adapterListContact;
    /**
     * Set in onAttach. The async callbacks use it for toasts and intents after the fragment has
     * been created.
     */
    private Context mContext;
    /**
     * Holds the same object as mContext, cast to Activity. The estimate and invoice paths call
     * finish on it to close the host screen after opening the catalog screen.
     */
    private Activity mActivity;
    private RecyclerView recyclerView;
    private TextView tv_info;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores any result
     * that does not carry this code.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private SessionClass sessionClass;
    /**
     * Name and normalized number of the last tapped contact. The item click listener sets them
     * before calling dialog. Inside dialog, parameters with the same names hide these fields.
     */
    private String getname = "", getnumber = "";
    /**
     * Of these layouts, only ll_nolay is bound here. It is the empty-state view, shown when the
     * query returns no rows or the permission is denied.
     */
    private LinearLayout myCusLayout, allCusLay, ll_nolay;
    /**
     * Behavior of the bottom_sheet view inside this fragment's own layout. It is separate from the
     * pop-up dialog that dialog builds.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * The action sheet currently on screen. It is replaced each time dialog runs, and its dismiss
     * listener sets it back to null.
     */
    private BottomSheetDialog bottomSheetDialog;

    private ProgressBar progressBar;
    /**
     * Shared preferences file "Business_Details". Its "sessid" value is appended to the cookie
     * string of every request.
     */
    private SharedPreferences Business;

    /**
     * Preferences file "Bank_Details", with its editor. loadFirstPage writes the selected bank
     * keys urn, acc, accname, corpid and userid here, or clears the file.
     */
    private SharedPreferences Banking;
    private SharedPreferences.Editor bank_edit;
    /**
     * Read again from preferences before each request, so a session id saved elsewhere after
     * onCreateView is still used.
     */
    private String getsess;
    /**
     * Email of the last tapped contact, or "" when it has none. getEmail sets it, and the
     * add-customer handler passes it on.
     */
    private String getEmail = "";

    /**
     * Preference file names. accdet holds the JSON access list, and BusinessDet holds the session
     * id.
     */
    public String accdet = "Access_Details";
    public String BusinessDet = "Business_Details";

    /**
     * Replaced in onCreateView by the list parsed from the "accesslist" JSON. getmobiledup and
     * getmobiledupsupp search it for the "add-customer" and "add-vendor" module entries.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();


    /**
     * Takes no arguments and sets no bundle. All state is built in onAttach and onCreateView.
     */
    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Both fields are set here, before any view or listener exists. The cast means the
        // fragment only works inside an Activity.
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound and preferences read in a fixed order inside one try block. If any step
        // throws, the stack trace is printed and the view is still returned, but later fields may
        // stay unset.
        View v = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
        try {
            recyclerView = v.findViewById(R.id.recyclerview);
            progressBar = v.findViewById(R.id.progressbar);
            tv_info = v.findViewById(R.id.tv_info);
            ll_nolay = v.findViewById(R.id.nolay);
            View bottomSheet = v.findViewById(R.id.bottom_sheet);
            // BottomSheetBehavior.from throws IllegalArgumentException if bottom_sheet is not a
            // child of a CoordinatorLayout. The catch below would then skip the rest of the setup.
            mBehavior = BottomSheetBehavior.from(bottomSheet);
            contactBeanArrayList = new ArrayList<>();
            sessionClass = new SessionClass();
            Business = getContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // Default "" when no session id is stored. The cookie string then ends in ";;".
            getsess = Business.getString("sessid", "");

            SharedPreferences sharedPreferences = getContext().getSharedPreferences(accdet, Context.MODE_PRIVATE);

            Banking = getContext().getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
            bank_edit = Banking.edit();
            Gson gson = new Gson();
            String arrrayjson = sharedPreferences.getString("accesslist", null);
            // Generic types are erased at runtime, so Gson needs this TypeToken to build
            // core_module objects rather than plain maps.
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            // Gson returns null when the stored string is null, so a missing "accesslist" key
            // leaves accarr null instead of empty.
            accarr = gson.fromJson(arrrayjson, type);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Runs last because it needs the list, the RecyclerView with its layout manager, and
            // ll_nolay already bound.
            showContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Gives the number of rows after removeDuplicates has run. It throws NullPointerException if
     * called before onCreateView has created the list.
     */
    public int getArraySize() {
        return contactBeanArrayList.size();
    }


    //Showing all the contacts in this method
    private void showContacts() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                // A null projection returns every column. Only NUMBER, DISPLAY_NAME and CONTACT_ID
                // are read.
                Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    phoneNumber = phoneNumber.replaceAll("-", "");

                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // The bean stores the number exactly as the provider returns it, for example
                    // "+91 98765-43210". Spaces and hyphens are removed only in the click handler,
                    // and removeDuplicates strips spaces only.
                    String phoneno = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Kept so that getEmail can query the email table for the same contact when
                    // the row is tapped.
                    String contact_id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    contact_bean p = new contact_bean();
                    p.setName(name);
                    p.setNumber(phoneno);
                    p.setContactID(contact_id);
                    contactBeanArrayList.add(p);
                }
                // Closes the cursor after all rows are read.
                phones.close();

                if (contactBeanArrayList != null) {

                    // Shrinks the list to one entry per space-stripped number and sorts it by
                    // name. It must run before the adapter is created because the adapter shares
                    // this list.
                    removeDuplicates(contactBeanArrayList);

                    // Built only on the path that has the permission, so beginSearch works only
                    // after contacts have loaded.
                    adapterListContact = new AdapterListContact(getContext(), contactBeanArrayList);
                    adapterListContact.notifyDataSetChanged();
                    recyclerView.setAdapter(adapterListContact);

                    // Only shows the empty-state layout when the list is empty. Nothing here hides
                    // it again.
                    if (contactBeanArrayList.size() == 0) {
                        ll_nolay.setVisibility(View.VISIBLE);
                    }
                }

                // On each tap, this listener fetches the email, normalizes the number, stores name
                // and number in the fields, and opens the action sheet.
                adapterListContact.setOnItemClickListener(new AdapterListContact.OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemClick(View view, contact_bean obj, int position) {

                        // Runs a content provider query on the main thread. It must finish before
                        // dialog below reads obj.getEmail().
                        getEmail(obj);

                        // Redraws every row because getEmail has just changed the tapped bean.
                        adapterListContact.notifyDataSetChanged();

                        getname = obj.getName();
                        String sms = obj.getNumber();
                        sms = sms.replaceAll(" ", "");
                        sms = sms.replaceAll("-", "");
                        // Example: "+91 98765-43210" becomes "+919876543210" and then
                        // "9876543210". "098765 43210" becomes "09876543210" and then
                        // "9876543210". Any other number is kept as stripped, and only one leading
                        // zero is removed.
                        if (sms.startsWith("+91")) {
                            getnumber = sms.substring(3);
                        } else if (sms.startsWith("0")) {
                            getnumber = sms.substring(1);
                        } else {
                            getnumber = sms;
                        }
                        // Passes the normalized values. The sheet's handlers use these parameters,
                        // not the fields.
                        dialog(getname, getnumber, obj.getEmail());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the email table for rows whose CONTACT_ID matches the tapped contact. It keeps only
     * the first row's address, and keeps "" when there is no row or the cursor is null. The result
     * goes to both the bean and the getEmail field, which the add-customer handler reads.
     */
    private void getEmail(contact_bean obj) {

        //Get email
        String email = "";
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{obj.getContactID()}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Email.DATA holds the address itself. When a contact has several addresses, any
                // after the first are ignored.
                email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }
            cursor.close();
        }

        getEmail = email;
        obj.setEmail(email);

    }

    /**
     * Builds a new action sheet on every call, with handlers that capture this call's name, number
     * and email. Each action dismisses the sheet itself. Actions that need the server first check
     * the name and number, refresh the token through SessionClass, and act in its listener.
     */
    public void dialog(String getname, String getnumber, String getEmail) {
        try {
            // Collapses the in-layout sheet if it is expanded, so it does not stay open under the
            // dialog. A failure here is printed and does not stop the dialog.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflated with no parent. setContentView attaches it to the dialog further down.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_contact, null);

        final RelativeLayout sup = view.findViewById(R.id.rl9);
        final RelativeLayout cus = view.findViewById(R.id.rl6);
        final RelativeLayout mes = view.findViewById(R.id.r20);
        final RelativeLayout whatsapp = view.findViewById(R.id.r21);
        final RelativeLayout call = view.findViewById(R.id.r22);
        final RelativeLayout new_est = view.findViewById(R.id.r_est);
        final RelativeLayout new_inv = view.findViewById(R.id.r_inv);
        final RelativeLayout initiate_fund = view.findViewById(R.id.r_fund);
        //Open bank connected is connected, call and message should disappear, if it's not connected, it should appear
        if (AidlUtil.getInstance().isConnect()) {
            call.setVisibility(View.GONE);
            mes.setVisibility(View.GONE);

        }

        // Reads the user level from the host activity. Levels "1" and "2" show the invoice row and
        // set the shared invoice access flag to 1. This method never sets that flag back to 0, so
        // for other levels it keeps any earlier value.
        String access = ((ManageContactsActivity) getContext()).getUserLevel();

        // The supplier row is made visible whatever the user level.
        sup.setVisibility(View.VISIBLE);

        if (access.equals("1") || access.equals("2")) {
            new_inv.setVisibility(View.VISIBLE);
            common.setInvoice_access(1);
        } else {
            new_inv.setVisibility(View.GONE);
        }

        // Starts the async duplicate check and dismisses the sheet right away. The response
        // arrives after the sheet is gone and opens the next screen on its own.
        cus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the email field set by getEmail. It holds the same contact's value as
                    // the getEmail parameter of this method.
                    getmobiledup(getname, getnumber, ContactsFragment.this.getEmail);
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Supplier equivalent of the customer row. No email is passed because getmobiledupsupp
        // takes only name and number.
        sup.setOnClickListener(new View.OnClickListener() {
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

        // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the normalized
        // number. If startActivity throws, the catch prints it and the dismiss call is skipped.
        mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + getnumber));
                    startActivity(intent);
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Needs a non-empty name and a number accepted by common.isValidMobile; otherwise it shows
        // a toast. After gettoken, a status of "1" goes straight to loadFirstPage. A status of "0"
        // first runs busfor and waits for its second listener to return status "1".
        initiate_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getname.equals("")) {
                        common.showtoast("Name is not available to create customer", getContext());
                    } else {
                        if (common.isValidMobile(getnumber)) {

                            sessionClass.gettoken(getActivity(), null, progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean object) {
                                    if (object != null) {
                                        if (object.getStatus().equals("1")) {
                                            loadFirstPage(getname, getnumber);
                                        } else if (object.getStatus().equals("0")) {
                                            sessionClass.busfor(getActivity(), progressBar);
                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data object) {
                                                    if (object != null) {
                                                        if (object.getStatus().equals("1")) {
                                                            loadFirstPage(getname, getnumber);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });

                        } else {
                            common.showtoast("Invalid mobile number", getContext());
                        }
                    }
                    // Runs after either validation outcome, so the sheet closes even when a toast
                    // explains why nothing started.
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens a WhatsApp chat through a send URL, limited to that app's package by setPackage.
        // The click handler already removed a leading "+91", so the else branch is the usual one:
        // "9876543210" gives phone=+919876543210.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PackageManager packageManager = getContext().getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {

                    if (getnumber.startsWith("+91")) {
                        String url = "https://api.whatsapp.com/send?phone=" + getnumber;
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                    } else {
                        String url = "https://api.whatsapp.com/send?phone=" + "+91" + getnumber;
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                    }
                    // resolveActivity returns null when no installed app handles the intent, which
                    // here means the package is missing. In that case a toast is shown instead of
                    // calling startActivity.
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    } else {
                        common.showtoast("Install Whatsapp and retry", getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    common.showtoast("Install Whatsapp and retry", getContext());
                }
                // Outside the try block, so the sheet is dismissed whether the chat opened, the
                // toast was shown, or an exception was caught.
                bottomSheetDialog.dismiss();
            }
        });

        // Same name, number and token checks as the fund row. On success it opens ManageCatalog
        // with the action "estimate" and the extras key, phone, name and email, shows a toast, and
        // finishes the host activity. The busfor path does the same after its own status "1".
        new_est.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getname.equals("")) {
                        common.showtoast("Name is not available to create customer", getContext());
                    } else {
                        if (common.isValidMobile(getnumber)) {

                            sessionClass.gettoken(getActivity(), null, progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean object) {
                                    if (object != null) {
                                        if (object.getStatus().equals("1")) {
                                            // The email extra comes from the getEmail parameter of
                                            // this method, which holds the tapped contact's
                                            // address.
                                            Intent intent = new Intent(mActivity, ManageCatalog.class);
                                            intent.setAction("estimate");
                                            intent.putExtra("key", "phoneContact");
                                            intent.putExtra("phone", getnumber);
                                            intent.putExtra("name", getname);
                                            intent.putExtra("email", getEmail);
                                            Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                                            startActivity(intent);
                                            mActivity.finish();
                                        } else if (object.getStatus().equals("0")) {
                                            sessionClass.busfor(getActivity(), progressBar);
                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data object) {
                                                    if (object != null) {
                                                        if (object.getStatus().equals("1")) {
                                                            Intent intent1 = new Intent(mActivity, ManageCatalog.class);
                                                            intent1.setAction("estimate");
                                                            intent1.putExtra("key", "phoneContact");
                                                            intent1.putExtra("phone", getnumber);
                                                            intent1.putExtra("name", getname);
                                                            intent1.putExtra("email", getEmail);
                                                            startActivity(intent1);
                                                            Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                                                            mActivity.finish();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else {
                            common.showtoast("Invalid mobile number", getContext());
                        }
                    }
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the estimate row, but with the action "invoice". In the busfor path, it
        // also requires the shared invoice access flag to equal 1 before opening the catalog, and
        // otherwise shows a no-access toast. The direct status "1" path opens the catalog without
        // that check.
        new_inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getname.equals("")) {
                        common.showtoast("Name is not available to create customer", getContext());
                    } else {
                        if (common.isValidMobile(getnumber)) {

                            sessionClass.gettoken(getActivity(), null, progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean object) {
                                    if (object != null) {
                                        if (object.getStatus().equals("1")) {
                                            Intent intent = new Intent(mActivity, ManageCatalog.class);
                                            intent.setAction("invoice");
                                            intent.putExtra("key", "phoneContact");
                                            intent.putExtra("phone", getnumber);
                                            intent.putExtra("name", getname);
                                            intent.putExtra("email", getEmail);
                                            startActivity(intent);
                                            Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                                            mActivity.finish();
                                        } else if (object.getStatus().equals("0")) {
                                            sessionClass.busfor(getActivity(), progressBar);
                                            sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                @Override
                                                public void responseData(business_data object) {
                                                    if (object != null) {
                                                        if (object.getStatus().equals("1")) {
                                                            // This flag is set to 1 near the top of this method
                                                            // for user levels "1" and "2".
                                                            if (common.invoice_access == 1) {
                                                                Intent intent1 = new Intent(mActivity, ManageCatalog.class);
                                                                intent1.setAction("invoice");
                                                                intent1.putExtra("key", "phoneContact");
                                                                intent1.putExtra("phone", getnumber);
                                                                intent1.putExtra("name", getname);
                                                                intent1.putExtra("email", getEmail);
                                                                startActivity(intent1);
                                                                Toast.makeText(mContext, "Customer Added", Toast.LENGTH_SHORT).show();
                                                                mActivity.finish();
                                                            } else {
                                                                common.showtoast("You do not have access to add invoice. Contact your LEDGERS administrator", mContext);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });


                        } else {
                            common.showtoast("Invalid mobile number", getContext());
                        }
                    }
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in and places no call, so it needs
        // no CALL_PHONE permission.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + getnumber));
                    startActivity(intent);

                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            bottomSheetDialog = new BottomSheetDialog(getContext());
            // Touches outside the sheet do not close it. The back key still can, because the
            // dialog stays cancelable.
            bottomSheetDialog.setCanceledOnTouchOutside(false);

            bottomSheetDialog.setContentView(view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Makes the status bar translucent for this dialog window.
                // Build.VERSION_CODES.LOLLIPOP is the lowest level that has this flag.
                bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            bottomSheetDialog.show();
            // The listener is attached after show. It sets the field to null, so any later use of
            // bottomSheetDialog before the next dialog call would find null.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    bottomSheetDialog = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the query to the adapter's Filter, which filters on a worker thread and then
     * publishes the results. Calling it before contacts have loaded throws because the adapter is
     * still null.
     */
    public void beginSearch(String searchQuery) {
        adapterListContact.getFilter().filter(searchQuery);
    }

    /**
     * Asks the server whether this mobile number already belongs to a customer, using the mode
     * "mobile_duplicate" and the action "add". Status "1" means the number is new: it looks up the
     * "add-customer" module in accarr and, if that module's status is "1", opens CustomNewsTab
     * with name, number and email. Status "0" means the customer exists: it opens
     * CustomerDashboard with the returned id. Without a network, it shows a toast only.
     */
    private void getmobiledup(String getname, String getnumber, String getEmail) {
        if (common.isNetworkAvailable(getContext())) {
            try {
                getsess = Business.getString("sessid", "");
                // The cookie string has the form "workid_token=<id JWT>;base_token=<refresh
                // token>;<sessid>;". If there is no current session, building it throws, and the
                // catch below shows a toast and logs the user out.
                String cognitoid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                APIService serviceget = apiclient.getRetrofitgetcustomer().create(APIService.class);
                Call<customer_data> result = serviceget.get_mobile_duplicate_cust(cognitoid, getnumber, "mobile_duplicate", "add");
                result.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                // Only the first entry named "add-customer" is checked, then the
                                // loop stops. If the list has no such entry, nothing is shown.
                                for (business_data.core_module core_module : accarr) {
                                    if (core_module.getModule().equals("add-customer")) {
                                        if (core_module.getStatus().equals("1")) {
                                            Intent intent = new Intent(getContext(), CustomNewsTab.class);
                                            intent.putExtra("name", getname);
                                            intent.putExtra("number", getnumber);
                                            intent.putExtra("email", getEmail);
                                            startActivity(intent);
                                        } else {
                                            common.showtoast("You do not have access to add customer. Contact your LEDGERS administrator.", getContext());
                                        }
                                        break;
                                    }
                                }

                            } else if (response.body().getStatus().equals("0")) { //if exist
                                common.showtoast("Customer already exist", getContext());
                                Intent intent = new Intent(getContext(), CustomerDashboard.class);
                                intent.putExtra("id", response.body().getId());
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        // Network failures are logged and reported through senderror with the
                        // endpoint and method labels. The user sees no message.
                        Log.d("TestTag", "infoexc: " + t);
                        common common = new common();
                        common.senderror("/m/api/customer/list-customer", "POST", t.getMessage(), getClass().getName(), "getmobiledup(String mobile)", "apiclient.getRetrofitgetcustomer().create(APIService.class)", "service.get_mobile_duplicate_cust(params)");

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getContext());
        }
    }

    /**
     * Supplier version of getmobiledup. It checks the "add-vendor" module, resets the shared
     * position to 0, and opens AddSupplier with the type "Supplier". If the supplier exists, it
     * opens SupplierDashboard with the returned id.
     */
    private void getmobiledupsupp(String getname, String getnumber) {
        if (common.isNetworkAvailable(mContext)) {
            try {
                getsess = Business.getString("sessid", "");
                String cognitoid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                // Uses the Retrofit client built for adding suppliers, while the customer check
                // uses the customer client.
                APIService serviceget = apiclient.getRetrofitaddsupplier().create(APIService.class);
                Call<supplier_data> result = serviceget.get_mobile_duplicate_supp(cognitoid, getnumber, "mobile_duplicate", "add");
                result.enqueue(new Callback<supplier_data>() {
                    @Override
                    public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {

                                for (business_data.core_module core_module : accarr) {
                                    if (core_module.getModule().equals("add-vendor")) {
                                        if (core_module.getStatus().equals("1")) {
                                            // Resets the shared position to 0 before AddSupplier
                                            // opens.
                                            common.setPosition(0);
                                            Intent intent = new Intent(getContext(), AddSupplier.class);
                                            intent.putExtra("name", getname);
                                            intent.putExtra("number", getnumber);
                                            intent.putExtra("type", "Supplier");
                                            startActivity(intent);
                                        } else {
                                            common.showtoast("You do not have access to add vendor. Contact your LEDGERS administrator.", getContext());
                                        }
                                        break;
                                    }
                                }


                            } else if (response.body().getStatus().equals("0")) { //if exist
                                common.showtoast("Supplier already exist", getContext());
                                Intent intent = new Intent(getContext(), SupplierDashboard.class);
                                intent.putExtra("id", response.body().getId());
                                startActivity(intent);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<supplier_data> call, Throwable t) {
                        Log.d("TestTag", "infoexc: " + t);
                        // As on the customer side, a failed request is only logged and reported.
                        // No toast is shown.
                        new common().senderror("/m/api/supplier/list-supplier", "POST", t.getMessage(), getClass().getName(), "getmobiledupsupp(String name,String mobile)", "apiclient.getRetrofitaddsupplier().create(APIService.class)", "service.get_mobile_duplicate_supp(params)");

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", getContext());
        }
    }

    /**
     * Creates a customer on the server from only a name and a mobile number, then routes by type.
     * "est" opens NewEstimate, and "inv" opens AddInvoice, each with the new id as "custid".
     * "fund" marks the bank customer type as "1", opens NewActivity with id, name and mobile, and
     * finishes the host. In this class, only loadFirstPage calls it, always with "fund".
     */
    private void addcustomer(String type, String getname, String getnumber) {

        if (common.isNetworkAvailable(mContext)) {
            try {

                getsess = Business.getString("sessid", "");
                String cognitoid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                // Shown before the request starts. Every exit path below hides it: both callbacks,
                // the catch, and the offline branch.
                progressBar.setVisibility(View.VISIBLE);
                APIService serviceget = apiclient.getRetrofitaddcustomer().create(APIService.class);
                // The arguments are positional and must match the parameter order of
                // APIService.insert_customer. The name is passed in two places, the mobile once,
                // and fixed state and country strings twice. The rest are blank or "0".
                Call<customer_details> result = serviceget.insert_customer(cognitoid, "0", "", "", getname, "Individual", "", getname, "", "", getnumber, "", "1", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "on", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "0", "", "0", "0", "", "", "0", "", "", "", "", "", "", "", "", "", "", "0", "0", "0", "0", "0", "", "");
                result.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {

                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String Status = response.body().getStatus();
                            // Status "1" and status "0" lead to the same screens. Each shows the
                            // server's message and passes the returned id.
                            if (Status.equals("1")) {
                                if (type.equals("est")) {
                                    Intent intent = new Intent(getContext(), NewEstimate.class);
                                    intent.putExtra("custid", "" + response.body().getId());
                                    common.showtoast(response.body().getMsg(), getContext());
                                    startActivity(intent);
                                } else if (type.equals("inv")) {

                                    Intent intent = new Intent(getContext(), AddInvoice.class);
                                    intent.putExtra("custid", "" + response.body().getId());
                                    common.showtoast(response.body().getMsg(), getContext());
                                    startActivity(intent);
                                } else if (type.equals("fund")) {

                                    // Stored before NewActivity starts so that the next screen
                                    // sees customer type "1".
                                    common.setBankCustomerType("1");

                                    Intent intent = new Intent(getContext(), NewActivity.class);
                                    intent.putExtra("id", response.body().getId());
                                    intent.putExtra("type", "1");
                                    intent.putExtra("name", getname);
                                    intent.putExtra("gid", "");
                                    intent.putExtra("mobile", getnumber);
                                    intent.putExtra("email", "");
                                    startActivity(intent);
                                    // Finishes the host activity after the transfer screen opens,
                                    // so going back does not return to the contact list.
                                    getActivity().finish();

                                }
                            } else if (Status.equals("0")) {
                                if (type.equals("est")) {
                                    Intent intent = new Intent(getContext(), NewEstimate.class);
                                    intent.putExtra("custid", "" + response.body().getId());
                                    common.showtoast(response.body().getMsg(), getContext());
                                    startActivity(intent);
                                } else if (type.equals("inv")) {

                                    Intent intent = new Intent(getContext(), AddInvoice.class);
                                    intent.putExtra("custid", "" + response.body().getId());
                                    common.showtoast(response.body().getMsg(), getContext());
                                    startActivity(intent);
                                } else if (type.equals("fund")) {

                                    common.setBankCustomerType("1");


                                    Intent intent = new Intent(getContext(), NewActivity.class);
                                    intent.putExtra("id", response.body().getId());
                                    intent.putExtra("type", "1");
                                    intent.putExtra("name", getname);
                                    intent.putExtra("gid", "");
                                    intent.putExtra("mobile", getnumber);
                                    intent.putExtra("email", "");
                                    startActivity(intent);
                                    getActivity().finish();

                                }
                            }
                        } else {
                            // A non-2xx response shows the generic failure toast. No error is
                            // reported through senderror here.
                            common.showtoast("Failed to create customer. Please retry or contact LEDGERS support.", getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {

                        common.showtoast("Failed to create customer. Please retry or contact LEDGERS support.", getContext());
                        progressBar.setVisibility(View.GONE);
                        // Reported under the add-customer endpoint label. The toast is shown
                        // before the progress bar is hidden.
                        new common().senderror("/m/api/customer/add-customer", "POST", t.getMessage(), getClass().getName(), "senddata(params)", "apiclient.getRetrofitaddcustomer().create(APIService.class)", "service.insert_customer(params)");
                    }

                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getContext());
        }
    }

    /**
     * Connected bank entries from the last loadFirstPage response. The response's list object
     * replaces this one, and only entry 0 is read.
     */
    private ArrayList<bank> datalist = new ArrayList<>();

    /**
     * Fetches the list of connected bank registrations with "get-urn-list" for "mobile". If the
     * first entry has linked accounts, it stores that entry and its first account in Bank_Details,
     * refreshes the token, and creates the customer with "fund". If the first entry has no linked
     * account, an empty list comes back, or the status is not "1", it only updates or clears the
     * stored bank details and shows a toast.
     */
    private void loadFirstPage(String getname, String getnumber) {
        if (common.isNetworkAvailable(getContext())) {

            try {
                progressBar.setVisibility(View.VISIBLE);
                getsess = Business.getString("sessid", "");
                String cognitoid = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token="
                        + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

                APIService api = apiclient.getAccountlist().create(APIService.class);

                Call<bank.Meta> apiCall = api.getconnectAccdetails(cognitoid, "get-urn-list", "mobile");
                apiCall.enqueue(new Callback<bank.Meta>() {
                    @Override
                    public void onResponse(Call<bank.Meta> call, Response<bank.Meta> response) {

                        progressBar.setVisibility(View.GONE);
                        // Cleared before the body is checked, so a failed reply also leaves no
                        // stale entries.
                        datalist.clear();
                        // A reply with no parsed body, such as a non-2xx status, shows the
                        // generic failure message and stops here.
                        if (response.body() == null) {
                            common.showtoast("Failed to retrieve details. Please retry or contact LEDGERS support.", getContext());
                            return;
                        }
                        if (response.body().getStatus().equals("1")) {
                            datalist = response.body().getData();
                            if (datalist.size() != 0) {

                                List<String> data = new ArrayList<String>();
                                data.clear();
                                for (bank info : datalist) {
                                    data.add(info.getCorpid() + " " + info.getUserid());
                                }
                                // Only the first registration is used. Its first linked account
                                // becomes the transfer source, for example acc = that account's
                                // number and accname = its name.
                                if (datalist.get(0).getLinked_account() != null
                                        && datalist.get(0).getLinked_account().size() != 0) {

                                    bank_edit.putString("urn", datalist.get(0).getUrn());
                                    bank_edit.putString("acc", datalist.get(0).getLinked_account().get(0).getAcct_number());
                                    bank_edit.putString("accname", datalist.get(0).getLinked_account().get(0).getAcct_name());
                                    bank_edit.putString("corpid", datalist.get(0).getCorpid());
                                    bank_edit.putString("userid", datalist.get(0).getUserid());
                                    // commit writes to disk before returning, so the values are
                                    // stored before the token refresh and the transfer screen read
                                    // them.
                                    bank_edit.commit();


                                    //next page
                                    sessionClass.gettoken(getActivity(), null, progressBar);
                                    sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                        @Override
                                        public void responseData(Login_bean object) {
                                            if (object != null) {
                                                if (object.getStatus().equals("1")) {
                                                    addcustomer("fund", getname, getnumber);
                                                } else if (object.getStatus().equals("0")) {
                                                    sessionClass.busfor(getActivity(), progressBar);
                                                    sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                                        @Override
                                                        public void responseData(business_data object) {
                                                            if (object != null) {
                                                                if (object.getStatus().equals("1")) {
                                                                    addcustomer("fund", getname, getnumber);
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });

                                } else {
                                    // The registration values are still stored with blank account
                                    // fields, so the corpid and userid stay on record even though
                                    // no transfer is started.
                                    bank_edit.putString("urn", datalist.get(0).getUrn());
                                    bank_edit.putString("acc", "");
                                    bank_edit.putString("accname", "");
                                    bank_edit.putString("corpid", datalist.get(0).getCorpid());
                                    bank_edit.putString("userid", datalist.get(0).getUserid());
                                    bank_edit.commit();

                                    common.showtoast("You dont have any bank account to initiate transfer", getContext());
                                }
                            } else {

                                // An empty list removes every key in Bank_Details, so no earlier
                                // account stays selected.
                                if (Banking.getString("corpid", "") != null) {
                                    bank_edit.clear();
                                    bank_edit.commit();
                                }
                                common.showtoast("Connected banking is not activated for initiating transfer", getContext());
                            }
                        } else {
                            if (Banking.getString("corpid", "") != null) {
                                bank_edit.clear();
                                bank_edit.commit();
                            }
                            // The message is picked in this order: the server's err, then its msg,
                            // then a fixed access text.
                            if (response.body().getErr() != null) {
                                common.showtoast(response.body().getErr(), getContext());
                            } else if (response.body().getMsg() != null) {
                                common.showtoast(response.body().getMsg(), getContext());
                            } else {
                                common.showtoast("You don't have access, please contact your admin.", getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<bank.Meta> call, Throwable t) {
                        t.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to retrieve details. Please retry or contact LEDGERS support.", getContext());
                        // Reported through senderror with the connected banking endpoint label,
                        // after the user sees the failure toast.
                        new common().senderror("/m/api/icici/api", "POST", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getAccountlist().create(APIService.class)", "apiService.getconnectAccdetails(params)");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                common.showtoast("Session Expired! Please Login Again", mContext);
                common.logoutIfSessionExpired(mContext);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getContext());
        }
    }

    /**
     * Handles only the contacts request code. A grant calls showContacts again, and this time the
     * permission check passes. A denial moves the host's pager to position 1 and shows the empty
     * layout.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Reads grantResults[0], so the result is expected to hold exactly the one permission
            // that was requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission granted, load the contacts
                showContacts();
            } else {
                //Permission denied, switch tab and show the empty layout
                ((ManageContactsActivity) mContext).setViewPagerPosition(1);
                ll_nolay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps one bean per number with spaces removed, then sorts the result by name. The first bean
     * seen for a key wins, so "98765 43210" and "9876543210" merge. "+919876543210" and
     * "98765-43210" stay separate from "9876543210" because the plus prefix and hyphens are not
     * stripped. Errors are printed, and the list is left as it stands at that point.
     */
    private void removeDuplicates(ArrayList<contact_bean> list) {
        try {
            // A HashMap loses the provider's name order, which is why the list is sorted again
            // below.
            Map<String, contact_bean> mapUniqRecord = new HashMap<>();
            for (contact_bean obj : list) {
                String key = obj.getNumber().replace(" ", "");
                if (!mapUniqRecord.containsKey(key)) {
                    mapUniqRecord.put(key, obj);
                }
            }
            Collection<contact_bean> values = mapUniqRecord.values();
            // The list is cleared and refilled in place, so anyone holding a reference to it sees
            // the merged contents.
            list.clear();
            list.addAll(values);

            //Sorting alphabetically
            Collections.sort(list, new Comparator<contact_bean>() {
                @Override
                public int compare(contact_bean o1, contact_bean o2) {
                    // Compares names ignoring case, so "alice" and "Alice" sort together.
                    // Collections.sort is stable, so beans with equal names keep their map order.
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
