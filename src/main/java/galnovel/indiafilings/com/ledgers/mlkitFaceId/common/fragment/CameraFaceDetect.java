/*
 * Runs a live camera preview, recognises a face either by an open-closed-open eye blink or by a
 * manual capture tap, saves that frame as a JPEG, and uploads it with a token, the "bid" argument
 * and a timestamp to look up the employee. createCameraSource links a FaceDetectionProcessor back
 * to this fragment, so every analysed frame arrives in onFrame. Flags shared across frame
 * callbacks and click handlers decide when a frame is taken: isTakePic, savePic, isCapture and the
 * blink state. resetCam clears them to re-arm detection. A successful lookup fills checkInStatus,
 * profileGid and getEmpInfo, which handleContinue and goToAttendance then use to return a result
 * or open the attendance screen.
 */
package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.conqhr.activities.AttendanceActivity;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities.VisionFaceDetection;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces.FaceDetectStatus;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces.FrameReturn;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.CameraSource;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.CameraSourcePreview;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.FrameMetadata;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.GraphicOverlay;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.GetEmployeeInfo;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.RectModel;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.visions.FaceDetectionProcessor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FaceDetectStatus with empty located and not-located callbacks, and FrameReturn, whose
 * onFrame drives all capture logic.
 */
public class CameraFaceDetect extends Fragment implements FaceDetectStatus, FrameReturn {
    private static final String TAG = "CameraFaceDetect";
    private Activity mActivity;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    /**
     * Built once in createCameraSource; set back to null if the preview fails to start, after
     * which startCameraSource does nothing.
     */
    private CameraSource cameraSource = null;
    /**
     * While true, blink mode stops feeding frames to the blink state machine; faceDetectUI, the
     * delayed capture task and getFaceIDInfo set it, and only resetCam clears it.
     */
    private boolean isTakePic = false;

    //view
    private TextView tv_info, tv_des, tv_name;
    private Button btn_check;
    private ImageView iv_refresh;
    private ImageView iv_capture, iv_mode;
    private ProgressBar progressBar;
    private ImageView iv_myImage;
    private RelativeLayout rl_image;
    private LinearLayout ll_con, ll_info;
    private RelativeLayout rl_changeMode;
    private LinearLayout ll_capture;

    /**
     * Filled from a successful lookup response and passed on as the "empInfo" extra.
     */
    private GetEmployeeInfo getEmpInfo;
    public SharedPreferences Gid, empIDPref;
    /**
     * sessionGid comes from preferences and profileGid from the lookup response; goToAttendance
     * proceeds only when both are present and equal.
     */
    private String strBid, sessionGid, profileGid;
    private String strAction;
    /**
     * Raised by blink when the open-closed-open sequence completes, and consumed once by onFrame.
     */
    private boolean savePic = false;
    /**
     * attemptToCheckInOrOut counts calls to getFaceIDInfo; once it reaches 5, the next call
     * finishes the activity.
     */
    private int checkInStatus = 0, attemptToCheckInOrOut = 0; //0 nothing, 1 for CheckIn, 2for CheckOut
    private String token;
    private String giddet = "Gid_Details";
    /**
     * The tracking flags are loaded from preferences and cleared once consent is given or checkout
     * skips it; isAction is true only for the exact action "redirectToAttendance".
     */
    private boolean locTracking, callTracking, isAction;
    /**
     * Starts from common.isMyServiceRunning and is set true by onActivityResult when tracking
     * extras come back.
     */
    private boolean checkUserPermission = false;
    private FaceDetectionProcessor processor;
    /**
     * Blink stage: 0 waits for open eyes, 1 waits for closed eyes, 2 waits for them to reopen.
     */
    private int state = 0;
    private int rectBottom;
    /**
     * isCapture is set by the capture button and consumed by the next frame with a face;
     * isEyeBlink selects blink mode (true) or manual mode and is toggled by the mode button.
     */
    private boolean isCapture = false, isEyeBlink = true;

