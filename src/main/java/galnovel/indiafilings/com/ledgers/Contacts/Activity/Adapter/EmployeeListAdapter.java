/*
 * Feeds a RecyclerView with contact rows, each showing a name and, when present, a mobile number
 * and a designation, plus an optional progress row at the end for paging. Items arrive through add
 * and addAll, which append to the shown list, while addAll also appends to copy, the list the
 * filter reads from. The filter swaps the shown list for a fresh list built from copy, so rows
 * added one by one with add, and the loading footer, do not reappear after filtering. Taps and
 * long taps are passed to an OnItemClickListener with the row's item and position.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Activity.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Contacts.ModalClass.CommonDataModal;
import galnovel.indiafilings.com.ledgers.R;

public class EmployeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type codes: getItemViewType picks LOADING only for the last position while the footer
     * flag is set, and onCreateViewHolder inflates a different layout for each.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context ctx;
    /**
     * The list being shown. The Filter replaces it with a copy of copy or with a new filtered list.
     */
    private List<CommonDataModal.Datum> movieResults;
    /**
     * True between addLoadingFooter and removeLoadingFooter or clear; while true, the last entry
     * in movieResults is the blank footer item, not a contact.
     */
    private boolean isLoadingAdded = false;
    /**
     * Source list for the filter, filled only by addAll, never by add or addLoadingFooter.
     */
    private List<CommonDataModal.Datum> copy = new ArrayList<>();

    public EmployeeListAdapter(Context context) {
        this.ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<CommonDataModal.Datum> getMovies() {
        return movieResults;
    }

    /**
     * Replaces the shown list by reference without notifying the RecyclerView and without touching
     * copy, so the caller has to refresh the view itself.
     */
    public void setMovies(List<CommonDataModal.Datum> movieResults) {
        this.movieResults = movieResults;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING; getItemViewType only produces
        // these two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, layoutInflater);
                break;
            case LOADING:
                View v2 = layoutInflater.inflate(R.layout.item_progress, parent, false);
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception in binding, such as a holder of the wrong class, is printed, and the
            // row keeps whatever was set before the failure.
            final CommonDataModal.Datum datum = movieResults.get(position);
            switch (getItemViewType(position)) {
                case ITEM:

                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(datum.getName());

                    String mobile=datum.getMobile();
                    // A mobile value that is null, empty, blank or a single dash hides the view;
                    // the text is cleared as well, so a recycled holder never shows the previous
                    // row's number.
                    if (mobile != null && !mobile.isEmpty() && !mobile.trim().equals("") && !mobile.equals("-")) {
                        movieVH.custname.setVisibility(View.VISIBLE);
                        movieVH.custname.setText(mobile);
                    } else {
                        movieVH.custname.setText("");
                        movieVH.custname.setVisibility(View.GONE);
                    }

                    String designation=datum.getDesignation();
                    // Same rule for the designation text.
                    if (designation != null && !designation.isEmpty() && !designation.trim().equals("") && !designation.equals("-")) {
                        movieVH.invdate.setVisibility(View.VISIBLE);
                        movieVH.invdate.setText(designation);
                    } else {
                        movieVH.invdate.setText("");
                        movieVH.invdate.setVisibility(View.GONE);
                    }

                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // Listeners are replaced on every bind, capturing this bind's item and
                    // position, so a recycled holder never reports an earlier row.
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
                            // Returning false leaves the long press unconsumed, so the click
                            // listener also fires when the finger lifts.
                            return false;
                        }
                    });

                    break;
                case LOADING:
//                    Do nothing
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Null-safe count, since setMovies can store null.
        return movieResults == null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three contacts plus the footer give size 4, so position 3 is LOADING and
        // positions 0 to 2 are ITEM.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(CommonDataModal.Datum r) {
        try {
            movieResults.add(r);
            // Notifies only the appended slot, at the new last index.
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<CommonDataModal.Datum> commonDataModal) {
        try {
            // Each element goes through add, giving one insert notice per item; only after the
            // loop are they all appended to copy.
            for (CommonDataModal.Datum result : commonDataModal) {
                add(result);
            }
            // Copies the newly appended items into the filter source.
            copy.addAll(commonDataModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(CommonDataModal.Datum r) {
        try {
            // indexOf matches by equals, so the first equal entry is removed; an item not in the
            // list is ignored.
            int position = movieResults.indexOf(r);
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
            // The flag is cleared first; the footer item, if present, is then removed along with
            // the rest. copy is not emptied, so an empty filter afterwards brings the earlier
            // addAll rows back.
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
            // The footer is a blank Datum appended through add, so it gets an insert notice and
            // becomes the last position.
            add(new CommonDataModal.Datum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            // Removes the last row only while a footer was added, so a second call after a
            // failed page leaves the rows alone. On an empty list getItem(-1) throws, and the
            // exception is caught.
            if (!isLoadingAdded) {
                return;
            }
            isLoadingAdded = false;

            // The footer is taken to be the last entry, where addLoadingFooter placed it.
            int position = movieResults.size() - 1;
            CommonDataModal.Datum item = getItem(position);

            if (item != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommonDataModal.Datum getItem(int position) {
        return movieResults.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // An empty constraint restores a copy of copy, so add() and the footer never reach
                // the filter source.
                List<CommonDataModal.Datum> result;
                if (charString.isEmpty()) {
                    result = new ArrayList<>(copy);
                } else {
                    ArrayList<CommonDataModal.Datum> filteredList = new ArrayList<>();

                    // Example: constraint "Ra" keeps a contact named "rahul" or one whose email
                    // starts with "ra", but not one named "Arun".
                    for (CommonDataModal.Datum dataItem : copy) {
                        // Names and emails are lowercased before the prefix test, and so is the
                        // constraint. A null name or email throws.
                        if (dataItem.getName().toLowerCase().startsWith(charString.toLowerCase()) || dataItem.getEmail().toLowerCase().startsWith(charString.toLowerCase())) {

                            filteredList.add(dataItem);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the filtered list becomes the shown list, so later add
                // calls append to it rather than to copy.
                movieResults = (ArrayList<CommonDataModal.Datum>) results.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Receives the item and the adapter position captured by the bind that set the listener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, CommonDataModal.Datum obj, int pos);
        void onItemLongClick(View view, CommonDataModal.Datum obj, int pos);
    }

    /**
     * Holds the contact row views; the constructor hides the count text and the second status
     * layout once, and binding never shows them.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid;
        private TextView custname;
        private TextView invdate;
        private TextView invamt;
        private TextView addedby;
        private TextView status;
        private View lyt_parent;
        private LinearLayout statuslay, statuslay2;

        public MovieVH(View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            status = itemView.findViewById(R.id.status);
            statuslay = itemView.findViewById(R.id.statuslay);
            statuslay2 = itemView.findViewById(R.id.status2lay);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            addedby.setVisibility(View.GONE);
            statuslay2.setVisibility(View.GONE);
        }

    }

    /**
     * Plain holder for the progress row; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
