/*
 * Drives paging for a RecyclerView. On each scroll it asks the subclass to load more once the last
 * visible row reaches the end of the adapter, unless a load is already running or the last page
 * has been reached. Scroll-state changes are only logged.
 */
package galnovel.indiafilings.com.ledgers.bean;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    /**
     * This must be the manager attached to the scrolled RecyclerView, because every count below
     * comes from it and not from the recyclerView argument.
     */
    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager)
    {
        this.layoutManager=layoutManager;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Log.d("TestTag","dx : "+dx +"dy : "+dy);
        int visible=layoutManager.getChildCount();
        int total=layoutManager.getItemCount();
        int previous=layoutManager.findFirstVisibleItemPosition();
        // Example: a first visible position of 40 plus 10 visible children gives 50. With 50
        // items, loading starts; with 60 items, it does not.
        int lastPosition=visible+previous;
        // previous is -1 when nothing is laid out, which blocks loading on an empty list.
        // isLoading must turn true at once, or later scroll events call loadMoreItems again.
        if(!isLoading() && !isLastPage() && lastPosition>=total && previous>=0)
        {
            loadMoreItems();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Log.d("TestTag","newState : "+newState);

        if(newState == RecyclerView.SCROLL_STATE_SETTLING){
            Log.d("TestTag","newState : "+newState);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
            Log.d("TestTag","newState2 : "+newState);
        }
        else{
            Log.d("TestTag","newState3 : "+newState);

        }
    }

    protected abstract void loadMoreItems();
    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    public abstract int getTotalPageCount();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();
}
