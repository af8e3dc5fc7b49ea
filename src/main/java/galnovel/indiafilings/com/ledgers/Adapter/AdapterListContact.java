/*
 * Shows contacts with name and number in the shared contents_snap row layout, hiding the two extra
 * text views. Search works through Filterable: copy is a snapshot of the list taken in the
 * constructor, performFiltering keeps the entries whose name or number starts with the lowercased
 * query, and publishResults makes the result the displayed items list and redraws every row. An
 * empty query restores the whole snapshot.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.contact_bean;

public class AdapterListContact extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list currently displayed; publishResults replaces it with the filter's output.
     */
    private List<contact_bean> items ;
    private Context ctx;
    /**
     * Snapshot that every filter pass searches; elements added to the caller's list after
     * construction are never part of it.
     */
    private List<contact_bean> copy = new ArrayList<>();
    private AdapterListContact.OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(final AdapterListContact.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The interface that receives onClick messages.
    public interface OnItemClickListener {
        void onItemClick(View view, contact_bean obj, int position);
    }

    public AdapterListContact(Context context, List<contact_bean> items) {
        this.items = items;
        // Copies the element references into a separate list, so filtering never replaces the list
        // passed in.
        copy.addAll(items);
        ctx = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.contents_snap, parent, false);
        return new OriginalViewHolder(v);
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {


            if (holder instanceof AdapterListContact.OriginalViewHolder) {
                AdapterListContact.OriginalViewHolder view = (AdapterListContact.OriginalViewHolder) holder;

                contact_bean p = items.get(position);
                view.name.setText(p.getName());
                view.number.setText(p.getNumber());
                // The city and count views are hidden on every contact row.
                view.city.setVisibility(View.GONE);
                view.count.setVisibility(View.GONE);
                // The click reads items at click time using the bind-time position, so it resolves
                // against whatever list the last filter published.
                view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current filtered list, not the full snapshot.
        return items.size();
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        /**
         * The ids map name to snap_name, number to snap_status, city to snap_time, status to
         * snap_amt and count to snap_count.
         */
        public TextView name, number, city, count, status;
        public View lyt_parent;
        public ImageView image;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            name = itemView.findViewById(R.id.snap_name);
            number = itemView.findViewById(R.id.snap_status);
            city = itemView.findViewById(R.id.snap_time);

            status = itemView.findViewById(R.id.snap_amt);
            count = itemView.findViewById(R.id.snap_count);

        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            //run on background thread
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercased with the default locale, matching how names and numbers are
                // lowercased below.
                String query = constraint.toString().toLowerCase();
                List<contact_bean> result;
                if (query.isEmpty()) {
                    // The snapshot object itself becomes the result, so after an empty query items
                    // and copy are the same list.
                    result = copy;
                } else {
                    List<contact_bean> filteredList = new ArrayList<>();
                    for (final contact_bean row : copy) {
                        // Prefix match on either field; e.g. the query "ma" matches "Mango" and
                        // "MARKET" but not "Summary", and "98" matches a number starting 98.
                        if (row.getName().toLowerCase().startsWith(query) || row.getNumber().toLowerCase().startsWith(query)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Both branches of performFiltering produce an ArrayList, so this cast holds, and
                // notifyDataSetChanged redraws all rows because positions may have changed
                // entirely.
                items = (ArrayList<contact_bean>) results.values;
                notifyDataSetChanged();
            }
        };

    }

}
