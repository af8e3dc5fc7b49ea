/*
 * Shows invoice records in a RecyclerView as rows, with an optional trailing progress row for
 * paging. Records enter through add or addAll, which notify an insertion per record.
 * addLoadingFooter appends a blank record and raises isLoadingAdded so the last position renders
 * the progress layout; removeLoadingFooter drops the last entry and lowers the flag. Binding a row
 * fills the customer name, invoice number, formatted date, amount, a two-colour party balance and
 * a fixed unpaid status. Taps and long presses pass the bound record and its position to the
 * registered OnItemClickListener.
 */
package galnovel.indiafilings.com.ledgers.Receivables.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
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

public class ReceivableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Single backing list that getItemCount, getItemViewType and every helper read; setMovies
     * replaces it by reference, and the footer's blank record lives in it too.
     */
    private List<get_invoice.data> dataList;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When true, the last index of dataList is treated as the progress row rather than an invoice.
     */
    private boolean isLoadingAdded = false;
    private static final int LOADING = 1;
    private static final int ITEM = 0;

    public ReceivableAdapter(Context context) {
        this.ctx = context;
        dataList = new ArrayList<>();

    }
    /**
     * Returns the adapter's own list, so changes made through it bypass the insert and remove
     * notifications.
     */
    public List<get_invoice.data> getMovies() {
        return dataList;
    }

    /**
     * Swaps the list without any notify call; passing null makes getItemCount report 0.
     */
    public void setMovies(List<get_invoice.data> moviesLst) {
        this.dataList = moviesLst;
    }
    public void setOnItemClickListener(final ReceivableAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A view type other than ITEM or LOADING falls through and returns null.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ReceivableAdapter.LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.contents_snap, parent, false);
        return new ReceivableAdapter.MovieVH(v1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try{
            // The record is fetched before the type switch, so the footer's blank record is also
            // read here.
            final get_invoice.data invoice = dataList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final ReceivableAdapter.MovieVH movieVH = (ReceivableAdapter.MovieVH) holder;
                    // The snap_name view gets the customer name and snap_status gets the invoice
                    // number, e.g. number 42 shows as "INV - 42".
                    movieVH.invid.setText(invoice.getCust_name());
                    movieVH.custname.setText("INV - "+invoice.getInv_number());



                    // inv_date is parsed as a long and formatted by Tools; a non-numeric or null
                    // date throws, the catch below swallows it, and the fields after this point
                    // stay unbound.
                    String str = Tools.getFormattedDateSimple3(Long.parseLong(invoice.getInv_date()));

                    movieVH.invdate.setText(str);

                    movieVH.invamt.setText("Rs."+invoice.getTotal_amt());
                    // Example: balance "-1500" shows a black "Party Balance-" followed by a red
                    // "1500" with the minus stripped; "1500" shows the same label followed by a
                    // green "1500".
                    if(invoice.getParty_balance().startsWith("-")){

                        String colorprod = "#000000";
                        String firstsection = getColoredSpanned("Party Balance-", colorprod);

                        String colorprod1 = "#FF0000";
                        String prod2 = invoice.getParty_balance().substring(1);
                        String secondsection = getColoredSpanned(prod2, colorprod1);

                        movieVH.addedby.setText(Html.fromHtml(firstsection+secondsection));

                    }else {

                        String colorprod = "#000000";
                        String firstsection = getColoredSpanned("Party Balance-", colorprod);

                        String colorprod1 = "#7fb546";
                        String prod2 = invoice.getParty_balance();
                        String secondsection = getColoredSpanned(prod2, colorprod1);

                        movieVH.addedby.setText(Html.fromHtml(firstsection+secondsection));
                    }

                    // Every invoice row is shown as unpaid with a red tint, whatever the record
                    // holds.
                    movieVH.statuslay.setVisibility(View.VISIBLE);
                    movieVH.status.setText("Un Paid");
                    movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.redTrans));
                    movieVH.status.setTextColor(Color.parseColor("#f44336"));

                    // handling item click + long click
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                // The position captured at bind time is final, so it is the index
                                // from the last bind, not a live lookup.
                                mOnItemClickListener.onItemClick(view, invoice, position);
                            }
                        }
                    });
                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(view, invoice, position);
                            }
                            // Returning false leaves the long press unconsumed, so releasing the
                            // touch can still fire the click listener.
                            return false;
                        }
                    });
                    break;

                case LOADING:
                    // Do nothing
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 11 entries with the flag set makes position 10 a LOADING row and positions 0 to
        // 9 ITEM rows.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void add(get_invoice.data r) {
        try{
            dataList.add(r);
            // The notification uses the new last index, so RecyclerView animates a single row
            // appearing at the end.
            notifyItemInserted(dataList.size() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void addAll(List<get_invoice.data> moveResults) {
        try{
            // Each record goes through add, giving one insert notification per record; an
            // exception stops the loop and keeps the records already added.
            for (get_invoice.data result : moveResults) {
                add(result);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void remove(get_invoice.data r) {
        try{
            // indexOf matches by equals, so only the first equal record is removed.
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
        try{
            // The flag is lowered first so the removals below no longer treat the last index as a
            // footer; entries are then removed from the front one at a time, each with its own
            // notification.
            isLoadingAdded = false;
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
        try{
            isLoadingAdded = true;
            // The flag is set before appending, so the blank record's index is already reported as
            // LOADING when RecyclerView binds it.
            add(new get_invoice.data());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void removeLoadingFooter() {
        try{
            isLoadingAdded = false;
            // Removes whatever entry is last; on an empty list getItem(-1) throws, the catch
            // prints it, and the flag stays lowered.
            int position = dataList.size() - 1;
            get_invoice.data result = getItem(position);
            if (result != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public get_invoice.data getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Holds the row's views, looked up once per inflated contents_snap layout.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid, custname,invamt,invdate, status, addedby;
        private LinearLayout lyt_parent, statuslay;

        public MovieVH(View v) {
            super(v);
            invid = v.findViewById(R.id.snap_name);
            custname = v.findViewById(R.id.snap_status);
            invdate = v.findViewById(R.id.snap_time);
            invamt = v.findViewById(R.id.snap_amt);
            addedby = v.findViewById(R.id.snap_count);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            status = v.findViewById(R.id.status);
            statuslay = v.findViewById(R.id.status2lay);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, get_invoice.data obj, int pos);

        void onItemLongClick(View view, get_invoice.data obj, int pos);
    }
    /**
     * Wraps text in a font tag so Html.fromHtml renders it in that colour.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }
}