    /**
     * The bundle should carry "bid" and "action"; initUI calls requireNonNull on the arguments, so
     * a fragment built with a null bundle throws when its view is created.
     */
    public static CameraFaceDetect newInstance(Bundle bundle) {
        CameraFaceDetect cameraFaceDetect = new CameraFaceDetect();
        cameraFaceDetect.setArguments(bundle);

        return cameraFaceDetect;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; later code also casts it to VisionFaceDetection for
        // setBack and getCrLocation.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; sessionGid is re-read only after a "fromSplash" lookup stores a new gid.
        Gid = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        empIDPref = mActivity.getSharedPreferences("employeeId", Context.MODE_PRIVATE);
        sessionGid = Gid.getString("gid", "");
        locTracking = empIDPref.getBoolean("locationTracking", false);
        callTracking = empIDPref.getBoolean("callTracking", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_face_detect, container, false);
        initUI(view);
        return view;
    }


    /**
     * Binds views, sets the blink-mode prompt, reads the arguments, wires the buttons and creates
     * the camera source sized to the full display.
     */
    private void initUI(View view) {
        preview = view.findViewById(R.id.preview);
        graphicOverlay = view.findViewById(R.id.fireFaceOverlay);
        progressBar = view.findViewById(R.id.progressBar);
        ll_con = view.findViewById(R.id.ll_con);
        ll_info = view.findViewById(R.id.ll_info);
        tv_info = view.findViewById(R.id.tv_info);
        tv_name = view.findViewById(R.id.tv_name);
        tv_des = view.findViewById(R.id.tv_designation);
        btn_check = view.findViewById(R.id.btn_check);
        iv_refresh = view.findViewById(R.id.refresh);
        iv_myImage = view.findViewById(R.id.iv_myImage);
        rl_image = view.findViewById(R.id.ll_myImage);
        rl_changeMode = view.findViewById(R.id.rl_changeMode);
        ll_capture = view.findViewById(R.id.ll_capture);
        iv_capture = view.findViewById(R.id.iv_capture);
        iv_mode = view.findViewById(R.id.iv_changeMode);

        // Starts in blink mode: the employee card and continue row stay hidden until a lookup
        // succeeds.
        rl_image.setVisibility(View.GONE);
        ll_con.setVisibility(View.GONE);
        tv_info.setText("Blink your eyes to capture image");
        ll_info.setVisibility(View.VISIBLE);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        rectBottom = displaymetrics.heightPixels;

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        // Missing keys default to an empty string; bid is sent with every upload.
        strBid = Objects.requireNonNull(getArguments()).getString("bid", "");
        strAction = getArguments().getString("action", "");
        // The null and empty checks add nothing beyond equals; only the exact string enables
        // result-returning mode.
        isAction = strAction != null && !strAction.isEmpty() && strAction.equals("redirectToAttendance");


        checkUserPermission = common.isMyServiceRunning(mActivity);

        btn_check.setOnClickListener(v -> handleContinue());

        // Tells the host setBack(false) and re-arms capture so the user can try again.
        iv_refresh.setOnClickListener(v -> {
            ((VisionFaceDetection) mActivity).setBack(false);
            resetCam();
        });

        // Hides the button so one tap yields one capture; onFrame takes the next frame that
        // contains a face.
        iv_capture.setOnClickListener(v -> {
            ll_capture.setVisibility(View.GONE);
            isCapture = true; //capture picture
        });

        // resetCam redraws the prompt, capture button and mode icon for the newly chosen mode.
        iv_mode.setOnClickListener(v -> {
            isEyeBlink = !isEyeBlink;
            resetCam();
        });

        createCameraSource(width, height);

    }

    /**
     * Asks for tracking consent only when a tracking flag is set, the user is checking in (status
     * 1) and permission is not yet known. For example, locTracking true with checkInStatus 2
     * clears both flags and goes straight to goToAttendance.
     */
    private void handleContinue() {
        if (locTracking || callTracking) {
            if (checkInStatus == 1) {
                if (!checkUserPermission) {
                    showTrackingDialogToUser();
                } else {
                    locTracking = false;
                    callTracking = false;
                    goToAttendance(isAction);
                }
            } else {
                locTracking = false;
                callTracking = false;
                goToAttendance(isAction);
            }
        } else {
            goToAttendance(isAction);
        }


    }

