/*
 * Shows a supplier's addresses from a list supplied by the caller, one row per address with
 * address line, city, state, pincode, country and a Billing or Shipping label. The list reference
 * is held as given, and a tap on a row passes that address and its position to the registered
 * listener.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.supplier_data;

public class AdapterListSupplierAddress extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    /**
     * The empty initial list is replaced by the constructor's argument, which is kept by
     * reference, so the caller's later changes appear after a notify.
     */
    private List<supplier_data.supplier.address> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AdapterListSupplierAddress(Context context, List<supplier_data.supplier.address> list) {
        this.items = list;
        ctx = context;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, supplier_data.supplier.address obj,int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent;
        public ImageView image;
        TextView addressLine1,city,state,pincode,country,addressType;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);

            addressLine1 = v.findViewById(R.id.tv_cusadd1);
            city = v.findViewById(R.id.tv_cuscity);
            state = v.findViewById(R.id.tv_cusstate);
            pincode = v.findViewById(R.id.tv_cuspin);
            country = v.findViewById(R.id.tv_cuscountry);
            addressType = v.findViewById(R.id.type);

        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, with no loading footer.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_layout, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a null address line or type, is printed and the
        // rest of that row is left unbound.
        try {
            if (holder instanceof OriginalViewHolder) {
                OriginalViewHolder vItem = (OriginalViewHolder) holder;

                final supplier_data.supplier.address address = items.get(position);
                // Only the first address line is trimmed before it is shown.
                vItem.addressLine1.setText(address.getAddr1().trim());
                vItem.city.setText(address.getCity());
                vItem.state.setText(address.getState());
                vItem.pincode.setText(address.getPincode());
                vItem.country.setText(address.getCountry());

                // Type "1" shows Billing and "2" shows Shipping; any other code sets no text, so
                // the holder keeps whatever label it already had.
                if (address.getAddr_type().equals("1"))
                    vItem.addressType.setText("Billing");
                else if (address.getAddr_type().equals("2"))
                    vItem.addressType.setText("Shipping");

                vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener!=null){
                            // Reads the list again at tap time using the bind-time position.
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
