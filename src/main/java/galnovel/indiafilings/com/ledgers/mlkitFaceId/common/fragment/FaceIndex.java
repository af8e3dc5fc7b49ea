/*
 * Captures three face photos from a live camera preview and uploads them one at a time as
 * multipart requests. A photo is triggered either by an eye blink, read from the per-frame
 * eye-open probabilities, or by a capture button. The frame processor calls onFrame for every
 * processed frame. A blink or a tap arms a one-shot flag, and the bitmap from the frame that
 * consumes it is saved 1.5 s later as a JPEG in the app's files directory and shown as a
 * thumbnail. Shared fields isTakePic, savePic, state, captureCount and pathList carry the round
 * from detection to saving to upload. After confirmation, uploadFace sends the stored paths from
 * last to first and then closes the screen.
 */
package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.activities.VisionFaceDetection;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces.FaceDetectStatus;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces.FrameReturn;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.CameraSource;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.CameraSourcePreview;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.FrameMetadata;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.GraphicOverlay;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.RectModel;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.visions.FaceDetectionProcessor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own frame and face-status callback, so the frame processor created in
 * createCameraSource reports straight into onFrame.
 */
public class FaceIndex extends Fragment implements FaceDetectStatus, FrameReturn {
    private static final String TAG = "CameraFaceDetect";
    public SharedPreferences Gid;
    private CameraSource cameraSource = null;
    private RelativeLayout rl_changeMode;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private FaceDetectionProcessor processor;
    /**
     * While true, onFrame no longer feeds the blink state machine. faceDetectUI sets it when a
     * capture is triggered, and resetCam clears it after each of the first two saves.
     */
    private boolean isTakePic = false;
    /**
     * Armed by blink state 2 and consumed by the next frame in eye-blink mode, so each detected
     * blink queues exactly one save.
     */
    private boolean savePic = false;
    /**
     * Blink state machine position (0, 1 or 2), advanced in blink and returned to 0 when a
     * blink-triggered save runs.
     */
    private int state = 0;
    private LinearLayout ll_capture, ll_ivMain;
    private LinearLayout ll_info,ll_ivCon;
    private String sessionGid;

    private ImageView iv_refresh;
    private ImageView captureView, modeView,firstImage,secondImage,thirdImage;
    private TextView tv_info;
    private Activity mActivity;
    /**
     * Number of photos taken in this round, from 0 to 3. It is incremented before saveImage and
     * selects which thumbnail gets the bitmap.
     */
    private int captureCount=0;
    private ProgressBar progressBar;
    /**
     * Absolute paths of the saved JPEGs in capture order. uploadFace consumes them from the end.
     */
    private ArrayList<String> pathList=new ArrayList<>();
    private Button btn_check;
    /**
     * Set by the capture button and consumed by the next frame with a face while in button mode.
     */
    private boolean isCapture = false;
    private boolean isEyeBlink = true; // check eye blink capture or capture button capture

    private String strBid, strAction;


