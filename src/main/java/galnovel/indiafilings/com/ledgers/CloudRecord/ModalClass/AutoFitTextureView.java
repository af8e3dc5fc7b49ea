/*
 * TextureView that, once given an aspect ratio, measures itself to the largest size with that
 * ratio which fits inside the space its parent offers. setAspectRatio stores the ratio and
 * requests a new layout, and onMeasure applies it; until then, or while either side is zero, the
 * view takes the full offered size.
 */
package galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;


    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setAspectRatio(int width, int height) {
        // Zero is accepted and turns the fitting off, since onMeasure treats a zero side as no
        // ratio.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example: offered 1080 by 1920 with ratio 4:3, full height would need width 1920*4/3
            // = 2560, which exceeds 1080, so the view becomes 1080 by 1080*3/4 = 810. Integer
            // division truncates the computed side.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }
}
