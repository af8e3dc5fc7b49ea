/*
 * Shows a paged, searchable list of customer records with name, optional company, optional email
 * and an Active/InActive label, plus a progress footer while pages load. movieResults is the
 * displayed list, and copy holds every record passed through addAll. getFilter rebuilds the
 * displayed list from copy by matching the start of the name or email. addLoadingFooter and
 * removeLoadingFooter manage the footer placeholder through isLoadingAdded, the same way the
 * payment list does. Taps and long presses on a row go to one listener.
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

public class AdapterListSupplier extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * movieResults is what is shown; copy is the search source and is filled only by addAll, never
     * by add, remove or clear, so records from repeated loads build up in it.
     */
    private List<customer_details.data> movieResults,copy=new ArrayList<>();
    private Context ctx;
    /**
     * Marks that the last displayed element is a blank footer placeholder; publishResults reads it
     * to put the footer back after filtering.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private OnItemClickListener mOnItemClickListener;

    public AdapterListSupplier(Context ctx) {
        this.ctx = ctx;
        movieResults = new ArrayList<>();
    }

    /**
     * Returns the live displayed list; after a filter it is the filtered list, not the full one.
     */
    public List<customer_details.data> getMovies() {
        return movieResults;
    }

    /**
     * Replaces the displayed list without notifying and without touching copy.
     */
    public void setMovies(List<customer_details.data> movieResults) {
        this.movieResults = movieResults;
    }

    /**
     * A single listener receives both taps and long presses.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, customer_details.data obj, int pos);
        void onItemLongClick(View v, customer_details.data obj, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
     * Any exception during binding is printed and swallowed, leaving the holder with its earlier
     * content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            // Read before the type switch, so the footer placeholder is fetched but not used.
            final customer_details.data result = movieResults.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(result.getName());

                    String busiName = result.getCompany();
                    // The company shows only when it is non-null, non-blank and not "-"; "-"
                    // counts as no value.
                    if (busiName != null && !busiName.isEmpty() && !busiName.trim().equals("") && !busiName.equals("-")) {
                        movieVH.custname.setVisibility(View.VISIBLE);
                        movieVH.custname.setText(busiName);
                    } else {
                        // Clears the text and sets a hint before hiding the view, so a recycled
                        // holder does not keep the previous row's company.
                        movieVH.custname.setText("");
                        movieVH.custname.setHint("Business Name");
                        movieVH.custname.setVisibility(View.GONE);
                    }


                    String email = result.getEmail();
                    // The email uses the same rule as the company: null, blank or "-" hides the
                    // field.
                    if (email != null && !email.isEmpty() && !email.trim().equals("")  && !email.equals("-")) {
                        movieVH.invdate.setVisibility(View.VISIBLE);
                        movieVH.invdate.setText(result.getEmail());
                    } else {
                        movieVH.invdate.setText("");
                        movieVH.invdate.setHint("Email");
                        movieVH.invdate.setVisibility(View.GONE);
                    }

                    // The row layout has a count field that this list does not use, so it is
                    // always hidden.
                    movieVH.addedby.setVisibility(View.GONE);

                    // getStatus is called directly, so a null status throws and the outer catch
                    // ends this bind; any value other than "1" shows InActive.
                    if (result.getStatus().equals("1")){
                        movieVH.invamt.setText("Active");
                    } else {
                        movieVH.invamt.setText("InActive");
                    }
                    // The listener captures this row's record and its bind-time position.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener!=null){
                                mOnItemClickListener.onItemClick(view, result,position);
                            }
                        }
                    });

                    movieVH.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemLongClick(view, result, position);
                            }
                            // Returning false leaves the long press unconsumed, so normal
                            // long-click handling on the view can still run.
                            return false;
                        }
                    });
                    break;

                case LOADING:
//                    Do nothing
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return (movieResults == null) ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is LOADING, and only while the footer flag is set.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
       Helpers - bind Views
    _________________________________________________________________________________________________
    */

    protected class MovieVH extends RecyclerView.ViewHolder {
        /**
         * invid holds the name, custname the company, invdate the email and invamt the status
         * label; addedby is only ever hidden.
         */
        private TextView invid,custname,invdate,invamt,addedby;
        private View lyt_parent;

        public MovieVH(View itemView) {
            super(itemView);

            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            // The click target here is the lyt_parent id.
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public void add(customer_details.data r) {
        try {
            movieResults.add(r);
            notifyItemInserted(movieResults.size() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each record is added with its own insert notification, then the whole batch is appended to
     * copy so later searches can find it.
     */
    public void addAll(List<customer_details.data> moveResults) {
        try {
            for (customer_details.data result : moveResults) {
                add(result);
            }
            copy.addAll(moveResults);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public void remove(customer_details.data r) {
        try {
            int position = movieResults.indexOf(r);
            if (position > -1) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empties only the displayed list and the footer flag; copy keeps every earlier record.
     */
    public void clear() {
        try {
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


    /**
     * Sets the flag before appending the blank record so the new last position is reported as
     * LOADING.
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new customer_details.data());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the last element; on an empty list the index -1 throws and the exception is printed,
     * leaving only the flag cleared.
     */
    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            int position = movieResults.size() - 1;
            customer_details.data result = getItem(position);

            if (result != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public customer_details.data getItem(int position) {
        return movieResults.get(position);
    }

    @Override
    public Filter getFilter() {
        // Under the Filter contract, performFiltering runs on a worker thread and publishResults
        // runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lower-cased and matching is by prefix only; for example, "ra"
                // matches the name "Ravi" but not "Kiran".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<customer_details.data> resultList;
                if (charString.isEmpty()) {
                    // An empty query returns a new list holding all of copy.
                    resultList = new ArrayList<>(copy);
                } else {

                    ArrayList<customer_details.data> filteredList = new ArrayList<>();

                    // Searches copy, so the footer placeholder, which is never added to copy,
                    // never appears in the results.
                    for (customer_details.data items : copy) {

                        if (items.getName().toLowerCase().startsWith(charString) || items.getEmail().toLowerCase().startsWith(charString)) {

                            filteredList.add(items);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filter result becomes the displayed list, and the footer is appended again
                // while its flag is on, so the last-position LOADING rule still holds.
                movieResults = (ArrayList<customer_details.data>) filterResults.values;
                if (isLoadingAdded) {
                    movieResults.add(new customer_details.data());
                }
                // A full refresh is used because filtering can change any number of rows.
                notifyDataSetChanged();
            }
        };
    }
}
