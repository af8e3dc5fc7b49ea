// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed):
// no camera device is here, so binding opens nothing and no preview frame comes; a picture is taken of what a
// test put in front of the camera (pointAt), or fails when there is nothing.
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

public final class CameraX {
    public enum LensFacing { FRONT, BACK }

    private static Bitmap scene;

    private CameraX() {
    }

    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
    }

    public static void unbindAll() {
    }

    /** Test hook: the picture in front of the camera (null: nothing, so taking a picture fails). */
    public static void pointAt(Bitmap picture) {
        scene = picture;
    }

    static Bitmap scene() {
        return scene;
    }
}
