/*
 * Shows the employee's details, a map marker at the current position, and one button that either
 * checks the employee in (status 1) or out (status 2). Employee data comes from the fragment
 * arguments or, when those are absent, from values saved in shared preferences at an earlier
 * check-in. A button press either opens the face-detection activity and continues in
 * onActivityResult, or goes straight to handleCheckInOrOut. That method picks a token and calls
 * checkInOrOutApi, which uploads the saved photo with ids, coordinates and a force flag; on
 * success the saved preferences, foreground service and alarm are updated. The isCheckInProgress
 * flag is shared by every path to block repeat submissions, and the host must be an
 * AttendanceActivity because several methods cast to it.
 */
package galnovel.indiafilings.com.ledgers.conqhr.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.conqhr.Modalclass.PinModel;
import galnovel.indiafilings.com.ledgers.conqhr.activities.AttendanceActivity;
import galnovel.indiafilings.com.ledgers.locationAndCallService.ForegroundCalls;
import galnovel.indiafilings.com.ledgers.locationAndCallService.receiver.AlarmReceiver;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities.VisionFaceDetection;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.GetEmpInfo;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.GetEmployeeInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Attendance extends Fragment implements View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Set in onAttach and used as the context for everything else. Several methods cast it to
     * AttendanceActivity, so hosting this fragment in another activity fails at those casts.
     */
    private Activity mActivity;
    /**
     * Comes from the "empInfo" argument. It is null when the fragment is opened without that
     * argument, and getData then fills the string fields from preferences instead.
     */
    private GetEmployeeInfo getEmpInfo;
    private TextView tv_empName, tv_empDes, tv_empShift, tv_empBranch, tv_status;
    private Button btn_check;
    private SharedPreferences employeeIdPref, Gid, callPref;
    /**
     * Read from employeeIdPref in initUI. locationTracking and callTracking are read again after a
     * successful check-in to choose which extras the foreground service gets. dropLocation,
     * together with dropEnable, decides whether marker taps open the drop dialog.
     */
    private boolean locationTracking, callTracking, dropLocation;
    private String strGid, strBid, strName, strDes, strShift, strBranch, strStatus;
    /**
     * Set to true while a check or pin request is in flight and cleared in the callbacks and error
     * paths. onClick and handleCheckInOrOut test it so a second tap only shows a "please wait"
     * toast.
     */
    private boolean isCheckInProgress = false;
    /**
     * 1 means a check-in is pending and 2 means a check-out is pending. Any other value hides the
     * button in setUpData and makes checkInOrOutApi abort and leave the screen.
     */
    private int checkInStatus = 0;
    private RelativeLayout rl_progress;
    private LinearLayout ll_status;
    private GetToken getToken;
    private String token;
    /**
     * The last position accepted by addCurrentLocation. It stays null until the first fix, and
     * while it is null check-ins, check-outs and drops are refused with a "getting location"
     * toast.
     */
    private LatLng latLng;
    private GoogleMap mGoogleMap;
    private AlertDialog locationDropDialog;
    private Marker marker;
    /**
     * Set to true only on the preferences path of getData. When true, onClick routes through the
     * face camera before submitting; when false, it submits directly.
     */
    private boolean reDirectToCam = false;
    /**
     * Set when the user agrees to an early checkout from the camera path. onActivityResult turns
     * it into force value 1 once the camera returns successfully.
     */
    private boolean force = false;
    /**
     * True only when the "faceIndex" preference is exactly "0". In that case the button opens face
     * enrolment instead of checking in or out.
     */
    private boolean faceIndex = false;
    /**
     * Set to true only on the preferences path of getData. Together with the dropLocation
     * preference, it decides whether onMapReady installs the marker-click listener.
     */
    private boolean dropEnable = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * The bundle is read in onCreate under the keys "empInfo" (a parcelable GetEmployeeInfo) and
     * "checkBtnStatus" (an int).
     */
    public static Attendance newInstance(Bundle args) {
        Attendance frag = new Attendance();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getEmpInfo = Objects.requireNonNull(getArguments()).getParcelable("empInfo");
            // Defaults to 0 when the key is missing. That hides the button unless getData later
            // overwrites the value from preferences.
            checkInStatus = Objects.requireNonNull(getArguments()).getInt("checkBtnStatus", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        // All three preference files must be open before initUI, because getData and the flag
        // reads inside it use them.
        employeeIdPref = mActivity.getSharedPreferences("employeeId", Context.MODE_PRIVATE);
        callPref = mActivity.getSharedPreferences("callPreference", Context.MODE_PRIVATE);
        Gid = mActivity.getSharedPreferences("Gid_Details", Context.MODE_PRIVATE);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously, so mGoogleMap stays null until onMapReady. The
        // addCurrentLocation overloads check for that before drawing.
        Objects.requireNonNull(mapFragment).getMapAsync(this);
        // getData has to run before setUpData, which upper-cases strName and strDes and reads
        // checkInStatus.
        getData();
        getToken = new GetToken(mActivity);
        btn_check = rootView.findViewById(R.id.btn_check);
        tv_empName = rootView.findViewById(R.id.tv_empName);
        tv_empDes = rootView.findViewById(R.id.tv_empDes);
        tv_empShift = rootView.findViewById(R.id.tv_empShift);
        tv_empBranch = rootView.findViewById(R.id.tv_empBranch);
        ll_status = rootView.findViewById(R.id.ll_status);
        tv_status = rootView.findViewById(R.id.tv_status);
        BottomAppBar bab = rootView.findViewById(R.id.bab1);
        rl_progress = rootView.findViewById(R.id.rl_progress);
        bab.setNavigationIcon(null);
        locationTracking = employeeIdPref.getBoolean("locationTracking", false);
        callTracking = employeeIdPref.getBoolean("callTracking", false);
        dropLocation = employeeIdPref.getBoolean("locDropInOrOut", false);
        setUpData();
        btn_check.setOnClickListener(this);
        // A long press shows the expected checkout and last call time only while a checkout is
        // pending. Returning true consumes the event so the ordinary click is not fired as well.
        btn_check.setOnLongClickListener(view -> {
            if (checkInStatus == 2) {
                String checkOutTime = employeeIdPref.getString("checkOutTime", "");
                String lastCallTime = callPref.getString("lastCallTime", "");
                Toast.makeText(mActivity, "You're checkout time - " + checkOutTime + "\nYou're last call time - " + lastCallTime, Toast.LENGTH_SHORT).show();
            }
            return true;
        });
    }

    /**
     * Uses the parcelable info when present. Otherwise it restores what
     * updatePreferenceToStatus(true) saved at check-in and switches to camera mode with drops
     * enabled.
     */
    private void getData() {
        if (getEmpInfo != null) {
            strGid = getEmpInfo.getGid();
            strBid = getEmpInfo.getBid();
            strName = getEmpInfo.getName();
            strDes = getEmpInfo.getDesignation();
            strShift = getEmpInfo.getShift();
            strBranch = getEmpInfo.getBranch();
            strStatus = getEmpInfo.getStatus();
        } else {
            strBid = employeeIdPref.getString("checkedBid", "");
            strGid = Gid.getString("gid", "");
            strName = employeeIdPref.getString("empIdName", "");
            strDes = employeeIdPref.getString("empIdDes", "");
            strShift = employeeIdPref.getString("empIdShift", "");
            strBranch = employeeIdPref.getString("empIdBranch", "");
            strStatus = "";
            String checkStatus = employeeIdPref.getString("empIdCheckStatus", "0");
            // The status is stored as a string. After a check-in updatePreferenceToStatus writes
            // "2", so this path normally opens in checkout mode. After a checkout it writes "",
            // which is read here as 0.
            checkInStatus = (checkStatus == null || checkStatus.isEmpty()) ? 0 : Integer.parseInt(checkStatus);
            reDirectToCam = true;
            // Without a bid the check request cannot be built, so the screen is closed straight
            // away.
            if (strBid == null || strBid.isEmpty() || strBid.trim().equals("")) {
                Toast.makeText(mActivity, "Bid not available", Toast.LENGTH_SHORT).show();
                mActivity.onBackPressed();
            }
            dropEnable = true;
        }
    }

    /**
     * Styles the button from checkInStatus, appends " CheckIn" or " CheckOut" to strStatus, then
     * chooses the banner by comparing the result case-insensitively. For example, a server status
     * "Late" with status 1 becomes "late checkin", which gives the red banner. On the preferences
     * path strStatus starts as "", so it becomes " CheckOut" with a leading space and falls to the
     * amber default.
     */
    private void setUpData() {
        tv_empName.setText(strName.toUpperCase());
        tv_empDes.setText(strDes.toUpperCase());
        tv_empShift.setText(strShift);
        tv_empBranch.setText(strBranch);
        if (checkInStatus == 1) {
            btn_check.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.green));
            btn_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_white, 0, 0, 0);
            btn_check.setText("Checkin to office");
            strStatus += " CheckIn";
            btn_check.setVisibility(View.VISIBLE);
        } else if (checkInStatus == 2) {
            btn_check.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.red));
            btn_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.minus_white, 0, 0, 0);
            btn_check.setText("Checkout of office");
            strStatus += " CheckOut";
            btn_check.setVisibility(View.VISIBLE);
        } else {
            btn_check.setVisibility(View.GONE);
        }
        // strStatus can only be null here when the parcelable returned a null status and
        // checkInStatus was neither 1 nor 2, so nothing was appended.
        if (strStatus != null) {
            if (strStatus.toLowerCase().equals("early checkin") || strStatus.toLowerCase().equals("ontime checkin") || strStatus.toLowerCase().equals("ontime checkout")) {
                ll_status.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.green1));
                tv_status.setText("Good Job! You are on time");
            } else if (strStatus.toLowerCase().equals("early checkout")) {
                ll_status.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.amber));
                tv_status.setText("Oh no! early checkout, contact HR");
            } else if (strStatus.toLowerCase().equals("late checkin")) {
                ll_status.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.red));
                tv_status.setText("Oh no! You are late");
            } else {
                ll_status.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.amber));
                tv_status.setText("Your are checked into office");
            }
        }
    }

    /**
     * Only moves the marker and camera to zoom 15. It is ignored when the map is not ready or the
     * location is null, and it never triggers a check.
     */
    public void addCurrentLocation(Location location) {
        if (mGoogleMap != null && location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mGoogleMap.clear();
            marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("Current Location"));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * Besides drawing the marker, this overload fires the button click so the check starts as soon
     * as a position arrives. A null value, a zero latitude or longitude (for example 12.97, 0.0),
     * or a map that is not ready instead asks the activity to set up GPS again one second later.
     */
    public void addCurrentLocation(LatLng location) {
        if (mGoogleMap != null && location != null && location.latitude != 0.0 && location.longitude != 0.0) {
            latLng = location;
            mGoogleMap.clear();
            marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("Current Location"));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
            // This runs onClick, which either opens the face camera or submits directly, depending
            // on reDirectToCam and the stored face-index flag.
            btn_check.performClick();
        } else {
            new Handler().postDelayed(() -> ((AttendanceActivity) mActivity).setUpGPS(), 1000);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (dropLocation && dropEnable) {
            mGoogleMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * Status 1 uses the "checkInToken" value and every other status uses "checkOutToken". The
     * request always sends the latLng field, so callers check that it is not null first.
     */
    public void getToken(int force) {
        if (checkInStatus == 1)
            token = getToken.getData("checkInToken");
        else
            token = getToken.getData("checkOutToken");
        checkInOrOutApi(latLng, force, token);
    }

    @SuppressLint({"SetTextI18n"})
    private void checkInOrOutApi(LatLng latLng, int force, String imeiToken) {
        try {
            isCheckInProgress = true;
            rl_progress.setVisibility(View.VISIBLE);
            // When offline, no request is made; only the progress state is reset.
            if (common.isNetworkAvailable(mActivity)) {
                try {
                    ((AttendanceActivity) mActivity).setBack(true);
                    APIService apiService = apiclient.getcommon().create(APIService.class);
                    // The upload sends the photo CameraFaceDetect saved last, at this fixed path in the app's files.
                    final File file = new File(mActivity.getFilesDir() + "/AppFiles" + "/image1.jpeg");
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                    RequestBody gid = RequestBody.create(MediaType.parse("text/plain"), strGid);
                    RequestBody bid = RequestBody.create(MediaType.parse("text/plain"), strBid);
                    RequestBody token = RequestBody.create(MediaType.parse("text/plain"), imeiToken);
                    RequestBody date = RequestBody.create(MediaType.parse("text/plain"), Tools.getFormattedDateSimple5(System.currentTimeMillis()));
                    RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "device");

                    // Concatenating with "" gives Java's default double text, so a latitude of
                    // 12.9716 is sent as "12.9716".
                    RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), latLng.latitude + "");
                    RequestBody lng = RequestBody.create(MediaType.parse("text/plain"), latLng.longitude + "");

                    // An int of 0 or 1 is sent as "0" or "1". A 1 tells the server the user
                    // accepted an early checkout.
                    RequestBody isforce = RequestBody.create(MediaType.parse("text/plain"), force + "");

                    Call<GetEmpInfo> call = null;
                    // Statuses 1 and 2 build the same request with the same parts. Any other
                    // status leaves call null, shows a toast and closes the screen.
                    if (checkInStatus == 1) {
                        call = apiService.checkInOrOutInsert("https://hr-api.example/main/reception-test", body, bid, gid, token, date, source, lat, lng, isforce);
                    } else if (checkInStatus == 2) {
                        call = apiService.checkInOrOutInsert("https://hr-api.example/main/reception-test", body, bid, gid, token, date, source, lat, lng, isforce);
                    } else {
                        rl_progress.setVisibility(View.GONE);
                        isCheckInProgress = false;
                        ((AttendanceActivity) mActivity).setBack(false);
                        Toast.makeText(mActivity, "Early CheckOut or Already CheckOut", Toast.LENGTH_SHORT).show();
                        mActivity.onBackPressed();
                    }
                    if (call != null) {
                        call.enqueue(new Callback<GetEmpInfo>() {
                            @Override
                            public void onResponse(Call<GetEmpInfo> call, Response<GetEmpInfo> response) {
                                rl_progress.setVisibility(View.GONE);
                                isCheckInProgress = false;
                                ((AttendanceActivity) mActivity).setBack(false);
                                // A body status of "0" means the server refused and "1" means it
                                // accepted. A successful HTTP response with any other status only
                                // clears the progress state.
                                if (response.isSuccessful()) {
                                    GetEmpInfo getEmpInfo = response.body();
                                    if (getEmpInfo.getStatus().equals("0")) {
                                        // The refusal text is compared in lower case. When it
                                        // matches, the dialog opens with true, so AGREE resubmits
                                        // through handleCheckInOrOut(1) without another camera
                                        // pass.
                                        if (getEmpInfo.getMsg() != null && getEmpInfo.getMsg().toLowerCase().equals("early checkout contact hr")) {
                                            forceCheckOutDialog(true);
                                        } else {
                                            Toast.makeText(mActivity, " " + getEmpInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                            mActivity.onBackPressed();
                                        }
                                    } else if (getEmpInfo.getStatus().equals("1")) {
                                        String msg = "";
                                        if (checkInStatus == 1)
                                            msg = "Checkin";
                                        else if (checkInStatus == 2)
                                            msg = "Checkout";
                                        Toast.makeText(mActivity, msg + " " + getEmpInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                        // These are read again just before choosing which tracking
                                        // the foreground service should start.
                                        locationTracking = employeeIdPref.getBoolean("locationTracking", false);
                                        callTracking = employeeIdPref.getBoolean("callTracking", false);
                                        if (checkInStatus == 1) {
                                            // The expected checkout is written into the fragment's
                                            // own info object; Attendance.this is needed because
                                            // the local variable has the same name. This must
                                            // happen before updatePreferenceToStatus, which saves
                                            // that value as "checkOutTime".
                                            String checkOut = response.body().getExpCheckout();
                                            if (checkOut != null && !checkOut.isEmpty() && !checkOut.trim().equals(""))
                                                Attendance.this.getEmpInfo.setExpected_checkOut(checkOut);
                                            // Preferences are saved before the service starts.
                                            // startLocationUpdateService also closes the screen.
                                            updatePreferenceToStatus(true);
                                            startLocationUpdateService(locationTracking, callTracking);
                                        } else if (checkInStatus == 2) {
                                            updatePreferenceToStatus(false);
                                            // If the foreground service is running, it is sent an
                                            // intent with the "empty" extra set to false.
                                            if (isMyServiceRunning())
                                                startEmptyService(false);
                                            // The alarm is only scheduled before Android O in
                                            // startLocationUpdateService, so it is only cancelled
                                            // under the same condition.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                stopAlarm();
                                            }
                                            mActivity.onBackPressed();
                                        } else {
                                            mActivity.onBackPressed();
                                        }
                                    }
                                } else {
                                    // An HTTP error keeps the screen open so the user can tap
                                    // again.
                                    Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<GetEmpInfo> call, Throwable t) {
                                isCheckInProgress = false;
                                rl_progress.setVisibility(View.GONE);
                                ((AttendanceActivity) mActivity).setBack(false);
                                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                // The failure is reported to the error endpoint together with the
                                // method and call names, for tracing.
                                new common().senderror("https://error-reporting.example/", "POST", t.getMessage(), getClass().getName(), "checkInOrOutApi(LatLng latLng, int force)", "apiclient.getcommon().create(APIService.class)", "apiService.checkInOrOutInsert(params)");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while building or sending the request resets the progress
                    // state and leaves the screen.
                    isCheckInProgress = false;
                    common.showtoast("Something went wrong", mActivity);
                    rl_progress.setVisibility(View.GONE);
                    ((AttendanceActivity) mActivity).setBack(false);
                    mActivity.onBackPressed();
                }
            } else {
                isCheckInProgress = false;
                common.showtoast("Unable to connect to the internet.", mActivity);
                rl_progress.setVisibility(View.GONE);
                ((AttendanceActivity) mActivity).setBack(false);
            }
        } catch (Exception e) {
            isCheckInProgress = false;
            ((AttendanceActivity) mActivity).setBack(false);
            e.printStackTrace();
        }
    }

    /**
     * On check-in it copies the Temp-prefixed ids into their permanent keys, stores the employee
     * details and times, and sets the status to "2" so a later opening without arguments starts in
     * checkout mode. On check-out it blanks the same keys and the tracking flags. Both editors use
     * apply, so the writes finish asynchronously.
     */
    private void updatePreferenceToStatus(boolean isChecked) {
        SharedPreferences.Editor editor = employeeIdPref.edit();
        SharedPreferences.Editor editorCall = mActivity.getSharedPreferences("callPreference", Context.MODE_PRIVATE).edit();
        if (isChecked) {
            String tempEmpId = employeeIdPref.getString("TempempId", "");
            String tempEmpIdMobile = employeeIdPref.getString("TempempIdMobile", "");
            String tempEmpIdReportingTo = employeeIdPref.getString("TempempIdReportingTo", "");
            editor.putString("checkInDate", Tools.getFormattedDateSimple3(System.currentTimeMillis()));
//            If checked in save the current checked details...
            editor.putString("checkedBid", strBid);
            editor.putBoolean("alreadyCheckIn", true);
            // Reads from the fragment's info object, so the check-in branch depends on it having
            // been supplied as an argument.
            editor.putString("empIdName", getEmpInfo.getName());
            editor.putString("empIdShift", getEmpInfo.getShift());
            editor.putString("empIdBranch", getEmpInfo.getBranch());
            editor.putString("empIdDes", getEmpInfo.getDesignation());
            editor.putString("empId", tempEmpId);
            editor.putString("empIdReportingTo", tempEmpIdReportingTo);
            editor.putString("empIdMobile", tempEmpIdMobile);
            editor.putString("checkInTime", Tools.getFormattedDateSimple5(System.currentTimeMillis()));
            // This is the value taken from the server response. onClick and handleCheckInOrOut
            // later parse it to decide whether a checkout is early, and the long-press toast shows
            // it.
            editor.putString("checkOutTime", getEmpInfo.getExpected_checkOut());
            editor.putString("empIdCheckStatus", "2");
            // The gid saved here comes from the Gid preference file, not from strGid.
            editorCall.putString("lastGid", Gid.getString("gid", ""));
            editorCall.putString("lastCheckInDate", Tools.getFormattedDateSimple3(System.currentTimeMillis()));
        } else {
//            If checked out just erase all the details and update the preference...
            editor.putString("checkInDate", "");
            editor.putString("checkedBid", "");
            editor.putBoolean("alreadyCheckIn", false);
            editor.putString("empIdName", "");
            editor.putString("empIdShift", "");
            editor.putString("empIdBranch", "");
            editor.putString("empIdDes", "");
            editor.putString("empId", "");
            editor.putString("empIdReportingTo", "");
            editor.putString("empIdMobile", "");
            editor.putString("empIdCheckStatus", "");
            // Check-out also clears the tracking switches and the service permission flag along
            // with the identity fields.
            editor.putBoolean("ifRunLocTrack", false);
            editor.putBoolean("ifRunCallTrack", false);
            editor.putBoolean("userPermitToService", false);
            editor.putString("checkInTime", "");
            editor.putString("checkOutTime", "");
            editorCall.putString("lastGid", "");
            editorCall.putString("lastCheckInDate", "");
            editorCall.putString("lastCallTime", "");
        }
        editor.apply();
        editorCall.apply();
    }

    private String getCheckOutTime() {
        String mShift = employeeIdPref.getString("empIdShift", "");
        String checkInTime = Tools.getFormattedDateSimple5(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (mShift != null && !mShift.isEmpty() && !mShift.trim().equals("") && !mShift.toLowerCase().equals("not available")) {
            String strShift[] = mShift.split("-");
            if (strShift.length == 2) {
                int endTime = Integer.parseInt(strShift[1].substring(0, 1));
                endTime += 12;
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, endTime);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                return sdf.format(cal.getTime());
            }
        } else {
            try {
                Date date = sdf.parse(checkInTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.HOUR_OF_DAY, 8);
                return sdf.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check:
                String face_password = employeeIdPref.getString("faceIndex", "");
                // Only the exact text "0" counts; a missing key reads as "" and gives false.
                faceIndex = face_password != null && face_password.equals("0");
                if (!faceIndex) {
                    if (reDirectToCam) {
                        if (latLng != null) {
                            if (!isCheckInProgress) {
                                if (checkInStatus == 1) {
                                    handleCamWithReqCode();
                                } else if (checkInStatus == 2) {
                                    // Despite its name, this holds the expected checkout time in
                                    // "yyyy-MM-dd HH:mm:ss". For example, if it is 18:00:00 today
                                    // and the clock reads 17:30, the current time is not after it.
                                    // The dialog then opens with false, and AGREE sets force and
                                    // reopens the camera.
                                    String checkInTime = employeeIdPref.getString("checkOutTime", "");
                                    if (checkInTime != null && !checkInTime.isEmpty() && !checkInTime.trim().equals("")) {
                                        try {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            Calendar cal = Calendar.getInstance();
                                            Calendar calIn = Calendar.getInstance();
                                            calIn.setTime(Objects.requireNonNull(sdf.parse(checkInTime)));
                                            if (cal.after(calIn)) {
                                                handleCamWithReqCode();
                                            } else {
                                                forceCheckOutDialog(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (checkInStatus == 1)
                                    Toast.makeText(mActivity, "Please wait, Checkin Already Progress", Toast.LENGTH_SHORT).show();
                                else if (checkInStatus == 2)
                                    Toast.makeText(mActivity, "Please wait, Checkout Already Progress", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mActivity, "Please wait, getting location", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without camera mode, the fragment opened with arguments submits
                        // immediately with force 0.
                        handleCheckInOrOut(0);
                    }
                } else {
                    faceIndexRedirect();
                }
                break;
        }
    }

    /**
     * inOrOut 1 is a drop-in and 2 is a drop-out. The PinModel takes longitude before latitude in
     * its constructor. The untyped body is turned back into JSON with Gson and its "status" read
     * with JSONObject. A missing or non-numeric status throws and ends in the catch toast.
     */
    private void pinPointLocation(LatLng latLng, int inOrOut, String token, String notes) {
        if (common.isNetworkAvailable(mActivity)) {
            isCheckInProgress = true;
            rl_progress.setVisibility(View.VISIBLE);
            try {
                ((AttendanceActivity) mActivity).setBack(true);
                APIService apiService = apiclient.getcommon().create(APIService.class);
                PinModel pinModel = new PinModel("" + inOrOut, "" + latLng.longitude, "" + latLng.latitude, token, strGid, strBid, notes);
                Call<Object> call = apiService.pinLocation("https://hr-api.example/main/public-api/location-tracking", pinModel);
                call.enqueue(new Callback<Object>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        rl_progress.setVisibility(View.GONE);
                        isCheckInProgress = false;
                        ((AttendanceActivity) mActivity).setBack(false);
                        try {
                            String json = new Gson().toJson(response.body());
                            JSONObject jsonObject = new JSONObject(json);
                            // Only status 1 counts as success; every other number shows the
                            // generic error toast.
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                if (inOrOut == 1) {
                                    Toast.makeText(mActivity, "Location drop in successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mActivity, "Location drop out successfully", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        isCheckInProgress = false;
                        rl_progress.setVisibility(View.GONE);
                        ((AttendanceActivity) mActivity).setBack(false);
                        Toast.makeText(mActivity, "Location insert failed, Something went wrong", Toast.LENGTH_SHORT).show();
                        new common().senderror("https://hr-api.example/main/public-api/location-tracking", "POST", t.getMessage(), getClass().getName(), "pinPointLocation(latlng)", "apiclient.getcommon().create(APIService.class)", "apiService.checkInOrOutInsert(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isCheckInProgress = false;
            common.showtoast("Unable to connect to the internet.", mActivity);
            rl_progress.setVisibility(View.GONE);
            ((AttendanceActivity) mActivity).setBack(false);
        }
    }

    /**
     * Status 1 always submits with force 0. For status 2, a current time past the stored expected
     * checkout, or force 1, submits. An earlier time with force 0 opens the dialog with true,
     * whose AGREE calls back here with 1. A missing or unparsable stored time submits with the
     * given force. Other statuses do nothing.
     */
    private void handleCheckInOrOut(int force) {
        if (!isCheckInProgress) {
            if (latLng != null) {
                if (checkInStatus == 1) {
                    getToken(0);
                } else if (checkInStatus == 2) {
                    String checkInTime = employeeIdPref.getString("checkOutTime", "");
                    if (checkInTime != null && !checkInTime.isEmpty() && !checkInTime.trim().equals("")) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            Calendar cal = Calendar.getInstance();
                            Calendar calIn = Calendar.getInstance();
                            calIn.setTime(Objects.requireNonNull(sdf.parse(checkInTime)));
                            if (cal.after(calIn) || force == 1) {
                                getToken(force);
                            } else {
                                forceCheckOutDialog(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure submits anyway instead of blocking the checkout.
                            getToken(force);
                        }
                    } else {
                        getToken(force);
                    }
                }
            } else {
                Toast.makeText(mActivity, "Please wait, getting location", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (checkInStatus == 1)
                Toast.makeText(mActivity, "Please wait, CheckIn Already Progress", Toast.LENGTH_SHORT).show();
            else if (checkInStatus == 2)
                Toast.makeText(mActivity, "Please wait, CheckOut Already Progress", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCamWithReqCode() {
        // The action marks this launch as part of attendance, and request code 524 is the one
        // onActivityResult waits for.
        Intent intent = new Intent(mActivity, VisionFaceDetection.class);
        intent.setAction("redirectToAttendance");
        startActivityForResult(intent, 524);
    }

    private void faceIndexRedirect() {
        // Started without a result, so no check-in or check-out follows enrolment.
        Intent intent = new Intent(mActivity, VisionFaceDetection.class);
        intent.putExtra("faceIndex", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        Here wait for the response coming from the vision detector activity...
        if (requestCode == 524 && resultCode == Activity.RESULT_OK) {
            int isForce = 0;
            if (force) {
                isForce = 1;
            }
            handleCheckInOrOut(isForce);
        }
    }

    /**
     * The boolean is passed to the service as the "empty" extra. ContextCompat starts it as a
     * foreground service on Android O and later, and as a plain service below that.
     */
    private void startEmptyService(boolean isLogout) {
        Intent serviceIntent = new Intent(mActivity.getApplicationContext(), ForegroundCalls.class);
        serviceIntent.putExtra("empty", isLogout);
        ContextCompat.startForegroundService(mActivity.getApplicationContext(), serviceIntent);
    }

    /**
     * Extras are added only when true, so an absent "isLoc" or "isCall" means that tracking is
     * off. The service is started, the alarm is set before Android O, and the screen is closed.
     */
    private void startLocationUpdateService(boolean location, boolean allowCall) {
        Intent serviceIntent = new Intent(mActivity.getApplicationContext(), ForegroundCalls.class);
        if (location)
            serviceIntent.putExtra("isLoc", true);
        if (allowCall)
            serviceIntent.putExtra("isCall", true);
        ContextCompat.startForegroundService(mActivity.getApplicationContext(), serviceIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startAlarm(Calendar.getInstance());
        }
        mActivity.onBackPressed();
    }

    /**
     * The minute is forced to 1 of the current hour while the seconds stay as they are. For
     * example, a call at 10:25:40 gives 10:01:40, which is already past, and an exact alarm set in
     * the past fires right away. Request code 1 and the same receiver let stopAlarm match it.
     */
    private void startAlarm(final Calendar calendar) {
        AlarmManager manager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        calendar.set(Calendar.MINUTE, 1);
        Intent myIntent = new Intent(mActivity, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Builds the same PendingIntent (same receiver and request code 1) so that cancel finds the
     * alarm set by startAlarm.
     */
    private void stopAlarm() {
        try {
            AlarmManager manager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mActivity, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for ForegroundCalls by class name among the running services reported by
     * ActivityManager.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundCalls.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With true, AGREE resubmits at once with force 1. With false, AGREE sets the force field and
     * reopens the camera, and onActivityResult then submits with force 1. DISAGREE only closes the
     * dialog.
     */
    private void forceCheckOutDialog(boolean isCheckIn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Early Checkout");
        builder.setMessage("You are checking out early. As per the company's policy a salary deduction maybe applied during payroll computation for early checkout.");
        builder.setPositiveButton("AGREE", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (isCheckIn) {
                handleCheckInOrOut(1);
            } else {
                force = true;
                handleCamWithReqCode();
            }
        });
        builder.setNegativeButton("DISAGREE", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the marker this fragment placed opens the dialog. Returning true consumes the tap,
        // so the map skips its default marker behaviour.
        if (this.marker != null && this.marker.equals(marker)) {
            showDropInOrOut();
        }
        return true;
    }

    /**
     * Each button sends a pin with the "locationPin" token and the typed notes. Without a position
     * it asks the activity to set up GPS instead. The dialog is cancelled either way.
     */
    private void showDropInOrOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyCustomAlert3);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_drop_notes, null);
        builder.setView(view);
        builder.setTitle("Drop-in & Drop-out");
        EditText et_notes = view.findViewById(R.id.et_notes);
        Button btn_dropIn = view.findViewById(R.id.btn_dropIn);
        Button btn_dropOut = view.findViewById(R.id.btn_dropOut);
        btn_dropIn.setOnClickListener(v -> {
            if (latLng != null) {
                pinPointLocation(latLng, 1, getToken.getData("locationPin"), et_notes.getText().toString());
            } else {
                Toast.makeText(mActivity, "Please wait, getting Location", Toast.LENGTH_SHORT).show();
                ((AttendanceActivity) mActivity).setUpGPS();
            }
            if (locationDropDialog != null)
                locationDropDialog.cancel();
        });
        btn_dropOut.setOnClickListener(v -> {
            if (latLng != null) {
                pinPointLocation(latLng, 2, getToken.getData("locationPin"), et_notes.getText().toString());
            } else {
                Toast.makeText(mActivity, "Please wait, getting Location", Toast.LENGTH_SHORT).show();
                ((AttendanceActivity) mActivity).setUpGPS();
            }
            if (locationDropDialog != null)
                locationDropDialog.cancel();
        });
        // The dialog is kept in a field so the button listeners, created before it existed, can
        // cancel it when clicked.
        locationDropDialog = builder.create();
        locationDropDialog.show();
    }
}
