/*
 * Shows the signed-in employee's ID card for the current business and drives a check-in/check-out
 * button that opens the face detection screen. Each time the fragment resumes, getEmployeeDetails
 * posts the business id, group id and key to a remote endpoint. The response is normalised by
 * checkEmployeeData, then copied into the card views, and the button label and colour are set from
 * it. Check-in state is mirrored into the "employeeId" and "callPreference" SharedPreferences, and
 * the next button click reads that state back. Before the face screen opens, every permission in
 * servicePermission must be granted.
 */
package galnovel.indiafilings.com.ledgers.conqhr.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomappbar.BottomAppBar;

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
import galnovel.indiafilings.com.ledgers.conqhr.Modalclass.GetEmployeeData;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities.VisionFaceDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment must be attached to an Activity, because onAttach casts the context and every later
 * step uses mActivity for preferences, toasts and navigation.
 */
public class IdCard extends Fragment {
    private static final String TAG = "IdCard";
    private Activity mActivity;
    /**
     * These flags start false and are only switched to true when the server sends "1". They are
     * then persisted under the same keys in the employeeId preferences.
     */
    private boolean locationTracking = false;
    private boolean callTracking = false;
    private ImageView profilePic;
    private TextView nameTv, designationTv, dobTv, emailTv, mobileTv, employeeIdTv, validityTv, branchTv, shiftTv, reporingTv, bloodTv,
            emergencyTv, addressTv, officeAddress, reportingEmailTv, reportingMobTv;
    private ProgressBar progressBar;
    /**
     * The same array is used for the grant check, the runtime request and the recheck after the
     * user answers, so adding a permission here gates the button on it everywhere.
     */
    private String[] servicePermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Button btn_Check;
    /**
     * 0 until the first response arrives. After that: 1 means no check-in today, 2 means checked
     * in but not out, 3 means both check-in and check-out are recorded.
     */
    private int checkInStaus = 0;
    public SharedPreferences employeeIdPref, Gid, Session;
    /**
     * currentBid, checkedBid and checkInDate are read from preferences once in initUI and are not
     * refreshed by later responses. The click handler therefore compares against the values from
     * when the view was created.
     */
    private String token = null, profile, currentBid, checkedBid, checkInDate, todayDate;
    private GetToken getToken;
    /**
     * When the server gives no usable value, it defaults to "1". goToEmptyCamActivity turns this
     * into a boolean that is true only for "0".
     */
    private String faceIndex = "1";
    private LinearLayout ll_offAdd, ll_shift, ll_blood, ll_email, ll_doj, ll_branch, ll_report, ll_reportMob, ll_reportEmail,
            ll_emgMob, ll_homAdd;
    /**
     * Read once in initUI, together with checkedBid, to block checking in to a second business on
     * the same day.
     */
    private boolean isAlreadyCheckIn;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mActivity is set by the time initUI reads
        // preferences with it.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_id_card_2, container, false);
        // Views and preference snapshots are set up here. Network loading waits until onResume, so
        // the card is refetched every time the fragment comes back to the foreground.
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        nameTv = view.findViewById(R.id.name);
        designationTv = view.findViewById(R.id.designation);
        dobTv = view.findViewById(R.id.dob);
        emailTv = view.findViewById(R.id.email);
        mobileTv = view.findViewById(R.id.mobileTv);
        employeeIdTv = view.findViewById(R.id.idnoTv);
        validityTv = view.findViewById(R.id.validity);
        profilePic = view.findViewById(R.id.profilePic);
        progressBar = view.findViewById(R.id.progressBar);
        branchTv = view.findViewById(R.id.branch);
        shiftTv = view.findViewById(R.id.shift);
        reporingTv = view.findViewById(R.id.reportingTo);
        bloodTv = view.findViewById(R.id.blood);
        emergencyTv = view.findViewById(R.id.emergencyCon);
        addressTv = view.findViewById(R.id.address);
        officeAddress = view.findViewById(R.id.officeAddress);
        reportingEmailTv = view.findViewById(R.id.reportingToEmail);
        reportingMobTv = view.findViewById(R.id.reportingToMob);
        ll_offAdd = view.findViewById(R.id.ll_id_offAdd);
        ll_shift = view.findViewById(R.id.ll_id_shift);
        ll_blood = view.findViewById(R.id.ll_id_blood);
        ll_email = view.findViewById(R.id.ll_id_email);
        ll_doj = view.findViewById(R.id.ll_id_doj);
        ll_branch = view.findViewById(R.id.ll_id_branch);
        ll_report = view.findViewById(R.id.ll_id_report);
        ll_reportMob = view.findViewById(R.id.ll_id_reportMob);
        ll_reportEmail = view.findViewById(R.id.ll_id_reportEmail);
        ll_emgMob = view.findViewById(R.id.ll_id_emgCon);
        ll_homAdd = view.findViewById(R.id.ll_id_homAdd);
        TextView busNameTv = view.findViewById(R.id.tv_busName);
        BottomAppBar babl = view.findViewById(R.id.bab1);
        btn_Check = view.findViewById(R.id.fab_cam);
        // Removing the navigation icon leaves the bottom bar with only the business name and the
        // check button.
        babl.setNavigationIcon(null);

