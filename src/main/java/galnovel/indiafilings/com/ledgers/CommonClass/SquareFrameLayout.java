/*
 * A FrameLayout that measures itself with one spec for both width and height, so that it lays out
 * as a square.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The comparison is on the packed MeasureSpec ints, with the mode in the high bits and the
        // size in the low bits. The larger spec, its mode included, is then reused for both
        // dimensions.
        int side = Math.max(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(side, side);
    }
}
