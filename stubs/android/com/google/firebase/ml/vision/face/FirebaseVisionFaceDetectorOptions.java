// Stand-in of the ML Kit (firebase-ml-vision) face detector options; no detector model here.
package com.google.firebase.ml.vision.face;

public class FirebaseVisionFaceDetectorOptions {
    public static final int ALL_CLASSIFICATIONS = 2;
    private final int classificationMode;

    private FirebaseVisionFaceDetectorOptions(int classificationMode) {
        this.classificationMode = classificationMode;
    }

    public static class Builder {
        private int classificationMode = 1;

        public Builder() {
        }

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(classificationMode);
        }
    }
}
