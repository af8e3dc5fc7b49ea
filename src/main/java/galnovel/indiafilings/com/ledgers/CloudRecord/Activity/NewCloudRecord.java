/*
 * Runs a camera screen that photographs a document and uploads it with a chosen document type.
 * initUI checks permissions, then starts a CameraX preview and still capture. It also builds a
 * pager of document types that the user can tap or swipe through. A capture is saved to one fixed
 * file. adjustImageRotation then rotates it, shows it and writes it back over that file. The
 * upload button sends that file as a multipart request. clickPosition, strDocumentType, filepath
 * and useBackCamera are shared across these steps.
 */
package galnovel.indiafilings.com.ledgers.CloudRecord.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CloudRecord.Adapter.ViewPagerAdapter;
import galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass.CustomViewPager;
import galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass.UploadData;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCloudRecord extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bounds in pixels for the horizontal fling distance; onFling ignores flings shorter than 10
     * or longer than 1000.
     */
    private static final int MAX_SWIPE_DISTANCE_X = 1000;
    private static final int MIN_SWIPE_DISTANCE_X = 10;

    /**
     * Maps each Surface rotation constant to a degree value, offset so that ROTATION_0 gives 90
     * and ROTATION_90 gives 0.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();


    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Because the name is fixed, each capture and its rotated re-save replace the same file.
     */
    private final String fileName = "image1.jpeg";
    ViewPagerAdapter pagerAdapter;
    CustomViewPager viewPager;
    RelativeLayout rl_capture, rl_check, rl_switch;
    ImageView iv_capturedImage;
    /**
     * Set in onImageSaved and read by adjustImageRotation and uploadData; it stays null until the
     * first capture succeeds.
     */
    String filepath;
    private TextureView cameratextureView;
    private ImageCapture imgCap;
    private SharedPreferences gid,Business;
    private ProgressBar progressBar;
    private String strDocumentType;
    public String giddet="Gid_Details";
    public String BusinessDet="Business_Details";
    private ArrayList<String> datalist;
    /**
     * Index into datalist, shared by the pager tap callback and onFling; starting at 1 makes
     * "Invoice" the default type.
     */
    private int clickPosition = 1;
    private GestureDetectorCompat gestureDetectorCompat=null;
    /**
     * Flipped by the switch button and passed to startCamera, including when permission is granted
     * later.
     */
    boolean useBackCamera=true;



    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_record);
        // Any exception during setup is only printed, so the screen stays with whatever views were
        // wired up before it.
        try {
            initUI();

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @SuppressLint("RestrictedApi")
    private void initUI() {

        cameratextureView = findViewById(R.id.txv_camera);
        ImageView iv_capture = findViewById(R.id.iv_capture);
        iv_capturedImage = findViewById(R.id.iv_captureImage);
        ImageView iv_switch = findViewById(R.id.iv_switchCamera);
        ImageView iv_close = findViewById(R.id.iv_close);
        ImageView iv_check = findViewById(R.id.iv_upload);
        progressBar = findViewById(R.id.progressBar);
        viewPager=findViewById(R.id.custom_viewpager);
        rl_capture = findViewById(R.id.rl_capture);
        rl_switch = findViewById(R.id.rl_switch);
        rl_check = findViewById(R.id.rl_upload);
        // Read in uploadData for the "gid" and "bid" values sent with each upload.
        gid = getSharedPreferences(giddet, Context.MODE_PRIVATE);
        Business = getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        iv_check.setOnClickListener(this);

        // If a permission is missing, all three are requested with code 151 and the camera starts
        // from onRequestPermissionsResult instead.
        if (!checkRunTimePermission()) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ,Manifest.permission.READ_EXTERNAL_STORAGE}, 151);

        } else {
            startCamera(useBackCamera);
        }
        // Must run before the next line, because setUpViewPager creates datalist.
        setUpViewPager();
        strDocumentType=datalist.get(clickPosition);

        iv_capture.setOnClickListener(v -> {
            // imgCap is null until startCamera has run, so taps before permission is granted do
            // nothing.
            if (imgCap != null) {
                // Every capture uses the same fixed name and overwrites the previous image; the
                // ScanArchive folder is made first, or the camera cannot write there.
                final File file = getOutputMediaFile();
                // Null means the folder could not be created, so no capture is attempted.
                if (file == null) {
                    return;
                }

                imgCap.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(@NonNull File file) {
                        String msg = "Pic captured at " + file.getAbsolutePath();
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        // After saving, the switch and capture controls are hidden and the upload
                        // button and image preview are shown; the close button reverses this.
                        rl_switch.setVisibility(View.GONE);
                        rl_capture.setVisibility(View.GONE);
                        rl_check.setVisibility(View.VISIBLE);
                        iv_capturedImage.setVisibility(View.VISIBLE);
                        filepath = file.getAbsolutePath();
                        // Decodes, rotates and overwrites the same file, so the upload sends the
                        // rotated version.
                        adjustImageRotation();
                    }

                    @Override
                    public void onError(@NonNull ImageCapture.UseCaseError useCaseError, @NonNull String message, @Nullable Throwable cause) {
                        Toast.makeText(NewCloudRecord.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        iv_switch.setOnClickListener(v -> {
            // startCamera unbinds the current use cases first, so this rebinds the preview and
            // capture with the other lens.
            useBackCamera = !useBackCamera;
            startCamera(useBackCamera);
        });

        iv_close.setOnClickListener(v -> {
            // Close has two roles: with a captured image on screen it returns to the camera view,
            // otherwise it goes to MainActivity with position 1.
            if(iv_capturedImage.getVisibility()==View.VISIBLE) {
                iv_capturedImage.setVisibility(View.GONE);
                rl_switch.setVisibility(View.VISIBLE);
                rl_capture.setVisibility(View.VISIBLE);
                rl_check.setVisibility(View.GONE);

            }
            else {
                Intent home = new Intent(getApplicationContext(), MainActivity.class);
                common.setPosition(1);
                common.cloudStorage = "1";
                startActivity(home);
                finish();
            }
        });


    }



    private void setUpViewPager(){
        // List order defines the pager index, from 0 for "Purchase Invoice" to 11 for "Eway Bill".
        datalist=new ArrayList<>();
        datalist.add("Purchase Invoice");
        datalist.add("Invoice");
        datalist.add("Expense Voucher");
        datalist.add("Receipt");
        datalist.add("Bill Of Supply");
        datalist.add("Estimate");
        datalist.add("Credit Note");
        datalist.add("Debit Note");
        datalist.add("Purchase Order");
        datalist.add("Salary Slip");
        datalist.add("Delivery Challan");
        datalist.add("Eway Bill");

        // On a tap, the selection, highlighted text and pager position are all updated to the
        // tapped index.
        pagerAdapter = new ViewPagerAdapter(this,datalist,(v, position) -> {

            clickPosition=position;
            strDocumentType=datalist.get(clickPosition);
            pagerAdapter.updateTextColor(datalist.get(clickPosition));
            viewPager.setCurrentItem(clickPosition,true);
        });
        viewPager.setAdapter(pagerAdapter);
        // With paging off, the page changes only through taps and through onFling via the gesture
        // detector.
        viewPager.setPagingEnabled(false);
        // Keeps all twelve pages alive so none is rebuilt while moving between types.
        viewPager.setOffscreenPageLimit(datalist.size());

         DetectSwipeGestureListener detectSwipeGestureListener=new DetectSwipeGestureListener();
        detectSwipeGestureListener.setActivity(NewCloudRecord.this);
         gestureDetectorCompat=new GestureDetectorCompat(NewCloudRecord.this, detectSwipeGestureListener);
         viewPager.setGestureEvent(gestureDetectorCompat);
        Handler handler=new Handler();
        // Half a second after setup the pager jumps to clickPosition without animation.
        handler.postDelayed(() -> viewPager.setCurrentItem(clickPosition),500);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity are also fed to the swipe detector; returning true marks
        // every such event as consumed.
        gestureDetectorCompat.onTouchEvent(event);
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 151 matches the request made in initUI; if camera or write access is still denied, the
        // camera is not started and nothing asks again.
        if (requestCode == 151) {
            if (checkRunTimePermission()) {
                startCamera(useBackCamera);

            }
        }
    }

    /**
     * Checks only CAMERA and WRITE_EXTERNAL_STORAGE and returns true when both are granted;
     * READ_EXTERNAL_STORAGE does not affect the result.
     */
    private boolean checkRunTimePermission() {
        List<String> needpermission = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needpermission.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needpermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needpermission.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("RestrictedApi")
    private void startCamera(boolean useBackCamera) {
        // Clears earlier bindings so that switching lenses does not leave the previous preview and
        // capture bound.
        CameraX.unbindAll();
        // Aspect ratio and target resolution both come from the texture view's current width and
        // height.
        Rational aspectRatio = new Rational(cameratextureView.getWidth(), cameratextureView.getHeight());
        Size screen = new Size(cameratextureView.getWidth(), cameratextureView.getHeight());

        PreviewConfig pConfig=new PreviewConfig.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setLensFacing(useBackCamera? CameraX.LensFacing.BACK : CameraX.LensFacing.FRONT)
                .setTargetResolution(screen).build();
        Preview preview = new Preview(pConfig);
        preview.setOnPreviewOutputUpdateListener(output -> {

                // Re-adding the view at index 0 puts it first among its siblings, under the other
                // controls, before the new surface texture is attached.
                ViewGroup parent = (ViewGroup) cameratextureView.getParent();
                parent.removeView(cameratextureView);
                parent.addView(cameratextureView, 0);
                cameratextureView.setSurfaceTexture(output.getSurfaceTexture());
                updateTransform();

        });

        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setLensFacing(useBackCamera? CameraX.LensFacing.BACK : CameraX.LensFacing.FRONT)

                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
        imgCap = new ImageCapture(imageCaptureConfig);

        //bind to lifecycle:
        CameraX.bindToLifecycle(this, preview, imgCap);
    }

    /**
     * The view's rotation in degrees is cast to int and matched against the Surface constants 0 to
     * 3, then the matrix rotates about the view centre. For example, 0 gives a 0° turn about (w/2,
     * h/2), which leaves the preview unchanged. Any other value returns without setting a
     * transform.
     */
    private void updateTransform() {
        Matrix mx = new Matrix();
        float w = cameratextureView.getMeasuredWidth();
        float h = cameratextureView.getMeasuredHeight();

        float cX = w / 2f;
        float cY = h / 2f;


        int rotationDgr;
        int rotation = (int) cameratextureView.getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDgr = 0;
                break;
            case Surface.ROTATION_90:
                rotationDgr = 90;
                break;
            case Surface.ROTATION_180:
                rotationDgr = 180;
                break;
            case Surface.ROTATION_270:
                rotationDgr = 270;
                break;
            default:
                return;
        }

        mx.postRotate((float) rotationDgr, cX, cY);
        cameratextureView.setTransform(mx);
    }

    private File getOutputMediaFile() {

        // ScanArchive folder at the root of external storage, created on first use.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() +"/ScanArchive");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }


        // Returns the same path on every call, which is why captures replace each other.
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }


    final void adjustImageRotation() {
        try {
            File imageFile = new File(filepath);
            ExifInterface ei = new ExifInterface(imageFile.getPath());
            // A missing tag defaults to NORMAL, which leaves rotationAmount at 0.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotationAmount = 0;

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAmount = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAmount = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAmount = 270;
            }


            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAmount);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // downsizing image as it throws OutOfMemory Exception for larger
            // images
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile), null, options);

            // for rotation
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            iv_capturedImage.setImageBitmap(rotatedBitmap);


            // Writes the rotated, downsampled bitmap back over the captured file at JPEG quality
            // 100. The upload therefore carries the turned pixels instead of relying on the
            // orientation tag.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d("Image", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("Image", "Error accessing file: " + e.getMessage());
            }


        } catch (IOException e) {
            Log.w("TAG", "-- Error in setting image");
        } catch (OutOfMemoryError oom) {
            Log.w("TAG", "-- OOM Error in setting image");
        }

    }


    private void uploadData() {


        try {

            // Offline, the request is never built; the user only sees a toast.
            if (common.isNetworkAvailable(NewCloudRecord.this)) {

                // Missing preference keys give empty strings, which are still sent as form fields.
                String str_Gid = gid.getString("gid", "");
                String biusinessId = Business.getString("bid","");


                progressBar.setVisibility(View.VISIBLE);
                // If no capture has happened, filepath is null and new File throws
                // NullPointerException, which reaches the outer catch and is only logged.
                File file=new File(filepath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                RequestBody gid = RequestBody.create(MediaType.parse("text/plain"), str_Gid);
                RequestBody bid = RequestBody.create(MediaType.parse("text/plain"), biusinessId);
                // Constant value sent in the key field of every upload.
                RequestBody key = RequestBody.create(MediaType.parse("text/plain"), "document_upload");
                RequestBody doctype = RequestBody.create(MediaType.parse("text/plain"), strDocumentType);


                // Arguments go by position, so their order (file part, filename, key, bid, gid,
                // doctype) must match the APIService.uploadData parameters.
                apiclient.uploadDetails().create(APIService.class).uploadData(
                        body
                        ,filename,key,bid,gid,doctype
                ).enqueue(new Callback<UploadData>() {
                    @Override
                    public void onResponse(Call<UploadData> call, Response<UploadData> response) {
                        progressBar.setVisibility(View.GONE);

                        // A non-2xx response only hides the progress bar. Status "true" returns to
                        // MainActivity with position 1 and "false" shows the server message. Any
                        // other status does nothing.
                        if (response.isSuccessful()) {
                            String data = response.body().getStatus();
                            if (data.equals("true")) {
                                common.showtoast(response.body().getMessage(),NewCloudRecord.this);
                                Intent home = new Intent(getApplicationContext(), MainActivity.class);
                                common.setPosition(1);
                                common.cloudStorage = "1";
                                startActivity(home);
                                finish();

                            } else if (data.equals("false")) {

                                common.showtoast(response.body().getMessage(),NewCloudRecord.this);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<UploadData> call, Throwable t) {
                        // On a transport or parsing failure the user gets a generic toast, and
                        // common.senderror is sent the error message along with the class and
                        // method names.
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Error 101. Sorry, something went wrong. Retry or contact LEDGERS support.",NewCloudRecord.this);

                        common cm=new common();
                        cm.senderror(
                                "https://203.0.113.10/ledgers/ApiController",
                                "POST",
                                t.getMessage(),
                                getClass().getName(),
                                "uploadData()",
                                "apiclient.uploadDetails().create(APIService.class)",
                                "service.uploadData(params)"  );
                    }
                });

            } else {
                // Hides the progress bar in case an earlier upload left it visible.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.",NewCloudRecord.this);

            }

        }catch(Exception e){
            // Any exception while building or sending the request is only logged, and the progress
            // bar may remain visible.
            Log.d("TestTag","Exception2 : "+e);
        }

    }

    @Override
    public void onClick(View v) {

        // Only the upload button is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_upload: {
                uploadData();
                break;

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity with position 0, while close and a successful upload use
        // position 1.
        super.onBackPressed();
        Intent home = new Intent(getApplicationContext(), MainActivity.class);
        common.setPosition(0);
        common.cloudStorage = "1";
        startActivity(home);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera use cases when the activity is destroyed.
        CameraX.unbindAll();
    }


//    method to get event from swipe of view

    public class DetectSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set in setUpViewPager; onFling itself uses the outer activity's fields directly.
         */
        private NewCloudRecord activity = null;

        public NewCloudRecord getActivity() {
            return activity;
        }
        public void setActivity(NewCloudRecord activity) {
            this.activity = activity;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            // Positive when the finger moves left. For example, down at x=500 and up at x=200
            // gives 300, which selects the next type; clickPosition stays within 0 and
            // datalist.size()-1.
            float swipeDistanceX = downEvent.getX() - moveEvent.getX();

            // Ignored flings still return true, so the gesture counts as handled either way.
            if (Math.abs(swipeDistanceX) < MIN_SWIPE_DISTANCE_X || Math.abs(swipeDistanceX) > MAX_SWIPE_DISTANCE_X) {
                return true;
            }
            if(swipeDistanceX>0){
                if(clickPosition<datalist.size()-1){
                    clickPosition++;
                }
            }
            else {
                if(clickPosition>0){
                    clickPosition--;
                }
            }
            // A fling, like a tap on a type, updates strDocumentType. The selected document type
            // is sent with the upload.
            strDocumentType=datalist.get(clickPosition);
            pagerAdapter.updateTextColor(datalist.get(clickPosition));
            viewPager.setCurrentItem(clickPosition,true);
            return true;
        }

    }
}
