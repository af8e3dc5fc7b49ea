/*
 * Lists GST registrations from a list supplied by the caller, showing each entry's business name
 * and GSTIN. A tap on a row passes that entry and its position to the registered listener.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class AdapterListbusigst extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    /**
     * Held by reference from the constructor; getItemCount reads its size directly.
     */
    private List<business_data.gid_data> items;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListbusigst(Context context, List<business_data.gid_data> list) {
        this.items = list;
        ctx = context;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, business_data.gid_data obj,int pos);
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent;
        public ImageView image;
        public TextView name,gst;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            name = v.findViewById(R.id.businame);
            gst = v.findViewById(R.id.gstno);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_items, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a null business name, is printed and swallowed.
        try {
            if (holder instanceof OriginalViewHolder) {
                OriginalViewHolder vItem = (OriginalViewHolder) holder;

                final business_data.gid_data gid_data = items.get(position);
                // The business name is trimmed before display; the GSTIN is shown as it is.
                vItem.name.setText(gid_data.getBusiness_name().trim());
                vItem.gst.setText(gid_data.getGstin());

                // The listener is set again on every bind and captures the bind-time position.
                vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener!=null){
                            // Looks up the entry in the list at tap time using that captured
                            // position.
                            mOnItemClickListener.onItemClick(view, items.get(position),position);
                        }
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
