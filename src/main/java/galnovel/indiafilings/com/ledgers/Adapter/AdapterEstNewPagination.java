/*
 * Backs a paged RecyclerView of estimate invoices whose last row can be a loading spinner. All
 * rows live in movieResults. addLoadingFooter appends a blank get_invoice.data and sets
 * isLoadingAdded, which makes the last position report the LOADING view type until
 * removeLoadingFooter or clear resets it. Callers add a footer while fetching, remove it, and then
 * addAll the next page. Taps and long presses on an item row go to the registered
 * OnItemClickListener.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

public class AdapterEstNewPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private List<get_invoice.data> movieResults;
    /**
     * True only while a placeholder footer is the last list element. It is set before the footer
     * is added and cleared before it is removed, so the view type is right when RecyclerView is
     * notified.
     */
    private boolean isLoadingAdded = false;

    public AdapterEstNewPagination(Context ctx) {
        this.ctx = ctx;
        movieResults = new ArrayList<>();
    }

    public List<get_invoice.data> getMovies() {
        return movieResults;
    }

    /**
     * This replaces the list without sending a change notification, so the caller must refresh the
     * view.
     */
    public void setMovies(List<get_invoice.data> movieResults) {
        this.movieResults = movieResults;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING; getItemViewType produces only
        // those two.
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
        return new AdapterEstNewPagination.MovieVH(v1);
    }

    /**
     * setBackgroundTintList exists only from Lollipop on, hence the API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // The footer's blank item is fetched too, but the LOADING case never reads it.
            final get_invoice.data result = movieResults.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final AdapterEstNewPagination.MovieVH movieVH = (AdapterEstNewPagination.MovieVH) holder;
                    // The snap_name view shows the customer name and snap_status shows the
                    // estimate number; for example, number 42 reads "EST - 42".
                    movieVH.invid.setText(result.getCust_name());
                    movieVH.custname.setText("EST - " + result.getInv_number());
                    String date = Tools.getDate(result.getInv_date());
                    movieVH.invdate.setText(date);
                    // A total of "1500" is shown as "Rs.1500".
                    movieVH.invamt.setText("Rs." + result.getTotal_amt());
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, result, position);
                        }
                    });

                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickListener != null) mOnItemClickListener.onItemLongClick(v, result, position);
                            // Returning true consumes the long press, so releasing it does not
                            // also fire the click listener.
                            return true;
                        }
                    });

                    // Only the exact string "0" counts as paid, so "0.00" shows Un Paid. A null
                    // balance throws here; the catch skips the rest of the binding after the
                    // fields already set.
                    if (result.getNew_balance().equals("0")) {
                        movieVH.status.setText("Paid");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                        movieVH.status.setTextColor(Color.parseColor("#43a047"));
                    } else {
                        movieVH.status.setText("Un Paid");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }
                    break;
                case LOADING:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setMovies, counts as zero rows.
        return movieResults == null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For 10 invoices plus a footer (size 11), only position 10 is LOADING, and only while the
        // flag is set.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(get_invoice.data r) {
        try {
            movieResults.add(r);
            // The new element's index is the last one, so the inserted position is size - 1.
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<get_invoice.data> moveResults) {
        try {
            // Each item is inserted and notified separately, so a page of 20 sends 20 insert
            // notifications.
            for (get_invoice.data result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(get_invoice.data r) {
        try {
            // indexOf uses equals, so only the first matching element is removed; an absent item
            // is ignored.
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
            // The flag is cleared first, then rows are removed one at a time from the front, each
            // notifying a removal at position 0.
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
            isLoadingAdded = true;
            // The blank data object only takes up the footer's slot.
            add(new get_invoice.data());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // This removes whatever is last without checking that it is the footer. On an empty
            // list, getItem(-1) throws and the catch prints it, but the flag has already been
            // cleared.
            int position = movieResults.size() - 1;
            get_invoice.data result = getItem(position);
            if (result != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public get_invoice.data getItem(int position) {
        return movieResults.get(position);
    }

    /**
     * Receives the clicked view, the bound invoice and the position captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, get_invoice.data obj, int pos);

        void onItemLongClick(View view, get_invoice.data obj, int pos);
    }

    /**
     * Holds the contents_snap row views looked up once, so binding only sets their values.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid, custname, invdate, invamt, addedby;
        private LinearLayout statuslay;
        private TextView status;
        private View lyt_parent;

        public MovieVH(View v) {
            super(v);
            invid = v.findViewById(R.id.snap_name);
            custname = v.findViewById(R.id.snap_status);
            invdate = v.findViewById(R.id.snap_time);
            invamt = v.findViewById(R.id.snap_amt);
            addedby = v.findViewById(R.id.snap_count);
            status = v.findViewById(R.id.status);
            statuslay = v.findViewById(R.id.status2lay);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holds the item_progress spinner row, which needs no binding.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);

        }
    }
}
