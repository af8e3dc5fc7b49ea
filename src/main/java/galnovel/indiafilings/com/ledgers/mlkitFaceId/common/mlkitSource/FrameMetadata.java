package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource;

/** Size, rotation (degrees) and camera facing of one analysed frame. */
public class FrameMetadata {
    public final int width, height, rotation, cameraFacing;

    FrameMetadata(int width, int height, int rotation, int cameraFacing) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.cameraFacing = cameraFacing;
    }
}
