/*
 * Shows a list of customer_details.data entries as rows with their name, and can append one empty
 * placeholder entry at the end as a loading footer. The entries live in movieResults, and
 * isLoadingAdded tells getItemViewType to treat the last entry as the footer, so the flag and the
 * list must change together, as addLoadingFooter, removeLoadingFooter and clear do. add, remove
 * and the footer methods change the list and send a matching insert or remove notification. Taps
 * and long presses on a row go to the OnItemClickListener set by the caller, with the entry and
 * its position.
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
import galnovel.indiafilings.com.ledgers.bean.customer_details;

/**
 * A RecyclerView Adapter listing customers, with an optional loading footer.
 */
public class AdapterListExpenseCust extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type numbers returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Backing list for all rows, including the empty placeholder entry used as the loading footer.
     */
    private List<customer_details.data> movieResults;
    private Context ctx;
    /**
     * True while the last entry of movieResults is the loading footer placeholder.
     */
    private boolean isLoadingAdded = false;
    private OnItemClickListener mOnItemClickListener;


    public AdapterListExpenseCust(Context context) {
        this.ctx = context;
        movieResults = new ArrayList<>();
    }

    /**
     * Returns the live list itself, so changes made through it skip the adapter's notifications.
     */
    public List<customer_details.data> getMovies() {
        return movieResults;
    }

    /**
     * Swaps the backing list with no notify call, so the view shows it only after a later refresh.
     */
    public void setMovies(List<customer_details.data> movieResults) {
        this.movieResults = movieResults;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The footer row gets the progress layout, and every other row gets the list_expense
        // layout.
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
        View v1 = inflater.inflate(R.layout.list_expense, parent, false);
        return new MovieVH(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // The entry is read before the type check, and the footer is a real empty entry in the
            // list, so this get also succeeds for it.
            final customer_details.data result = movieResults.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;
                    movieVH.invid.setText(result.getName());
                    // The listener keeps the position from bind time and passes it on unchanged to
                    // onItemClick.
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
                                mOnItemClickListener.onItemLongClick(view, result, position);
                            }
                            // Returning true consumes the long press, so the click listener
                            // does not also run when the press is released.
                            return true;
                        }
                    });
                    break;

                case LOADING:
//                    Do nothing
                    break;
            }
        } catch (Exception e) {
            // Errors while binding, such as a failed cast of the holder, are printed, and the row
            // keeps what it last showed.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list, possible after setMovies(null), counts as zero rows.
        return (movieResults == null) ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer. With five entries and the flag set, position 4
        // is LOADING and positions 0 to 3 are ITEM.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void add(customer_details.data r) {
        try {
            movieResults.add(r);
            // The new entry is last, so with six entries after the add, the insert is reported at
            // index 5.
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<customer_details.data> moveResults) {
        try {
            // Each entry goes through add and gets its own insert notification. While a footer is
            // present, new entries land after it, and getItemViewType would then treat the newest
            // entry as the footer, so the footer has to be removed before adding more.
            for (customer_details.data result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(customer_details.data r) {
        try {
            // indexOf matches by equals and finds only the first match. An entry not in the list
            // leaves everything unchanged.
            int position = movieResults.indexOf(r);
            if (position > -1) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // The flag is cleared first so that no entry is taken for a footer while rows are
            // removed. Each removal from index 0 is reported on its own.
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        try {
            // The flag is set before the placeholder is added, so the inserted last row is already
            // typed LOADING when it is bound.
            isLoadingAdded = true;
            add(new customer_details.data());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // The last entry is removed whether or not it is the placeholder. On an empty list,
            // getItem(-1) throws, and the exception is printed, but the flag has already been
            // cleared.
            int position = movieResults.size() - 1;
            customer_details.data result = getItem(position);

            if (result != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public customer_details.data getItem(int position) {
        return movieResults.get(position);
    }

    /*
   View Holders
   _________________________________________________________________________________________________
    */

    /**
     * Item ViewHolder
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        /**
         * invid shows the customer name, and lyt_parent is the view that takes taps and long
         * presses.
         */
        private TextView invid;
        private View lyt_parent;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.busi_name);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }

    }

    /**
     * Loading ViewHolder
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for row taps and long presses, given the tapped view, the entry and its position at
     * bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, customer_details.data customModel, int pos);

        void onItemLongClick(View view, customer_details.data customModel, int pos);

    }

}
