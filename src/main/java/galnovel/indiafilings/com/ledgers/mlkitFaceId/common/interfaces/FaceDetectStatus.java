package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.interfaces;

import galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models.RectModel;

/** Whether the last analysed frame held a face, and where. */
public interface FaceDetectStatus {
    void onFaceLocated(RectModel rectModel);

    void onFaceNotLocated();
}
