package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;

import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.visions.FaceDetectionProcessor;

/**
 * Front camera (CameraX) of about the requested size: the preview goes to a TextureView, and a
 * still is taken every FRAME_MS while the processor is idle and handed to it as a Bitmap.
 */
public class CameraSource {

    private static final int FRAME_MS = 200;
    private static final int FRONT = 1;
    private final Activity activity;
    private final GraphicOverlay overlay;
    private final int requestedWidth, requestedHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FaceDetectionProcessor processor;
    private ImageCapture capture;
    private boolean running;

    public CameraSource(Activity activity, GraphicOverlay overlay, int width, int height) {
        this.activity = activity;
        this.overlay = overlay;
        this.requestedWidth = width;
        this.requestedHeight = height;
    }

    public void setMachineLearningFrameProcessor(FaceDetectionProcessor processor) {
        this.processor = processor;
    }

    void start(TextureView view) {
        if (running) {
            return;
        }
        running = true;
        Preview preview = new Preview(new PreviewConfig.Builder().setLensFacing(CameraX.LensFacing.FRONT)
                .setTargetResolution(new Size(requestedWidth, requestedHeight)).build());
        preview.setOnPreviewOutputUpdateListener(output -> view.setSurfaceTexture(output.getSurfaceTexture()));
        capture = new ImageCapture(new ImageCaptureConfig.Builder().setLensFacing(CameraX.LensFacing.FRONT)
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY).build());
        CameraX.bindToLifecycle((LifecycleOwner) activity, preview, capture);
        handler.postDelayed(this::frame, FRAME_MS);
    }

    private void frame() {
        if (!running) {
            return;
        }
        if (processor == null || processor.isProcessing()) {
            handler.postDelayed(this::frame, FRAME_MS);
            return;
        }
        capture.takePicture(new File(activity.getCacheDir(), "camera_frame.jpeg"), new ImageCapture.OnImageSavedListener() {
            @Override
            public void onImageSaved(File file) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (running && bitmap != null) {
                    bitmap = upright(file.getPath(), bitmap);
                    processor.process(bitmap, new FrameMetadata(bitmap.getWidth(), bitmap.getHeight(), 0, FRONT), overlay);
                }
                handler.postDelayed(CameraSource.this::frame, FRAME_MS);
            }

            @Override
            public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                handler.postDelayed(CameraSource.this::frame, FRAME_MS);
            }
        });
    }

    private static Bitmap upright(String path, Bitmap bitmap) {
        int degrees;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    void stop() {
        if (running) {
            running = false;
            handler.removeCallbacksAndMessages(null);
            CameraX.unbindAll();
        }
    }

    public void release() {
        stop();
        if (processor != null) {
            processor.stop();
        }
    }
}
