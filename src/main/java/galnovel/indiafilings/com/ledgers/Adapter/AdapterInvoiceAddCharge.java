/*
 * Shows each extra charge of an invoice as an editable row, backed by a list held in a static
 * field. Tapping the remove icon takes the charge type out of Invoice_TaxDetails.arrlist, drops
 * the row and calls InvoiceDetails.addothers(). Typing an amount stores a new invoice_data with
 * the same id and charge type and the new text, then calls InvoiceDetails.addothers() again.
 * Binding copies each stored value back into its field, so the list holds the text every row
 * shows.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Invoice_new.InvoiceDetails;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_TaxDetails;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class AdapterInvoiceAddCharge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared across all instances: each constructor call makes every adapter of this class, and
     * every listener it created, work on the newly passed list.
     */
    private static ArrayList<invoice_data> items = new ArrayList<>();
    private Context ctx;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, invoice_data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterInvoiceAddCharge(Context context, ArrayList<invoice_data> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView rate, total, des, quan;
        public EditText edit;
        public ImageView close;
        LinearLayout parentLayout;

        public OriginalViewHolder(View v) {
            super(v);

            des = v.findViewById(R.id.tit_name);
            edit = v.findViewById(R.id.edit_input);
            quan = v.findViewById(R.id.otherid);
            close = v.findViewById(R.id.img);

            parentLayout = v.findViewById(R.id.lyt_parent);
            // The charge type is read from the row before the row is deleted, because once it is
            // removed the index points at a different row or none.
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit.clearFocus();
                    // The current adapter index is used, not the bind-time one, since removing
                    // earlier rows shifts every later row down by one.
                    int position = getAdapterPosition();

                    if (items != null){
                        try {
                            Invoice_TaxDetails.arrlist.remove(items.get(position).getCharge_type());
                            items.remove(position);
                            AdapterInvoiceAddCharge.this.notifyDataSetChanged();
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, items.size());
                            // Called once the charge is gone from both lists, so InvoiceDetails
                            // works from the reduced list.
                            InvoiceDetails.addothers();
                        }
                        catch (ArrayIndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Empty text and a lone "." are skipped; for input ".5" the "." keystroke
                        // stores nothing and ".5" is then stored.
                        if (s.length() > 0 && !s.toString().equals(".")){
                            if (s.toString().equals("")){
                                invoice_data item = items.get(getAdapterPosition());
                                invoice_data newItem = new invoice_data(item.getOther_id(), item.getCharge_type(), "0");
                                items.set(getAdapterPosition(), newItem);
                                InvoiceDetails.addothers();
                            }
                            else if (s.length() > 0){
                                invoice_data item = items.get(getAdapterPosition());
                                // A fresh object replaces the old row, copying its id and charge
                                // type and using the current text as the charge value.
                                invoice_data newItem = new invoice_data(item.getOther_id(), item.getCharge_type(), s.toString());
                                items.set(getAdapterPosition(), newItem);
                                InvoiceDetails.addothers();
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Focus changes are the only place the watcher gets attached, so the value set during
            // binding is not fed back into the list before the user first focuses or leaves the
            // field.
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // An emptied field gets "0" when focus leaves; if the watcher is already
                    // attached, that "0" is stored as the row's value.
                    if (!hasFocus && TextUtils.isEmpty(edit.getText().toString())){
                        edit.setText("0");
                    }
                    else{
                        // A field showing exactly "0" is emptied on focus so the user types a
                        // fresh amount; other values such as "5" stay in place.
                        if (hasFocus && edit.getText().toString().equals("0")){
                            edit.setText("");
                            edit.addTextChangedListener(textWatcher);
                        }
                        else {
                            edit.addTextChangedListener(textWatcher);
                        }
                    }
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.charges_layout, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            if (holder instanceof OriginalViewHolder) {
                final OriginalViewHolder view = (OriginalViewHolder) holder;
                final invoice_data charge = items.get(position);

                view.des.setText(charge.getCharge_type());
                view.quan.setText(charge.getOther_id());
                // Setting the text on every bind means a reused holder shows this row's amount and
                // not the one it showed before.
                view.edit.setText(charge.getCharge_value());
                view.edit.setTag(position);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds to the end of the shared static list and refreshes all rows.
     */
    public void add(invoice_data item) {
        try {
            items.add(item);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
