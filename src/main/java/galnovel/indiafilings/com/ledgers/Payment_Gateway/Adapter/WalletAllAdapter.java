/*
 * Binds payment records into RecyclerView rows built from one layout. Each row shows the customer
 * name, the amount after "Rs.", the gateway in upper case, a reordered date and a tinted status
 * label. The constructor keeps the caller's list and context, and the binding and count methods
 * read that list directly, so it must not be null. A listener given to setOnItemClickListener is
 * read only when a row is clicked, so it may be set before or after binding.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

public class WalletAllAdapter extends RecyclerView.Adapter<WalletAllAdapter.ViewHolder> {
    /**
     * Holds the list reference passed to the constructor; the adapter reads it on every bind and
     * count.
     */
    private List<payment_bean.data> walletModels = null;
    /**
     * Used only to resolve the tint color state lists while binding.
     */
    private Context context;
    /**
     * Stays null until set; the row click handler checks for null before calling it.
     */
    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public WalletAllAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new WalletAllAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_items, parent, false));
    }

    public WalletAllAdapter(List<payment_bean.data> ser, Context context) {
        this.walletModels = ser;
        this.context = context;

    }

    /**
     * Looks up the row's views once per holder so each rebind only sets values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout totlay;
        private TextView name, amount, type, date, mode;
        private LinearLayout layout;
        View rowView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.businame);
            amount = itemView.findViewById(R.id.gstno);
            type = itemView.findViewById(R.id.type);
            date = itemView.findViewById(R.id.date);
            rowView = itemView.findViewById(R.id.view);
            mode = itemView.findViewById(R.id.mode);

            layout = itemView.findViewById(R.id.lyt_parent);
            totlay = itemView.findViewById(R.id.totlay);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, payment_bean.data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * setBackgroundTintList needs API 21, which this annotation states for the whole binding
     * method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull WalletAllAdapter.ViewHolder holder, final int position) {
        // Any exception, such as a null date, is only logged. The rest of this row's
        // binding is then skipped.
        try {
            // Captured as final so the click handler reports the record that was bound to this
            // holder.
            final payment_bean.data origin = walletModels.get(position);
            String name = walletModels.get(position).getCustomer_name();
            holder.rowView.setVisibility(View.VISIBLE);
            holder.mode.setVisibility(View.VISIBLE);
            // A null gateway becomes empty text so that toUpperCase is never called on null.
            holder.mode.setText(walletModels.get(position).getPayment_gateway() == null ? "" : walletModels.get(position).getPayment_gateway().toUpperCase());
            holder.name.setText(name);
            holder.amount.setText("Rs." + walletModels.get(position).getAmount());
            holder.date.setVisibility(View.VISIBLE);
            // A null date makes dateFormat throw, which the surrounding catch absorbs.
            holder.date.setText(dateFormat(walletModels.get(position).getDate()));

            // Only statuses "1", "0" and "2" set the label and tint, and a null status clears them.
            // Any other status keeps whatever the recycled holder last showed.
            if ("1".equals(walletModels.get(position).getStatus())) {
                holder.type.setText("Success");
                holder.layout.setBackgroundTintList(context.getResources().getColorStateList(R.color.greenTrans));
                holder.type.setTextColor(Color.parseColor("#43a047"));

            } else if ("0".equals(walletModels.get(position).getStatus())) {

                holder.type.setText("Failed");
                holder.layout.setBackgroundTintList(context.getResources().getColorStateList(R.color.redTrans));
                holder.type.setTextColor(Color.parseColor("#f44336"));

            } else if ("2".equals(walletModels.get(position).getStatus())) {

                holder.type.setText("Bounced");
                holder.layout.setBackgroundTintList(context.getResources().getColorStateList(R.color.amber_trans));
                holder.type.setTextColor(Color.parseColor("#FFFFAB00"));

            } else if (walletModels.get(position).getStatus() == null) {

                holder.type.setText("");
                holder.layout.setBackgroundTintList(null);

            }

            // A new listener replaces the old one on each bind, so a recycled holder never reports
            // a previous record.
            holder.totlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, not a position looked up when
                    // the click happens.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(view, origin, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, and a null list throws here.
        return walletModels.size();
    }

    // Converts a yyyy-MM-dd style date to dd-MM-yyyy; other formats are returned unchanged
    private String dateFormat(String date) {
        // Splits on every hyphen. "a-b-c" gives three parts and returns "c-b-a", while "a-b" gives
        // two parts and is returned as is. Any text after the last hyphen stays attached, so
        // "a-b-c d" becomes "c d-b-a".
        String[] dateStr = date.split("-");
        String formatedDate = null;
        if (dateStr.length == 3) {
            formatedDate = dateStr[2] + "-" + dateStr[1] + "-" + dateStr[0];

        } else {
            return date;
        }
        return formatedDate;
    }
}
