/*
 * Binds a list of bill-of-supply records into a paged RecyclerView, drawing each record as a card
 * with customer, invoice number, formatted date, total and paid status. A trailing placeholder row
 * can stand in for a progress footer. addLoadingFooter appends an empty Datum and sets
 * isLoadingAdded, which makes getItemViewType draw the last position with the progress layout.
 * Clicks and long clicks on a card are passed to the listener set through setOnItemClickListener.
 * removeLoadingFooter must run before the next page is added; otherwise the placeholder is no
 * longer last and the newest real record is drawn as the footer.
 */
package galnovel.indiafilings.com.ledgers.BillOfSupply.Adapter;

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

import galnovel.indiafilings.com.ledgers.BillOfSupply.ModalClass.BillDetails;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.R;

public class BillofSupplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Context
    private Context ctx;

    /**
     * True while the last list entry is the placeholder added by addLoadingFooter; getItemViewType
     * reads it to choose the footer layout.
     */
    private boolean isLoadingAdded=false;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Holds both real records and the footer placeholder; getMovies and setMovies share this
     * reference with callers.
     */
    private List<BillDetails.Datum> movieResults;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BillDetails.Datum obj, int pos);
        void onItemLongClick(View view, BillDetails.Datum obj, int pos);
    }

    public BillofSupplyAdapter(Context context) {
        ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<BillDetails.Datum> getMovies() {
        return movieResults;
    }

    /**
     * Swaps the reference without notifying the adapter, so the caller must trigger a refresh;
     * passing null makes getItemCount return 0.
     */
    public void setMovies(List<BillDetails.Datum> movieResults) {
        this.movieResults =movieResults;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants.
        RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        switch (viewType){
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View view= inflater.inflate(R.layout.item_progress,parent,false);
                viewHolder=new LoadingVH(view);
                break;
        }
        return viewHolder;

    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view= inflater.inflate(R.layout.contents_snap,parent,false);
        return new MovieVH(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // The entry is fetched before the type switch, so at the footer position this reads
            // the empty placeholder, which is then ignored.
            final BillDetails.Datum datum = movieResults.get(position);
            switch (getItemViewType(position)){
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    // Views are filled across names: the customer name goes into invid, and the
                    // invoice number with its "BOS - " prefix goes into custname.
                    movieVH.invid.setText(datum.getCustName());
                    movieVH.custname.setText("BOS - "+datum.getInvNumber());
                    String date = Tools.getDate(datum.getInvDate());
                    movieVH.invdate.setText(date);
                    movieVH.invamt.setText("Rs."+datum.getBillTotalAmt());

                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);
                    // Only the exact string "0" counts as paid; any other value shows Not Paid. A
                    // null status throws, and the catch below leaves the row partly bound.
                    if(datum.getStatus().equals("0")){
                        movieVH.status.setText("Paid");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                        movieVH.status.setTextColor(Color.parseColor("#43a047"));
                    }else {
                        movieVH.status.setText("Not Paid");
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }

                    // The listener receives the datum and position captured in this bind call, not
                    // values looked up at click time.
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
                            // Returning true consumes the event, so the click listener does not
                            // also fire after a long press.
                            return true;
                        }
                    });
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
        return movieResults==null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 11 entries and the flag set, position 10 is LOADING and positions 0 to 9
        // are ITEM; with the flag cleared, all 11 are ITEM.
        return (position==movieResults.size()-1 && isLoadingAdded ) ? LOADING : ITEM;
    }

    protected class MovieVH extends RecyclerView.ViewHolder{
        private TextView invid,custname,invdate,invamt,addedby,status;
        private View lyt_parent;
        private LinearLayout statuslay;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            status = itemView.findViewById(R.id.status);
            statuslay=itemView.findViewById(R.id.status2lay);
            lyt_parent=itemView.findViewById(R.id.lyt_parent);

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder{
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Notifies only the inserted position, so existing rows are not rebound.
     */
    public void add(BillDetails.Datum mc) {
        try {
            movieResults.add(mc);
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops over the parameter, which shadows the field; each element goes through add, so each
     * one sends its own insert notification.
     */
    public void addAll(List<BillDetails.Datum> movieResults) {
        try {
            for (BillDetails.Datum result : movieResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(BillDetails.Datum movie) {
        try {
            // indexOf relies on Datum.equals, so only the first matching entry is removed.
            int position = movieResults.indexOf(movie);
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
            // The flag is cleared first so the placeholder is removed like any other entry; every
            // pass removes index 0 and notifies that single position.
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
            // The empty Datum only marks the footer slot; the LOADING branch in onBindViewHolder
            // never reads its fields.
            add(new BillDetails.Datum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            // Whatever entry is last gets removed unless it is null. On an empty list, getItem(-1)
            // throws, and the catch leaves the list as it was.
            int position = movieResults.size() - 1;
            BillDetails.Datum result = getItem(position);
            if (result != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Throws IndexOutOfBoundsException for positions outside the list.
     */
    public BillDetails.Datum getItem(int position) {
        return movieResults.get(position);
    }
}