        // The "employeeId" file holds the current business (cbid, cbName) and the check-in record
        // written by setUpPreferenceToNotifyDirect. Gid_Details supplies the gid sent with each
        // request.
        employeeIdPref = mActivity.getSharedPreferences("employeeId", Context.MODE_PRIVATE);
        Gid = mActivity.getSharedPreferences("Gid_Details", Context.MODE_PRIVATE);
        currentBid = employeeIdPref.getString("cbid", "");
        checkedBid = employeeIdPref.getString("checkedBid", "");
        checkInDate = employeeIdPref.getString("checkInDate", "");
        isAlreadyCheckIn = employeeIdPref.getBoolean("alreadyCheckIn", false);

        // todayDate uses the same Tools formatter that setUpPreferenceToNotifyDirect uses when it
        // writes checkInDate, so a plain string equality means "same day".
        todayDate = Tools.getFormattedDateSimple3(System.currentTimeMillis());
        // If permissions are missing, the click only starts the runtime request.
        // onRequestPermissionsResult then clicks again once every permission is granted, so the
        // flow continues without a second tap from the user.
        btn_Check.setOnClickListener(v -> {
            if (requestPermissionToUser(servicePermission)) {
                if (checkInDate != null && !checkInDate.isEmpty() && checkedBid != null && !checkedBid.isEmpty()) {
                    if (checkInDate.equals(todayDate)) {
                        // The click is refused only when all three hold: the stored check-in is
                        // from today, it belongs to a different business, and alreadyCheckIn is
                        // true. For example, checkedBid "B1", currentBid "B2", today's date and
                        // true gives the toast; any missing or stale record opens the camera.
                        if (!checkedBid.equals(currentBid) && isAlreadyCheckIn) {
                            Toast.makeText(mActivity, "Oh no! you are already checkIn to other Business", Toast.LENGTH_SHORT).show();
                        } else {
                            goToEmptyCamActivity();
                        }
                    } else {
                        goToEmptyCamActivity();
                    }
                } else {
                    goToEmptyCamActivity();
                }
            }
        });
        busNameTv.setText(employeeIdPref.getString("cbName", ""));
        // Created after the preferences are read. onResume uses it to obtain the key sent with the
        // employee data request.
        getToken = new GetToken(mActivity);
    }

    /**
     * Builds a GetEmployeeData request from cbid, gid and the given token, then fetches
     * asynchronously. On success the callback normalises the body, fills the UI, sets the button
     * state, and updates tracking and check-in preferences in that order.
     */
    private void getEmployeeDetails(String token) {
        try {
            String cbid = employeeIdPref.getString("cbid", "");
            String gid = Gid.getString("gid", "");
            GetEmployeeData getEmployeeData = new GetEmployeeData();
            getEmployeeData.setBid(cbid);
            getEmployeeData.setGid(gid);
            getEmployeeData.setApiKey(token);
            // With no network no request is sent: a toast is shown and the fragment stays on
            // screen. Server errors and failures, by contrast, also leave the screen through
            // onBackPressed.
            if (common.isNetworkAvailable(mActivity)) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    APIService service = apiclient.getcommon().create(APIService.class);
                    Call<GetEmployeeData> call = service.getEmployeeData("https://de1.hrportal.example/main/public-api/ledger-id", getEmployeeData);
                    call.enqueue(new Callback<GetEmployeeData>() {
                        @Override
                        public void onResponse(Call<GetEmployeeData> call, Response<GetEmployeeData> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // Kept in a field and loaded into profilePic through Glide at
                                    // the end of the success path. That only happens when the
                                    // value is non-blank.
                                    profile = response.body().getImage();
                                    GetEmployeeData dataObject = response.body();

                                    // Must run before any field is read. It replaces null or blank
                                    // values with "Not Available" or "0"/"1" defaults, which lets
                                    // the later equals calls on tracking flags, dob and doj run
                                    // without null checks.
                                    checkEmployeeData(dataObject);

                                    nameTv.setText(dataObject.getName());
                                    designationTv.setText(dataObject.getDesignation());
                                    dobTv.setText(dataObject.getDob());
                                    employeeIdTv.setText(dataObject.getEmployeeId());
                                    // After normalisation an empty phone arrives as "Not
                                    // Available", so that text is what usually appears rather than
                                    // the fallback below.
                                    if (dataObject.getPhone() != null && !dataObject.getPhone().trim().equals(""))
                                        mobileTv.setText(dataObject.getPhone());
                                    else
                                        mobileTv.setText("No Mobile");
                                    // Button state depends only on the server's check-in and
                                    // check-out values. No check-in gives status 1, check-in
                                    // without check-out gives status 2 (red "Checkout"), and both
                                    // give status 3 (green again for a new check-in).
                                    if (dataObject.getCheckIn() != null && !dataObject.getCheckIn().equals("")) {
                                        if (dataObject.getCheckOut() != null && !dataObject.getCheckOut().equals("")) {
                                            btn_Check.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.green));
                                            btn_Check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_white, 0, 0, 0);
                                            btn_Check.setText("Checkin to office");
                                            checkInStaus = 3;
                                        } else {
                                            btn_Check.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.red));
                                            btn_Check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.minus_white, 0, 0, 0);
                                            btn_Check.setText("Checkout of office");
                                            checkInStaus = 2;
                                        }
                                    } else {
                                        btn_Check.setBackgroundTintList(ContextCompat.getColorStateList(mActivity, R.color.green));
                                        btn_Check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_white, 0, 0, 0);
                                        btn_Check.setText("Checkin to office");
                                        checkInStaus = 1;
                                        // Temp keys are written only in status 1, before the
                                        // employee has checked in today. The permanent empId keys
                                        // are written later, in status 2.
                                        setUpTempPreference(dataObject);
                                    }

                                    setUpDataToUI(dataObject);

                                    if (dataObject.getLocationTracking().equals("1")) {
                                        locationTracking = true;
                                    }
                                    if (dataObject.getCallTracking().equals("1")) {
                                        callTracking = true;
                                    }

                                    btn_Check.setVisibility(View.VISIBLE);
                                    // Overwrites the default so the next goToEmptyCamActivity uses
                                    // the server's face setting. checkEmployeeData guarantees this
                                    // is never blank.
                                    faceIndex = dataObject.getIndexFace();
                                    // These locals shadow the fields and are re-read from
                                    // preferences, so this check sees the current record rather
                                    // than the snapshot taken in initUI.
                                    String checkedBid = employeeIdPref.getString("checkedBid", "");
                                    String checkInDate = employeeIdPref.getString("checkInDate", "");
                                    String todayDate = Tools.getFormattedDateSimple3(System.currentTimeMillis());

                                    // Tracking flags are saved unless a non-blank checkedBid
                                    // exists and checkInDate equals today. For example, an empty
                                    // checkedBid saves them, while a record from an earlier day
                                    // also saves them. A record from today for any business leaves
                                    // them untouched.
                                    if (!(checkedBid != null && !checkedBid.isEmpty() && !checkedBid.trim().equals("")) ||
                                            !(checkInDate != null && !checkInDate.isEmpty() && checkInDate.equals(todayDate))) {
                                        SharedPreferences.Editor editor = employeeIdPref.edit();
                                        editor.putBoolean("locationTracking", locationTracking);
                                        editor.putBoolean("callTracking", callTracking);
                                        editor.apply();
                                    }
                                    progressBar.setVisibility(View.GONE);

                                    // Runs after the tracking flags are stored and uses the status
                                    // chosen above, so it can either write today's check-in record
                                    // or clear it.
                                    setUpPreferenceToNotifyDirect(dataObject, checkInStaus);

                                    if (profile != null && !profile.isEmpty() && !profile.trim().equals(""))
                                        setImage(profile);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-2xx response is treated as fatal for this screen: the user
                                // is told and sent back.
                                progressBar.setVisibility(View.GONE);
                                common.showtoast("Failed to get  data", mActivity);
                                mActivity.onBackPressed();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetEmployeeData> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            // The transport failure message is reported together with this class
                            // and method name before the user is sent back.
                            new common().senderror("https://functions.example/", "POST", t.getMessage(), getClass().getName(),
                                    "getEmployeeDetails()", "apiclient.getcommon().create(APIService.class)", "service.getEmployeeData(params)");
                            common.showtoast("Failed to get  data", mActivity);
                            mActivity.onBackPressed();
                        }
                    });
                } catch (Exception ex) {
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to get  data", mActivity);
                    mActivity.onBackPressed();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception ex) {
            // Any exception raised while building or sending the request ends up here. It is
            // reported as an expired session, and the user is logged out.
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", mActivity);
            common.logoutIfSessionExpired(mActivity);
        }
    }

    /**
     * Each optional row is shown or hidden through showOrHideUI, so the rows rely on
     * checkEmployeeData having turned blank values into "Not Available".
     */
    private void setUpDataToUI(GetEmployeeData dataObject) {

        showOrHideUI(ll_offAdd, officeAddress, dataObject.getOfficeAddress());

        showOrHideUI(ll_shift, shiftTv, dataObject.getShift());

        showOrHideUI(ll_blood, bloodTv, dataObject.getBlood());

        showOrHideUI(ll_email, emailTv, dataObject.getEmail());

        showOrHideUI(ll_doj, validityTv, dataObject.getDoj());

        showOrHideUI(ll_branch, branchTv, dataObject.getBranch());

        showOrHideUI(ll_report, reporingTv, dataObject.getReporting());

        showOrHideUI(ll_reportMob, reportingMobTv, dataObject.getReportMobile());

        showOrHideUI(ll_reportEmail, reportingEmailTv, dataObject.getReportMail());

        showOrHideUI(ll_emgMob, emergencyTv, dataObject.getEmgContact());

        String h1 = dataObject.getAddressLine1();
        String h2 = dataObject.getAddressLine2();
        String home = h1 != null && !h1.toLowerCase().equals("not available") && h2 != null && !h1.equals(h2) ?
                h1 + " " + h2 : h1;
        showOrHideUI(ll_homAdd, addressTv, home);
    }

    /**
     * A row is hidden for null or for "not available" in any letter case. Any other value,
     * including an empty string, makes it visible with that text.
     */
    private void showOrHideUI(LinearLayout ll, TextView tv, String data) {
        if (data == null || data.toLowerCase().equals("not available")) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            tv.setText(data);
        }
    }

    /**
     * Stores phone, employee id and reporting person under Temp* keys, independent of the full
     * check-in record kept under the empId* keys.
     */
    private void setUpTempPreference(GetEmployeeData getEmployeeData) {
        SharedPreferences.Editor editor = employeeIdPref.edit();
        editor.putString("TempempIdMobile", getEmployeeData.getPhone());
        editor.putString("TempempId", getEmployeeData.getEmployeeId());
        editor.putString("TempempIdReportingTo", getEmployeeData.getReporting());
        editor.apply();
    }

    /**
     * Keeps the stored check-in record in step with the server. Status 2 with no record for today
     * writes a new record stamped with today and currentBid. Status 3, or a blank stored
     * checkedBid, clears it. In every other case nothing is written.
     */
    private void setUpPreferenceToNotifyDirect(GetEmployeeData dataObject, int checkInStaus) {
        if (dataObject != null) {
            SharedPreferences.Editor editor = employeeIdPref.edit();
            SharedPreferences.Editor editor1 = mActivity.getSharedPreferences("callPreference", Context.MODE_PRIVATE).edit();

            String checkedBid = employeeIdPref.getString("checkedBid", "");
            String checkInDate = employeeIdPref.getString("checkInDate", "");
            String todayDate = Tools.getFormattedDateSimple3(System.currentTimeMillis());

            // An existing non-blank checkedBid dated today is kept as is, so repeated resumes
            // while checked in do not overwrite the original record.
            if (checkInStaus == 2) {
                if (checkedBid != null && !checkedBid.isEmpty() && !checkedBid.trim().equals("") &&
                        checkInDate != null && !checkInDate.isEmpty() && checkInDate.equals(todayDate)) {
                } else {
                    editor.putString("checkInDate", Tools.getFormattedDateSimple3(System.currentTimeMillis()));
                    editor.putString("checkedBid", currentBid);
                    editor.putBoolean("alreadyCheckIn", true);
                    editor.putString("empIdName", dataObject.getName());
                    editor.putString("empIdShift", dataObject.getShift());
                    editor.putString("empIdBranch", dataObject.getBranch());
                    editor.putString("empIdDes", dataObject.getDesignation());
                    editor.putString("empId", dataObject.getEmployeeId());
                    editor.putString("empIdReportingTo", dataObject.getReporting());
                    editor.putString("empIdMobile", dataObject.getPhone());
                    editor.putString("empIdCheckStatus", "" + checkInStaus);
                    editor.putString("checkInTime", dataObject.getCheckIn());
                    editor.putString("faceIndex", dataObject.getIndexFace());
                    // When the server has no expected checkout, the value is derived from the
                    // shift or check-in time by getCheckOutTime. Otherwise the server's value is
                    // stored as given.
                    if (dataObject.getExpectedCheckout().toLowerCase().equals("not available")) {
                        editor.putString("checkOutTime", getCheckOutTime(dataObject));
                    } else {
                        editor.putString("checkOutTime", dataObject.getExpectedCheckout());
                    }
                    // The callPreference file gets the gid and today's date alongside the check-in
                    // record. It is cleared together with it in the branch below.
                    editor1.putString("lastGid", Gid.getString("gid", ""));
                    editor1.putString("lastCheckInDate", Tools.getFormattedDateSimple3(System.currentTimeMillis()));
                }
            } else if (checkInStaus == 3 || (checkedBid == null || checkedBid.isEmpty() || checkedBid.trim().equals(""))) {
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
                editor.putString("checkInTime", "");
                editor.putString("checkOutTime", "");
                editor.putString("callInsertTime", "");
                editor1.putString("lastGid", "");
                editor1.putString("lastCheckInDate", "");
                editor1.putString("lastCallTime", "");
            }
            // Both editors are applied even when no branch put anything, which then commits no
            // changes.
            editor.apply();
            editor1.apply();
        }
    }

    /**
     * Normalises the response in place. The originals of address, tracking and face index are
     * captured first so the blank tests see the raw server values. Text fields go through
     * checkStringIsEmpty, and dates are then reformatted.
     */
    private void checkEmployeeData(GetEmployeeData dataObject) {
        String h1 = dataObject.getAddressLine1();
        String h2 = dataObject.getAddressLine2();
        String lT = dataObject.getLocationTracking();
        String cT = dataObject.getCallTracking();
        String iF = dataObject.getIndexFace();
        dataObject.setName(checkStringIsEmpty(dataObject.getName()));
        dataObject.setEmployeeId(checkStringIsEmpty(dataObject.getEmployeeId()));
        dataObject.setPhone(checkStringIsEmpty(dataObject.getPhone()));
        dataObject.setDob(checkStringIsEmpty(dataObject.getDob()));
        dataObject.setEmail(checkStringIsEmpty(dataObject.getEmail()));
        dataObject.setDoj(checkStringIsEmpty(dataObject.getDoj()));
        dataObject.setShift(checkStringIsEmpty(dataObject.getShift()));
        dataObject.setBranch(checkStringIsEmpty(dataObject.getBranch()));
        dataObject.setReporting(checkStringIsEmpty(dataObject.getReporting()));
        dataObject.setBlood(checkStringIsEmpty(dataObject.getBlood()));
        dataObject.setEmgContact(checkStringIsEmpty(dataObject.getEmgContact()));
        dataObject.setExpectedCheckout(checkStringIsEmpty(dataObject.getExpectedCheckout()));
        dataObject.setOfficeAddress(checkStringIsEmpty(dataObject.getOfficeAddress()));
        dataObject.setReportMail(checkStringIsEmpty(dataObject.getReportMail()));
        dataObject.setReportMobile(checkStringIsEmpty(dataObject.getReportMobile()));

        if ((h1 == null || h1.trim().equals("")) && (h2 == null || h2.trim().equals(""))) {
            dataObject.setAddressLine1("Not Available");
        }
        if (lT == null || lT.trim().equals("")) {
            dataObject.setLocationTracking("0");
        }
        if (cT == null || cT.trim().equals("")) {
            dataObject.setCallTracking("0");
        }
        // Blank or "not available" in any case falls back to "1", the same default as the
        // faceIndex field.
        if (iF == null || iF.trim().equals("") || iF.trim().toLowerCase().equals("not available")) {
            dataObject.setIndexFace("1");
        }

        // Only real dates are reformatted. The placeholder "Not Available" would not parse as
        // yyyy-MM-dd.
        if (!dataObject.getDob().equals("Not Available"))
            arrangeDateFormat(dataObject, true);
        if (!dataObject.getDoj().equals("Not Available"))
            arrangeDateFormat(dataObject, false);
    }

    /**
     * b selects dob (true) or doj (false). A value that does not parse as yyyy-MM-dd stays
     * unchanged because the ParseException is caught. A parsed value is rewritten as dd-MM-yyyy.
     */
    private void arrangeDateFormat(GetEmployeeData dataObject, boolean b) {
        if (!dataObject.getDob().equals("Not Available")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                if (b) {
                    dataObject.setDob(outputFormat.format(Objects.requireNonNull(inputFormat.parse(dataObject.getDob()))));
                } else {
                    dataObject.setDoj(outputFormat.format(Objects.requireNonNull(inputFormat.parse(dataObject.getDoj()))));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a "yyyy-MM-dd HH:mm:ss" string. If there is no usable shift, it is the check-in time
     * plus eight hours. Otherwise it is today at the shift's end hour plus 12. It returns "" when
     * neither rule applies.
     */
    private String getCheckOutTime(GetEmployeeData getEmployeeData) {
        String shift = getEmployeeData.getShift();
        String checkInTime = getEmployeeData.getCheckIn();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (shift == null || shift.isEmpty() || shift.trim().equals("") || shift.toLowerCase().equals("not available"))
            try {
                Date date = simpleDateFormat.parse(checkInTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Objects.requireNonNull(date));
                // Adding to HOUR_OF_DAY rolls the date forward when needed. A check-in at 09:30:00
                // gives 17:30:00, and one at 20:00:00 gives 04:00:00 on the next day.
                calendar.add(Calendar.HOUR_OF_DAY, 8);
                return simpleDateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        // The end part must contain a colon. For example, shift "9:00-6:00" splits into "9:00" and
        // "6:00", the substring before the last colon is "6", 6 + 12 = 18, and the result is today
        // at 18:00:00.
        String[] split = shift.split("-");
        if (split.length == 2) {

            String substring = split[1].substring(0, split[1].lastIndexOf(":"));
            int checkoutHour = Integer.parseInt(substring) + 12;

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, checkoutHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            return simpleDateFormat.format(calendar.getTime());
        }
        return "";
    }

    /**
     * Treats null, blank, "NA" (exact case), "no mobile" and "not available" (any case) as
     * missing, returning the single placeholder "Not Available" that the UI code tests for.
     */
    private String checkStringIsEmpty(String value) {
        if (value == null || value.trim().equals("") || value.length() == 0 || value.equals("NA")
                || value.toLowerCase().equals("no mobile") || value.toLowerCase().equals("not available"))
            return "Not Available";
        else
            return value;
    }

    /**
     * Glide loads asynchronously. The progress bar is hidden once the load has been started, not
     * when the image arrives.
     */
    private void setImage(String url) {
        try {
            Glide.with(this)
                    .load(url)
                    .into(profilePic);
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }


    private void goToEmptyCamActivity() {
        Intent intent = new Intent(mActivity, VisionFaceDetection.class);
        // The face screen receives a boolean that is true only when the server's face index is
        // exactly "0".
        intent.putExtra("faceIndex", (faceIndex != null && faceIndex.equals("0")));
        startActivity(intent);
    }

    /**
     * Returns true only when all permissions are already granted. Otherwise it starts the request
     * with code 105 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean requestPermissionToUser(String[] permissionRequest) {
        if (!checkPermission(permissionRequest)) {
            requestPermissions(permissionRequest, 105);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stops at the first permission that is not granted, so one denial is enough to fail.
     */
    private boolean checkPermission(String[] permissions) {
        for (String eachPermission : permissions) {
            if (ActivityCompat.checkSelfPermission(mActivity, eachPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 123 follows the same path as the permission callback: it re-clicks when
        // everything is granted and otherwise shows the explanation dialog.
        if (requestCode == 123) {
            if (checkPermission(servicePermission)) {
                btn_Check.performClick();
            } else {
                showDialogOK((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        requestPermissionToUser(servicePermission);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 105 matches the code used in requestPermissionToUser. When every permission is granted,
        // the pending check action is replayed by clicking the button again.
        if (requestCode == 105) {
            if (checkPermission(servicePermission)) {
                btn_Check.performClick();
            } else {
                // Only the positive button re-requests. Dismissing the dialog leaves the button
                // idle until the next tap.
                showDialogOK((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        requestPermissionToUser(servicePermission);
                    }
                });
            }
        }
    }

    private void showDialogOK(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage("Sorry, Location, Storage and Camera Permission required for this activity.So please ensure the Location, Storage and Camera permissions are enabled in settings")
                .setPositiveButton("LET'S DO THIS", okListener)
                .create()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, for example after returning from the face detection screen,
        // so the button state and stored check-in record follow the latest server data.
        getEmployeeDetails(getToken.getData("getIdCardKey"));
    }

    private void getToken() {
    }
}
