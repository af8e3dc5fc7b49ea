// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed):
// taking a picture. No camera is here: what the lens sees is the image file named by the JVM property
// "camera.picture" (a test sets it); takePicture writes that image to the file asked for and reports it saved, or
// ends in onError (no picture, or the file cannot be written), on the main looper as CameraX does.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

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
        String picture = System.getProperty("camera.picture");
        Handler main = new Handler(Looper.getMainLooper());
        if (picture == null || !new File(picture).isFile()) {
            main.post(() -> listener.onError(UseCaseError.UNKNOWN_ERROR, "No camera on this device", null));
            return;
        }
        try {
            Files.write(saveLocation.toPath(), Files.readAllBytes(new File(picture).toPath()));
            main.post(() -> listener.onImageSaved(saveLocation));
        } catch (Exception e) {
            main.post(() -> listener.onError(UseCaseError.FILE_IO_ERROR, "Failed to write " + saveLocation, e));
        }
    }
}
