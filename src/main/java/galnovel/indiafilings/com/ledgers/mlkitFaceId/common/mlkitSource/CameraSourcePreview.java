package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.IOException;

/** Holds the TextureView the camera previews into and starts or stops the camera source on it. */
public class CameraSourcePreview extends ViewGroup {

    private final TextureView textureView;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        cameraSource.start(textureView);
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        textureView.layout(0, 0, right - left, bottom - top);
    }
}