    public static FaceIndex newInstance(Bundle bundle) {
        FaceIndex fragmentSecond = new FaceIndex();
        fragmentSecond.setArguments(bundle);
        return fragmentSecond;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // mActivity is already set here because onAttach runs before onCreate. sessionGid is read
        // once and falls back to "" when no value is stored.
        Gid = mActivity.getSharedPreferences("Gid_Details", Context.MODE_PRIVATE);
        empIDPref = mActivity.getSharedPreferences("employeeId", Context.MODE_PRIVATE);
        sessionGid = Gid.getString("gid", "");
    }
    public SharedPreferences empIDPref;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_face_index, container, false);

        initUI(rootView);

        return rootView;
    }

    private void initUI(View view) {
        preview = view.findViewById(R.id.preview);
        graphicOverlay =  view.findViewById(R.id.fireFaceOverlay);
        progressBar = view.findViewById(R.id.progressBar);
        ll_ivMain = view.findViewById(R.id.ll_iv);
        ll_info = view.findViewById(R.id.ll_info);
        tv_info =  view.findViewById(R.id.tv_info);
        btn_check =  view.findViewById(R.id.btn_check);
        iv_refresh =  view.findViewById(R.id.refresh);
        firstImage =  view.findViewById(R.id.iv_1);
        secondImage =  view.findViewById(R.id.iv_2);
        thirdImage =  view.findViewById(R.id.iv_3);
        rl_changeMode =  view.findViewById(R.id.rl_changeMode);
        captureView = view.findViewById(R.id.iv_capture);
        ll_ivCon = view.findViewById(R.id.ll_ivContainer);
        ll_capture =  view.findViewById(R.id.ll_capture);
        modeView =  view.findViewById(R.id.iv_changeMode);

        tv_info.setText("Blink your eyes to capture image");
        ll_info.setVisibility(View.VISIBLE);
        rl_changeMode.setVisibility(View.VISIBLE);
        iv_refresh.setVisibility(View.GONE);
        ll_ivMain.setVisibility(View.GONE);
        ll_capture.setVisibility(View.GONE);

        // Screen pixel size is passed to CameraSource as the requested preview size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Throws NullPointerException if the fragment was created without arguments; newInstance
        // always attaches the given bundle. A missing "bid" becomes "".
        strBid = Objects.requireNonNull(getArguments()).getString("bid", "");
        strAction = getArguments().getString("action", "");

        // Acts only when more than one image is stored. The button itself is made visible only
        // after the third capture or after an upload attempt ends.
        btn_check.setOnClickListener(v ->{
            if(pathList.size()>1){
             showAlertToFaceIndex();
            }
        });

        // Starts a new round: clears the stored paths, thumbnails and counter, restores the
        // controls for the current mode, and re-enables detection through resetCam.
        iv_refresh.setOnClickListener(v->{
            pathList.clear();
            iv_refresh.setVisibility(View.GONE);
            firstImage.setImageBitmap(null);
            secondImage.setImageBitmap(null);
            thirdImage.setImageBitmap(null);
            ll_ivMain.setVisibility(View.VISIBLE);
            rl_changeMode.setVisibility(View.VISIBLE);
            if (isEyeBlink) { // eye blink
                tv_info.setText("Blink your eyes to capture image");
                ll_info.setVisibility(View.VISIBLE);
            }else{ // capture button
                ll_capture.setVisibility(View.VISIBLE);
            }
            isTakePic = false;
            captureCount = 0;
            btn_check.setVisibility(View.GONE);
            ll_ivCon.setVisibility(View.GONE);
            resetCam();
        });

        // Toggles between blink mode and button mode. Both modes share captureCount and pathList,
        // so captures taken before switching are kept, and the thumbnail strip stays visible when
        // at least one exists.
        modeView.setOnClickListener(v -> {
        if (isEyeBlink) { // true -> eye blink mode , false -> button
                isEyeBlink = false;
                ll_info.setVisibility(View.GONE);
                ll_ivMain.setVisibility(View.VISIBLE);
                ll_capture.setVisibility(View.VISIBLE);
                modeView.setImageResource(R.drawable.ic_eye_blink);
            }else {
               isEyeBlink = true;
               ll_info.setVisibility(View.VISIBLE);
               ll_capture.setVisibility(View.GONE);
               modeView.setImageResource(R.drawable.ic_change_mode);
            }
            if (pathList.size()>0){
                ll_ivCon.setVisibility(View.VISIBLE);
            }else{
                ll_ivCon.setVisibility(View.GONE);
            }
        });
        // Ignored once three photos exist. faceDetectUI turns the overlay green, and the save
        // happens on the next frame that has a face.
        captureView.setOnClickListener(v -> {
            if (captureCount < 3) {
                isCapture = true;
                faceDetectUI();
            }
        });

        // Only builds the camera source; it starts in onResume.
        createCameraSource(width, height);
        Toast.makeText(mActivity,"You have to take the selfie thrice",Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the cameraSource.
     */
    private void createCameraSource(int width, int height) {

        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            // An existing source is reused, so re-running this does not open a second camera.
            cameraSource = new CameraSource(mActivity, graphicOverlay, width, height);
        }

        try {
            // The processor reports frames and face status to this fragment. A construction
            // failure is only logged and shown as a toast.
            processor = new FaceDetectionProcessor(getResources());
            processor.frameHandler = this;
            processor.faceDetectStatus = this;
            cameraSource.setMachineLearningFrameProcessor(processor);
        } catch (Exception e) {
            Log.e("TAG", "Can not create image processor: ", e);
            Toast.makeText(mActivity, "Can not create image processor: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                // On IOException the source is released and nulled, so later startCameraSource
                // calls do nothing.
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Face position updates are not used by this screen.
     */
    @Override
    public void onFaceLocated(RectModel face) {
    }

    @Override
    public void onFaceNotLocated() {
    }

    /**
     * Does nothing when the frame has no face. The saved bitmap is the one from this frame, not
     * from the moment the delay ends.
     */
    @Override
    public void onFrame(final Bitmap bitmap, FirebaseVisionFace firebaseVisionFaces
            , FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {

        if (firebaseVisionFaces != null) {


            if (isEyeBlink) { // eye blink
                if (!isTakePic) {

                    // Eye probabilities can be uncomputed for a frame; such frames are skipped
                    // without touching the blink state.
                    float leftOpenScore = firebaseVisionFaces.getLeftEyeOpenProbability();
                    float rightOpenScore = firebaseVisionFaces.getRightEyeOpenProbability();
                    if (leftOpenScore == FirebaseVisionFace.UNCOMPUTED_PROBABILITY || rightOpenScore == FirebaseVisionFace.UNCOMPUTED_PROBABILITY) {
                        return;
                    }
                    // The lower eye score drives the state machine. For example, left 0.9 and
                    // right 0.2 give 0.2, which counts as closed.
                    blink(bitmap, Math.min(leftOpenScore, rightOpenScore));

                } else {
                    // savePic is cleared immediately so later frames during the 1.5 s delay cannot
                    // queue a second save for the same blink.
                    if (savePic) {
                        savePic = false;
                        common.vibrate(mActivity);
                        // Resets state to 0 so the next capture needs a full open-closed-open
                        // cycle. The count is rechecked because it may have reached 3 while the
                        // save was pending.
                        new Handler().postDelayed(() -> {
                            isTakePic = true;
                            state = 0;
                            if (captureCount < 3) {
                                captureCount++;
                                saveImage(bitmap, "" + System.currentTimeMillis());
                            }
                        }, 1500);
                    }
                }
            }else{ // button
                // isCapture is cleared at once, so one tap gives at most one save even though many
                // frames arrive before the delay ends.
                if (isCapture) {
                        isCapture = false;
                        common.vibrate(mActivity);
                        new Handler().postDelayed(() -> {
                            if (captureCount < 3) {
                                captureCount++;
                                saveImage(bitmap, "" + System.currentTimeMillis());
                            }
                        }, 1500);
                    }
                }

        }
    }

    /**
     * Detects open, then closed, then open again. State 0 waits for a score above 0.85, state 1
     * waits for one below 0.3, and state 2 waits for one above 0.85 before triggering the capture.
     * Scores between 0.3 and 0.85 leave the state unchanged. For example, scores 0.9, 0.5, 0.1,
     * 0.6 and 0.95 move the state 0→1 at 0.9, 1→2 at 0.1, and capture at 0.95.
     */
    private synchronized void blink(Bitmap bitmap, float score) {
        switch (state) {
            case 0:
                if (score > 0.85) {
                    state = 1;
                }
                break;
            case 1:
                if (score < 0.3) {
                    state = 2;
                }
                break;
            case 2:
                if (score > 0.85) {
                    // faceDetectUI sets isTakePic, which stops onFrame calling blink until the
                    // save finishes.
                    faceDetectUI();
                    savePic = true;
                }
                break;
        }
    }

    /**
     * Writes the bitmap to AppImages under the app's private files directory, named by the
     * timestamp passed in. It also updates the thumbnail chosen by captureCount.
     */
    private synchronized void saveImage(Bitmap bitmap, String fileName) {
        File file;
        File dir = new File(mActivity.getFilesDir(), "AppImages");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(dir, fileName + ".jpeg");

        ll_ivMain.setVisibility(View.VISIBLE);
        ll_ivCon.setVisibility(View.VISIBLE);
        // captureCount was already incremented by the caller, so 1, 2 and 3 map to the first,
        // second and third thumbnail.
        if(captureCount==1){
            firstImage.setImageBitmap(bitmap);
        }else if(captureCount==2){
            secondImage.setImageBitmap(bitmap);
        }else if(captureCount==3){
            thirdImage.setImageBitmap(bitmap);
            isTakePic = true;
            ll_capture.setVisibility(View.GONE);
            rl_changeMode.setVisibility(View.GONE);
            iv_refresh.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.VISIBLE);
        }
        // Removes any file with the same name first, so the new JPEG replaces it.
        if (file.exists()) file.delete();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is maximum JPEG quality; the path is recorded only after the write
            // completes without IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            pathList.add(file.getAbsolutePath());
            // Fewer than three photos re-enables detection for the next capture. At three,
            // isTakePic stays true so no further blinks are handled.
            if(captureCount<3){
                isTakePic = false;
                resetCam();
            }else{
                isTakePic = true;
                tv_info.setText("Image Captured, Click Continue to proceed");

            }
            ((VisionFaceDetection)mActivity).setFaceIndexBack(true);
            savePic = false;
        } catch (IOException e) {
            e.printStackTrace();

        }
    }


    /**
     * PROCEED starts the upload chain. CANCEL performs the refresh click, which discards the round
     * and starts over.
     */
    private void showAlertToFaceIndex() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Face Index");
        String userName = Gid.getString("name","");
        builder.setMessage("This image will be used as your profile image and compared at time of checkin and checkout. Please confirm.");
        builder.setPositiveButton("PROCEED", (dialog, which) -> {
            dialog.dismiss();
            uploadFace();
        });
        builder.setNegativeButton("CANCEL", (dialog, which) -> {
            dialog.dismiss();
            iv_refresh.performClick();
        });
        builder.create().show();

    }

    /**
     * Uploads the last path in pathList. On a status-1 reply it deletes that file, removes the
     * path and calls itself for the next, so requests run one at a time, newest first. For
     * example, paths A, B and C are sent as C, then B, then A. After the last success it stores
     * faceIndex = "1" and leaves the screen. Any other outcome leaves the remaining paths in
     * place, so pressing continue resumes from the same image.
     */
    private void uploadFace() {
       try {
            if (common.isNetworkAvailable(mActivity)) {
                progressBar.setVisibility(View.VISIBLE);
                btn_check.setVisibility(View.GONE);
                // Blocks further captures while uploading.
                isTakePic = true;

                ((VisionFaceDetection) mActivity).setFaceIndexBack(true);
                ((VisionFaceDetection) mActivity).setBack(true);
                APIService retrofitClient = apiclient.getcommon()
                        .create(APIService.class);

               // An empty pathList makes this get(-1) throw IndexOutOfBoundsException, which the
               // outer catch handles.
               final File imageFile = new File(pathList.get(pathList.size() - 1));

                final String faceUrl = "https://hr.example/main/indexfaces";

                // The image goes in a form part named "file" under its own file name; gid and bid
                // are sent as plain-text parts.
                final RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);

                MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);


                final RequestBody gid = RequestBody.create(MediaType.parse("text/plain"), sessionGid);
                final RequestBody bid = RequestBody.create(MediaType.parse("text/plain"), strBid);
                Call<Object> faceIndex = retrofitClient.faceIndex(faceUrl, body, gid, bid);

                faceIndex.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Gson re-serialises the untyped body so org.json can read it. A
                            // numeric status deserialised as 1.0 still reads as 1 through getInt.
                            // A missing status or msg throws JSONException.
                            Gson json = new Gson();
                            String result = json.toJson(response.body());
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                String msg = jsonObject.getString("msg");
                                if (status == 1) {

                                    if (imageFile.exists()) {
                                        imageFile.delete();
                                    }

                                    // More paths remain, so the next upload is chained from inside
                                    // this callback.
                                    if(pathList.size()>1){
                                        pathList.remove((pathList.size()-1));
                                        uploadFace();
                                    }else{
                                        pathList.remove((pathList.size()-1));
                                        // Written only after every image has been accepted.
                                        SharedPreferences.Editor editor=empIDPref.edit();
                                        editor.putString("faceIndex","1");
                                        editor.apply();

                                        Toast.makeText(mActivity, "Face index updated successfully", Toast.LENGTH_LONG).show();
                                        ((VisionFaceDetection)mActivity).setBack(false);
                                        ((VisionFaceDetection)mActivity).setFaceIndexBack(false);
                                        mActivity.onBackPressed();

                                    }

                                } else {

                                    ((VisionFaceDetection)mActivity).setBack(false);
                                    ((VisionFaceDetection)mActivity).setFaceIndexBack(false);
                                    // The server rejected the image; its msg is shown and the
                                    // remaining paths are kept for a retry.
                                    btn_check.setVisibility(View.VISIBLE);
                                    Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mActivity, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                btn_check.setVisibility(View.VISIBLE);
                                ((VisionFaceDetection)mActivity).setBack(false);
                                ((VisionFaceDetection)mActivity).setFaceIndexBack(false);
                            }
                        } else {
                            Toast.makeText(mActivity, "onSuccess fail", Toast.LENGTH_SHORT).show();
                            btn_check.setVisibility(View.VISIBLE);
                            ((VisionFaceDetection)mActivity).setBack(false);
                            ((VisionFaceDetection)mActivity).setFaceIndexBack(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                      // Transport failure: detection is re-enabled, and both refresh and retry are
                      // offered, with the paths still stored.
                      progressBar.setVisibility(View.GONE);
                      resetCam();
                      iv_refresh.setVisibility(View.VISIBLE);
                      btn_check.setVisibility(View.VISIBLE);
                      ((VisionFaceDetection)mActivity).setBack(false);
                      ((VisionFaceDetection)mActivity).setFaceIndexBack(false);
                      Toast.makeText(mActivity, "onfailure", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                common.showtoast("Unable to connect to the internet.", mActivity);
                progressBar.setVisibility(View.GONE);
                ((VisionFaceDetection)mActivity).setBack(false);
                btn_check.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Catches any exception thrown while building or enqueuing the request and restores
            // the continue button.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            ((VisionFaceDetection)mActivity).setBack(false);
            btn_check.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears isTakePic so onFrame resumes feeding blink, and turns the overlay red.
     */
    private void resetCam() {
        isTakePic = false;
        processor.setFaceOverlay(true);
        processor.setSelectedColor(Color.RED);
        if (isEyeBlink) {
            ll_info.setVisibility(View.VISIBLE);
            tv_info.setText("Blink your eyes to capture images");
        } else {
            ll_info.setVisibility(View.GONE);
        }
        iv_refresh.setVisibility(View.GONE);
    }

    /**
     * Marks a capture as in progress: it sets isTakePic, which pauses blink detection, and turns
     * the overlay green.
     */
    private void faceDetectUI() {
        ll_ivMain.setVisibility(View.VISIBLE);
        if (isEyeBlink) {
            ll_info.setVisibility(View.VISIBLE);
            tv_info.setText("Image Captured, Please Wait");
        }
        isTakePic = true;
        processor.setSelectedColor(Color.GREEN);
        processor.setFaceOverlay(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera on every resume, which pairs with preview.stop in onPause.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        preview.stop();
    }

    /**
     * Releases the camera source.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cameraSource is null here if starting it failed and it was already released.
        if (cameraSource != null) {
            cameraSource.release();
        }
    }


}
