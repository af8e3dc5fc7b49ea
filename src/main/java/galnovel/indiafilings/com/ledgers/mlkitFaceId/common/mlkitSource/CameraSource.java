package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.visions.FaceDetectionProcessor;

/**
 * Front camera preview of about the requested size. Each preview frame, while the processor is
 * idle, is turned upright into a Bitmap and handed to the face processor.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private final Activity activity;
    private final GraphicOverlay overlay;
    private final int requestedWidth, requestedHeight;
    private FaceDetectionProcessor processor;
    private Camera camera;
    private int facing, rotation;

    public CameraSource(Activity activity, GraphicOverlay overlay, int width, int height) {
        this.activity = activity;
        this.overlay = overlay;
        this.requestedWidth = width;
        this.requestedHeight = height;
    }

    public void setMachineLearningFrameProcessor(FaceDetectionProcessor processor) {
        this.processor = processor;
    }

    synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        Camera.getCameraInfo(id, info);
        facing = info.facing;
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            throw new IOException("Camera not available", e);
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width * size.height - requestedWidth * requestedHeight)
                    < Math.abs(best.width * best.height - requestedWidth * requestedHeight)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        int degrees = new int[]{0, 90, 180, 270}[activity.getWindowManager().getDefaultDisplay().getRotation() % 4];
        rotation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(rotation);
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback((data, cam) -> frame(data, cam));
        camera.startPreview();
    }

    private void frame(byte[] data, Camera cam) {
        if (processor == null || processor.isProcessing() || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, size.width, size.height, null).compressToJpeg(new Rect(0, 0, size.width, size.height), 90, jpeg);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - rotation) % 360 : rotation);
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        processor.process(bitmap, new FrameMetadata(bitmap.getWidth(), bitmap.getHeight(), rotation, facing), overlay);
    }

    synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        if (processor != null) {
            processor.stop();
        }
    }
}
