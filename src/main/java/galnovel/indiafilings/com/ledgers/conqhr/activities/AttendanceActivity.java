/*
 * Shows the attendance screen in an Attendance fragment and supplies that fragment with the device
 * location. Creation first checks location, phone-state and call-log permissions, and initUI
 * attaches the fragment only when all four are held; otherwise the permission result handler calls
 * initUI once they are granted. Without employee data in the intent, it asks Play services to
 * confirm location settings. On success it reads the last known fix or, failing that, one fused
 * update, then posts it to the fragment. With employee data it takes coordinates from the intent
 * instead, and back navigation and bottom sheet callbacks decide the next screen.
 */
package galnovel.indiafilings.com.ledgers.conqhr.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.BottomSheetListenersRoot;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.conqhr.fragments.Attendance;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities.VisionFaceDetection;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.GetEmployeeInfo;

public class AttendanceActivity extends AppCompatActivity implements BottomSheetListenersRoot {

    private static final String TAG = AttendanceActivity.class.getSimpleName();
    /**
     * One request code serves both the permission request and the location settings resolution
     * dialog, so onRequestPermissionsResult and onActivityResult both test against it.
     */
    private static final int GPS_REQUEST = 105;

    /**
     * Set only in initUI when no employee data is passed. It routes a settings result either to
     * reading the location or back to the settings request.
     */
    private onGpsListener onGpsListener;
    GetEmployeeInfo employeeInfo;
    private boolean isGps;
    /**
     * While true, onBackPressed refuses to leave and shows a wait message; setBack lets other code
     * toggle it.
     */
    private boolean isBack = false;
    boolean callTracking;

