package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces;

import android.graphics.Bitmap;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;

import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.FrameMetadata;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.GraphicOverlay;

/** Receives each analysed camera frame with the face found in it (null when there is none). */
public interface FrameReturn {
    void onFrame(Bitmap image, FirebaseVisionFace face, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);
}
