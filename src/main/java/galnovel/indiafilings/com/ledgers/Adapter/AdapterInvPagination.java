/*
 * Lists invoices page by page, with an optional loading row at the end. Callers append pages with
 * add or addAll, put a placeholder at the end with addLoadingFooter while the next page loads, and
 * take it off with removeLoadingFooter. isLoadingAdded tells getItemViewType to draw that last
 * entry with the progress layout. Each invoice row shows customer, number, date, amount, a party
 * balance colored by its sign and a paid or not-paid badge. Taps and long presses go to the
 * registered listener together with the row's data and its bound position.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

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

public class AdapterInvPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private List<get_invoice.data> dataList;
    private Context ctx;
    /**
     * True while the last entry of dataList is the placeholder added by addLoadingFooter; clear
     * and removeLoadingFooter reset it.
     */
    private boolean isLoadingAdded = false;

    public AdapterInvPagination(Context context) {
        ctx = context;
        dataList = new ArrayList<>();
    }

    public List<get_invoice.data> getMovies() {
        return dataList;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; getItemCount treats a null
     * list as empty.
     */
    public void setMovies(List<get_invoice.data> movieResults) {
        this.dataList = movieResults;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, get_invoice.data obj, int pos);
        void onItemLongClick(View view, get_invoice.data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returned as null for any view type other than ITEM or LOADING.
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
        View v = inflater.inflate(R.layout.contents_snap, parent, false);
        return new MovieVH(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {
            // The entry is read before the type switch, so the loading placeholder is fetched as
            // well, though the LOADING branch does not use it.
            final get_invoice.data result = dataList.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    // invid is bound to the snap_name view and gets the customer name, while
                    // custname gets the invoice number with an "INV - " prefix.
                    movieVH.invid.setText(result.getCust_name());
                    movieVH.custname.setText("INV - "+result.getInv_number());
                    String invoiceDate = Tools.getDate(result.getInv_date());
                    movieVH.invdate.setText(invoiceDate);
                    movieVH.invamt.setText("Rs."+result.getTotal_amt());
                    // A leading minus marks a negative balance, shown in red with the sign
                    // stripped: "-250" displays as 250 in red, while any other value, such as
                    // "250", is shown unchanged in green; the label is black in both cases.
                    if (result.getParty_balance().startsWith("-")){
                        String label = "Party" +
                                " Balance-";

                        String balance = result.getParty_balance();
                        String col1 = "#000000";
                        String col2 = "#FF0000";
                        String labelText = getColoredSpanned(label, col1);
                        String balanceText = getColoredSpanned(balance.substring(1), col2);

                        // Html.fromHtml turns the joined font elements into styled text, giving
                        // two colors in one TextView.
                        movieVH.addedby.setText(Html.fromHtml(labelText + balanceText));
                    }
                    else{
                        String label = "Party" +
                                " Balance-";

                        String balance = result.getParty_balance();

                        String col1 = "#000000";
                        String col2 = "#7fb546";
                        String labelText = getColoredSpanned(label, col1);
                        String balanceText = getColoredSpanned(balance, col2);

                        movieVH.addedby.setText(Html.fromHtml(labelText + balanceText));
                    }

                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // Only the exact string "0" counts as paid; "0.00", null and every other value
                    // show "Not Paid" in red.
                    String newB = result.getNew_balance();
                    if (newB != null && newB.equals("0")){
                        movieVH.status.setText("Paid");
                        movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.greenTrans));
                        movieVH.status.setTextColor(Color.parseColor("#43a047"));
                    }
                    else {
                        movieVH.status.setText("Not Paid");
                        movieVH.statuslay.setBackgroundColor(ctx.getResources().getColor(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }

                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                // result and position are the values captured at bind time, so the
                                // listener gets the row as it was when last bound.
                                mOnItemClickListener.onItemClick(v, result, position);
                            }
                        }
                    });

                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(v, result, position);
                            }
                            // Returning false reports the long press as not consumed.
                            return false;
                        }
                    });

                    break;
                case LOADING:
                    //Do nothing
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setMovies can install, counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set: with 5
        // entries and the flag on, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
        Helpers
        _________________________________________________________________________________________________
     */

    public void add(get_invoice.data r) {
        try {
            dataList.add(r);
            // The new entry is at the end, so its index is size minus one after the add; reporting
            // that single insert avoids redrawing the whole list.
            notifyItemInserted(dataList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<get_invoice.data> moveResults) {
        try {
            // Each entry goes through add, which catches its own exceptions, so one failed entry
            // does not stop the rest of the batch, and one insert is reported per entry.
            for (get_invoice.data result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(get_invoice.data r) {
        try {
            // indexOf finds the first entry equal to r, so with duplicates the earliest one is
            // removed; an absent entry gives -1 and nothing changes.
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // The flag is cleared first, then entries are removed from the front one at a time,
            // each with its own removal notice, until the count reaches zero.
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
            // The flag is set before the placeholder is added, so when the insert is laid out,
            // getItemViewType already treats the new last entry as the footer.
            isLoadingAdded = true;
            // An empty get_invoice.data is the placeholder; onBindViewHolder fills no fields for
            // it.
            add(new get_invoice.data());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            // Whatever entry is last gets removed, as long as it is non-null; on an empty list
            // getItem(-1) throws, the catch ends the call, and isLoadingAdded has already been
            // cleared.
            int position = dataList.size() - 1;
            get_invoice.data result = getItem(position);

            if (result != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Throws for any position outside the list.
     */
    public get_invoice.data getItem(int position) {
        return dataList.get(position);
    }


    /*
       View Holders
       _________________________________________________________________________________________________
    */

    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid, custname, invdate, invamt, addedby, status;
        private LinearLayout lyt_parent;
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

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    // text colors
    private String getColoredSpanned(String text, String color) {
        // Wraps the text in a font element whose color attribute is the given hex string,
        // unquoted, for Html.fromHtml to parse.
        return "<font color=" + color + ">" + text + "</font>";
    }

}
