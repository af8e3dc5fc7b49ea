package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models;

import android.graphics.Rect;

/** Bounding box of a detected face, in frame pixels. */
public class RectModel {
    public final Rect rect;

    public RectModel(Rect rect) {
        this.rect = rect;
    }
}
