/*
 * Backs a paged RecyclerView of purchase orders (get_porder.data) whose last row can be a progress
 * footer. The footer is a blank data object appended by addLoadingFooter while isLoadingAdded is
 * true. getItemViewType reports that last position as LOADING, so onCreateViewHolder inflates
 * item_progress there and contents_snap elsewhere. Callers append pages with add or addAll, show
 * the footer while loading, and must remove it before the next page. Unlike the bind step, the
 * helpers here have no try/catch, so their exceptions reach the caller.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.get_porder;

public class AdapterListPOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Tracks whether the final list entry is the blank footer; only clear and the two footer
     * methods change it, each together with the list.
     */
    private boolean isLoadingAdded = false;
    private Context ctx;
    private List<get_porder.data> movieResults;

    public AdapterListPOrder(Context context) {
        this.ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<get_porder.data> getMovies() {
        return movieResults;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView; with null, getItemCount returns
     * 0.
     */
    public void setMovies(List<get_porder.data> movieResults) {
        this.movieResults = movieResults;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, get_porder.data obj, int position);

        void onItemLongClick(View view, get_porder.data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.contents_snap, parent, false);
        return new MovieVH(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
        // Read before the type check, so footer positions also fetch their blank object, which is
        // then left unused.
        final get_porder.data result = movieResults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                // Shows the order number, customer, date and total; concatenation prints a null
                // number or total as null.
                movieVH.invid.setText("PUR_INV - "+result.getPorder_number());
                movieVH.custname.setText(result.getCust_name());
                movieVH.invdate.setText(result.getPorder_date());
                movieVH.invamt.setText("Rs."+result.getTotal_amt());
                // Orders share contents_snap and hide its added-by view.
                movieVH.addedby.setVisibility(View.GONE);

                movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, result, position);
                        }
                    }
                });

                movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemClickListener != null) {
                            // Consuming the long press keeps a normal click from firing after it.
                            mOnItemClickListener.onItemLongClick(view, result, position);
                            return true;
                        }
                        // Without a listener the long press is not consumed.
                        return false;
                    }
                });

                break;

            case LOADING:
                break;
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return movieResults == null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with six orders and the footer, size is 7, so only position 6 is LOADING. The
        // footer must be removed before the next addAll, or the blank entry ends up mid-list as an
        // ITEM row.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(get_porder.data r) {
        movieResults.add(r);
        // The new entry's index is size - 1 after the append, which is what is reported as
        // inserted.
        notifyItemInserted(movieResults.size() - 1);
    }

    public void addAll(List<get_porder.data> moveResults) {
        // A null list throws NullPointerException to the caller; items added before a failure stay
        // in the list.
        for (get_porder.data result : moveResults) {
            add(result);
        }
    }

    public void remove(get_porder.data r) {
        // Relies on get_porder.data's equals; only the first matching entry is removed and
        // notified.
        int position = movieResults.indexOf(r);
        if (position > -1) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Cleared before the removals so that a later add to the emptied list is typed ITEM.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            // Each pass removes the current first entry and notifies position 0, until the list is
            // empty.
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new get_porder.data());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The footer is assumed to be last; on an empty list getItem(-1) throws
        // IndexOutOfBoundsException to the caller, with isLoadingAdded already false.
        int position = movieResults.size() - 1;
        get_porder.data result = getItem(position);
        // The footer entry is a real object, so this only skips a null last entry.
        if (result != null) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public get_porder.data getItem(int position) {
        return movieResults.get(position);
    }

    /*
    View Holders
    _________________________________________________________________________________________________
     */

    /**
     * Main list's content ViewHolder
     */
    protected class MovieVH extends RecyclerView.ViewHolder  {
        private TextView invid,custname,invdate,invamt,addedby;
        private View lyt_parent;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
