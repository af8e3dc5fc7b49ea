/*
 * Lists payment requests page by page in a RecyclerView, with an optional loading row at the end
 * while more pages load. Callers append records with add or addAll, call addLoadingFooter before a
 * fetch, and call removeLoadingFooter after it. The footer is a blank record placed in the same
 * list, and while isLoadingAdded is set, getItemViewType reports the last position as the loading
 * type. Each real row shows the title, customer, formatted request date, amount and an Active or
 * InActive status, and passes taps and long presses to the registered listener.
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

public class AdapterRequestPayment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * ITEM and LOADING are the view type codes returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<get_invoice.data> movieResults;
    /**
     * True while the last list entry is the blank footer record. clear and removeLoadingFooter set
     * it back to false.
     */
    private boolean isLoadingAdded = false;
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public AdapterRequestPayment(Context context) {
        this.ctx = context;
        movieResults = new ArrayList<>();

    }

    /**
     * Returns the adapter's own list object rather than a copy, so changes made through it send no
     * change notifications to the view.
     */
    public List<get_invoice.data> getMovies() {
        return movieResults;
    }

    /**
     * No change notification is sent here, so the caller has to notify the adapter afterwards. A
     * null list makes getItemCount return 0.
     */
    public void setMovies(List<get_invoice.data> movieResults) {
        this.movieResults = movieResults;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, get_invoice.data obj, int pos);
        void onItemLongClick(View view, get_invoice.data obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The holder would stay null for a view type other than ITEM or LOADING, but
        // getItemViewType only returns those two.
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

    /**
     * API 21 is required because setBackgroundTintList and getColorStateList(int) are called while
     * binding.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // The record is fetched before the type check. For the footer, this is the blank
            // record, and nothing is bound because the switch only handles ITEM.
            final get_invoice.data item = movieResults.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    MovieVH movieVH = (MovieVH) holder;

                    // The title is uppercased, so a null title throws. The outer catch then leaves
                    // this row partly bound.
                    movieVH.invid.setText("" + item.getPayment_title().toUpperCase());
                    movieVH.custname.setText(item.getCustomer_name());

                    String datestring = Tools.getDate(item.getRequest_date());
                    movieVH.invdate.setText(datestring);

                    movieVH.invamt.setText("Rs." + item.getAmount());
                    movieVH.addedby.setVisibility(View.GONE);

                    movieVH.statuslay.setVisibility(View.VISIBLE);
                    // Status "0" shows Active in green. Any other value, including an empty
                    // string, shows InActive in red. A null status throws and is caught.
                    if (item.getStatus().equals("0")) {
                        movieVH.status.setText("Active");

                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));

                        movieVH.status.setTextColor(Color.parseColor("#43a047"));

                    } else {
                        movieVH.status.setText("InActive");

                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));

                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }

                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(v, item, position);
                            }
                        }
                    });

                    // Returning false reports the long press as not consumed, after the listener
                    // has been told.
                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(v, item, position);
                            }
                            return false;
                        }
                    });

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (movieResults == null) ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the footer, and only while isLoadingAdded is set. For
        // example, 10 records plus the footer give positions 0 to 9 as ITEM and position 10 as
        // LOADING.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Each add appends the record and announces one inserted position. addAll calls it once for
     * each record. Call removeLoadingFooter before adding a new page, so that the blank footer is
     * still the last entry.
     */
    public void add(get_invoice.data r) {
        try {
            movieResults.add(r);
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<get_invoice.data> moveResults) {
        try {
            for (get_invoice.data result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The record is found with indexOf, so only the first entry equal to it is removed. A record
     * that is not in the list is ignored.
     */
    public void remove(get_invoice.data r) {
        try {
            int position = movieResults.indexOf(r);
            if (position > -1) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer flag is cleared first, then entries are removed from the front one at a time,
     * each with its own removal notice. For example, 3 entries lead to three notifyItemRemoved(0)
     * calls. A null list counts as 0, so the loop does not run.
     */
    public void clear() {
        try {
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


    /**
     * The footer is a blank record added through add, so its insertion is announced like any other
     * entry.
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new get_invoice.data());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This removes whatever entry is last, so call it only after addLoadingFooter. On an empty
     * list, getItem(-1) throws and the exception is caught, so nothing is removed.
     */
    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            int position = movieResults.size() - 1;
            get_invoice.data item = getItem(position);

            if (item != null) {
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
     * Holds the request row views. The status tint is applied to the layout with the status2lay
     * id.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid, custname, invdate, invamt, addedby, status;
        private LinearLayout statuslay;
        private View lyt_parent;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);

            custname = itemView.findViewById(R.id.snap_status);

            invdate = itemView.findViewById(R.id.snap_time);

            invamt = itemView.findViewById(R.id.snap_amt);

            addedby = itemView.findViewById(R.id.snap_count);

            status = itemView.findViewById(R.id.status);
            statuslay = itemView.findViewById(R.id.status2lay);

            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holds only the inflated progress layout, and nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
