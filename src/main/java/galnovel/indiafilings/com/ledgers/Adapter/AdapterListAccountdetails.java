/*
 * Shows a list of bank.Data records in a RecyclerView, one row per account with holder, account
 * number, bank name and an Active/InActive label. A blank placeholder record can be appended as a
 * "loading" footer: the isLoadingAdded flag makes getItemViewType report the last position as
 * LOADING, and onCreateViewHolder then inflates a progress row instead of an account row. Rows
 * change only through add, addAll, remove, clear and the footer methods, each of which notifies
 * RecyclerView item by item, while setMovies swaps the list without any notification. Clicks and
 * long clicks on a row go to one OnClickListener set through setOnClickListener.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.bank;

public class AdapterListAccountdetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, exposed by reference through getMovies and setMovies; while the footer is
     * shown, its last element is the blank placeholder.
     */
    private List<bank.Data> movieResults;
    private Context ctx;
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
     private OnClickListener onClickListener = null;
    /**
     * True while the last list element is the loading placeholder; addLoadingFooter sets it, and
     * removeLoadingFooter and clear reset it.
     */
    private boolean isLoadingAdded = false;

    public AdapterListAccountdetails(Context context) {
        this.ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<bank.Data> getMovies() {
        return movieResults;
    }

    /**
     * Only the reference is replaced; nothing is notified, so the caller must refresh the
     * RecyclerView itself.
     */
    public void setMovies(List<bank.Data> movieResults) {
        this.movieResults = movieResults;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, bank.Data obj, int position);
        void onItemLongClick(View view, bank.Data obj, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Remains null for any viewType other than ITEM or LOADING.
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {
            // Fetched before the type switch, so a LOADING row also reads its element, which is
            // the blank placeholder and is not shown.
            final bank.Data result = movieResults.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;
                    movieVH.invid.setText(result.getAccount_holder());
                    movieVH.custname.setText(result.getAccount_number());
                    // An empty or "-" account number is cleared so the hint text shows instead of
                    // a dash.
                    if (movieVH.custname.getText().toString().equals("") || movieVH.custname.getText().toString().equals("-")) {
                        movieVH.custname.setText("");
                        movieVH.custname.setHint("Business Name");
                    }

                    movieVH.invdate.setText(result.getBank_name());

                    if (movieVH.invdate.getText().toString().equals("") || movieVH.invdate.getText().toString().equals("-")) {
                        movieVH.invdate.setText("");
                        movieVH.invdate.setHint("Email");
                    }

                    // The count view is hidden on every account row.
                    movieVH.addedby.setVisibility(View.GONE);

                    // Only "1" counts as Active; every other value, null included, shows InActive.
                    if ("1".equals(result.getStatus())) {
                        movieVH.invamt.setText("Active");
                    } else {
                        movieVH.invamt.setText("InActive");
                    }


                    // Listeners are set again on each bind and capture the bind-time position and
                    // record.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListener != null) {
                                onClickListener.onItemClick(v, result, position);
                            }

                        }
                    });
                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            if (onClickListener != null) {
                                onClickListener.onItemLongClick(v, result, position);
                            }
                            // Returning false leaves the long press unconsumed, so the view may
                            // also perform its click on release and onItemClick can follow
                            // onItemLongClick.
                            return false;
                        }
                    });
                    break;
                case LOADING:
                    break;
            }
        } catch (Exception e)
        {
            // Any failure during binding is only printed, and the row keeps whatever it already
            // showed.
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return movieResults == null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // LOADING only for the last index and only while the flag is set; e.g. with five elements
        // and a footer, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers - bind Elements (addAll, remove, clear)
    _________________________________________________________________________________________________
    */
    public void add(bank.Data r) {

        try {
            movieResults.add(r);
            // Notifies the insert at the new last index, one item at a time.
            notifyItemInserted(movieResults.size() - 1);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void addAll(List<bank.Data> moveResults) {

        try {

            // Each element goes through add, so each gets its own notifyItemInserted call.
            for (bank.Data result : moveResults) {
                add(result);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void remove(bank.Data r) {

        try{

        // indexOf matches with equals, and only the first matching element is removed.
        int position = movieResults.indexOf(r);
        if (position > -1) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

public void clear() {

    try {
        // The flag is reset before emptying, so no position is reported as LOADING while rows are
        // removed.
        isLoadingAdded = false;

    // Removes the head repeatedly, one notifyItemRemoved(0) per element, until getItemCount
    // reaches zero.
    while (getItemCount() > 0) {
        remove(getItem(0));
    }
}catch(Exception e)
        {
            e.printStackTrace();
        }
}
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {

        try{
        isLoadingAdded = true;
        // The placeholder goes last, which is the position getItemViewType maps to LOADING.
        add(new bank.Data());
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {

        try{
        isLoadingAdded = false;

        // The footer is taken to be the last element; on an empty list the index is -1, so getItem
        // throws and the exception is printed.
        int position = movieResults.size() - 1;
        bank.Data result = getItem(position);

        if (result != null) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public bank.Data getItem(int position) {
        return movieResults.get(position);
    }

    /**
     * Binds snap_name to the holder name, snap_status to the account number, snap_time to the bank
     * name and snap_amt to the status, and hides snap_count.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid, custname, invdate, invamt, addedby;
        private View lyt_parent;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);

            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

        }
    }

    /**
     * Wraps the item_progress layout; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public interface OnClickListener {

        void onItemClick(View view, bank.Data obj, int position);

        void onItemLongClick(View view, bank.Data obj, int position);

    }

    /**
     * Only one listener is kept; passing null turns both callbacks off, since each handler checks
     * for null.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
