/*
 * Shows customers in a RecyclerView list with search by name or mobile number, whose last row can
 * be a loading footer while pages are being fetched. The rows shown live in movieResults, which
 * drives the row count, the view types and binding. addAll also copies each page into dataList,
 * which is the list the filter searches. The footer is an empty customer entry that
 * addLoadingFooter appends while setting isLoadingAdded. getItemViewType treats the last row as
 * the footer only while that flag is set. Filtering swaps movieResults for a new list and re-adds
 * the placeholder if the flag is still set.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

public class AdapterListCustomer extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View type values returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private OnClickListener onClickListener = null;
    /**
     * Rows currently shown, footer placeholder included; replaced as a whole by setMovies or by
     * each filter result.
     */
    private List<customer_details.data> movieResults;
    /**
     * Source list for search; only addAll appends to it, while add, remove and clear leave it
     * untouched.
     */
    private List<customer_details.data> dataList = new ArrayList<>();
    /**
     * True while the last entry of movieResults is the loading placeholder rather than a real
     * customer.
     */
    private boolean isLoadingAdded = false;
    private Context ctx;

    public AdapterListCustomer(Context context) {
        ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<customer_details.data> getMovies() {
        return movieResults;
    }

    /**
     * Swaps in the caller's list with no notify call, so the RecyclerView only shows the change
     * after the caller refreshes it.
     */
    public void setMovies(List<customer_details.data> movieResults) {
        this.movieResults = movieResults;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The entry is read before the type check, so the footer placeholder is fetched too
            // but never bound.
            final customer_details.data item = movieResults.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(item.getName());
                    String company = item.getCompany();

                    // A company that is null, empty, only spaces or exactly "-" hides the field;
                    // for example "  " trims to "" and is hidden.
                    if (company != null && !company.isEmpty() && !company.trim().equals("") && !company.equals("-")) {
                        movieVH.custname.setVisibility(View.VISIBLE);
                        movieVH.custname.setText(company);
                    } else {
                        // Text and visibility are reset in both branches because holders are
                        // recycled and could otherwise keep a previous customer's values.
                        movieVH.custname.setText("");
                        movieVH.custname.setHint("Business Name");
                        movieVH.custname.setVisibility(View.GONE);
                    }
                    String email = item.getEmail();
                    if (email != null && !email.isEmpty() && !email.trim().equals("") && !email.equals("-")) {
                        movieVH.invdate.setVisibility(View.VISIBLE);
                        movieVH.invdate.setText(item.getEmail());
                    } else {
                        movieVH.invdate.setText("");
                        movieVH.invdate.setHint("Email");
                        movieVH.invdate.setVisibility(View.GONE);
                    }
                    // The fourth text field is not used for customers and is always hidden.
                    movieVH.addedby.setVisibility(View.GONE);

                    // Status "1" shows Active and any other value, such as "0", shows InActive; a
                    // null status throws here and the catch below ends the bind.
                    if (item.getStatus().equals("1")) {
                        movieVH.invamt.setText("Active");
                    } else {
                        movieVH.invamt.setText("InActive");
                    }

                    // The handler captures item and position from this bind, so a tap reports the
                    // row as it was when bound.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (onClickListener != null) {
                                onClickListener.onItemClick(view, item, position);
                            }
                        }
                    });
                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {

                            if (onClickListener != null) {
                                onClickListener.onItemLongClick(view, item, position);
                            }
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                    break;
                case LOADING:
                    //   Do nothing

                    break;
            }
        } catch (Exception e) {
            // A failure while binding is only printed, and the row keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list set through setMovies counts as zero rows.
        return (movieResults == null) ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set; with 5
        // rows and the flag on, position 4 is LOADING and 0 to 3 are ITEM.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
*/

    public void add(customer_details.data r) {
        try {
            movieResults.add(r);
            // The new row's index is the old size, which is size minus one after the add.
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<customer_details.data> moveResults) {
        try {
            // Rows go in one at a time through add, each with its own insert notice, before the
            // whole page is copied into dataList.
            for (customer_details.data result : moveResults) {
                add(result);
            }
            dataList.addAll(moveResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(customer_details.data r) {
        try {
            // indexOf finds the first equal entry; -1 means it is not present and nothing changes.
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
            // The flag is cleared first so the placeholder is removed like any other row.
            isLoadingAdded = false;
            // Removes from the front until empty, each removal notifying position 0.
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
            // The flag is set before the add so the new last row is already typed LOADING when it
            // is bound.
            isLoadingAdded = true;
            add(new customer_details.data());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            // Removes the last entry whatever it holds, as long as it is not null; on an empty
            // list getItem throws and the catch prints it.
            int position = movieResults.size() - 1;
            customer_details.data item = getItem(position);

            if (item != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public customer_details.data getItem(int position) {
        return movieResults.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query shows a copy of dataList. Otherwise the name is matched
                // ignoring case, and the mobile number is matched against the query exactly as
                // typed.
                String charString = charSequence.toString();
                List<customer_details.data> results;
                if (charString.isEmpty()) {
                    // A copy, so publishResults can append the placeholder without growing
                    // dataList.
                    results = new ArrayList<>(dataList);
                } else {
                    List<customer_details.data> filteredList = new ArrayList<>();
                    // A row matching on both name and mobile is added once, since the mobile test
                    // only runs when the name fails; for example, query "ra" keeps a row named
                    // "Ravi".
                    for (customer_details.data row : dataList) {
                        // checking name match
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        } else if (row.getMobile().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    results = filteredList;
                }
                // movieResults is replaced only in publishResults, on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list outright with the filter's list.
                movieResults = (ArrayList<customer_details.data>) filterResults.values;
                if (isLoadingAdded) {
                    // Re-adds an empty placeholder so the footer stays the last row while paging
                    // is still in progress.
                    movieResults.add(new customer_details.data());
                }
                // A full refresh, because the new list can differ from the old one at any
                // position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives taps and long presses on customer rows, with the entry and the position captured at
     * bind time.
     */
    public interface OnClickListener {
        void onItemClick(View view, customer_details.data obj, int pos);

        void onItemLongClick(View view, customer_details.data obj, int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, customer_details.data obj, int pos);

        void onItemLongClick(View view, customer_details.data obj, int pos);
    }

    /**
     * invid shows the customer name, custname the company, invdate the email and invamt the status
     * label; addedby stays hidden.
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
     * Holder for the item_progress footer; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);

        }
    }
}
