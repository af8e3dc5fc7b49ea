/*
 * Feeds a RecyclerView with payment records, one row each, showing the customer name, a "PAY - "
 * document number, the date, an amount prefixed "Rs." and a paid or not-paid badge. All rows live
 * in one list. Callers grow it with add or addAll and shrink it with remove or clear, and each
 * change is reported to the RecyclerView as a single-item insert or removal. A paging footer is an
 * empty record appended by addLoadingFooter while a flag is set: getItemViewType then marks the
 * last position as a loading row, and removeLoadingFooter clears the flag and drops that last
 * record. Row taps and long presses go to a listener registered through setOnItemClickListener.
 */
package galnovel.indiafilings.com.ledgers.PaymentLinks;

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

import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.Paymentdata;
import galnovel.indiafilings.com.ledgers.R;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; ITEM is
     * 0, so any row not flagged as the footer is a content row.
     */
    private static final int LOADING = 1;
    private static final int ITEM = 0;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; while it is set, the last
     * position is drawn as the progress row instead of a payment.
     */
    private boolean isLoadingAdded = false;
    /**
     * Backing rows, including the footer placeholder when present; it starts empty and can be
     * swapped wholesale by setMovies.
     */
    private List<Paymentdata.Datum> dataList;
    private String valuefromIntent;
    public PaymentAdapter(Context ctx, String valueFromIntent) {
        this.ctx = ctx;
        this.valuefromIntent = valueFromIntent;
        dataList = new ArrayList<>();
    }
    public List<Paymentdata.Datum> getMovies() {
        return dataList;
    }

    /**
     * Replaces the list reference outright and sends no change notification of its own.
     */
    public void setMovies(List<Paymentdata.Datum> dataList) {
        this.dataList = dataList;
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Content rows inflate contents_snap into a MovieVH; the footer type inflates
        // item_progress into a LoadingVH. Any other view type leaves the holder null.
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


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {
            // The record is fetched before the type switch, so the footer's blank record is read
            // too, but only ITEM rows are bound and the LOADING row keeps its inflated layout. Any
            // exception, such as a failed cast, is printed and the row is left as it was.
            final Paymentdata.Datum datum=  dataList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;





                    movieVH.invid.setText(datum.getCustomerName());
                    movieVH.custname.setText("PAY - "+datum.getDocNo());
                    movieVH.invdate.setText(datum.getDate());
                    movieVH.invamt.setText("Rs."+datum.getAmount());
                    // The count view is hidden and the status strip is shown, because every
                    // content row carries a badge.
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // Only a status of exactly "0" counts as paid and gives a green "Paid" badge.
                    // Any other text, for example "1", or a null status gives a red "Not Paid"
                    // badge.
                    if (datum.getStatus()!=null) {
                        if (datum.getStatus().equals("0")) {
                            movieVH.status.setText("Paid");
                            movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.greenTrans));
                            movieVH.status.setTextColor(Color.parseColor("#43a047"));
                        }else {
                            movieVH.status.setText("Not Paid");
                            movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.redTrans));
                            movieVH.status.setTextColor(Color.parseColor("#f44336"));
                        }
                    }
                    else {
                        movieVH.status.setText("Not Paid");
                        movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }


                            // The listener captures this row's record and the position it had at
                            // bind time; with no listener registered, a tap does nothing.
                            movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onItemClick(view, datum, position);
                                    }
                                }
                            });

                            movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onItemLongClick(view, datum, position);
                                    }
                                    // Returning false reports the long press as not consumed.
                                    return false;
                                }
                            });


                    break;

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataList==null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with isLoadingAdded set and four records: positions 0 to 2 are ITEM and position
        // 3, the placeholder, is LOADING.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
    Helpers
    -------------------------------------------------------------------------------------------------------------------
     */

    public void add(Paymentdata.Datum r) {
        // Appends at the end and announces just that index, so a list of 5 becomes 6 with an
        // insert reported at position 5.
        try {
            dataList.add(r);
            notifyItemInserted(dataList.size() - 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void addAll(List<Paymentdata.Datum> Data) {
        try {
            // Each record goes through add, giving one insert notification per element; a null
            // list throws inside the loop and is only printed.
            for (Paymentdata.Datum dataitem : Data) {
                add(dataitem);
            }
        }
        catch (Exception r)
        {
            r.printStackTrace();
        }
    }

    public void remove(Paymentdata.Datum r) {
        try {
            // indexOf matches by equals, so when there are duplicates the first equal record is
            // the one removed. A record not in the list gives -1 and nothing changes.
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // The footer flag is reset first, so no leftover row is treated as loading while the
            // list drains. Rows are then taken from the front one at a time, each with its own
            // removal notification.
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }
        catch (Exception r)
        {
            r.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            // The footer is a blank record appended through add, so it takes the last position and
            // gets a normal insert notification.
            add(new Paymentdata.Datum());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            // The last index is assumed to hold the footer; on an empty list getItem throws and
            // the exception is only printed.
            int position = dataList.size() - 1;
            Paymentdata.Datum item = getItem(position);

            if (item != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the callers here rely on
     * their own try blocks.
     */
    public Paymentdata.Datum getItem(int position) {
        return dataList.get(position);
    }



    /*
    View Holders
    -------------------------------------------------------------------------------------------------------------------
     */

    /**
     * Main list's content ViewHolder
     */
    protected class MovieVH extends RecyclerView.ViewHolder {

        private TextView invid;
        private TextView custname;
        private TextView invdate;
        private TextView invamt;
        private TextView addedby;
        private LinearLayout statuslay;
        private TextView status;
        private LinearLayout lyt_parent;

        public MovieVH(View v) {

            super(v);
            // The view fields are crossed relative to their names: invid shows the customer name
            // and custname shows the "PAY - " document number, as bound in onBindViewHolder.
            invid=v.findViewById(R.id.snap_name);
            custname=v.findViewById(R.id.snap_status);
            invdate=v.findViewById(R.id.snap_time);
            invamt=v.findViewById(R.id.snap_amt);
            addedby=v.findViewById(R.id.snap_count);
            lyt_parent=v.findViewById(R.id.lyt_parent);
            status=v.findViewById(R.id.status);
            statuslay=v.findViewById(R.id.status2lay);


        }


    }

    /**
     * Holder for the progress footer; it binds nothing, so the inflated layout is shown as it is.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
    /**
     * Callbacks receive the clicked view, the bound record and the position captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Paymentdata.Datum obj, int pos);
        void onItemLongClick(View view, Paymentdata.Datum obj, int pos);
    }
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
}
