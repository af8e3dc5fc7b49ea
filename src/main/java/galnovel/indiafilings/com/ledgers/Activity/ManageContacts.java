/*
 * Lists the device's phone contacts, lets the user search them, and opens a bottom sheet of
 * actions for a tapped contact. onCreate loads preferences and the module access list, then
 * showContacts reads contacts and binds them to the adapter, requesting READ_CONTACTS first when
 * needed. A tap cleans the number and calls dialog, whose buttons dial, text, open a chat, or run
 * duplicate-check, customer-creation and bank-list requests. The network methods share the
 * progress bar, the businessPrefs session id and accarr, and each builds the same cookie from the
 * current auth session before enqueuing a Retrofit call.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListContact;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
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

public class ManageContacts extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    AdapterListContact contactAdapter;

    /**
     * Backing list for the adapter; showContacts appends each contact row it keeps, in
     * display-name order.
     */
    ArrayList<contact_bean> contacts;

    Toolbar toolbar;
    BottomAppBar bottomAppBar;
    private FloatingActionButton floatingActionButton;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    /**
     * Read by showContacts to decide whether to set up the centred add button; nothing here
     * assigns it, so it keeps its default false.
     */
    private boolean isFabAttachedAtCenter;
    /**
     * accessPrefs holds the serialized module access list, businessPrefs the session id under
     * "sessid", and bankPrefs the bank details written by loadFirstPage.
     */
    SharedPreferences accessPrefs, businessPrefs,bankPrefs;

    public static String BusinessDet = "Business_Details";
    SharedPreferences.Editor accessEditor, bankEditor;
    public static String accdet = "Access_Details";

    String sessionId,authHeader;

    TextView titleText;


    ProgressBar progressBar;
    SessionClass session;

    /**
     * Set from the tapped contact; selectedNumber holds the number after spaces and dashes are
     * removed and one leading +91 or 0 is stripped.
     */
    String selectedName ="";
    String selectedNumber ="";
    String bankPrefsName = "Bank_Details";

    /**
     * Set to "1" or "0" by getmobiledupsupp to record which branch the supplier duplicate check
     * took.
     */
    String supplierCheckResult="";
    /**
     * Module permissions; each entry pairs a module key such as "add-customer" or "add-vendor"
     * with a status, where "1" allows the action. Replaced in onCreate by the list parsed from
     * accessPrefs.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();

    /**
     * Request code that ties the permission callback back to showContacts.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * Bank entries from the last bank-list response; only the first entry is ever read.
     */
    ArrayList<bank> bankList = new ArrayList<>();

    /**
     * Filled from the first bank entry and its first linked account in loadFirstPage.
     */
    String corpId="",accountNumber="";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_contact);

        try{

            contacts = new ArrayList<contact_bean>();
            session = new SessionClass();
            floatingActionButton = findViewById(R.id.fab11);
            recyclerView = findViewById(R.id.recyclerview);
            bottomAppBar = findViewById(R.id.bar);
            progressBar = findViewById(R.id.progressbar);

            bottomSheetView = findViewById(R.id.bottom_sheet);
            titleText = findViewById(R.id.texttit);

            // The persistent sheet in the layout; dialog collapses it when expanded before showing
            // the modal sheet.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            // The session id is read here and again right before each request, so a value updated
            // in preferences is picked up at send time.
            sessionId = businessPrefs.getString("sessid", "");

            accessPrefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            accessEditor = accessPrefs.edit();
            bankPrefs = getApplicationContext().getSharedPreferences(bankPrefsName, MODE_PRIVATE);
            bankEditor = bankPrefs.edit();

            Gson gson = new Gson();
            // Gson turns the stored JSON string back into a list of core_module; the anonymous
            // TypeToken subclass keeps the generic element type that erasure would otherwise lose.
            String json = accessPrefs.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = gson.fromJson(json, type);


            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Installs the toolbar as the support action bar so the up button and the search menu
            // attach to it.
            initToolbar();

            // Either loads contacts now or only requests the permission; a grant re-enters
            // showContacts through onRequestPermissionsResult.
            showContacts();
        }
        catch(Exception e)
        {
            // Any setup failure is only logged; the activity stays open with whatever was bound
            // before the exception.
            e.printStackTrace();
        }

    }

    /**
     * Reads every phone row from the contacts provider, sorted by display name ascending, and
     * fills contacts. On API 23 and above without READ_CONTACTS it only requests the permission
     * and returns, and the grant callback calls back in. After loading it wires the add button,
     * creates the adapter, and installs the tap handler that opens dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showContacts() {

        try {
            // Cleaned number of the last kept row, used to drop adjacent repeats.
            String lastNumber = "";
            // Check the SDK version and whether the permission is already granted or not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives asynchronously in onRequestPermissionsResult; nothing is
                // loaded on this pass.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                // Android version is lesser than 6.0 or the permission is already granted.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

                // A null projection returns all columns; rows come in name order, so one person's
                // numbers sit next to each other.
                while (phones.moveToNext()) {
                   // Spaces and dashes are stripped only for this comparison; the stored number
                   // keeps its original format.
                   String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ","").replaceAll("-","");


                    // A row is skipped when its cleaned number contains the previous kept one,
                    // e.g. "+919876543210" right after "9876543210", so only the first of adjacent
                    // duplicates stays. Repeats that are not adjacent are both kept.
                    if (!lastNumber.isEmpty() && number.contains(lastNumber)) {
                        // Skip the iteration, if the repeated calling numbers are occured.
                        continue;
                    }

                    // Name and raw number are stored unchanged; cleaning happens later, on tap.
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    contact_bean contact_bean = new contact_bean();

                    contact_bean.setName(name );
                    contact_bean.setNumber(phoneNumber);
                    contacts.add(contact_bean);

                    // Updated only for kept rows, so every row in a run of repeats is compared
                    // against the first of the run.
                    lastNumber = number;

                }
                // Closing the cursor releases the provider's resources once all rows are copied
                // into the list.
                phones.close();

                // Runs while the flag holds its default false, turning the button into a white add
                // icon centred in the bottom bar.
                if(!isFabAttachedAtCenter){
                    floatingActionButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_black_24dp));
                    floatingActionButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                    bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_CENTER);

                    floatingActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // Looks for the "add-customer" entry and stops at the first match; if
                            // no entry has that module, the tap does nothing.
                            for(business_data.core_module arr:accarr)
                            {
                                if(arr.getModule().equals("add-customer"))
                                {
                                    if(arr.getStatus().equals("1")) {
                                        // Opens the add-customer screen with no extras, unlike the
                                        // bottom-sheet path, which passes name and number.
                                        Intent intent = new Intent(ManageContacts.this, CustomNewsTab.class);

                                        startActivity(intent);
                                    }else
                                    {
                                        common.showtoast("You do not have access to add customer. Contact your ACMEBOOKS administrator.",getApplicationContext());

                                    }
                                    break;
                                }
                            }

                        }
                    });

                }

                // The adapter receives the same list object that was just filled, so filtering
                // works on these contacts.
                contactAdapter = new AdapterListContact(ManageContacts.this, contacts);
                contactAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(contactAdapter);

                contactAdapter.setOnItemClickListener(new AdapterListContact.OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemClick(View view, contact_bean obj, int position) {

                        // Refreshes the list before the sheet opens.
                        contactAdapter.notifyDataSetChanged();
                        selectedName = obj.getName();
                        // Example: "+91 98765-43210" becomes "+919876543210", then the +91 branch
                        // yields "9876543210"; "098765 43210" loses its leading 0 the same way.
                        // Only one prefix is removed.
                        String number = obj.getNumber().replaceAll(" ","").replaceAll("-","");

                        if (number.startsWith("+91")) {
                            // Your number starts with +91
                            selectedNumber = number.substring(3);
                        }
                        else if (number.startsWith("0"))
                        {
                           selectedNumber = number.substring(1);
                        }
                        else
                        {
                            selectedNumber = number;
                        }


                        // Every action in the sheet uses these cleaned values as they are.
                        dialog(selectedName,selectedNumber);

                    }

                });
            }
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }

    }

    /**
     * Handles only the contacts request code; an empty result array, as happens when the request
     * is interrupted, is treated like a denial and shows a toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // You have the permission now.
                showContacts();
            } else {
                Toast.makeText(this, "Until you grant the permission, we cannot display the names", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Errors are caught and logged, so a toolbar failure does not reach onCreate.
     */
    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar returns this toolbar only because setSupportActionBar ran first.
            getSupportActionBar().setTitle("Manage Contacts");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }
    }

    /**
     * Builds a fresh modal bottom sheet for one contact on each call and stores it in
     * bottomSheetDialog. Every action listener closes over name and contact and dismisses the
     * sheet through that field after acting; the field is assigned further down, but the listeners
     * read it only when clicked, after show.
     */
    public void dialog(String name, String contact) {
        try {
            // Keeps the persistent layout sheet out of the way of the modal one.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }

            // Inflated with a null parent; it is attached when set as the dialog's content.
            final View view = getLayoutInflater().inflate(R.layout.bottomsheet_contact, null);


            RelativeLayout addcust = view.findViewById(R.id.rl6);
            RelativeLayout addsupp = view.findViewById(R.id.rl9);
            RelativeLayout sms = view.findViewById(R.id.r20);
            RelativeLayout whatsapp = view.findViewById(R.id.r21);
            RelativeLayout call = view.findViewById(R.id.r22);
            RelativeLayout est = view.findViewById(R.id.r_est);
            RelativeLayout inv = view.findViewById(R.id.r_inv);
            RelativeLayout fund = view.findViewById(R.id.r_fund);


                // The supplier option is shown for every contact.
                addsupp.setVisibility(View.VISIBLE);

            addcust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Runs the duplicate check first; the screen that opens depends on whether the
                    // number already exists.
                    getmobiledup(name,contact);

                    // The sheet closes at once; the request's callback still runs on this
                    // activity.
                    bottomSheetDialog.dismiss();
                }
            });

            addsupp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getmobiledupsupp(name,contact);

                    bottomSheetDialog.dismiss();
                }
            });

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with an smsto: URI is handled only by messaging apps, which
                    // open a draft to this number.
                    sendIntent.setData(Uri.parse("smsto:" + contact)); // This ensures only SMS apps respond
                    startActivity(sendIntent);

                    bottomSheetDialog.dismiss();
                }
            });

            fund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same guards as the estimate and invoice actions: an empty name or a number
                    // rejected by common.isValidMobile stops before any network call.
                    if (name.equals("")) {
                        common.showtoast("Name is not available to create customer", ManageContacts.this);
                    } else if (!common.isValidMobile(contact)) {
                        common.showtoast("Invalid mobile number", ManageContacts.this);
                    } else {

                        // The token result arrives through the listener registered next. Status
                        // "1" continues at once; "0" runs busfor and continues only if that
                        // reports "1". A null result or any other status ends the flow with no
                        // message.
                        session.gettoken(ManageContacts.this, null, progressBar);
                        session.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean status) {

                                if (status != null) {
                                    if (status.getStatus().equals("1")) {
                                        // Funding fetches bank details first, and that step
                                        // creates the customer with type "fund".
                                        loadFirstPage(name, contact);
                                    } else if (status.getStatus().equals("0")) {
                                        session.busfor(ManageContacts.this, progressBar);
                                        session.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data status) {
                                                if (status != null) {
                                                    if (status.getStatus().equals("1")) {
                                                        loadFirstPage(name, contact);
                                                    }
                                                }

                                            }
                                        });
                                    }
                                }

                            }
                        });
                    }
                    // Dismissed in every branch, including after a validation toast.
                    bottomSheetDialog.dismiss();
                };
            });


            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PackageManager packageManager = getApplicationContext().getPackageManager();

                    // The number gets a +91 prefix unless it already has one, and the intent is
                    // pinned to the messaging app's package so no other app handles the link.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String url = "";

                    try {
                        if (contact.startsWith("+91"))
                        {
                            url = "https://api.whatsapp.com/send?phone=" + contact;
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));

                        }
                        else {
                            url = "https://api.whatsapp.com/send?phone=" + "+91" + contact;
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));

                        }
                        // resolveActivity returns null when no installed app matches the package
                        // and data, which shows the install toast instead of throwing.
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        } else {

                            common.showtoast("Install Whatsapp and retry", getApplicationContext());

                        }

                    }
                    catch (Exception e)
                    {
                        // Any failure while building or starting the intent gets the same install
                        // prompt.
                        e.printStackTrace();
                        common.showtoast("Install Whatsapp and retry", getApplicationContext());
                    }
                    bottomSheetDialog.dismiss();
                }
            });

            est.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (name.equals("")) {
                        common.showtoast("Name is not available to create customer", ManageContacts.this);
                    } else if (!common.isValidMobile(contact)) {
                        common.showtoast("Invalid mobile number", ManageContacts.this);
                    } else {

                        // As in the funding action, creation waits for a token status of "1",
                        // either directly or from busfor after a "0".
                        session.gettoken(ManageContacts.this, null, progressBar);
                        session.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean status) {

                                if (status != null) {
                                    if (status.getStatus().equals("1")) {

                                        // Creates the customer, then opens the estimate screen
                                        // with its id.
                                        addcustomer("est", name, contact);

                                    } else if (status.getStatus().equals("0")) {
                                        session.busfor(ManageContacts.this, progressBar);
                                        session.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data status) {
                                                if (status != null) {
                                                    if (status.getStatus().equals("1")) {
                                                        addcustomer("est", name, contact);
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
                }
            });

            inv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (name.equals("")) {
                        common.showtoast("Name is not available to create customer", ManageContacts.this);
                    } else if (!common.isValidMobile(contact)) {
                        common.showtoast("Invalid mobile number", ManageContacts.this);
                    } else {

                        // Same token flow; on success the invoice screen opens for the new
                        // customer.
                        session.gettoken(ManageContacts.this, null, progressBar);
                        session.setOnDataListener(new SessionClass.DataInterface() {
                            @Override
                            public void responseData(Login_bean status) {

                                if (status != null) {
                                    if (status.getStatus().equals("1")) {
                                        addcustomer("inv", name, contact);
                                    } else if (status.getStatus().equals("0")) {
                                        session.busfor(ManageContacts.this, progressBar);
                                        session.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data status) {
                                                if (status != null) {
                                                    if (status.getStatus().equals("1")) {
                                                        addcustomer("inv", name, contact);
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
                }
            });

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission; the user places the call.
                    Intent callintent = new Intent(Intent.ACTION_DIAL);
                    callintent.setData(Uri.parse("tel:" + contact));
                    startActivity(callintent);

                    bottomSheetDialog.dismiss();
                }
            });

            bottomSheetDialog = new BottomSheetDialog(ManageContacts.this);
            // Touching outside does not close the sheet; an action or the back key does.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setContentView(view);
            // Adds the translucent status bar flag to the sheet's window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            bottomSheetDialog.show();

            // Clearing the field on dismiss drops the reference to the closed dialog; the next
            // call to dialog assigns a new one.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bottomSheetDialog = null;
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The up arrow closes this screen; other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Inflates the search menu and ties its SearchView to the adapter's filter. Returns true so
     * the menu is shown even when setup threw and was logged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.menu_cust, menu);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            // Uses this activity's searchable configuration through the system search service.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {

                    // The adapter is null until contacts load, e.g. while permission is pending,
                    // so typing then has no effect.
                    if (contactAdapter != null) {
                        contactAdapter.getFilter().filter(s);
                        contactAdapter.notifyDataSetChanged();
                    }
                    // Returning false leaves the SearchView's default handling of text changes in
                    // place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submit adds nothing, since filtering already follows each keystroke.
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {


                    // Returning false keeps the default close behaviour of clearing the text and
                    // collapsing the view.
                    return false;
                }
            });
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
        return true;

    }

    /**
     * Asks the customer service whether the number already exists. Status "1" opens the
     * add-customer screen with name and number when the "add-customer" module is allowed,
     * otherwise a toast; "0" toasts and opens that customer's dashboard with the returned id.
     * Other statuses and unsuccessful HTTP responses only hide the progress bar.
     */
    private void getmobiledup(String name, String number) {

        try {
            sessionId = businessPrefs.getString("sessid", "");

            // Shape: workid_token=<JWT>;base_token=<refresh token>;<session id>; rebuilt per call
            // from the current auth session.
            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId
                    + ";";


            if (common.isNetworkAvailable(ManageContacts.this)) {

                // Shown before enqueue and hidden first in both callbacks.
                progressBar.setVisibility(View.VISIBLE);

                try {
                    APIService service = apiclient.getRetrofitgetcustomer().create(APIService.class);

                    // The number is sent as given, with fixed "mobile_duplicate" and "add"
                    // arguments.
                    Call<customer_data> call = service.get_mobile_duplicate_cust(cookie, number, "mobile_duplicate", "add");

                    // enqueue runs the request off the main thread; Retrofit on Android delivers
                    // the callbacks on the main thread, so views can be changed there.
                    call.enqueue(new Callback<customer_data>() {
                        @Override
                        public void onResponse(Call<customer_data> call, Response<customer_data> response) {

                            progressBar.setVisibility(View.GONE);

                            if (response.isSuccessful()) {

                                String status = response.body().getStatus();

                                if (status.equals("1")) {

                                    // Same module lookup as the add button: the first
                                    // "add-customer" entry decides, and none found means no
                                    // action.
                                    for(business_data.core_module arr:accarr)
                                    {
                                        if(arr.getModule().equals("add-customer"))
                                        {

                                            if(arr.getStatus().equals("1")) {
                                                Intent intent = new Intent(ManageContacts.this, CustomNewsTab.class);
                                                intent.putExtra("name", name);
                                                intent.putExtra("number", number);
                                                startActivity(intent);
                                            }else
                                            {
                                                common.showtoast("You do not have access to add customer. Contact your ACMEBOOKS administrator.",getApplicationContext());

                                            }
                                            break;
                                        }
                                    }


                                } else if (status.equals("0")) {

                                    // Toasts, then opens the customer's dashboard with the id from
                                    // the response.
                                    common.showtoast("Customer already exist",getApplicationContext());
                                    Intent intent = new Intent(ManageContacts.this, CustomerDashboard.class);
                                    intent.putExtra("id", response.body().getId());
                                    startActivity(intent);

                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<customer_data> call, Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            Log.d("TestTag", "infoexc: " + t);

                            common common=new common();
                            // Passes the endpoint path, HTTP method, error message, class name and
                            // call site to common.senderror.
                            common.senderror("/m/api/customer/list-customer","POST",t.getMessage(),getClass().getName(),"getmobiledup(String mobile)","apiclient.getRetrofitgetcustomer().create(APIService.class)","service.get_mobile_duplicate_cust(params)");

                        }
                    });
                } catch (Exception e) {
                    // Building the service or call failed before enqueue, so no callback will hide
                    // the bar.
                    progressBar.setVisibility(View.GONE);
                }

            }else
            {
                // Offline: nothing is sent and the user sees a toast.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",getApplicationContext());
            }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

    }


    /**
     * Supplier counterpart of the duplicate check, using the supplier service, the "add-vendor"
     * module, and AddSupplier or SupplierDashboard. It also records the branch taken in
     * supplierCheckResult; "1" is stored even when access is denied.
     */
    private void getmobiledupsupp(String name, String number) {

        try {
            sessionId = businessPrefs.getString("sessid", "");

            String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId
                    + ";";


            if (common.isNetworkAvailable(ManageContacts.this)) {

                progressBar.setVisibility(View.VISIBLE);


                try {

                    // A different Retrofit client from the customer check, returning
                    // supplier_data.
                    APIService service = apiclient.getRetrofitaddsupplier().create(APIService.class);

                    Call<supplier_data> call = service.get_mobile_duplicate_supp(cookie, number, "mobile_duplicate", "add");

                    call.enqueue(new Callback<supplier_data>() {
                        @Override
                        public void onResponse(Call<supplier_data> call, Response<supplier_data> response) {

                            progressBar.setVisibility(View.GONE);

                            if (response.isSuccessful()) {

                                String status = response.body().getStatus();

                                if (status.equals("1")) {

                                    for(business_data.core_module arr:accarr)
                                    {
                                        if(arr.getModule().equals("add-vendor"))
                                        {
                                            if(arr.getStatus().equals("1")) {
                                                Intent intent = new Intent(ManageContacts.this, AddSupplier.class);
                                                intent.putExtra("name", name);
                                                intent.putExtra("number", number);
                                                startActivity(intent);
                                            } else
                                            {
                                                // Denied access only toasts; the flag below is still
                                                // set.
                                                common.showtoast("You do not have access to add vendor. Contact your ACMEBOOKS administrator.",getApplicationContext());
                                            }
                                            break;
                                        }
                                    }

                                   supplierCheckResult="1";

                                } else if (status.equals("0")) {

                                    common.showtoast("Supplier already exist",getApplicationContext());
                                    Intent intent = new Intent(ManageContacts.this, SupplierDashboard.class);
                                    intent.putExtra("id", response.body().getId());
                                    startActivity(intent);
                                    // Set after the dashboard is started.
                                    supplierCheckResult="0";

                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<supplier_data> call, Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            Log.d("TestTag", "infoexc: " + t);

                            common common=new common();
                            // Reports the supplier endpoint path, method and failure message the
                            // same way as the customer check.
                            common.senderror("/m/api/supplier/list-supplier","POST",t.getMessage(),getClass().getName(),"getmobiledupsupp(String name,String mobile)","apiclient.getRetrofitaddsupplier().create(APIService.class)","service.get_mobile_duplicate_supp(params)");

                        }
                    });
                } catch (Exception e) {

                    progressBar.setVisibility(View.GONE);
                }

            }else
            {
                progressBar.setVisibility(View.GONE);

                common.showtoast("Unable to connect to the internet.",getApplicationContext());
            }
        }
        catch(Exception e)
        {
          // Any exception before enqueue, such as from reading the session tokens, hides the bar
          // without a message.
          progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Creates an individual customer from the contact's name and number, then routes by type:
     * "est" opens NewEstimate and "inv" opens AddInvoice, each with the new custid and a toast of
     * the server message; "fund" stores position 4 in common, opens MainActivity and finishes this
     * screen. Status "1" and "0" route the same way, and an unsuccessful HTTP response shows a
     * failure toast.
     */
    public void addcustomer(String type,String name,String contact){

        try{
            sessionId = businessPrefs.getString("sessid", "");

            // Kept in the authHeader field, unlike the duplicate checks, which hold the cookie in
            // a local.
            authHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                    ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId +
                    ";";

                if (common.isNetworkAvailable(this)) {

                    progressBar.setVisibility(View.VISIBLE);

                    APIService service = apiclient.getRetrofitaddcustomer().create(APIService.class);

                    // The name fills two text slots and the number one; every other argument is a
                    // fixed literal, including the state and country names, in the positional
                    // order the service method declares.
                    Call<customer_details> call = service.insert_customer(authHeader, "0", "", "", name, "Individual", "", name, "", "", contact, "", "1", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "on", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "0", "", "0", "0", "", "", "0", "", "", "", "", "", "", "", "", "", "", "0", "0", "0", "0", "0", "", "");

                    call.enqueue(new Callback<customer_details>() {
                        @Override
                        public void onResponse(Call<customer_details> call, Response<customer_details> response) {

                            progressBar.setVisibility(View.GONE);

                            if(response.isSuccessful()) {

                                String result = response.body().getStatus();

                                if (result.equals("1")) {

                                    if(type.equals("est")) {
                                        Intent intent = new Intent(ManageContacts.this, NewEstimate.class);
                                        // Concatenating with an empty string turns the id into a
                                        // String extra.
                                        intent.putExtra("custid",""+response.body().getId());
                                        common.showtoast(response.body().getMsg(),getApplicationContext());
                                        startActivity(intent);
                                    }else  if(type.equals("inv")){

                                        Intent intent = new Intent(ManageContacts.this, AddInvoice.class);
                                        // Tells AddInvoice to create an invoice for the given
                                        // custid.
                                        intent.putExtra("create", "invoice");
                                        intent.putExtra("custid", "" + response.body().getId());
                                        common.showtoast(response.body().getMsg(), getApplicationContext());
                                        startActivity(intent);

                                    }else if(type.equals("fund")) {

                                        Intent intent = new Intent(ManageContacts.this, MainActivity.class);
                                        // Stores position 4 in common before the main screen
                                        // starts; finish removes this screen from the back stack.
                                        common.setPosition(4);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else if(result.equals("0")) {

                                    if(type.equals("est")) {
                                        Intent intent = new Intent(ManageContacts.this, NewEstimate.class);
                                        intent.putExtra("custid",""+response.body().getId());
                                        common.showtoast(response.body().getMsg(),getApplicationContext());
                                        startActivity(intent);
                                    } else if(type.equals("inv")) {

                                        Intent intent = new Intent(ManageContacts.this, AddInvoice.class);
                                        intent.putExtra("create", "invoice");
                                        intent.putExtra("custid", "" + response.body().getId());
                                        common.showtoast(response.body().getMsg(), getApplicationContext());
                                        startActivity(intent);
                                    }else if(type.equals("fund")) {

                                        Intent intent = new Intent(ManageContacts.this, MainActivity.class);
                                        common.setPosition(4);
                                        startActivity(intent);
                                        finish();
                                    }

                                }

                            }
                            else
                            {
                                // A non-2xx response ends here, with no navigation.
                                common.showtoast("Failed to create customer. Please retry or contact ACMEBOOKS support.",getApplicationContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<customer_details> call, Throwable t) {
                            Log.d("TestTag","exc: "+t);
                            // Network failure: toast, hide the bar, then report the call site.
                            common.showtoast("Failed to create customer. Please retry or contact ACMEBOOKS support.",getApplicationContext());
                            progressBar.setVisibility(View.GONE);

                            common common=new common();
                            common.senderror("/m/api/customer/add-customer","POST",t.getMessage(),getClass().getName(),"addcustomer(params)","apiclient.getRetrofitaddcustomer().create(APIService.class)","service.insert_customer(params)");


                        }
                    });
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Unable to connect to the internet.",getApplicationContext());
                }

        }catch(Exception e){

            progressBar.setVisibility(View.GONE);

        }

    }


        /**
         * Fetches the business's bank list and uses only its first entry. With at least one linked
         * account it saves urn, the first account's number and name, corpid and userid to
         * bankPrefs, then runs the token check and calls addcustomer with "fund". A first entry
         * with no linked accounts is saved with empty account fields and a toast; an empty list or
         * a non-"1" status clears bankPrefs and shows a message.
         */
        private void loadFirstPage(String name, String number) {

      try {
          if (common.isNetworkAvailable(this)) {

              progressBar.setVisibility(View.VISIBLE);


              // The session id is read after the connectivity check and before the cookie is
              // built.
              sessionId = businessPrefs.getString("sessid", "");

              String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                      ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessionId
                      + ";";

              // Fixed "get-urn-list" and "mobile" arguments are sent to the account-list client.
              Call<bank.Meta> call = apiclient.getAccountlist().create(APIService.class).getconnectAccdetails(cookie, "get-urn-list", "mobile");
              call.enqueue(new Callback<bank.Meta>() {
                  @Override
                  public void onResponse(Call<bank.Meta> call, Response<bank.Meta> response) {
                      progressBar.setVisibility(View.GONE);

                      // Emptied before the response is checked, so an error leaves no old entries
                      // in the field.
                      bankList.clear();

                      if (!response.isSuccessful()) {
                          common.showtoast("Failed to retrieve details. Please retry or contact ACMEBOOKS support.", ManageContacts.this);
                          return;
                      }

                      if (response.body().getStatus().equals("1")) {
                          // The field now points at the response's own list object.
                          bankList = response.body().getData();

                          if (bankList.size() != 0) {

                              List<String> categories = new ArrayList<String>();
                              categories.clear();
                              for (bank s : bankList) {
                                  categories.add(s.getCorpid() + " " + s.getUserid());
                              }


                              // corpId and accountNumber come from the first entry only; other
                              // entries are ignored.
                              corpId = bankList.get(0).getCorpid();

                              // Guards both a null and an empty linked-account list before index 0
                              // is read.
                              if (bankList.get(0).getLinked_account() != null && bankList.get(0).getLinked_account().size() != 0) {

                                  accountNumber = bankList.get(0).getLinked_account().get(0).getAcct_number();
                                  bankEditor.putString("urn", bankList.get(0).getUrn());

                                  bankEditor.putString("acc", bankList.get(0).getLinked_account().get(0).getAcct_number());
                                  bankEditor.putString("accname", bankList.get(0).getLinked_account().get(0).getAcct_name());
                                  bankEditor.putString("corpid", bankList.get(0).getCorpid());
                                  bankEditor.putString("userid",bankList.get(0).getUserid());
                                  // commit writes synchronously, so the values are stored before
                                  // the token check starts.
                                  bankEditor.commit();


                                  // Same token flow as in dialog: continue on "1", or on a "1"
                                  // from busfor after a "0".
                                  session.gettoken(ManageContacts.this, null, progressBar);
                                  session.setOnDataListener(new SessionClass.DataInterface() {
                                      @Override
                                      public void responseData(Login_bean status) {

                                          if (status != null) {
                                              if (status.getStatus().equals("1")) {

                                                  addcustomer("fund", name, number);

                                              } else if (status.getStatus().equals("0")) {
                                                  session.busfor(ManageContacts.this, progressBar);
                                                  session.setOnDataListener2(new SessionClass.DataInterface2() {
                                                      @Override
                                                      public void responseData(business_data status) {
                                                          if (status != null) {
                                                              if (status.getStatus().equals("1")) {
                                                                  addcustomer("fund", name, number);
                                                              }
                                                          }

                                                      }
                                                  });
                                              }
                                          }

                                      }
                                  });


                              } else {

                                  bankEditor.putString("urn", bankList.get(0).getUrn());

                                  // Writes empty strings rather than removing the keys, so later
                                  // reads get blank values.
                                  bankEditor.putString("acc", "");
                                  bankEditor.putString("accname", "");
                                  bankEditor.putString("corpid", bankList.get(0).getCorpid());
                                  bankEditor.putString("userid",bankList.get(0).getUserid());

                                  bankEditor.commit();

                                  common.showtoast("You dont have any bank account to initiate transfer", ManageContacts.this);

                              }

                          } else {

                              if (bankPrefs.getString("corpid", "") != null) {

                                  // clear removes every key in bankPrefs, not only the bank
                                  // fields.
                                  bankEditor.clear();
                                  bankEditor.commit();
                              }

                              common.showtoast("Connected banking is not activated for initiating transfer", ManageContacts.this);
                          }

                      } else {

                          if (bankPrefs.getString("corpid", "") != null) {

                              bankEditor.clear();
                              bankEditor.commit();
                          }
                          // Message order: the server's err, then its msg, then a generic access
                          // text.
                          if (response.body().getErr() != null) {
                              common.showtoast(response.body().getErr(), ManageContacts.this);
                          } else if (response.body().getMsg() != null) {
                              common.showtoast(response.body().getMsg(), ManageContacts.this);
                          } else {
                              common.showtoast("You don't have access, please contact your admin.", ManageContacts.this);
                          }
                      }


                  }

                  @Override
                  public void onFailure(Call<bank.Meta> call, Throwable t) {

                      t.printStackTrace();

                      progressBar.setVisibility(View.GONE);
                      // Failure shows a retry toast, then reports the endpoint the same way as the
                      // other calls.
                      common.showtoast("Failed to retrieve details. Please retry or contact ACMEBOOKS support.", ManageContacts.this);
                      Log.d("TestTag", "failed : " + t);

                      common common = new common();
                      common.senderror("/m/api/icici/api", "POST", t.getMessage(), getClass().getName(), "loadFirstPage()", "apiclient.getAccountlist().create(APIService.class)", "apiService.getconnectAccdetails(params)");

                  }
              });

          } else {
              progressBar.setVisibility(View.GONE);
              // Offline: no request is sent.
              common.showtoast("Unable to connect to the internet.", ManageContacts.this);
          }
      }
      catch (Exception e)
      {
        // Exceptions before enqueue, such as from reading the session tokens, are only logged.
        e.printStackTrace();
      }
    }
}
