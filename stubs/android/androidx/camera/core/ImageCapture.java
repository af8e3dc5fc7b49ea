// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed):
// taking a picture; with no camera here every takePicture ends in onError on the main looper.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ImageCapture extends UseCase {
    public enum CaptureMode { MIN_LATENCY }

    public enum UseCaseError { UNKNOWN_ERROR }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }

    public ImageCapture(ImageCaptureConfig config) {
    }

    public void takePicture(File saveLocation, OnImageSavedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(UseCaseError.UNKNOWN_ERROR, "No camera on this device", null));
    }
}