    /**
     * Requires non-empty session and profile gids that match, and a status of 1, or 2 with
     * employee info. With isAction it hands the status and info back to the caller; otherwise it
     * needs the host's current location and opens AttendanceActivity with the latitude and
     * longitude. Without a location it returns early and the activity stays open.
     */
    private void goToAttendance(boolean isAction) {
        if (sessionGid == null || sessionGid.isEmpty() || profileGid == null || profileGid.isEmpty()) {
            Toast.makeText(mActivity, "Missing some params", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sessionGid.equals(profileGid)) {
            if (checkInStatus == 1 || (checkInStatus == 2 && getEmpInfo != null)) {
                if (isAction) {
                    Intent i = new Intent();
                    i.putExtra("checkBtnStatus", checkInStatus);
                    i.putExtra("empInfo", this.getEmpInfo);
                    mActivity.setResult(Activity.RESULT_OK, i);
                } else {
                    final Location currentLocation = ((VisionFaceDetection) mActivity).getCrLocation();
                    if (currentLocation == null) {
                        Toast.makeText(mActivity, "Please wait getting Location", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent i = new Intent(mActivity, AttendanceActivity.class);
                    i.putExtra("checkBtnStatus", this.checkInStatus);
                    i.putExtra("empInfo", getEmpInfo);
                    i.putExtra("latt", currentLocation.getLatitude());
                    i.putExtra("long", currentLocation.getLongitude());
                    startActivity(i);
                }
                // Reached from either branch, so this screen closes after returning a result or
                // launching attendance.
                mActivity.finish();
            } else Toast.makeText(mActivity, "Already Check Out", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(mActivity, "you can't checkin/checkout for others login,\n kindly login your credential to proceed", Toast.LENGTH_LONG).show();

    }


    /**
     * Any exception while building or attaching the processor is logged and shown as a toast
     * instead of stopping the fragment.
     */
    private void createCameraSource(int width, int height) {
        if (cameraSource == null) {
            cameraSource = new CameraSource(mActivity, graphicOverlay, width, height);
        }
        try {
            processor = new FaceDetectionProcessor(getResources());
            // frameHandler routes frames to onFrame; faceDetectStatus routes the located and
            // not-located callbacks to this fragment.
            processor.frameHandler = CameraFaceDetect.this;
            processor.faceDetectStatus = CameraFaceDetect.this;
            cameraSource.setMachineLearningFrameProcessor(processor);
        } catch (Exception e) {
            Log.e("TAG", "Can not create image processor: ", e);
            Toast.makeText(mActivity, "Can not create image processor: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from onResume. An IOException releases the source and nulls it, so later resumes skip
     * the start.
     */
    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onFaceLocated(RectModel rectModel) {
    }

    @Override
    public void onFaceNotLocated() {
    }

    @Override
    public void onFrame(Bitmap bmp, FirebaseVisionFace faces, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        // Frames without a face leave the blink stage and the capture flag untouched.
        if (faces == null) return;

        if (isEyeBlink) {
            if (!isTakePic) {
                float leftOpenScore = faces.getLeftEyeOpenProbability();
                float rightOpenScore = faces.getRightEyeOpenProbability();
                // Eye classification may be unavailable for a frame; such frames are skipped
                // without changing the blink stage.
                if (leftOpenScore == FirebaseVisionFace.UNCOMPUTED_PROBABILITY
                        || rightOpenScore
                        == FirebaseVisionFace.UNCOMPUTED_PROBABILITY) {
                    return;
                }
                // Using the lower score means both eyes must pass each threshold: left 0.9 and
                // right 0.2 gives 0.2, which counts as closed.
                float openScore = Math.min(leftOpenScore, rightOpenScore);
                blink(bmp, openScore);
            } else {
                // Cleared at once, so frames arriving during the 1.5 second delay do not schedule
                // a second capture.
                if (savePic) { //blink completed
                    savePic = false;
                    common.vibrate(mActivity);
                    rl_changeMode.setVisibility(View.GONE);
                    // Captures the frame that finished the blink, then resets the blink stage so
                    // the next attempt starts from open eyes.
                    new Handler().postDelayed(() -> {
                        isTakePic = true;
                        state = 0;
                        //get token and fetch data
                        saveImage(bmp);
                        iv_myImage.setImageBitmap(bmp);
                        // The token is cached in a field, so only the first lookup fetches it
                        // through getToken.
                        if (token == null || token.isEmpty() || token.trim().equals(""))
                            getToken();
                        else
                            getFaceIDInfo(token);

                    }, 1500); //1.5 sec duration
                }
            }
        } else {
            // Cleared before anything else, so exactly one frame is taken per tap.
            if (isCapture) {
                isCapture = false;
                common.vibrate(mActivity);
                rl_changeMode.setVisibility(View.GONE);
                // Sets isTakePic and turns the overlay green while the one-second delay runs.
                faceDetectUI();
                new Handler().postDelayed(() -> {
                    saveImage(bmp);
                    iv_myImage.setImageBitmap(bmp);
                    if (token == null || token.isEmpty() || token.trim().equals(""))
                        getToken();
                    else
                        getFaceIDInfo(token);

                }, 1000); //1 sec duration
            }
        }
    }

    /**
     * Moves through the stages on thresholds 0.85 for open and 0.3 for closed; scores in between
     * change nothing. Trace: 0.9 goes to stage 1, 0.5 stays, 0.2 goes to stage 2, and 0.9 calls
     * faceDetectUI and sets savePic. Because faceDetectUI sets isTakePic, onFrame then stops
     * calling this method and takes the savePic branch.
     */
    private void blink(Bitmap bmp, float openScore) {
        switch (state) {
            case 0:
                //eye open
                if (openScore > 0.85) {
                    state = 1;
                }
                break;
            case 1:
                //eye close
                if (openScore < 0.3f) {
                    state = 2;
                }
                break;
            case 2:
                //eye open
                if (openScore > 0.85) {
                    faceDetectUI();
                    savePic = true;
                }
                break;
        }
    }

    /**
     * Always the same file under the app's private files directory, so saveImage overwrites it and
     * getFaceIDInfo uploads whatever it last holds.
     */
    private File getImageFile() {
        File path = new File(mActivity.getFilesDir(), "AppFiles");
        if (!path.exists()) {
            path.mkdirs();
        }
        return new File(path, "image1.jpeg");
    }

    private void saveImage(Bitmap finalBitmap) {
        File file = getImageFile();
        // The old file is deleted before writing; write errors are only printed, and the upload
        // still reads this path.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Highest JPEG quality, 100.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the fetched token in the field so later attempts reuse it, then starts the lookup.
     */
    public void getToken() {
        token = new GetToken(mActivity).getData("getFaceId");
        getFaceIDInfo(token);
    }

    /**
     * The attempt counter grows on entry, so offline attempts count too: calls one to five
     * proceed, and the sixth shows a toast and finishes the activity.
     */
    private void getFaceIDInfo(String token) {
        if (attemptToCheckInOrOut < 5) {
            attemptToCheckInOrOut++;
            try {
                progressBar.setVisibility(View.VISIBLE);
                // Keeps blink detection paused while the request is in flight.
                isTakePic = true;
                // No network resets the camera at once, and the attempt still counts.
                if (!common.isNetworkAvailable(mActivity)) {
                    common.showtoast("Unable to connect to the internet.", mActivity);
                    progressBar.setVisibility(View.GONE);
                    resetCam();
                    return;
                }
                try {
                    APIService apiService = apiclient.getcommon().create(APIService.class);
                    File file = getImageFile();
                    String timeStamp = Tools.getFormattedDateSimple4(System.currentTimeMillis());
                    // The saved image becomes the multipart part "image" under its file name; the
                    // token, bid and timestamp go as plain text parts.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("image", file.getName(), requestBody);

                    RequestBody requestToken = RequestBody.create(MediaType.parse("text/plain"), token);
                    RequestBody requestBid = RequestBody.create(MediaType.parse("text/plain"), strBid);
                    RequestBody requestTimestamp = RequestBody.create(MediaType.parse("text/plain"), timeStamp);

                    String URL = "https://checkin.example/main/checkinapi";

                    Call<GetEmployeeInfo> verifyFaceIDCall = apiService.getFaceIDInfo(URL, multipartBody, requestToken, requestBid, requestTimestamp);
                    // Retrofit's enqueue runs the request off the main thread and delivers these
                    // callbacks on the Android main thread, so the view updates here are made on
                    // that thread.
                    verifyFaceIDCall.enqueue(new Callback<GetEmployeeInfo>() {
                        @Override
                        public void onResponse(Call<GetEmployeeInfo> call, Response<GetEmployeeInfo> response) {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                try {
                                    GetEmployeeInfo mainRsp = response.body();
                                    String message = mainRsp.getMessage();
                                    String gid = mainRsp.getGid();

                                    // The server's "no face" message is matched case-insensitively
                                    // and re-arms the camera.
                                    if (message != null && message.toLowerCase().equals("no face")) {
                                        Toast.makeText(mActivity, "Face not detected", Toast.LENGTH_SHORT).show();
                                        resetCam();
                                    } else if (gid == null || gid.isEmpty() || gid.trim().equals("")) {
                                        Toast.makeText(mActivity, "Employee Not Found", Toast.LENGTH_SHORT).show();
                                        resetCam();
                                    } else {
                                        // No actual check-in yields status 1; a check-in without a
                                        // check-out yields status 2; both present ends the screen
                                        // with a back press, and the return skips the card
                                        // updates.
                                        if (mainRsp.getActual_checkin() == null) {
                                            checkInStatus = 1;
                                            btn_check.setText("Continue");
                                            // In result-returning mode the host is told
                                            // setBack(true) once an employee is found.
                                            if (isAction) {
                                                ((VisionFaceDetection) mActivity).setBack(true);
                                            }
                                        } else if (mainRsp.getActual_checkout() == null) {
                                            checkInStatus = 2;
                                            btn_check.setText("Continue");
                                            if (isAction) {
                                                ((VisionFaceDetection) mActivity).setBack(true);
                                            }
                                        } else {
                                            Toast.makeText(mActivity, "Already Check Out", Toast.LENGTH_SHORT).show();
                                            mActivity.onBackPressed();
                                            return;
                                        }

                                        // When launched with action "fromSplash", the returned gid
                                        // and name are saved and sessionGid is re-read, so the
                                        // later comparison with profileGid matches this employee.
                                        boolean isFromSplash = (strAction != null) && (strAction.equals("fromSplash"));
                                        if (isFromSplash) {
                                            SharedPreferences.Editor editGid = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE).edit();
                                            editGid.putString("gid", gid);
                                            editGid.putString("name", mainRsp.getName());
                                            editGid.apply();
                                            sessionGid = Gid.getString("gid", "");
                                        }
                                        // A null name or designation throws here and is handled by
                                        // the catch below as employee not found.
                                        tv_name.setText(mainRsp.getName().toUpperCase());
                                        tv_des.setText(mainRsp.getDesignation().toUpperCase());
                                        getEmpInfo = response.body();
                                        profileGid = getEmpInfo.getGid();

                                        // Keeps detection paused while the employee card and the
                                        // continue button are shown.
                                        isTakePic = true;
                                        ll_info.setVisibility(View.GONE);
                                        rl_changeMode.setVisibility(View.GONE);
                                        ll_con.setVisibility(View.VISIBLE);
                                        rl_image.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mActivity, "Employee Not Found", Toast.LENGTH_SHORT).show();
                                    resetCam();
                                }
                            } else {
                                // A non-success HTTP status resets the camera so the user can
                                // retry within the attempt limit.
                                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                resetCam();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetEmployeeInfo> call, Throwable t) {
                            // On a network or parse failure, the error is reported through
                            // common.senderror and the camera is re-armed.
                            progressBar.setVisibility(View.GONE);
                            common commonfun = new common();
                            String URL = "/https://errors.example/";
                            commonfun.senderror(URL, "POST", t.getMessage(), this.getClass().getName(), "getFaceIDInfo()", "apiclient.getcommon().create(APIService.class)", "apiService.getFaceIDInfo(params)");
                            resetCam();
                        }
                    });
                } catch (Exception e) {
                    resetCam();
                }
            } catch (Exception e) {
                resetCam();
                e.printStackTrace();
            }
        } else {
            // Limit reached: the activity is closed instead of retrying.
            Toast.makeText(mActivity, "More Attempt,Try after sometime", Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }
    }

    /**
     * Clears isTakePic and savePic, restores the red overlay, shows the controls for the current
     * mode and hides the employee card. The blink stage is not reset here.
     */
    private void resetCam() {
        isTakePic = false;
        savePic = false;
        processor.setFaceOverlay(true);
        processor.setSelectedColor(Color.RED);
        if (isEyeBlink) {
            ll_capture.setVisibility(View.GONE);
            iv_mode.setImageResource(R.drawable.ic_change_mode);
            ll_info.setVisibility(View.VISIBLE);
            tv_info.setText("Blink your eyes to capture image");
        } else {
            ll_info.setVisibility(View.GONE);
            ll_capture.setVisibility(View.VISIBLE);
            iv_mode.setImageResource(R.drawable.ic_eye_blink);
        }

        ll_con.setVisibility(View.GONE);
        rl_image.setVisibility(View.GONE);
        rl_changeMode.setVisibility(View.VISIBLE);
    }

    /**
     * The title and text depend on which tracking flags are set; the last branch covers call
     * tracking alone, because handleContinue shows this dialog only when at least one flag is set.
     * AGREE saves the permission, clears both flags and reruns handleContinue, which then goes
     * straight to goToAttendance; DISAGREE only shows a toast.
     */
    public void showTrackingDialogToUser() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

        String description;
        if (locTracking && callTracking) {
            description = "When checked into office, your call and location data will be transmitted and stored for analytics purposes by the employer.";
            alertDialog.setTitle("Location & Call Tracking");
        } else if (locTracking) {
            description = "When checked into office, your location data will be transmitted and stored for analytics purposes by the employer.";
            alertDialog.setTitle("Location Tracking");
        } else {
            description = "When checked into office, your call data will be transmitted and stored for analytics purposes by the employer.";
            alertDialog.setTitle("Call Tracking");
        }

        alertDialog.setMessage(description);

        alertDialog.setPositiveButton("AGREE", (dialog, which) -> {
            dialog.dismiss();

            SharedPreferences.Editor editor1 = empIDPref.edit();
            editor1.putBoolean("userPermitToService", true);
            editor1.apply();
            callTracking = false;
            locTracking = false;
            handleContinue();
        });

        alertDialog.setNegativeButton("DISAGREE", (dialog, which) -> {
            dialog.dismiss();
            Toast.makeText(mActivity, "Please contact your HR Administrator to checkin or checkout", Toast.LENGTH_SHORT).show();

        });

        alertDialog.create().show();
    }

    /**
     * Marks a face as taken: it sets the wait prompt, pauses further capture and turns the overlay
     * green.
     */
    private void faceDetectUI() {
        ll_info.setVisibility(View.VISIBLE);
        tv_info.setText("Face Detected, Please Wait");
        isTakePic = true;
        processor.setSelectedColor(Color.GREEN);
        processor.setFaceOverlay(true);
    }

    /**
     * Handles request code 321. An OK result carrying either or both tracking extras records
     * permission, stores userPermitToService true, clears the flags and resumes handleContinue. A
     * cancelled or empty result while checking in stores false and leaves the user on this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                if (data.hasExtra("locTrack") && data.hasExtra("callTrack")) {
                    checkUserPermission = true;


                } else if (data.hasExtra("locTrack") || data.hasExtra("callTrack")) {
                    checkUserPermission = true;

                } else {
                    Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;

                }

                SharedPreferences.Editor editor1 = empIDPref.edit();
                editor1.putBoolean("userPermitToService", true);
                editor1.apply();
                callTracking = false;
                locTracking = false;
                handleContinue();


            } else if (checkInStatus == 1) {
                SharedPreferences.Editor editor1 = empIDPref.edit();
                editor1.putBoolean("userPermitToService", false);
                editor1.apply();
                Toast.makeText(mActivity, "Location Or Call Tracking must enable to checkIn", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview each time the fragment becomes visible.
        startCameraSource();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only stops the preview; the camera source is kept for the next onResume.
        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            // The camera source is released only here, when the fragment is destroyed.
            cameraSource.release();
        }
    }
}
