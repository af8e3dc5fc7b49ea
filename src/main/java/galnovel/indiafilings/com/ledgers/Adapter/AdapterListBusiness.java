/*
 * Lists businesses from a caller-supplied list, showing each one's trimmed name and its PAN in a
 * business_list row. The click listener is attached once per holder in its constructor rather than
 * on each bind, and at click time it resolves the item through getLayoutPosition. A listener set
 * later through setOnItemClickListener still applies to existing rows, because the field is read
 * at click time.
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

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class AdapterListBusiness extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Kept by reference; getItemCount and the click handler both read this list directly.
     */
    private List<business_data.gid_data> items ;
    private Context ctx;
    private AdapterListBusiness.OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(final AdapterListBusiness.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The interface that receives onClick messages.
    public interface OnItemClickListener {
        void onItemClick(View view, business_data.gid_data obj, int position);
    }

    public AdapterListBusiness(Context context, List<business_data.gid_data> items) {
        this.items = items;
        ctx = context;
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


            if (holder instanceof AdapterListBusiness.OriginalViewHolder) {
                AdapterListBusiness.OriginalViewHolder view = (AdapterListBusiness.OriginalViewHolder) holder;

                business_data.gid_data p = items.get(position);
                // A null business name makes trim() throw, which the outer catch prints.
                view.name.setText(p.getBusiness_name().trim());
                // A failure here hides only the PAN view, while the name already set stays
                // visible.
                try {
                    view.gst.setText(p.getPan());

                } catch (Exception e) {
                    view.gst.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView gst, name;
        public View lyt_parent;
        public ImageView image;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            name = itemView.findViewById(R.id.app_text);
            gst = itemView.findViewById(R.id.content_desc);

            // getLayoutPosition is read when the tap happens, so it reflects the row's current
            // place even if the list shifted after binding.
            lyt_parent.setOnClickListener(l -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(l, items.get(getLayoutPosition()), getLayoutPosition());
            }
            });

        }
    }

}
