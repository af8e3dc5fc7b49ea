// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed):
// taking a picture. No camera is here: the picture is the one a test put in front of the camera (CameraX.pointAt),
// written as a JPEG file, or, with nothing there, takePicture ends in onError; both on the main looper.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCapture extends UseCase {
    public enum CaptureMode { MIN_LATENCY }

    public enum UseCaseError { UNKNOWN_ERROR, FILE_IO_ERROR }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }

    public ImageCapture(ImageCaptureConfig config) {
    }

    public void takePicture(File saveLocation, OnImageSavedListener listener) {
        Bitmap picture = CameraX.scene();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picture == null) {
                listener.onError(UseCaseError.UNKNOWN_ERROR, "No camera on this device", null);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(saveLocation)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                listener.onError(UseCaseError.FILE_IO_ERROR, e.getMessage(), e);
                return;
            }
            listener.onImageSaved(saveLocation);
        });
    }
}
