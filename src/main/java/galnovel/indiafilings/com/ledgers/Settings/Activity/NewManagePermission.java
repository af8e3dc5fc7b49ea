/*
 * Shows a settings list of switchable permission rows and keeps each switch in line with what the
 * system has actually granted. Rows are built from parallel arrays, matched with their permission
 * sets and live grant state, and then trimmed by stored check-in flags before the adapter is
 * attached. Toggling a plain permission row asks the user for it, or sends them to the app's
 * system settings page. Toggling a location or call tracking row first needs its prerequisite
 * permissions and then starts or stops the ForegroundCalls foreground service. The
 * `whichPermission` field carries the touched row's label from the click handler into the
 * permission and settings result callbacks.
 */
package galnovel.indiafilings.com.ledgers.Settings.Activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Settings.Adapter.PermissionAdapter;
import galnovel.indiafilings.com.ledgers.Settings.model.Permission;
import galnovel.indiafilings.com.ledgers.locationAndCallService.ForegroundCalls;

public class NewManagePermission extends AppCompatActivity {

    // Permission request codes
    private static final int PERMISSION_REQUEST_CODE_MANUAL = 524;
    /**
     * Used for the permissions a tracking service needs; MANUAL above is used for requests made
     * from the plain permission rows.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION_TRACKING = 525;

    // permission item labels
    public static final String str_storage = "Storage";
    public static final String str_location = "Location";
    public static final String str_camera = "Camera";
    public static final String str_contacts = "Contacts";
    public static final String str_content = "Content_1";
    public static final String str_locService = "Location Transmitting Service";
    public static final String str_callService = "Call Transmitting Service";

    // permissions needed
    private final String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] locPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final String[] cameraPermission = {Manifest.permission.CAMERA};
    private final String[] contactPermission = {Manifest.permission.READ_CONTACTS};
    private final String[] manageCall = {Manifest.permission.READ_PHONE_STATE};
    private final String[] callLog = {Manifest.permission.READ_CALL_LOG};
    /**
     * Both call permissions together, so the call tracking row can start only when phone state and
     * call log access are both granted.
     */
    private final String[] callService = {manageCall[0], callLog[0]};


    RecyclerView recyclerView;


    PermissionAdapter permissionAdapter;
    ArrayList<Permission> permissions;


