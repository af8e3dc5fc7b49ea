/*
 * Shows the settings screen for the signed-in user inside the drawer layout, with a
 * SettingsFragment in the main container and a bottom navigation bar that either reopens
 * NewBusiness or logs out. onCreate opens three SharedPreferences files into static fields, sets
 * up the toolbar, then calls init, which resolves the Cognito user and starts a background details
 * fetch. The details callback may then offer to remember a pending new device, and both Cognito
 * callbacks report failures through a dialog whose OK button finishes the activity with a result.
 */
package galnovel.indiafilings.com.ledgers.Settings.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Branch.Fragments.SettingsFragment;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;

public class ManageSettingsActivity extends DrawerActivity {

    /**
     * Public static so other classes can read it; it is never assigned in this class.
     */
    public static SharedPreferences Session;

    private String username;
    private ProgressDialog waitDialog;
    private AlertDialog userDialog;
    private CognitoUser user;
    private static final String TAG="ManageSettingsActivity";

    /**
     * Static editors and preferences are reassigned by every onCreate, so all instances share
     * whichever files were opened last.
     */
    static SharedPreferences.Editor empIdEditor;
    static SharedPreferences.Editor gidEditor;
    public static SharedPreferences Gid;
    public static String giddet = "Gid_Details";

    static SharedPreferences.Editor businessEditor;
    public static SharedPreferences Business;
    public static String BusinessDet = "Business_Details";
    private Toolbar toolbar;
    public static SharedPreferences empIdPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            businessEditor = Business.edit();
            Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);

            gidEditor = Gid.edit();
            empIdPref = getSharedPreferences("employeeId", MODE_PRIVATE);
            empIdEditor = empIdPref.edit();

            String Name = Gid.getString("name", "");
            String buss_name = Business.getString("buss_name", "");

            waitDialog = new ProgressDialog(this);

            FloatingActionButton fab = findViewById(R.id.fab_main);
            ViewPager viewPager = findViewById(R.id.container11);
            AppBarLayout appBarLayout = findViewById(R.id.appbar);
            AppBarLayout appBarLayoutcnt = findViewById(R.id.appbar1);

            // The shared activity_main layout also serves other screens, so the second app bar,
            // the FAB and the pager are hidden to leave only the toolbar and the fragment
            // container.
            appBarLayoutcnt.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            fab.hide();
            viewPager.setVisibility(View.GONE);
            toolbar = findViewById(R.id.toolbar);

            BottomNavigationView navigation = findViewById(R.id.fab_bottom);
            // initToolbar reads the toolbar field, so it must run after that field is assigned
            // just above.
            initToolbar();
            // init assigns user, which the logout branch below depends on when it calls signOut.
            init();
            SettingsFragment fragment = new SettingsFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commit();
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {

                        // Each NewBusiness branch clears the business preferences with commit,
                        // which writes to disk before startActivity runs, and uses NEW_TASK with
                        // CLEAR_TASK so this screen is not left under the new one.
                        case R.id.switbusi:

                            Intent I = new Intent(ManageSettingsActivity.this, NewBusiness.class);
                            I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            businessEditor.clear();
                            businessEditor.commit();
                            startActivity(I);

                            break;

                        case R.id.gstrate:
                            // Same as the branch above, but adds a "pos" extra of "2"; the next
                            // branch passes "1", and switbusi passes none.
                            Intent I1= new Intent(ManageSettingsActivity.this,NewBusiness.class);
                            I1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            I1.putExtra("pos","2");
                            businessEditor.clear();
                            businessEditor.commit();
                            startActivity(I1);
                            break;
                        case R.id.gststatus:
                            Intent I2= new Intent(ManageSettingsActivity.this,NewBusiness.class);
                            I2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            I2.putExtra("pos","1");
                            businessEditor.clear();
                            businessEditor.commit();
                            startActivity(I2);
                            break;
                        // Signs out of Cognito, then clears the Gid, business and employeeId
                        // preferences with asynchronous apply before stopping the service and
                        // opening the login screen in a fresh task.
                        case R.id.logout:
                            user.signOut();
                            Intent intent = new Intent(ManageSettingsActivity.this, NewLogin.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            gidEditor.clear();
                            gidEditor.apply();
                            businessEditor.clear();
                            businessEditor.apply();
                            empIdEditor.clear().apply();
                            common.stopServiceIfLogout(ManageSettingsActivity.this);
                            // The Google sign-out has its own try so that a failure there still
                            // lets the login screen open.
                            try {
                                Identity.getSignInClient(ManageSettingsActivity.this).signOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);

                            break;

                    }
                    // Returning true for every item, including ids no case matches, marks each
                    // tapped item as selected.
                    return true;
                }
            });


        }catch(Exception e){
          e.printStackTrace();
        }
    }
    @Override
    public void initToolbar() {
        try {
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null only after setSupportActionBar above; if the toolbar
            // was not found, the exception is printed and the title is skipped.
            getSupportActionBar().setTitle("Manage Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    /**
     * Chooses the user name from AppHelper.getCurrUser, falling back to the "email" saved in the
     * Gid preferences; with neither set, an empty name is passed to getUser.
     */
    private void init() {
        try {
            username = AppHelper.getCurrUser();
            if (username != null) {
                user = AppHelper.getPool().getUser(username);
                getDetails();
            } else {
                username = Gid.getString("email", "");
                user = AppHelper.getPool().getUser(username);
                getDetails();
            }
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    private void getDetails() {
        try {
            // Fetches a fresh user object from the pool by username instead of reusing the user
            // field; both were looked up with the same name in init.
            AppHelper.getPool().getUser(username).getDetailsInBackground(detailsHandler);
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    /**
     * Runs after getDetailsInBackground; on success it stores the details in AppHelper and then
     * checks for a device to remember.
     */
    GetDetailsHandler detailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            try {
                closeWaitDialog();
                AppHelper.setUserDetails(cognitoUserDetails);
                handleTrustedDevice();
            }catch (Exception e){
                 e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception exception) {
            try {
                closeWaitDialog();
                // The true argument makes the dialog's OK button call exit, so a failed lookup
                // closes this screen.
                showDialogMessage("Could not fetch user details!", AppHelper.formatException(exception), true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Callback for rememberThisDeviceInBackground; it closes the wait dialog opened by the Yes
     * button, and on failure shows a dialog that also exits.
     */
    GenericHandler deviceStatusHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            closeWaitDialog();
        }

        @Override
        public void onFailure(Exception exception) {
            closeWaitDialog();
            showDialogMessage("Failed to update device status", AppHelper.formatException(exception), true);
        }
    };

    /**
     * Only prompts when AppHelper holds a device; null is passed to AppHelper.newDevice before the
     * dialog opens.
     */
    private void handleTrustedDevice() {
        try {
            CognitoDevice newDevice = AppHelper.getNewDevice();
            if (newDevice != null) {
                AppHelper.newDevice(null);
                trustedDeviceDialog(newDevice);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void closeWaitDialog() {
        try {
            waitDialog.dismiss();
        }catch (Exception e){
         e.printStackTrace();
        }
    }

    /**
     * Dismisses first so that a wait dialog already on screen is reused with the new title.
     */
    private void showWaitDialog(String message) {
        try {
            closeWaitDialog();
            waitDialog.setTitle(message);
            waitDialog.show();
        }catch (Exception e){
          e.printStackTrace();
        }
    }


    private void updateDeviceStatus(CognitoDevice newDevice) {
        newDevice.rememberThisDeviceInBackground(deviceStatusHandler);
    }

    /**
     * The Yes button shows the wait dialog before starting the background request, so
     * deviceStatusHandler always has a dialog to close; the No button only dismisses.
     */
    private void trustedDeviceDialog(final CognitoDevice newDevice) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Remember this device?");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        showWaitDialog("Remembering this device...");
                        updateDeviceStatus(newDevice);
                        userDialog.dismiss();
                    }catch (Exception e){
                         e.printStackTrace();
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        userDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            userDialog = builder.create();
            userDialog.show();
        }catch (Exception e){
           e.printStackTrace();
        }
    }


    /**
     * Overwrites userDialog, so any dialog referenced there earlier can no longer be dismissed
     * through this field.
     */
    private void showDialogMessage(String title, String body, final boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    userDialog.dismiss();
                    if (exit) {
                        exit();
                    }
                } catch (Exception e) {
                    // Even if dismissing fails, exit still runs when requested, so the screen
                    // closes either way.
                    Log.e(TAG, " -- Dialog dismiss failed");
                    if (exit) {
                        exit();
                    }
                }
            }
        });
        userDialog = builder.create();
        userDialog.show();
    }

    /**
     * Returns RESULT_OK with a "name" extra to the caller; a null username becomes "" so the extra
     * is never null.
     */
    private void exit() {
        try {
            Intent intent = new Intent();
            if (username == null) {
                username = "";
            }
            intent.putExtra("name", username);
            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back opens MainActivity with common position 0 instead of
        // finishing this activity.
        Intent intent = new Intent(this, MainActivity.class);
        common.setPosition(0);
        startActivity(intent);
    }


}
