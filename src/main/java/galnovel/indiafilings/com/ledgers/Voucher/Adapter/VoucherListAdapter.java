/*
 * Shows voucher records as RecyclerView rows with name, voucher number, date, amount and a
 * coloured status badge, plus an optional progress row at the bottom for paged loading. The
 * progress row is an empty VoucherList.Datum placeholder kept in the same list as real data, and
 * getItemViewType treats the last position as LOADING only while isLoadingAdded is true. The add,
 * remove and footer helpers change the list one element at a time and send matching item-level
 * notifications. Row taps and long presses are passed to the registered OnItemClickListener with
 * the bound datum and position.
 */
package galnovel.indiafilings.com.ledgers.Voucher.Adapter;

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
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.VoucherList;

public class VoucherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    /**
     * Backing list for every row, including the footer placeholder while one is present, so its
     * size equals the item count.
     */
    private List<VoucherList.Datum> dataList;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Set by addLoadingFooter, cleared by removeLoadingFooter and clear; it decides whether the
     * last row is drawn as the progress layout.
     */
    private boolean isLoadingAdded = false;
    private OnItemClickListener mOnItemClickListener;

    public VoucherListAdapter(Context context) {
        this.ctx = context;
        dataList = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list reference, so edits made through it reach the adapter without
     * any change notification.
     */
    public List<VoucherList.Datum> getMovies() {
        return dataList;
    }

    /**
     * Replaces the list reference only; nothing here tells the RecyclerView that the contents
     * changed.
     */
    public void setMovies(List<VoucherList.Datum> movies) {
        this.dataList = movies;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, VoucherList.Datum obj, int pos);
        void onItemLongClick(View view, VoucherList.Datum obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING, the only two values
        // getItemViewType returns.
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
     * setBackgroundTintList below needs API 21, which is why binding is limited to Lollipop and
     * up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {
            // Fetched before the type switch, so for the footer row this is the empty placeholder;
            // it is only used in the ITEM branch.
            final VoucherList.Datum datum = dataList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;
                    movieVH.invid.setText(datum.getName());
                    movieVH.custname.setText("VOC - "+datum.getVoucherNumber());
                    String voucherDate = Tools.getDate(datum.getPaymentDate());
                    movieVH.invdate.setText(voucherDate);
                    movieVH.invamt.setText("Rs."+datum.getAmount());

                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // Only status "0" (Deleted, red) and "1" are handled. A null status or a
                    // non-numeric unutilized value throws, and the outer catch leaves the row only
                    // partly bound.
                    String status = datum.getStatus();
                    if (status.equals("0")){
                        movieVH.status.setText("Deleted");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }else if (status.equals("1")){
                        // Splits active vouchers on the unutilized count: "3" gives UnReconciled
                        // in amber, "0" gives Reconcilled in green.
                        if (Integer.parseInt(datum.getUnutilized()) >= 1) {
                            movieVH.status.setText("UnReconciled");
                            movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.amber_trans));
                            movieVH.status.setTextColor(Color.parseColor("#FFFFAB00"));
                        } else if (Integer.parseInt(datum.getUnutilized()) < 1) {
                            movieVH.status.setText("Reconcilled");
                            movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                            movieVH.status.setTextColor(Color.parseColor("#7fb546"));
                        }
                    }

                    // The listeners capture the datum and position from this bind, so callbacks
                    // report the values the row was last bound with.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener!= null) {
                                mOnItemClickListener.onItemClick(view, datum, position);
                            }
                        }
                    });

                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (mOnItemClickListener!= null) {
                                mOnItemClickListener.onItemLongClick(view, datum, position);
                            }

                            // Returning false leaves the long press unconsumed, so the view may
                            // also deliver a normal click when the finger lifts.
                            return false;
                        }
                    });
                    break;
            }


        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also lets clear and isEmpty work when setMovies was
        // given null.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer added and 11 entries, position 10 is LOADING and positions 0 to 9 are
        // ITEM.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Holds the row views; the field names do not match what they show, for example custname holds
     * the voucher number and invid the name.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        public TextView invid;
        public TextView custname;
        public TextView invdate;
        public TextView invamt;
        public TextView addedby;
        public TextView status;

        public LinearLayout lyt_parent;
        public LinearLayout statuslay;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            status = itemView.findViewById(R.id.status);
            statuslay = itemView.findViewById(R.id.status2lay);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }


    /*
        Helpers
    -----------------------------------------------------------------------------------------------
 */

    public void add(VoucherList.Datum r) {
        try {
            // Appends at the end of the list and notifies that last index; the catch only logs
            // failures.
            dataList.add(r);
            notifyItemInserted(dataList.size() - 1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addAll(List<VoucherList.Datum> moveResults) {
        try {
            // Calls add for each element, so every element gets its own insert notification; a
            // null list throws and is logged.
            for (VoucherList.Datum result : moveResults) {
                add(result);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void remove(VoucherList.Datum r) {
        try {
            // indexOf relies on Datum.equals and finds the first match only; an element that is
            // not in the list leaves everything unchanged.
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // The flag is cleared first, so no removed row is treated as a footer while the list
            // shrinks.
            isLoadingAdded = false;
            // Removes index 0 repeatedly, sending one removal notification per element until the
            // count reaches zero.
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        try {
            // Set before adding so that, when add notifies the insert, getItemViewType already
            // reports the new last position as LOADING.
            isLoadingAdded = true;
            add(new VoucherList.Datum());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            // Assumes the footer is the last element and removes whatever sits there; on an empty
            // list the get at index -1 throws and is only logged.
            int position = dataList.size() - 1;
            VoucherList.Datum item = getItem(position);

            if (item != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public VoucherList.Datum getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; callers here call it
        // only with index 0 or size minus one.
        return dataList.get(position);
    }

}
