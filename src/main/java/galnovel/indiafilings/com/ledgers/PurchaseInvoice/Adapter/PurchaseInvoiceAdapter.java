/*
 * Feeds purchase records to a RecyclerView as rows, with an optional progress-row footer for
 * paging. Callers fill the list through add, addAll, remove and clear, and the adapter fires the
 * matching RecyclerView notifications. While isLoadingAdded is true, the last list entry is an
 * empty placeholder, so getItemViewType inflates a progress layout for it instead of a data row.
 * Binding reads two pieces of outside state: the mode string set through purchasestate, and the
 * intent value held by the hosting ManagePurchaseInvoice screen. Together they pick the row's date
 * field, number label and status badge.
 */
package galnovel.indiafilings.com.ledgers.PurchaseInvoice.Adapter;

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
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.PurchaseData;
import galnovel.indiafilings.com.ledgers.R;

public class PurchaseInvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every row, including the footer placeholder. setMovies swaps it without
     * notifying, so a refresh call must follow.
     */
    private List<PurchaseData.Datum> dataList;
    private final int ITEM = 0;
    private final int LOADING = 1;
    private boolean isLoadingAdded = false;
    private Context ctx;
    /**
     * Display mode set by purchasestate. "Convert Purchase" and "Manage Purchase" show order rows,
     * and any other value shows invoice rows with a paid status.
     */
    private String purchaseorderstate = "";
    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View view, PurchaseData.Datum obj, int position);
        void onItemLongClick(View view, PurchaseData.Datum obj, int position);

    }
    public PurchaseInvoiceAdapter(Context _ctx) {
        ctx = _ctx;
        dataList = new ArrayList<>();
    }

    public List<PurchaseData.Datum> getMovies() {
        return dataList;
    }

    public void setMovies(List<PurchaseData.Datum> movies) {
        this.dataList = movies;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    /**
     * Returns a MovieVH for ITEM and a LoadingVH for LOADING, matching the values getItemViewType
     * produces.
     */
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
     * The API level guard is needed because setBackgroundTintList requires Lollipop. Any exception
     * thrown while binding is caught and printed, which leaves the row as it was last bound.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            final   PurchaseData.Datum datum = dataList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:

                    MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(datum.getSupplierName());
                    // The context must be a ManagePurchaseInvoice; a ClassCastException here ends
                    // up in the catch below. The value "Purchase Order" selects the order date,
                    // and any other value, including null, selects the invoice date.
                    String valuefromIntent = ((ManagePurchaseInvoice)ctx).getValuefromIntent();
                    String convertdate;
                    if (valuefromIntent != null && valuefromIntent.equals("Purchase Order")){
                        convertdate = Tools.getDate(datum.getPorder_date());
                    }else {
                        convertdate = Tools.getDate(datum.getPinvDate());
                    }
                    movieVH.invdate.setText(convertdate);
                    movieVH.invamt.setText("Rs."+datum.getTotalAmt());
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    String  dr = datum.getStatus();
                    // The mode takes priority over payment state. For example, in "Manage
                    // Purchase" mode a row is labelled "Not Convert" with a yellow tint, whatever
                    // getStatus returns.
                    if (purchaseorderstate.equals("Convert Purchase")) {
                        movieVH.status.setText("Convert");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                        movieVH.custname.setText("Order Number - "+datum.getPorder_number());
                    }else if (purchaseorderstate.equals("Manage Purchase")){

                        movieVH.status.setText("Not Convert");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.instabug_annotation_color_yellow));
                        movieVH.custname.setText("Order Number - " + datum.getPorder_number());
                    }else{
                        movieVH.custname.setText("PINV - "+datum.getPinvNumber());
                        // Only the exact string "0" counts as paid. A null status or any other
                        // value shows "Not Paid" in red.
                        if (dr != null && dr.equals("0")) {

                            movieVH.status.setText("Paid");
                            movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                            movieVH.status.setTextColor(Color.parseColor("#43a047"));

                        } else {

                            movieVH.status.setText("Not Paid");
                            movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                            movieVH.status.setTextColor(Color.parseColor("#f44336"));
                        }

                    }

                    // The listener is captured when bound, not when clicked, so one set after
                    // binding still fires. The position passed is the one from bind time.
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
                        public boolean onLongClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(view, datum, position);
                            }
                            // Returning false leaves the long press unconsumed, so the view's
                            // normal click handling may still follow it.
                            return false;
                        }
                    });




                    break;
                case LOADING:
//                Do nothing
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list, which setMovies can introduce, counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a footer. For example, with five entries and
        // isLoadingAdded true, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == dataList.size() -1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends one row and notifies just that insertion. The footer goes through this method too.
     */
    public  void add(PurchaseData.Datum datum) {
        try {
            dataList.add(datum);
            notifyItemInserted(dataList.size() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Changing the mode rebinds every row, because each visible badge and label depends on it.
     */
    public void purchasestate(String status) {
        this.purchaseorderstate = status;
        notifyDataSetChanged();
    }

    /**
     * Each item fires its own insert notification through add. A full-data-set change is then
     * signalled once at the end.
     */
    public  void addAll(List<PurchaseData.Datum> moveResults) {
        try {
            for (PurchaseData.Datum result : moveResults) {
                add(result);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * indexOf matches by equals, so only the first equal entry is removed. Unknown items are
     * ignored.
     */
    public void remove(PurchaseData.Datum datum) {
        try {
            int position = dataList.indexOf(datum);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The flag is cleared first so no row keeps the LOADING type while the list shrinks. Entries
     * are then removed one at a time from the front, each with its own removal notification.
     */
    public  void clear() {
        try {
            isLoadingAdded = false;

            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public  boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Set the flag before adding so that getItemViewType already treats the new last entry as the
     * footer when it is inserted. The footer is a blank Datum with no data of its own.
     */
    public  void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new PurchaseData.Datum());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops whatever entry is last, assuming it is the footer added by addLoadingFooter. The flag
     * is cleared before removal.
     */
    public  void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            int position = dataList.size() - 1;
            PurchaseData.Datum item = getItem(position);

            if (item != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public PurchaseData.Datum getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Holds the views of one data row. invid shows the supplier name and custname shows the order
     * or invoice number, so the field names do not match the content.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView custname,invid,invdate,invamt,addedby,status;
        private LinearLayout lyt_parent;
        private LinearLayout statuslay;


        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);
            custname =  itemView.findViewById(R.id.snap_status);
            invdate =  itemView.findViewById(R.id.snap_time);
            invamt =  itemView.findViewById(R.id.snap_amt);
            addedby =  itemView.findViewById(R.id.snap_count);
            lyt_parent =  itemView.findViewById(R.id.lyt_parent);
            status =  itemView.findViewById(R.id.status);
            statuslay = itemView.findViewById(R.id.status2lay);


        }
    }

    /**
     * Wraps the inflated progress layout; onBindViewHolder binds nothing to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
