/*
 * Shows each extra charge of an estimate as a row with its name, id and an editable amount, backed
 * by a list held in a static field. The remove icon drops the row's charge type from
 * TaxDetails.arrlist and then the row from the list. An edit to the amount replaces the row's
 * invoice_data with a new one that carries the typed text. Both paths then call
 * EstimateDetails.addothers() so that screen works from the updated list, and onBindViewHolder
 * writes each stored value back into its field.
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

import galnovel.indiafilings.com.ledgers.EstimateNew.EstimateDetails;
import galnovel.indiafilings.com.ledgers.EstimateNew.TaxDetails;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class AdapterEstimateAddCharge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every instance of this adapter and every holder's listeners use the list last
     * passed to any constructor; the constructor stores the caller's reference, so removals and
     * edits made here show in the caller's list too.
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

    public AdapterEstimateAddCharge(Context context, ArrayList<invoice_data> items) {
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
            // Removal keeps the tax list and this list in step: the row's charge type string is
            // taken out of TaxDetails.arrlist while the row can still be read, then the row itself
            // is removed.
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit.clearFocus();
                    // getAdapterPosition gives the row's current index, which after earlier
                    // removals can differ from the position it was bound at.
                    int position = getAdapterPosition();

                    if (items != null){
                        try {
                            TaxDetails.arrlist.remove(items.get(position).getCharge_type());
                            items.remove(position);
                            AdapterEstimateAddCharge.this.notifyDataSetChanged();
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, items.size());
                            // Runs only after the list has changed, so EstimateDetails sees the
                            // list without this charge.
                            EstimateDetails.addothers();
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
                        // A text of just "." is not stored, so a half-typed decimal is skipped;
                        // typing "12.5" stores "1", "12", "12." and then "12.5", with addothers
                        // running after each store.
                        if (s.length() > 0 && !s.toString().equals(".")){
                            if (s.toString().equals("")){
                                invoice_data item = items.get(getAdapterPosition());
                                invoice_data newItem = new invoice_data(item.getOther_id(), item.getCharge_type(), "0");
                                items.set(getAdapterPosition(), newItem);
                                EstimateDetails.addothers();
                            }
                            else if (s.length() > 0){
                                invoice_data item = items.get(getAdapterPosition());
                                // The row is replaced, not mutated: the new object keeps the row's
                                // id and charge type and takes the typed text as its value.
                                invoice_data newItem = new invoice_data(item.getOther_id(), item.getCharge_type(), s.toString());
                                items.set(getAdapterPosition(), newItem);
                                EstimateDetails.addothers();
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

            // The text watcher is attached only inside this focus listener, so text set by
            // onBindViewHolder before the field's first focus change is not written back to the
            // list.
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving an empty field writes "0"; once the watcher is attached, that text
                    // reaches onTextChanged and becomes the row's stored value.
                    if (!hasFocus && TextUtils.isEmpty(edit.getText().toString())){
                        edit.setText("0");
                    }
                    else{
                        // Gaining focus on a field that shows exactly "0" empties it, so typing
                        // replaces the zero instead of appending to it; "0.0" is left unchanged.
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
                // The stored value is written back on every bind, so a recycled holder shows this
                // row's amount and not that of the row it last showed.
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
     * Appends to the shared static list and redraws every row.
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
