package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.mlkitSource;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws the detected face's box over the camera preview, scaled from frame to view size. */
public class GraphicOverlay extends View {

    private final Paint paint = new Paint();
    private Rect face;
    private int frameWidth = 1, frameHeight = 1;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setFace(Rect face, int frameWidth, int frameHeight, int color) {
        this.face = face;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        paint.setColor(color);
        postInvalidate();
    }

    public void clear() {
        face = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (face != null) {
            float sx = (float) getWidth() / frameWidth, sy = (float) getHeight() / frameHeight;
            canvas.drawRect(face.left * sx, face.top * sy, face.right * sx, face.bottom * sy, paint);
        }
    }
}
