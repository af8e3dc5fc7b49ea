package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.fragment.CameraFaceDetect;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.fragment.FaceIndex;

/**
 * Face check for ConqHR attendance. With extra "faceIndex" = true it enrols the employee's face
 * (FaceIndex), otherwise it matches it (CameraFaceDetect); the action (e.g. "redirectToAttendance")
 * and the current business ("cbid") are passed on. It keeps the latest location fix and blocks Back
 * while a capture or upload runs.
 */
public class VisionFaceDetection extends AppCompatActivity implements LocationListener {

    private static final int PERMISSIONS = 160;
    private boolean back, faceIndexBack;
    private Location crLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getBooleanExtra("faceIndex", false) ? "Face Index" : "Face Recognition");
        if (savedInstanceState != null) {
            startLocation();
        } else if (granted(Manifest.permission.CAMERA)) {
            showFragment();
            startLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void showFragment() {
        Bundle args = new Bundle();
        args.putString("bid", getSharedPreferences("employeeId", MODE_PRIVATE).getString("cbid", ""));
        args.putString("action", getIntent().getAction() == null ? "" : getIntent().getAction());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host,
                getIntent().getBooleanExtra("faceIndex", false) ? FaceIndex.newInstance(args) : CameraFaceDetect.newInstance(args)).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS) {
            if (granted(Manifest.permission.CAMERA)) {
                showFragment();
                startLocation();
            } else {
                common.showtoast("Camera permission is required for face recognition", this);
                finish();
            }
        }
    }

    private void startLocation() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (crLocation == null || last.getTime() > crLocation.getTime())) {
                crLocation = last;
            }
            manager.requestLocationUpdates(provider, 5000, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        crLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    public Location getCrLocation() {
        return crLocation;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public void setFaceIndexBack(boolean faceIndexBack) {
        this.faceIndexBack = faceIndexBack;
    }

    @Override
    public void onBackPressed() {
        if (back) {
            common.showtoast("Loading, please wait", this);
        } else if (faceIndexBack) {
            new AlertDialog.Builder(this).setMessage("Discard the captured face images?")
                    .setPositiveButton("DISCARD", (dialog, which) -> finish())
                    .setNegativeButton("CANCEL", null).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }
}
