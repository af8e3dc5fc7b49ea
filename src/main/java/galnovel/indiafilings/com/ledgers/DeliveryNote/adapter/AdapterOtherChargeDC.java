/*
 * Lists a delivery note's extra charges, each with an editable amount and a remove button, backed
 * by the items list passed in. Typing an amount replaces that row's invoice_data with one that
 * carries the new value, then calls ChallanTaxSummary.addothers(). Removing a row also drops its
 * charge type from ChallanTaxDetails.arrlist. The text watcher is attached from the field's focus
 * listener, so typing writes back only after a focus change has attached it. add appends a charge
 * and redraws the list.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.adapter;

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

import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanTaxDetails;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanTaxSummary;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class AdapterOtherChargeDC extends RecyclerView.Adapter {
    private ArrayList<invoice_data> items;
    private Context ctx;
    public AdapterOtherChargeDC(Context context, ArrayList<invoice_data> items) {
        this.items = items;
        ctx = context;

    }
    /**
     * Listeners are wired once in the constructor and find their item through getAdapterPosition()
     * when the event fires, so a recycled holder acts on the row it currently shows.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView des, quan,total,rate;
        public EditText edit;
        public ImageView close;
        LinearLayout lytParent;

        public OriginalViewHolder(View v) {

            super(v);
            des = v.findViewById(R.id.tit_name);
            edit = v.findViewById(R.id.edit_input);
            quan = v.findViewById(R.id.otherid);
            close = v.findViewById(R.id.img);
            lytParent = v.findViewById(R.id.lyt_parent);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing focus first lets the focus listener settle the field's text while
                    // the row is still in items.
                    edit.clearFocus();
                    int i = getAdapterPosition();
                    if (items!=null) {
                        // Only ArrayIndexOutOfBoundsException is caught here; any other exception
                        // from these calls propagates.
                        try {
                             // The charge type is read and removed from the shared list before the
                             // row itself is removed, while index i still points at it.
                             ChallanTaxDetails.arrlist.remove(items.get(i).getCharge_type());
                             items.remove(i);
                             notifyDataSetChanged();
                             notifyItemRemoved(i);
                             notifyItemRangeChanged(i, items.size());
                            ChallanTaxSummary.addothers();
                        }
                        catch (ArrayIndexOutOfBoundsException ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                }
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    try {
                        // A lone "." is skipped so a half-typed decimal isn't stored. Empty text
                        // is skipped too, leaving the previous amount in place.
                        if (s.length() > 0 && (!s.toString().equals("."))) {
                            if (s.toString().equals("")) {

                                invoice_data tempdata = items.get(getAdapterPosition());
                                invoice_data data = new invoice_data(tempdata.getOther_id(),
                                        tempdata.getCharge_type(), "0");
                                items.set(getAdapterPosition(), data);
                                ChallanTaxSummary.addothers();
                            }
                            else if (s.length() > 0) {
                                // Rebuilds the row with the same other_id and charge type and the
                                // typed text as the amount; for example, typing "150" stores "150"
                                // as the charge value.
                                invoice_data tempdata = items.get(getAdapterPosition());
                                invoice_data data = new invoice_data(tempdata.getOther_id(),
                                        tempdata.getCharge_type(), s.toString());
                                items.set(getAdapterPosition(), data);
                                ChallanTaxSummary.addothers();
                            }
                        }
                    }    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Leaving an empty field puts "0" back. If the watcher is already attached,
                    // that "0" also passes through it and is stored as the amount.
                    if (!b && TextUtils.isEmpty(edit.getText().toString())) {
                        edit.setText("0");

                    } else if (b && edit.getText().toString().equals("0")) {
                        // Clearing the "0" on entry lets the user type from blank. If a watcher is
                        // already attached, it sees empty text and stores nothing.
                        edit.setText("");
                        // The watcher is attached in both focus branches, so it starts only after
                        // the first focus change that reaches one of them.
                        edit.addTextChangedListener(textWatcher);
                    } else {
                        edit.addTextChangedListener(textWatcher);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.charges_layout, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof OriginalViewHolder) {
                OriginalViewHolder view = (OriginalViewHolder) holder;

                invoice_data voiceData = items.get(position);
                view.des.setText(voiceData.getCharge_type());
                view.quan.setText(voiceData.getOther_id());
                // On a fresh holder no watcher is attached yet, so this text is shown without
                // being written back into items.
                view.edit.setText(voiceData.getCharge_value());
                view.edit.setTag(Integer.valueOf(position));

            }
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * notifyDataSetChanged redraws every row, not just the one inserted at the end.
     */
    public void add(invoice_data data) {
        try {
            items.add(data);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
