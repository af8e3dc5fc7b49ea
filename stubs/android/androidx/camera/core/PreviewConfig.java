// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed): the settings of a Preview (not used, as no camera is here).
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

public final class PreviewConfig {
    private PreviewConfig() {
    }

    public static final class Builder {
        public Builder setTargetAspectRatio(Rational aspectRatio) {
            return this;
        }

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig();
        }
    }
}
