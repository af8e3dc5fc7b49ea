/*
 * Wires the left drawer menu of any activity to the app's screens. navigationclick loads four
 * preference files into shared static fields and reads the saved access and module lists from
 * JSON. It then resolves the current user, falling back to a stored email, and starts a background
 * Cognito request whose result detailsHandler stores in AppHelper. The menu listener it installs
 * maps each item id to an activity; invoice, customer, estimate and vendor items first look up the
 * matching module in accarr and open the screen only when its status is "1". Every static field is
 * overwritten on each call, so the listener sees the state of the latest call.
 */
package galnovel.indiafilings.com.ledgers.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ManageSupplier;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Firebase.Chat_Intercom;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity.PaymentActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageSupplierActivity;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class NavigationViewClass {

    /**
     * Set by each navigationclick call, either from AppHelper or from the stored email.
     */
    public static String username;

    /**
     * Reassigned on every navigationclick call; the menu listener reads the editors at tap time,
     * not when it was installed.
     */
    static SharedPreferences gidPrefs, sessionPrefs, businessPrefs, accessPrefs;
    public static String giddet = "Gid_Details";
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";
    static SharedPreferences.Editor gidEditor, sessionEditor,
            businessEditor, accessEditor;
    public static ArrayList<business_data.core_module> accarr = new ArrayList<business_data.core_module>();
    public static ArrayList<business_data.module> modarr = new ArrayList<business_data.module>();

    public static void navigationclick(final Activity activity, NavigationView navigation_view,
                                       final DrawerLayout drawer, FragmentManager manager) {

        sessionPrefs = activity.getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
        gidPrefs = activity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        businessEditor = businessPrefs.edit();
        gidEditor = gidPrefs.edit();
        sessionEditor = sessionPrefs.edit();

        accessPrefs = activity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
        accessEditor = accessPrefs.edit();

        Gson gson = new Gson();
        // Gson returns null for a null string, so accarr and modarr are null while no access lists
        // have been saved; accarr then falls back to an empty list, so no menu check finds access.
        accarr = gson.fromJson(accessPrefs.getString("accesslist", null),
                new TypeToken<ArrayList<business_data.core_module>>() {
                }.getType());
        if (accarr == null) accarr = new ArrayList<>();
        // Unlike accarr, modarr has no fallback and stays null when no "modulelist" entry has been
        // saved.
        modarr = gson.fromJson(accessPrefs.getString("modulelist", null),
                new TypeToken<ArrayList<business_data.module>>() {
                }.getType());

        // If AppHelper fails to start or to give the current user, the stored email is used
        // instead, and "" when none is stored.
        try {
            AppHelper.init(activity.getApplicationContext());
            username = AppHelper.getCurrUser();
        }catch (Exception e){
            username = gidPrefs.getString("email","");
        }
        // Captured once here, so logout signs out the user resolved when the menu was set up.
        final CognitoUser user = AppHelper.getPool().getUser(username);

        // Returns at once; detailsHandler stores the details only when the request succeeds.
        getDetails(username);

        //        for Navigational View(LEFT SIDE)
        navigation_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.maninv:

                        // A fully qualified class name ends with the simple name, so when the
                        // invoice screen is already open the drawer is just closed.
                        String call_act = activity.getComponentName().getClassName();

                        if (call_act.endsWith("Manage_Invoice")) {
                            drawer.closeDrawers();
                        } else {
                            // Only the first "view-invoices" entry counts, since the break ends
                            // the loop. When no entry matches, for example when accarr is empty,
                            // nothing opens and no toast is shown.
                            for (business_data.core_module cm : accarr) {
                                if (cm.getModule().equals("view-invoices")) {
                                    if (cm.getStatus().equals("1")) {
                                        Intent in = new Intent(activity, Manage_Invoice.class);
                                        in.setAction("invoice");
                                        // finish removes the current screen, so Back from the
                                        // invoice list doesn't return to it.
                                        activity.finish();
                                        activity.startActivity(in);
                                    } else {
                                        common.showtoast("You do not have access to view invoice. Contact your LEDGERS administrator."
                                                , activity);
                                    }

                                    break;
                                }
                            }
                        }

                        break;

                    case R.id.home:
                        Intent in = new Intent(activity, MainActivity.class);
                        activity.finish();
                        // CLEAR_TOP brings forward a MainActivity already in the task and closes
                        // every activity above it.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(in);
                        break;

                    case R.id.switbusi:
                        Intent in1 = new Intent(activity, NewBusiness.class);
                        // CLEAR_TASK with NEW_TASK empties the task, so NewBusiness becomes its
                        // root; business preferences are cleared first with apply, which writes
                        // them in the background.
                        in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        businessEditor.clear();
                        businessEditor.apply();
                        activity.startActivity(in1);
                        break;

                    case R.id.codex_logout:
                        // Signs out the user captured above, then clears the gid and business
                        // preferences with commit, which writes them before the login screen
                        // opens.
                        user.signOut();
                        Intent in2 = new Intent(activity, NewLogin.class);
                        in2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        gidEditor.clear();
                        gidEditor.commit();
                        businessEditor.clear();
                        businessEditor.commit();
                        activity.finish();
                        activity.startActivity(in2);
                        break;

                    case R.id.chat:
                        Chat_Intercom.intercommethod(activity);
                        break;



                    case R.id.receipt:
                        Intent receipt = new Intent(activity, ManageReceipt.class);
                        activity.startActivity(receipt);
                        break;

                    case R.id.voucher:
                        Intent vouchers = new Intent(activity, ManageSupplierActivity.class);
                        vouchers.setAction("");
                        activity.startActivity(vouchers);
                        break;

                    case R.id.paygate:
                        Intent gate = new Intent(activity, PaymentActivity.class);
                        gate.putExtra("payment", "gateway");
                        activity.startActivity(gate);
                        break;

                    case R.id.mancust:

                        String call_act1 = activity.getComponentName().getClassName();

                        if (call_act1.endsWith("MyCustomer")) {
                            drawer.closeDrawers();
                        } else {
                            // Checks access the same way as the invoice item, using the
                            // "view-customer" module.
                            for (business_data.core_module cm : accarr) {
                                if (cm.getModule().equals("view-customer")) {
                                    if (cm.getStatus().equals("1")) {
                                        Intent in11 = new Intent(activity, CustomersActivity.class);
                                        activity.finish();
                                        activity.startActivity(in11);
                                    } else {
                                        common.showtoast("You do not have access to view customer. Contact your LEDGERS administrator."
                                                , activity);
                                    }
                                    break;
                                }
                            }

                        }

                        break;

                    case R.id.manest:

                        String call_act2 = activity.getComponentName().getClassName();

                        if (call_act2.endsWith("ManageEstimate")) {
                            drawer.closeDrawers();
                        } else {
                            // Checks access the same way as the invoice item, using the
                            // "view-estimates" module.
                            for (business_data.core_module cm : accarr) {
                                if (cm.getModule().equals("view-estimates")) {
                                    if (cm.getStatus().equals("1")) {
                                        Intent in12 = new Intent(activity, ManageEstimate.class);
                                        activity.finish();
                                        activity.startActivity(in12);
                                    } else {
                                        common.showtoast("You do not have access to view estimate. Contact your LEDGERS administrator."
                                                , activity);
                                    }
                                    break;
                                }
                            }

                        }
                        break;

                    case R.id.manvend:

                        String call_act3 = activity.getComponentName().getClassName();

                        if (call_act3.endsWith("ManageSupplier")) {
                            drawer.closeDrawers();
                        } else {
                            // Checks access the same way as the invoice item, using the
                            // "view-vendor" module.
                            for (business_data.core_module cm : accarr) {
                                if (cm.getModule().equals("view-vendor")) {
                                    if (cm.getStatus().equals("1")) {
                                        Intent in13 = new Intent(activity, ManageSupplier.class);
                                        activity.finish();
                                        activity.startActivity(in13);
                                    } else {
                                        common.showtoast("You do not have access to view vendor. Contact your LEDGERS administrator."
                                                , activity);
                                    }
                                    break;
                                }
                            }

                        }
                        break;

                    case R.id.catalog:
                        Intent catc = new Intent(activity, ManageCatalog.class);
                        activity.startActivity(catc);
                        break;

                    case R.id.help:
                        common.instaBugHelp(activity);
                        break;

                    case R.id.settings:
                        Intent set1 = new Intent(activity, ManageSettingsActivity.class);
                        activity.startActivity(set1);
                        break;

                    default:
                        // Unhandled ids are only logged; the drawer still closes below.
                        Log.d("TestTag", "onNavigationItemSelected: No class found");
                }

                // Every branch ends here; returning true marks the tapped item as handled and
                // shows it selected.
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }

    /**
     * A single shared handler for every getDetails call; a failure is ignored, so AppHelper keeps
     * whatever details it held before.
     */
    static GetDetailsHandler detailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            // Store details in the AppHelper
            AppHelper.setUserDetails(cognitoUserDetails);
        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    /**
     * Looks up the user by name in the AppHelper pool and fetches its details on a background
     * thread.
     */
    private static void getDetails(String username_d) {

        AppHelper.getPool().getUser(username_d).getDetailsInBackground(detailsHandler);

    }

}
