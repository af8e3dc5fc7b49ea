/*
 * Shows the invoices fetched for a customer or supplier and hands the tapped one back to the
 * calling screen. With the mode "Customer" each row shows the sales invoice number and date; any
 * other value switches to the purchase-invoice fields. A tap builds an Intent naming
 * ManageCreditNote with the invoice id, number, date and total amount. It sets that Intent as the
 * OK result of the activity that hosts the list and then finishes that activity. The item view's
 * context must therefore be an Activity.
 */
package galnovel.indiafilings.com.ledgers.CreditNote.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.CustomerInvoice;
import galnovel.indiafilings.com.ledgers.R;

public class CustomerInvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    /**
     * Kept by reference as passed in; the count and every bind read this same list.
     */
    private List<CustomerInvoice.PaidInvoice> items;
    private String valuefromIntent;

    public CustomerInvoiceAdapter(Context context, List<CustomerInvoice.PaidInvoice> moveList, String valuefromIntent) {
        items = moveList;
        ctx = context;
        this.valuefromIntent = valuefromIntent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contents_snap, parent, false);
        return new OriginalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This adapter creates only OriginalViewHolder, so every bound holder passes this check.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            CustomerInvoice.PaidInvoice invoice = items.get(position);
            view.idText.setText(invoice.getId());
            view.numberText.setText(invoice.getInvNumber());
            view.dateText.setText(invoice.getInvDate());
            view.amountText.setText(invoice.getTotalAmt());

            // Number and date are set again by mode: "Customer" keeps the sales invoice fields,
            // and any other value overwrites them with pinv_number and pinv_date.
            if (valuefromIntent.equals("Customer")) {
                view.numberText.setText(invoice.getInvNumber());
                view.dateText.setText(invoice.getInvDate());
            } else {
                view.numberText.setText(invoice.getPinv_number());
                view.dateText.setText(invoice.getPinv_date());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        TextView idText, numberText, amountText, dateText;
        LinearLayout parentLayout, statusLayout;

        public OriginalViewHolder(View itemView) {
            super(itemView);
            idText = itemView.findViewById(R.id.snap_name);
            numberText = itemView.findViewById(R.id.snap_status);
            amountText = itemView.findViewById(R.id.snap_amt);
            dateText = itemView.findViewById(R.id.snap_time);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            statusLayout = itemView.findViewById(R.id.status2lay);

            // The count text and the status area are hidden once at creation because no invoice
            // row fills them.
            TextView countText = itemView.findViewById(R.id.snap_count);
            countText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);

            // Reads the row through getAdapterPosition at tap time, so it follows the item's
            // current place in the list.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, ManageCreditNote.class);
                    intent.putExtra("invid", items.get(getAdapterPosition()).getId());
                    // For "Customer" the number and date are the sales invoice fields; otherwise
                    // "invnum" carries the id and "invdate" the purchase date.
                    if (valuefromIntent.equals("Customer")) {
                        intent.putExtra("invnum", items.get(getAdapterPosition()).getInvNumber());
                        intent.putExtra("invdate", items.get(getAdapterPosition()).getInvDate());
                    } else {
                        intent.putExtra("invnum", items.get(getAdapterPosition()).getId());
                        intent.putExtra("invdate", items.get(getAdapterPosition()).getPinv_date());
                    }
                    intent.putExtra("amount", items.get(getAdapterPosition()).getTotalAmt());
                    ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity) itemView.getContext()).finish();
                }
            });
        }
    }
}
