/*
 * Lists a customer's addresses from a list supplied at construction, inflating one address_layout
 * row per entry. Each row shows the first address line, city, state, pincode and country, plus a
 * Billing or Shipping label taken from the address type code. A tap on a row reports the address
 * and its bind-time position to the OnItemClickListener, if one is set.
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
import galnovel.indiafilings.com.ledgers.bean.customer_data;

public class AdapterListAddress extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference rather than copied, so changes the caller makes show up after the caller
     * notifies the adapter.
     */
    private List<customer_data.customer.address> items ;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The interface that receives onClick messages.
    public interface OnItemClickListener {
        void onItemClick(View view, customer_data.customer.address obj, int position);
    }


    public AdapterListAddress(Context context, List<customer_data.customer.address> items) {
        this.items = items;
        ctx = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.address_layout, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {


            if (holder instanceof OriginalViewHolder) {
                OriginalViewHolder view = (OriginalViewHolder) holder;

                final customer_data.customer.address p = items.get(position);
                // trim() on a null first line throws, and the catch below leaves the row partly
                // filled.
                view.addressLine1.setText(p.getAddr1().trim());
                view.city.setText(p.getCity());
                view.state.setText(p.getState());
                view.pincode.setText(p.getPincode());
                view.country.setText(p.getCountry());


                // Code "1" maps to Billing and "2" to Shipping; for any other code the label's
                // text is not set here.
                if (p.getAddr_type().equals("1")) {
                    view.addressType.setText("Billing");
                } else if (p.getAddr_type().equals("2")) {
                    view.addressType.setText("Shipping");
                }


                // Set on every bind; the click reads items.get(position) from the list at click
                // time, using the position captured at bind.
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
            // Binding errors are printed and do not propagate to RecyclerView.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Read directly from the caller's list on each call.
        return items.size();
    }


    /**
     * Only the text views and lyt_parent are looked up; image is never assigned here.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        TextView addressLine1, city, state, pincode, country, addressType;
        public View lyt_parent;
        public ImageView image;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            addressLine1 = itemView.findViewById(R.id.tv_cusadd1);
            city = itemView.findViewById(R.id.tv_cuscity);
            state = itemView.findViewById(R.id.tv_cusstate);
            pincode = itemView.findViewById(R.id.tv_cuspin);
            country = itemView.findViewById(R.id.tv_cuscountry);
            addressType = itemView.findViewById(R.id.type);

        }
    }

}