    private LocationManager locationManager;
    private LocationRequest locationRequest;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Holds the latest fix handed to the fragment; both the last-known lookup and the update
     * callback assign it.
     */
    Location location;
    LocationCallback locationCallback;
    private LatLng latLng;
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_profile);

        // Read from the employeeId preferences file, defaulting to false when the key was never
        // written.
        callTracking =getSharedPreferences("employeeId",MODE_PRIVATE).getBoolean("callTracking",false);
        AttendanceActivity activity = this;

        // Open Id card
        findViewById(R.id.iv_idCard).setOnClickListener(view -> {
            // Finishing here means that returning from the ID card does not land back on this
            // screen.
            startActivity(new Intent(activity, EmpIdCardActivity.class));
            finish();
        });

        // Passing true requests any missing permissions. If any were missing, initUI is skipped
        // here and runs later from onRequestPermissionsResult.
        if(checkRunTimePermission(true))
            initUI();
    }


    private void initUI() {
        try {
            // Toolbar
            setUpToolbar();

            // Get data from intent
            employeeInfo = getIntent().getParcelableExtra("empInfo");
            // Defaults to 0, which the check below treats the same as having no employee data.
            int pos = getIntent().getIntExtra("checkBtnStatus",0);

            // Create fragment for with or without data
            if (employeeInfo != null && pos != 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("empInfo", employeeInfo);
                bundle.putInt("checkBtnStatus", pos);
                fragment = Attendance.newInstance(bundle);
            } else  // Without Data
                fragment = new Attendance();

            // commit() only schedules the transaction, so the fragment is not yet attached when
            // this line returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_attendance, fragment).commit();

            // Only this branch creates the location clients and the GPS listener; in the other
            // branch they stay null.
            if (employeeInfo == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                // Receives the settings outcome. True reads the location; false repeats the
                // settings request and asks the user to enable location, so a refused dialog is
                // offered again.
                onGpsListener = isGps -> {
                    this.isGps = isGps;
                    if (this.isGps) {
                        getLastKnowLocation();
                    } else {
                        displayLocationSettingsRequest(this);
                        Toast.makeText(getApplicationContext(), "Enable Location Service", Toast.LENGTH_SHORT).show();
                    }
                };
                setUpGPS();
            } else {
                // With Data
                double latitude = getIntent().getDoubleExtra("latt",  0.0);
                double longitude = getIntent().getDoubleExtra("long",  0.0);

                latLng = new LatLng(latitude, longitude);
                // The call is posted 2.5 seconds later rather than made now, because the fragment
                // from the scheduled transaction may not be attached yet.
                new Handler().postDelayed(() -> ((Attendance) fragment).addCurrentLocation(latLng), 2500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_emp);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUpGPS() {
        displayLocationSettingsRequest(this);
    }

    private void displayLocationSettingsRequest(Context context) {

        // Stored in the field so that getLocationUsingFused can reuse the same high-accuracy
        // request.
        locationRequest = getLocationRequest();
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        builder.setAlwaysShow(true);

        // Asks Play services whether the current device settings can satisfy the request. The
        // listeners are tied to the activity, so they are dropped when it stops.
        Task<LocationSettingsResponse> result = settingsClient.checkLocationSettings(locationSettingsRequest);
        result.addOnSuccessListener((Activity) context, locationSettingsResponse -> {
            if (onGpsListener != null) {
                onGpsListener.gpsStatus(true);
            }
        }).addOnFailureListener((Activity) context, e -> {
            int statusCode = ((ApiException) e).getStatusCode();
            // RESOLUTION_REQUIRED means the user can fix the settings from a system dialog, whose
            // outcome returns through onActivityResult under GPS_REQUEST.
            // SETTINGS_CHANGE_UNAVAILABLE only reports the problem, and other codes do nothing.
            switch (statusCode) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the
                        // result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult((Activity) context, GPS_REQUEST);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.i(TAG, "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                    Log.e(TAG, errorMessage);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it follows the same isBack and
        // navigation rules.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a high-accuracy request for updates every 2000 ms that accepts them as often as every
     * 1000 ms.
     */
    private LocationRequest getLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        return locationRequest;
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    // runtime permission Start
    public boolean checkRunTimePermission(boolean needPermission) {
        // Example: if only READ_CALL_LOG is denied, the list holds that one entry. It is requested
        // when needPermission is true, and the method returns false either way.
        List<String> permissionsNeeded = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.READ_CALL_LOG);


        if (permissionsNeeded.size() > 0) {
            if (needPermission) {
                // The results arrive in onRequestPermissionsResult under GPS_REQUEST.
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), GPS_REQUEST);
            }
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GPS_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK means the user accepted the settings dialog; any other result reports
                // GPS as off.
                onGpsListener.gpsStatus(true);
            } else {
                onGpsListener.gpsStatus(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GPS_REQUEST) {
            // Rechecks without requesting again, so the outcome depends on all four permissions
            // being held now, not on grantResults.
            boolean isGranted = checkRunTimePermission(false);
            if (isGranted) {
                initUI();
            } else {
                // Only the positive button re-requests, and the dialog has no other button, so the
                // flow repeats until everything is granted.
                showDialogOK((dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            checkRunTimePermission(true);
                            break;
                    }
                });
            }
        }
    }

    private void showDialogOK(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage("Sorry, Location and Manage Call and Call Logs Permission required for this activity.So please ensure the Location and Manage Call and Call Logs permissions are enabled in settings")
                .setPositiveButton("LET'S DO THIS", okListener)
                .create()
                .show();
    }
    // runtime permission End

    private void getLastKnowLocation() {
        // Continues when at least one of fine or coarse location is granted. With both denied it
        // returns without updating the fragment.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        AttendanceActivity activity = this;

        // A null last location falls back to requesting live updates.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                this.location = location;
                // Posted one second later; the runnable reads the activity field at that time.
                new Handler().postDelayed(() -> ((Attendance) fragment).addCurrentLocation(activity.location), 1000);
            } else {
                getLocationUsingFused();
            }
        });
    }

    private void getLocationUsingFused() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Normally already set by displayLocationSettingsRequest; it is built here too in case it
        // was not.
        if(locationRequest == null)
            locationRequest = getLocationRequest();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    Toast.makeText(AttendanceActivity.this, "Location Service unavailable", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Takes the first non-null location, posts it to the fragment and removes the
                // callback, so only one fix is delivered. If every entry is null, the updates keep
                // coming.
                for (Location location : locationResult.getLocations()) {
                    if (location == null) {
                        continue;
                    }
                    AttendanceActivity.this.location = location;
                    new Handler().postDelayed(() -> ((Attendance) fragment).addCurrentLocation(AttendanceActivity.this.location), 1000);
                    mFusedLocationClient.removeLocationUpdates(AttendanceActivity.this.locationCallback);
                    break;
                }
            }
        };

        // Callbacks run on the main looper, so the Toast and Handler inside them run on the UI
        // thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

    }

    @Override
    public void onClicked(String type) {
        // "camera" opens face detection on a cleared task and closes this screen, "cancel" just
        // closes it, and any other type is ignored.
        if (type.equals("camera")) {
            Intent intent = new Intent(this, VisionFaceDetection.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if(type.equals("cancel")) {
            finish();
        }
    }


    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    @Override
    public void onBackPressed() {
        // When isBack is false, an intent with the action business uses normal back. Otherwise,
        // with no employee data, NewBusiness is started as a new cleared task with pos "1" before
        // this screen finishes.
        if(!isBack) {
            if(getIntent().getAction() != null && getIntent().getAction().equals("business")) {
                super.onBackPressed();
                return;
            }

            if(employeeInfo == null) {
                Intent businessIntent = new Intent(this, NewBusiness.class);
                businessIntent.putExtra("pos", "1");
                businessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(businessIntent);
            }
            finish();
        }
        else
            Toast.makeText(this, "Loading, please wait", Toast.LENGTH_SHORT).show();
    }
}
