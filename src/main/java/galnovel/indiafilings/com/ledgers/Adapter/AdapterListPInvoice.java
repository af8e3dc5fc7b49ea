/*
 * Backs a paged RecyclerView of purchase invoices (get_pinvoice.data) in which the last row can be
 * a progress footer instead of an invoice. addLoadingFooter appends a blank data object to the
 * same list and sets isLoadingAdded. getItemViewType then reports that last position as LOADING,
 * and onCreateViewHolder inflates item_progress for it instead of contents_snap. Callers add pages
 * with add or addAll, show the footer while a page loads, and call removeLoadingFooter before
 * adding the next page. Every helper that changes the list catches and prints its exceptions
 * instead of passing them to the caller.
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
import galnovel.indiafilings.com.ledgers.bean.get_pinvoice;

public class AdapterListPInvoice extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Meant to be true only while the blank footer entry sits at the end of movieResults; clear
     * and the two footer methods set it together with adding or removing that entry.
     */
    private boolean isLoadingAdded = false;
    private Context ctx;
    private List<get_pinvoice.data> movieResults;

    public AdapterListPInvoice(Context context) {
        this.ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<get_pinvoice.data> getMovies() {
        return movieResults;
    }

    /**
     * Replaces the backing list without any notify call, so the RecyclerView is not told about the
     * change; a null list makes getItemCount report 0.
     */
    public void setMovies(List<get_pinvoice.data> movieResults) {
        this.movieResults = movieResults;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, get_pinvoice.data obj, int position);

        void onItemLongClick(View view, get_pinvoice.data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the value getItemViewType returned for the position being created.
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
          // The entry is fetched before the type check, so the footer's blank object is read too,
          // but nothing from it is bound.
          final get_pinvoice.data result = movieResults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                // String concatenation turns a null invoice number or total into the text null
                // after the prefix.
                movieVH.invid.setText("PUR_INV - "+result.getPinv_number());
                movieVH.custname.setText(result.getCust_name());
                movieVH.invdate.setText(result.getPinv_date());
                movieVH.invamt.setText("Rs."+result.getTotal_amt());
                // The shared contents_snap layout has an added-by view that invoice rows hide.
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
                            // Returning true consumes the long press, so no plain click follows
                            // it.
                            mOnItemClickListener.onItemLongClick(view, result, position);
                            return true;
                        }
                        // With no listener set, returning false leaves the long press unconsumed.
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
        // Example: ten invoices plus the footer make 11 entries, so position 10 is LOADING and
        // positions 0 to 9 are ITEM. If addAll runs before removeLoadingFooter, the old blank
        // entry stays mid-list as an ITEM row and the new last invoice is typed as the footer.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(get_pinvoice.data r) {
        try {
            movieResults.add(r);
            // Notifies the index just appended; for example, a size of 5 after adding gives index
            // 4.
            notifyItemInserted(movieResults.size() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addAll(List<get_pinvoice.data> moveResults) {
        try {
            // Adds items one at a time so each gets its own insert notification; if one add fails,
            // earlier items stay added and the error is only printed.
            for (get_pinvoice.data result : moveResults) {
                add(result);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void remove(get_pinvoice.data r) {
        try {
            // indexOf matches with the data class's equals, and only the first match is removed.
            int position = movieResults.indexOf(r);
            if (position > -1) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // Reset first so that, once the list is empty, a later add is not typed as the footer.
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                // Removes index 0 repeatedly, with one removal notification each, until
                // getItemCount reports 0.
                remove(getItem(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new get_pinvoice.data());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // Assumes the footer is the last entry. On an empty list the index is -1, getItem
            // throws, and the exception is only printed, after isLoadingAdded has already been
            // cleared.
            int position = movieResults.size() - 1;
            get_pinvoice.data result = getItem(position);
            // getItem returns the stored entry, so the blank footer object passes this check; only
            // a null entry is skipped.
            if (result != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public get_pinvoice.data getItem(int position) {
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