    /**
     * Static so that the new instance created by the restart in onActivityResult still sees it and
     * can send the user to login on back.
     */
    private static boolean onActivityResult = false;
    /**
     * Label of the last row the user touched; result callbacks match it against row labels to know
     * which row to refresh.
     */
    private String whichPermission = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_manage_permission);
        initUI();
    }

    private void initUI() {
        recyclerView = findViewById(R.id.rv_permission);
        initToolbar();
        // The order below matters: rows must exist before permission sets are attached by index,
        // and trimming must finish before the adapter is built.
        permissions = new ArrayList<>();
        setUpData();
        setUpAlreadyAllowPermission();
        setUpRecyclerView();
    }

    public void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if the layout supplies no action bar; the catch below only
            // logs it, leaving the screen without a title.
            Objects.requireNonNull(getSupportActionBar()).setTitle("Permissions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setUpData() {

        // The three arrays are read in parallel, so index i of each describes one row; they must
        // keep the same length and order. Content_1 has no switch and image 0.
        int[] toggleImages = {R.drawable.storage, R.drawable.location, R.drawable.camera, R.drawable.newcontacts, 0, R.drawable.shop_location, R.drawable.call};
        String[] permissionArr = {str_storage, str_location, str_camera, str_contacts, str_content, str_locService, str_callService};
        boolean[] isSwitch = {true, true, true, true, false, true, true};

        for (int i = 0; i < toggleImages.length; i++) {
            Permission p = new Permission(isSwitch[i], permissionArr[i], toggleImages[i], false);
            permissions.add(p);
        }
    }


    private void setUpRecyclerView() {

        // Rows with a permission array are plain permission rows; the others are the service rows,
        // which are handled in the else branch.
        permissionAdapter = new PermissionAdapter(NewManagePermission.this, permissions, (view, bln, position) -> {
            if (permissions.get(position).getPermission() != null) {
                whichPermission = permissions.get(position).getTextName();
                if (bln) {
                    // Switching on requests the permission, or shows the settings dialog if it is
                    // already granted. Switching off can only be done in system settings, so the
                    // dialog is shown instead.
                    requestPermissionToUser(permissions.get(position).getPermission(), PERMISSION_REQUEST_CODE_MANUAL, false);
                } else
                    displayNeverAskAgainDialog("disable", whichPermission);
            } else {
                whichPermission = permissions.get(position).getTextName();
                // location and call services need their permissions first
                if (bln) {
                    if (permissions.get(position).getTextName().equals(str_locService)) {
                        if (!checkPermission(locPermission)) {
                            // The switch is reverted at once, and onRequestPermissionsResult turns
                            // it back on only if the location grant arrives.
                            permissions.get(position).setChecked(false);
                            permissionAdapter.notifyItemChanged(position);
                            requestPermissionToUser(locPermission, PERMISSION_REQUEST_CODE_LOCATION_TRACKING, false);
                            Toast.makeText(this, "Need Location Permission", Toast.LENGTH_SHORT).show();
                            return; // wait until permission granted -- onRequestPermission method
                        }
                    } else if (permissions.get(position).getTextName().equals(str_callService)) {
                        if (!checkPermission(callService)) {
                            permissions.get(position).setChecked(false);
                            permissionAdapter.notifyItemChanged(position);
                            requestPermissionToUser(callService, PERMISSION_REQUEST_CODE_LOCATION_TRACKING, false);
                            Toast.makeText(this, "Need Telephone and Call Log Permission", Toast.LENGTH_SHORT).show();
                            return; // wait until permission granted -- onRequestPermission method
                        }

                    }
                }
                // update the item's checked state
                permissions.get(position).setChecked(bln);
                // start loc or call service
                handleLocAndCallSwitch(permissions.get(position).getTextName(), bln);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(permissionAdapter);
    }


    private void setUpAlreadyAllowPermission() {
        // Indices 0 to 3 here must line up with the first four rows made in setUpData.
        ArrayList<String[]> arrayList = new ArrayList<>();
        arrayList.add(storagePermission);
        arrayList.add(locPermission);
        arrayList.add(cameraPermission);
        arrayList.add(contactPermission);

        for (int i = 0; i < arrayList.size(); i++) {
            // Each row starts checked only when every permission in its set is currently granted.
            permissions.get(i).setChecked(checkPermission(arrayList.get(i)));
            permissions.get(i).setPermission(arrayList.get(i));
        }

        try {
            // Runs after the index-based loop, because it may remove rows and shift the positions
            // of later items.
            setLocAndCallTrackingSwitch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLocAndCallTrackingSwitch() {
        try {
            SharedPreferences employeeIdSp = getSharedPreferences("employeeId", MODE_PRIVATE);
            String checkedBid = employeeIdSp.getString("checkedBid", "");
            boolean alreadyCheckin = employeeIdSp.getBoolean("alreadyCheckIn", false);

            // Service rows are kept only for a saved non-blank checkedBid with alreadyCheckIn
            // true; otherwise the header row and both service rows are removed.
            if (checkedBid != null && !checkedBid.isEmpty() && !checkedBid.trim().equals("") && alreadyCheckin) {
                boolean isLock = employeeIdSp.getBoolean("locationTracking", false);
                boolean isCall = employeeIdSp.getBoolean("callTracking", false);

                // Passing "0" removes the row and returns null. For example, with locationTracking
                // true and callTracking false, the location row is kept and the call row is
                // removed.
                Permission p2 = getOrRemoveCallOrLocItem(isLock ? "1" : "0", str_locService);

                Permission p1 = getOrRemoveCallOrLocItem(isCall ? "1" : "0", str_callService);

                // When both service rows were removed, the Content_1 row that precedes them is
                // removed as well.
                if (p2 == null && p1 == null)
                    getOrRemoveCallOrLocItem("0", str_content);

                else if (isMyServiceRunning()) {
                    // While the service runs, each switch shows the saved running flag; when it is
                    // not running, both switches show off.
                    if (p2 != null) p2.setChecked(employeeIdSp.getBoolean("ifRunLocTrack", false));
                    if (p1 != null) p1.setChecked(employeeIdSp.getBoolean("ifRunCallTrack", false));
                } else {
                    if (p2 != null) p2.setChecked(false);
                    if (p1 != null) p1.setChecked(false);
                }
            } else {
                getOrRemoveCallOrLocItem("0", str_content);
                getOrRemoveCallOrLocItem("0", str_locService);
                getOrRemoveCallOrLocItem("0", str_callService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row labelled `permission` when isLock is non-null and not "0". Otherwise it
     * removes that row and returns null. It also returns null when no row matches.
     */
    private Permission getOrRemoveCallOrLocItem(String isLock, String permission) {
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).getTextName().equals(permission)) {
                if (isLock != null && !("0").equals(isLock))
                    return permissions.get(i);
                else {
                    permissions.remove(permissions.get(i));
                    break;
                }
            }
        }
        return null;
    }

    private void handleLocAndCallSwitch(String textName, boolean bln) {

        // Any label other than the location service gets the call permission set.
        String[] permissions = textName.equals(str_locService) ? locPermission : callService;

        // If the permissions are missing, this issues a new request and returns false, so the
        // service is not touched until the result callback retries.
        if (checkPermissionToStartService(permissions, false)) {
            if (bln) {
                if (textName.equals(str_locService)) {
                    // The first two flags choose which extras are sent, and the last two are their
                    // values. Turning location on sends only isLoc=true, and turning it off sends
                    // only isLoc=false.
                    startLocAndCallService(true, false, true, false);
                } else if (textName.equals(str_callService)) {
                    startLocAndCallService(false, true, false, true);
                }

            } else if (textName.equals(str_locService)) {
                startLocAndCallService(true, false, false, false);
            } else if (textName.equals(str_callService)) {
                startLocAndCallService(false, true, false, false);
            }
        }
    }

    public boolean checkPermissionToStartService(String[] permissions, boolean isJustAskingPermission) {

        if (checkPermission(permissions)) {
            // An early true here means no request is made, so the dialog branch of
            // requestPermissionToUser is never reached from this path.
            return true;
        } else {
            requestPermissionToUser(permissions, PERMISSION_REQUEST_CODE_LOCATION_TRACKING, isJustAskingPermission);
            return false;
        }
    }

    private void startLocAndCallService(boolean isForLoc, boolean isForCall, boolean isLoc, boolean isCall) {

        Intent service = new Intent(getApplicationContext(), ForegroundCalls.class);

        if (isForLoc)
            service.putExtra("isLoc", isLoc);
        if (isForCall)
            service.putExtra("isCall", isCall);

        // Needed because the service is started as a foreground service.
        ContextCompat.startForegroundService(getApplicationContext(), service);
    }


    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services for one whose class name equals ForegroundCalls.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundCalls.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean checkPermission(@NonNull String[] permissions) {
        // Returns false at the first permission not granted; an empty array therefore counts as
        // granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(NewManagePermission.this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    private void requestPermissionToUser(String[] permission, int requestCode, boolean isLocAndCallService) {
        if (!checkPermission(permission)) {
            if (isLocAndCallService) {
                if (shouldShowRationale(permission))
                    ActivityCompat.requestPermissions(NewManagePermission.this, permission, requestCode);
                else
                    ActivityCompat.requestPermissions(NewManagePermission.this, permission, requestCode);
            } else
                ActivityCompat.requestPermissions(NewManagePermission.this, permission, requestCode);
        } else {
            // Requesting a permission that is already granted opens the settings dialog instead of
            // a system prompt.
            displayNeverAskAgainDialog("permit", whichPermission);
        }
    }

    private boolean shouldShowRationale(String[] permissions) {

        for (String permission : permissions) {
            // True only when the system would show a rationale for every permission in the set.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE_MANUAL) {
            // Re-reads the real grant state for the touched row, whether the user allowed or
            // denied.
            handleUserPermission();
        } else if (requestCode == PERMISSION_REQUEST_CODE_LOCATION_TRACKING) {
            // whichPermission tells which service asked, since both services share this request
            // code.
            String[] p = whichPermission.equals(str_callService) ? callService : locPermission;
            // When still denied, nothing is started.
            if (checkPermission(p)) {
                if (whichPermission.equals(str_callService)) {
                    // With "1", the helper only looks the row up and never removes it.
                    Permission pItem = getOrRemoveCallOrLocItem("1", str_callService);
                    for (int i = 0; i < this.permissions.size(); i++) {
                        if (this.permissions.get(i).getTextName().equals(str_callService)) {
                            this.permissions.get(i).setChecked(true);
                            permissionAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                    if (pItem != null) {
                        // The row was just set checked, so this starts the call service, now that
                        // its permissions are granted.
                        handleLocAndCallSwitch(whichPermission, pItem.isChecked());
                    }
                } else if (whichPermission.equals(str_locService)) {
                    Permission pItem = getOrRemoveCallOrLocItem("1", str_locService);
                    for (int i = 0; i < this.permissions.size(); i++) {
                        // The grant also covers the plain Location row, which comes before the
                        // service row, so the loop reaches it before it breaks.
                        if (this.permissions.get(i).getTextName().equals(str_location)) {
                            this.permissions.get(i).setChecked(true);
                        }

                        if (this.permissions.get(i).getTextName().equals(str_locService)) {
                            this.permissions.get(i).setChecked(true);
                            permissionAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    if (pItem != null) {
                        handleLocAndCallSwitch(whichPermission, pItem.isChecked());
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 123 is the code used when the app details settings screen was opened from the dialog.
        if (requestCode == 123) {
            // reload to reflect permission changes made in settings
            finish();
            startActivity(getIntent());
            onActivityResult = true;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through the same back handling, including the login
                // redirect.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void displayNeverAskAgainDialog(String action, String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewManagePermission.this);
        builder.setMessage("We need to " + permission + " permission for performing necessary task. If you want to " + action + " permission through Settings screen.\n\nSelect App Permissions -> " + action + " permission");
        // Not cancelable, so the user must pick one of the buttons and the switch state is always
        // resolved.
        builder.setCancelable(false);
        builder.setPositiveButton(action + " manually", (dialog, id) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            // Waits for the return from settings so onActivityResult can rebuild the list.
            startActivityForResult(intent, 123);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            // Cancelling puts the touched switch back to the real grant state.
            handleUserPermission();
        });

        builder.show();
    }

    private void handleUserPermission() {
        Permission permission = null;

        // The scan does not stop at a match, so with duplicate labels the last matching row wins.
        for (int i = 0; i < permissions.size(); i++) {
            if (whichPermission.equals(permissions.get(i).getTextName()))
                permission = permissions.get(i);

        }
        // The row's switch is set to whether every permission in its set is granted right now.
        if (permission != null)
            permission.setChecked(checkPermission(permission.getPermission()));
        else
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();

        // Redraws every row, because the row's position is not kept here.
        permissionAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // Set only after a return from system settings; the flag is cleared first so later back
        // presses behave normally.
        if (onActivityResult) {
            onActivityResult = false;
            Intent loginIntent = new Intent(NewManagePermission.this, NewLogin.class);
            // CLEAR_TASK removes this screen and the activities under it, so login starts a new
            // task.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();
        } else
            super.onBackPressed();
    }
}
