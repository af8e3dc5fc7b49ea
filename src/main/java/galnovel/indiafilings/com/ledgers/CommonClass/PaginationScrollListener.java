/*
 * Loads the next page of a list when a RecyclerView that uses a LinearLayoutManager is scrolled to
 * its end. Subclasses supply the loading and last-page state and the actual fetch through the
 * abstract methods. onScrolled checks that state on every scroll callback before asking for more.
 * onScrollStateChanged only logs the new scroll state.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Log.d("TestTag","dx : " + dx + "dy : " + dy);

        // The visible child count plus the first visible position covers the last shown item. For
        // example, 10 children from position 40 in a 50-item list give 50 >= 50, so loadMoreItems
        // runs.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // The subclass must report isLoading as true while a fetch is running, or each further
        // scroll event at the end would call loadMoreItems again.
        if (!isLoading() && !isLastPage()) {
            // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing is
            // laid out, and the second check keeps that case from triggering a load.
            if ((visibleItemCount + firstVisibleItemPosition) >=
                    totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Log.d("TestTag","newState : " + newState);
        if(newState == RecyclerView.SCROLL_STATE_SETTLING){
            Log.d("TestTag","newState : " + newState);
        }
        else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
            Log.d("TestTag","newState2 : " + newState);
        }
        else{
            Log.d("TestTag","newState3 : " + newState);
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
