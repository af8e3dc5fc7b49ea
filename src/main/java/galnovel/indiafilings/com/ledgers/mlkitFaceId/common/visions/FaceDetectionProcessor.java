package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.visions;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;

import java.io.IOException;
import java.util.List;

import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces.FaceDetectStatus;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces.FrameReturn;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.FrameMetadata;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource.GraphicOverlay;
import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.RectModel;

/**
 * Runs face detection with eye classification on one frame at a time. The largest face is boxed
 * on the overlay (when enabled, in the selected colour) and reported to faceDetectStatus and
 * frameHandler; a frame without a face is reported with a null face.
 */
public class FaceDetectionProcessor {

    public FrameReturn frameHandler;
    public FaceDetectStatus faceDetectStatus;
    private final FirebaseVisionFaceDetector detector;
    private boolean faceOverlay = true, processing;
    private int selectedColor = Color.RED;

    public FaceDetectionProcessor(Resources resources) {
        detector = FirebaseVision.getInstance().getVisionFaceDetector(new FirebaseVisionFaceDetectorOptions.Builder()
                .setClassificationMode(FirebaseVisionFaceDetectorOptions.ALL_CLASSIFICATIONS).build());
    }

    public void setFaceOverlay(boolean faceOverlay) {
        this.faceOverlay = faceOverlay;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void process(final Bitmap bitmap, final FrameMetadata metadata, final GraphicOverlay overlay) {
        processing = true;
        detector.detectInImage(FirebaseVisionImage.fromBitmap(bitmap))
                .addOnSuccessListener(faces -> {
                    processing = false;
                    onFaces(bitmap, faces, metadata, overlay);
                })
                .addOnFailureListener(e -> processing = false);
    }

    private void onFaces(Bitmap bitmap, List<FirebaseVisionFace> faces, FrameMetadata metadata, GraphicOverlay overlay) {
        FirebaseVisionFace face = null;
        for (FirebaseVisionFace candidate : faces) {
            if (face == null || candidate.getBoundingBox().width() * candidate.getBoundingBox().height()
                    > face.getBoundingBox().width() * face.getBoundingBox().height()) {
                face = candidate;
            }
        }
        if (face == null) {
            overlay.clear();
            if (faceDetectStatus != null) faceDetectStatus.onFaceNotLocated();
        } else {
            if (faceOverlay) {
                overlay.setFace(face.getBoundingBox(), metadata.width, metadata.height, selectedColor);
            } else {
                overlay.clear();
            }
            if (faceDetectStatus != null) faceDetectStatus.onFaceLocated(new RectModel(face.getBoundingBox()));
        }
        if (frameHandler != null) frameHandler.onFrame(bitmap, face, metadata, overlay);
    }

    public void stop() {
        try {
            detector.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
