// Stand-in for firebase-ml-vision's FirebaseVisionFace (ML Kit for Firebase, shut down): a detected
// face's box and eye-open probabilities, as the stand-in detector reports them.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

public class FirebaseVisionFace {
    public static final float UNCOMPUTED_PROBABILITY = -1.0f;
    private final float leftEyeOpen;
    private final float rightEyeOpen;
    private final Rect boundingBox;

    public FirebaseVisionFace(float leftEyeOpenProbability, float rightEyeOpenProbability) {
        this(new Rect(), leftEyeOpenProbability, rightEyeOpenProbability);
    }

    public FirebaseVisionFace(Rect boundingBox, float leftEyeOpenProbability, float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.leftEyeOpen = leftEyeOpenProbability;
        this.rightEyeOpen = rightEyeOpenProbability;
    }

    public float getLeftEyeOpenProbability() {
        return leftEyeOpen;
    }

    public float getRightEyeOpenProbability() {
        return rightEyeOpen;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
