/*
 * ItemDecoration that gives every item the same pixel offsets: topBottomPadding above and below,
 * sidePadding left and right.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecorator extends RecyclerView.ItemDecoration {

    private int topBottomPadding;
    private int sidePadding;

    public MyItemDecorator (int topBottomPadding, int sidePadding) {
        this.topBottomPadding = topBottomPadding;
        this.sidePadding = sidePadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: with topBottomPadding 8, two stacked items are 16 px
        // apart, while the first item has only 8 px above it.
        outRect.bottom = topBottomPadding;
        outRect.top = topBottomPadding;
        outRect.left = sidePadding;
        outRect.right = sidePadding;
    }
}
