/*
 * Shows a list of GST rate entries, one description per row from the gst_item_list layout, and
 * reports row taps to a listener the host sets. The host passes the list to the constructor and
 * the adapter reads it directly, so changes the host makes to it show up on the next bind. Clicks
 * go through the OnItemClickListener with the tapped view, the item and its position.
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

import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.gstbean;

/**
 * Each row shows only its description, so the name and image fields of the holder beyond name and
 * lyt_parent are not set here.
 */
public class Adaptergstratefinderlist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count query; the adapter keeps no copy of it.
     */
    private List<gstbean.data> items;

    private Context ctx;
    /**
     * Null until setOnItemClickListener is called, and row taps before that are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, gstbean.data obj, int pos);
    }

    public void setOnItemClickListener (final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adaptergstratefinderlist(Context context, List<gstbean.data> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView gst;
        public ImageView image;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);

            lyt_parent = v.findViewById(R.id.lyt_parent);
            name = v.findViewById(R.id.app_text);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gst_item_list, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final  int position) {
        try {
            if (holder instanceof OriginalViewHolder) {

                OriginalViewHolder view = (OriginalViewHolder) holder;

                // The description is shown as stored when getEtar is null; otherwise it first goes
                // through common.decode.
                final gstbean.data item = items.get(position);
                if (item.getEtar() == null) {
                    view.name.setText(item.getDescription());
                } else {
                    String etar = common.decode(item.getDescription());
                    view.name.setText(etar);
                }

                // The listener is set again on each bind because holders are reused for other
                // positions.
                view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            // The item is read from the list again at tap time, using the position
                            // captured when the row was bound.
                            mOnItemClickListener.onItemClick(view, items.get(position), position);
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
