/*
 * Lists credit notes or debit notes in a RecyclerView and supports paged loading with a progress
 * row at the end. The mode string passed to the constructor selects the fields: "Credit Note"
 * shows the customer name, credit-note number and date, and any other value shows the supplier and
 * debit-note fields. Rows are appended one at a time through add, which notifies each insert. A
 * loading footer is an empty Datum appended while isLoadingAdded is true, and getItemViewType
 * turns it into the progress layout. Clicks and long clicks are forwarded, with the row's Datum
 * and position, to the OnItemClickListener when one is set.
 */
package galnovel.indiafilings.com.ledgers.CreditNote.Adapter;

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
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.CreditDetails;
import galnovel.indiafilings.com.ledgers.R;

public class CreditnoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    /**
     * Held by reference; setMovies swaps it without any notify call, so the view reflects the new
     * list only after the caller notifies the adapter.
     */
    private List<CreditDetails.Datum> dataList;
    private OnItemClickListener mOnItemClickListener;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * True while the last element of dataList is the placeholder footer Datum.
     */
    private boolean isLoadingAdded = false;
    private String valuefromIntent;

    public CreditnoteAdapter(Context context, String valueFromIntent) {
        this.ctx = context;
        this.valuefromIntent = valueFromIntent;
        this.dataList = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy; changes made through it bypass the adapter's
     * notifications.
     */
    public List<CreditDetails.Datum> getMovies() {
        return dataList;
    }

    public void setMovies(List<CreditDetails.Datum> moveList) {
        this.dataList = moveList;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(view);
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
     * Footer rows match no case and keep their inflated progress view. Any exception during
     * binding is printed, and the row is left partly bound.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            final CreditDetails.Datum d = dataList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:

                    final MovieVH movieVH = (MovieVH) holder;
                    // Only the exact string "Credit Note" selects credit fields. For example,
                    // credit note number 12 shows as "CRE - 12", while in any other mode debit
                    // note 12 shows as "DEP - 12".
                    if (valuefromIntent.equals("Credit Note")) {
                        movieVH.invid.setText(d.getCustName());
                        movieVH.custname.setText("CRE - " + d.getCreditNoteNo());
                        String date = Tools.getDate(d.getCreditNoteDate());
                        movieVH.invdate.setText(date);
                    } else {
                        movieVH.invid.setText(d.getSupplier_name());
                        movieVH.custname.setText("DEP - " + d.getDebit_note_no());
                        String date = Tools.getDate(d.getDebit_note_date());
                        movieVH.invdate.setText(date);
                    }
                    movieVH.invamt.setText("Rs." + d.getAmount());
                    // The added-by text and the status container are hidden on every bind.
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.GONE);
                    String status = d.getStatus();

                    // Only status "0" counts as paid, shown with green text on a green tint. Any
                    // other value, including null, shows "Not Paid" in red on a red tint.
                    if (status != null) {
                        if (status.equals("0")) {
                            movieVH.status.setText("Paid");
                            movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.greenTrans));
                            movieVH.status.setTextColor(Color.parseColor("#43a047"));
                        } else {
                            movieVH.status.setText("Not Paid");
                            movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.redTrans));
                            movieVH.status.setTextColor(Color.parseColor("#f44336"));
                        }
                    } else {
                        movieVH.status.setText("Not Paid");
                        movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }

                    // Each bind installs new listeners that capture this row's Datum and the
                    // position it was bound at.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(v, d, position);
                            }
                        }
                    });

                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(v, d, position);
                            }
                            // Returning true consumes the long press, so no click is delivered
                            // when the finger lifts.
                            return true;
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
        // A null list counts as zero rows.
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is reported as LOADING, and only while the footer flag is set.
        // For example, five rows plus the footer make size 6, so position 5 is LOADING and
        // positions 0 to 4 are ITEM.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and notifies that one insert.
     */
    public void add(CreditDetails.Datum r) {
        try {
            dataList.add(r);
            notifyItemInserted(dataList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies once per element through add, not as a single range.
     */
    public void addAll(List<CreditDetails.Datum> results) {
        try {
            for (CreditDetails.Datum result : results) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first element equal to r; when none matches, indexOf gives -1 and nothing changes.
     */
    public void remove(CreditDetails.Datum r) {
        try {
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag first so the shrinking list stops reporting its last row as the footer, then
     * removes index 0 until empty, notifying each removal.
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
     * The flag is set before the empty Datum is appended, so the new last row is typed LOADING.
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new CreditDetails.Datum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the last row only while a footer was added, so a second call after a failed page
     * leaves the rows alone. On an empty list getItem(-1) throws and the catch swallows it.
     */
    public void removeLoadingFooter() {
        try {
            if (!isLoadingAdded) {
                return;
            }
            isLoadingAdded = false;

            int position = dataList.size() - 1;
            CreditDetails.Datum result = getItem(position);

            if (result != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CreditDetails.Datum getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Both callbacks receive the clicked view, the row's Datum and the position captured at bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, CreditDetails.Datum obj, int pos);

        void onItemLongClick(View view, CreditDetails.Datum obj, int pos);
    }

    /**
     * Holds the item_progress view; it has no fields to bind.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View v) {
            super(v);
        }
    }

    /**
     * snap_name shows the party name, snap_status the note number, snap_time the date, snap_amt
     * the amount, and status inside status2lay the paid state.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid;
        private TextView invdate;
        private TextView custname;
        private TextView invamt;
        private TextView addedby;
        private LinearLayout lyt_parent;
        private TextView status;
        private LinearLayout statuslay;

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
}
