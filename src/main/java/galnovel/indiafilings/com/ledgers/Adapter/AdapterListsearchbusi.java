/*
 * Shows company records in a RecyclerView, one row for each record, with the trimmed name from
 * getText1 and the CIN value in two text views. The adapter keeps the list it is given and reads
 * from it each time a row is bound. A caller registers a listener with setOnItemClickListener to
 * be told which record was tapped and at which position.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class AdapterListsearchbusi extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so that argument must not be
     * null, since getItemCount calls size on it.
     */
    private List<business_data.company> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, business_data.company obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListsearchbusi(Context context, List<business_data.company> items) {
        this.items = items;
        ctx = context;
    }

    /**
     * Caches the row's parent layout, name view and CIN view so each bind reuses them instead of
     * looking them up again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name, gst;
        public ImageView image;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            name = v.findViewById(R.id.app_text);
            gst = v.findViewById(R.id.content_desc);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.business_list, parent, false);

        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // onCreateViewHolder only ever returns OriginalViewHolder, so this check always
            // passes. Any exception while binding, such as a null getText1 value, is caught and
            // printed so one bad record does not stop the list, but that row is left partly bound.
            if (holder instanceof OriginalViewHolder) {
                final AdapterListsearchbusi.OriginalViewHolder view = (AdapterListsearchbusi.OriginalViewHolder) holder;

                final business_data.company p = items.get(position);
                view.name.setText(p.getText1().trim());
                view.gst.setText(p.getCIN());

                // The click reads the record again at the position captured at bind time, so the
                // listener gets whatever sits at that index when the tap happens. Nothing is
                // called if no listener has been set.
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
        return items.size();
    }
}
