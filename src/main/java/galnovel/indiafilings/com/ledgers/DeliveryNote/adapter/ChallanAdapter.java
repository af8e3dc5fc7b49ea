/*
 * Backs a RecyclerView list of delivery challans built from Datum records, with an optional
 * progress row at the end for paged loading. Callers append records through add or addAll, and
 * show or hide the progress row with addLoadingFooter and removeLoadingFooter. The progress row is
 * an empty Datum appended to the same list, and it is recognised only by being last while
 * isLoadingAdded is set. onBindViewHolder fills item rows and passes clicks and long clicks to the
 * listener set with setmOnItemClickListener. Each change to the list calls the matching notify
 * method, so only the affected positions are redrawn.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.Datum;
import galnovel.indiafilings.com.ledgers.R;

public class ChallanAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int ITEM = 0;
    private final int LOADING = 1;
    private Context context;
    private List<Datum> datumList;
    /**
     * True while the last entry of datumList is the progress-row placeholder; getItemViewType
     * depends on it, so it is set before that placeholder is added and cleared when it goes.
     */
    private boolean isLoadingAdded = false;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Datum obj, int pos);

        void onItemLongClick(View view, Datum obj, int pos);
    }

    public void setmOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public ChallanAdapter(Context context) {
        this.context = context;
        datumList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;

            case LOADING:
                // The progress row has no bound fields, so LoadingVH only wraps the inflated view.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The entry is fetched for every row, including the progress row, whose entry is the
            // empty Datum from addLoadingFooter; only ITEM rows read its fields.
            final Datum datum = datumList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(datum.getCustName());
                    // The snap_status view shows the DC number, for example "DC - 105" when
                    // getDcNumber gives 105.
                    movieVH.custname.setText("DC - " + datum.getDcNumber());

                    String date = Tools.getDate(datum.getDcDate());
                    movieVH.invdate.setText(date);
                    movieVH.invamt.setText("Rs." + datum.getTotalAmt());
                    // Visibility is set on every bind because a recycled holder keeps whatever
                    // visibility it had before.
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // The listeners are recreated on each bind and capture this row's datum and
                    // its position at bind time.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(v, datum, position);
                            }
                        }
                    });

                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(v, datum, position);
                            }
                            // Returning false leaves the long press unconsumed, so the view may
                            // still perform a normal click when the press is released.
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
        return datumList == null ? 0 : datumList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries and the footer added, position 2 is LOADING and positions 0 and 1 are
        // ITEM; while isLoadingAdded is false, every position is ITEM.
        return (position == datumList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
    Helpers
    _________________________________________________________________________________________________
     */

    public void add(Datum datum) {
        try {
            datumList.add(datum);
            notifyItemInserted(datumList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<Datum> moveResults) {
        // Elements are added one at a time, so each one gets its own notifyItemInserted, and an
        // exception partway through keeps the ones already added.
        try {
            for (Datum result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(Datum datum) {
        try {
            // indexOf matches by equals and returns the first match; -1 means the record is
            // absent, and the list is left unchanged.
            int position = datumList.indexOf(datum);
            if (position > -1) {
                datumList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // The flag is cleared first, so a placeholder still in the list is removed like an
            // ordinary entry.
            isLoadingAdded = false;
            // Entries are removed from the front one by one, each reported as
            // notifyItemRemoved(0).
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new Datum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // Assumes the placeholder is last. On an empty list, getItem throws, the catch prints
            // it, and isLoadingAdded stays false.
            int position = datumList.size() - 1;
            Datum result = getItem(position);

            if (result != null) {
                datumList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Datum getItem(int position) {
        return datumList.get(position);
    }


    /*
    View Holders
    _________________________________________________________________________________________________
     */


    /**
     * Main list's content ViewHolder
     */
    protected class MovieVH extends RecyclerView.ViewHolder {

        private TextView invid, custname, invdate, invamt, addedby, status;
        private LinearLayout statuslay;
        private View lyt_parent;

        public MovieVH(View itemView) {
            super(itemView);
            // The holder field names do not match the views they hold; invid holds snap_name and
            // custname holds snap_status, as bound in onBindViewHolder.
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

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
