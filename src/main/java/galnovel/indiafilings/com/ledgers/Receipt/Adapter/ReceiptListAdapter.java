/*
 * Backs a RecyclerView of receipts that can grow page by page, with a progress row at the end
 * while more items load. Callers append data through add or addAll, and wrap each fetch in
 * addLoadingFooter and removeLoadingFooter. The footer is a blank Datum appended to the same list,
 * and the isLoadingAdded flag makes getItemViewType report the last position as LOADING. Item rows
 * show the name, receipt number, date, amount and a colored status badge, and pass clicks and long
 * clicks to the registered OnItemClickListener.
 */
package galnovel.indiafilings.com.ledgers.Receipt.Adapter;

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
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReceiptList;

public class ReceiptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<ReceiptList.Datum> dataList;
    private Context ctx;
    /**
     * True while the last element of dataList is the blank loading placeholder rather than a real
     * receipt.
     */
    private boolean isLoadingAdded = false;

    public ReceiptListAdapter(Context ctx) {
        this.ctx = ctx;
        dataList = new ArrayList<>();
    }

    public List<ReceiptList.Datum> getMovies() {
        return dataList;
    }

    /**
     * Replaces the list reference itself and sends no change notification, so later add or remove
     * calls change the list the caller passed in.
     */
    public void setMovies(List<ReceiptList.Datum> dataList) {
        this.dataList = dataList;
    }

    /**
     * Callbacks receive the row view, the bound Datum and the adapter position captured when the
     * row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ReceiptList.Datum obj, int pos);
        void onItemLongClick(View view, ReceiptList.Datum obj, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than ITEM or LOADING, but getItemViewType only ever
        // returns those two.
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
     * Needed because setBackgroundTintList on the status layout is a Lollipop-level call.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // The element is fetched before the type switch, so the footer row also reads its
            // blank Datum here. The switch has no LOADING case because that row has nothing to
            // bind.
            final ReceiptList.Datum datum = dataList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(datum.getName());
                    movieVH.custname.setText("REC - "+datum.getRecNumber());
                    String date = Tools.getDate(datum.getPaymentDate());
                    movieVH.invdate.setText(date);
                    movieVH.invamt.setText("Rs." + datum.getAmount());
                    // Visibility is set on every bind because a recycled row keeps whatever
                    // visibility it last had.
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // A null status throws here, and the catch at the end stops the bind before
                    // the click listeners below are attached. Any status other than 0 or 1 sets no
                    // badge text or colors.
                    String status = datum.getStatus();
                    // Status "0" shows Deleted. Status "1" splits on the unutilized amount: 0 or
                    // less is Utilized, above 0 is Available. The amount is parsed as a decimal,
                    // so a value such as "12.50" is accepted.
                    if(status.equals("0")){
                        movieVH.status.setText("Deleted");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources()
                                .getColorStateList(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }
                    else if(status.equals("1")){
                        if(Double.parseDouble(datum.getUnutilized()) <= 0) {
                            movieVH.status.setText("Utilized");
                            movieVH.statuslay.setBackgroundTintList(ctx.getResources()
                                    .getColorStateList(R.color.amber_trans));
                            movieVH.status.setTextColor(Color.parseColor("#FFFFAB00"));
                        }else if(Double.parseDouble(datum.getUnutilized()) > 0) {
                            movieVH.status.setText("Available");
                            movieVH.statuslay.setBackgroundTintList(ctx.getResources()
                                    .getColorStateList(R.color.greenTrans));
                            movieVH.status.setTextColor(Color.parseColor("#7fb546"));
                        }
                    }

                    // Listeners are set on each bind so they capture this row's datum and
                    // position. With no listener registered, clicks do nothing.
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
                            // Returning false leaves the long press unconsumed, so the view can
                            // still deliver a normal click after it.
                            return false;
                        }
                    });
                    break;


            }
        }catch (Exception e){
            // Any exception while binding is printed and swallowed, including a
            // NumberFormatException from a non-numeric unutilized amount. The row then keeps
            // whatever it was showing before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView sees zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be LOADING, and only while the flag is set. For example, 10
        // receipts plus the footer give size 11, and position 10 is LOADING.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(ReceiptList.Datum r) {
        try {
              // Appends after whatever is last, including a loading placeholder if one is present,
              // and notifies just that new index.
              dataList.add(r);
            notifyItemInserted(dataList.size() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addAll(List<ReceiptList.Datum> datumList) {
        try {
            // Each element goes through add, so every insert is notified separately. A null list
            // throws at the loop and is caught.
            for (ReceiptList.Datum datum : datumList) {
                add(datum);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void remove(ReceiptList.Datum r) {
        try {
            // indexOf relies on Datum equality. A receipt that is not found gives -1, and nothing
            // changes.
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // The flag is cleared first, so the placeholder, if present, is removed as an ordinary
            // element and no position reports LOADING during removal.
            isLoadingAdded = false;
            // Removes from the front one element at a time, with one removal notification per
            // element.
            while (getItemCount() > 0) {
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
            // The flag is set before the append so the new last position is reported as LOADING
            // when its row is created.
            isLoadingAdded = true;
            add(new ReceiptList.Datum());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // The last element is taken to be the placeholder. On an empty list the index is -1,
            // so getItem throws and the catch swallows it.
            int position = dataList.size() - 1;
            ReceiptList.Datum item = getItem(position);
            if (item != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ReceiptList.Datum getItem(int position) {
        return dataList.get(position);
    }


    /**
     * Holds one receipt row. The field names follow the layout ids, not the data shown: snap_name
     * shows the name and snap_status shows the receipt number.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        public TextView  invid,custname,invdate,invamt,addedby,status;
        public LinearLayout lyt_parent,statuslay;
        public MovieVH(View v) {
            super(v);
            invid = v.findViewById(R.id.snap_name);
            custname = v.findViewById(R.id.snap_status);
            invdate = v.findViewById(R.id.snap_time);
            invamt = v.findViewById(R.id.snap_amt);
            addedby = v.findViewById(R.id.snap_count);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            status = (TextView) v.findViewById(R.id.status);
            statuslay = v.findViewById(R.id.status2lay);
        }
    }

    /**
     * Holder for the footer row, which binds no data.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
