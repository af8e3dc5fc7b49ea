// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed):
// no camera device is here, so binding opens nothing and no preview frame or picture ever comes.
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

public final class CameraX {
    public enum LensFacing { FRONT, BACK }

    private CameraX() {
    }

    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
    }

    public static void unbindAll() {
    }
}
