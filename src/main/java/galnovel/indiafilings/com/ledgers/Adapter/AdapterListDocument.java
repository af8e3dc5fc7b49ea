/*
 * Shows uploaded documents in a RecyclerView, with an optional loading footer for paged loading.
 * Rows live in movieResults, and add, addAll and remove notify the RecyclerView for each changed
 * position. The footer is an empty document entry that addLoadingFooter appends while setting
 * isLoadingAdded. getItemViewType types only the last row as LOADING while that flag holds, and
 * removeLoadingFooter drops the last entry and clears the flag. Each row shows the document type,
 * file name, upload time and a coloured status, and taps go to an optional OnClickListener.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.document_bean;

public class AdapterListDocument extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private OnClickListener onClickListener = null;
    /**
     * Rows currently shown, including the footer placeholder while one is added.
     */
    private List<document_bean.data> movieResults;
    /**
     * True while the last entry of movieResults is the loading placeholder.
     */
    private boolean isLoadingAdded = false;
    private Context ctx;

    public AdapterListDocument(Context context) {
        ctx = context;
        movieResults = new ArrayList<>();
    }

    public List<document_bean.data> getMovies() {
        return movieResults;
    }

    /**
     * Swaps in the caller's list with no notify call, so the RecyclerView shows the change only
     * after the caller refreshes it.
     */
    public void setMovies(List<document_bean.data> movieResults) {
        this.movieResults = movieResults;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than ITEM or LOADING.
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
        return new AdapterListDocument.MovieVH(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {

            // The entry is read before the type check, so the footer placeholder is fetched too
            // but never bound.
            final document_bean.data item = movieResults.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(item.getDocument_type());
                    movieVH.custname.setText(item.getOriginal_filename());

                    // The check reads back the shown text, so an empty or "-" file name is cleared
                    // and shown as a hint instead.
                    if (movieVH.custname.getText().toString().equals("") || movieVH.custname.getText().toString().equals("-")) {
                        movieVH.custname.setText("");
                        movieVH.custname.setHint("Business Name");
                    }

                    movieVH.invdate.setText(item.getUpload_time_dis());
                    // The same rule applies to the upload time: empty or "-" becomes a hint.
                    if (movieVH.invdate.getText().toString().equals("") || movieVH.invdate.getText().toString().equals("-")) {
                        movieVH.invdate.setText("");
                        movieVH.invdate.setHint("Email");
                    }

                    // The fourth text field is not used for documents and is always hidden.
                    movieVH.addedby.setVisibility(View.GONE);

                    // Only "pending", "verified" and "rejected" set a colour and label. Any other
                    // status clears the label.
                    if (item.getFile_status().equals("pending")) {
                        movieVH.invamt.setTextColor(Color.parseColor("#f39c12"));
                        movieVH.invamt.setText("Pending");
                    } else if (item.getFile_status().equals("verified")) {
                        movieVH.invamt.setTextColor(Color.parseColor("#00897B"));
                        movieVH.invamt.setText("Verified");
                    } else if (item.getFile_status().equals("rejected")) {
                        movieVH.invamt.setTextColor(Color.RED);
                        movieVH.invamt.setText("Rejected");
                    } else {
                        // Only the text is cleared here; the text colour is left as it was.
                        movieVH.invamt.setText("");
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
//                        Do nothing
                    break;
            }
        } catch (Exception e) {
            // A failure while binding, such as a null file status, is only printed and the row
            // keeps what was set before it.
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
        // With 3 rows and the flag on, position 2 is LOADING and positions 0 and 1 are ITEM; with
        // the flag off, every row is ITEM.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
*/

    public void add(document_bean.data r) {
        try {
            movieResults.add(r);
            // The new row's index is the old size, which is size minus one after the add.
            notifyItemInserted(movieResults.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(List<document_bean.data> moveResults) {
        try {
            // Each document goes through add, so every row gets its own insert notice rather than
            // one range notice.
            for (document_bean.data result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(document_bean.data r) {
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
            add(new document_bean.data());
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
            document_bean.data item = getItem(position);

            if (item != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public document_bean.data getItem(int position) {
        return movieResults.get(position);
    }

    /**
     * Receives taps and long presses on document rows, with the entry and the position captured at
     * bind time.
     */
    public interface OnClickListener {
        void onItemClick(View view, document_bean.data obj, int pos);

        void onItemLongClick(View view, document_bean.data obj, int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, document_bean.data obj, int pos);

        void onItemLongClick(View view, document_bean.data obj, int pos);
    }

    /**
     * invid shows the document type, custname the file name, invdate the upload time and invamt
     * the status label; addedby stays hidden.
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
