// Stand-in of the ML Kit (firebase-ml-vision) face detector: no detector model here. A picture that is not blank
// (some pixel differs from its top-left one) holds one face, bounded by the differing pixels; a blank one holds
// none. Eyes are not classified (their probabilities stay uncomputed).
package com.google.firebase.ml.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class FirebaseVisionFaceDetector {
    private final FirebaseVisionFaceDetectorOptions options;

    public FirebaseVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
        Bitmap b = image.getBitmap();
        int w = b == null ? 0 : b.getWidth(), h = b == null ? 0 : b.getHeight();
        int[] px = new int[w * h];
        if (b != null) b.getPixels(px, 0, w, 0, 0, w, h);
        Rect box = null;
        for (int i = 0; i < px.length; i++) {
            if (px[i] == px[0]) continue;
            if (box == null) box = new Rect(i % w, i / w, i % w + 1, i / w + 1);
            else box.union(i % w, i / w);
        }
        return Tasks.forResult(box == null ? Collections.<FirebaseVisionFace>emptyList() : Collections.singletonList(
                new FirebaseVisionFace(box, FirebaseVisionFace.UNCOMPUTED_PROBABILITY, FirebaseVisionFace.UNCOMPUTED_PROBABILITY)));
    }

    public void close() throws IOException {
    }
}
