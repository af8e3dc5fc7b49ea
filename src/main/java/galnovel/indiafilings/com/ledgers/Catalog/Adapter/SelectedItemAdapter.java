/*
 * Shows the catalog items picked for a sale as rows with a name, a count and a price line, and
 * lets the user change the count or the price of each row. Count changes from the plus and minus
 * icons are written by row position into the hosting ManageCatalog's datum list, its selected data
 * list and this adapter's selectedDataList, then passed to the activity with the item id. A price
 * edit goes through a dialog that recomputes the CGST, SGST and IGST amounts on the dataList entry
 * at the same position and asks the activity to recalculate. Both paths cast the context to
 * ManageCatalog, and the lists must stay aligned by position.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.SalesGoodsList;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class SelectedItemAdapter extends RecyclerView.Adapter<SelectedItemAdapter.MyViewHolder> {

    private Context context;
    /**
     * Invoice lines that run parallel to selectedDataList: the entry at position p is read and
     * written when row p's price is edited.
     */
    private ArrayList<galnovel.indiafilings.com.ledgers.bean.invoice_data> dataList;
    private ArrayList<SalesGoodsList.SelectedCatalog> selectedDataList;
    DecimalFormat decimalFormat;

    public SelectedItemAdapter(Context context, ArrayList<SalesGoodsList.SelectedCatalog> catalogDataList,ArrayList<galnovel.indiafilings.com.ledgers.bean.invoice_data> dataList) {
        this.context = context;
        this.selectedDataList = catalogDataList;
        this.dataList=dataList;
        decimalFormat = new DecimalFormat("0.#");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // A null entry binds nothing, so a recycled row keeps whatever it showed before.
        final SalesGoodsList.SelectedCatalog data = selectedDataList.get(position);

        if (data != null) {
            holder.name.setText(data.getName());
            holder.countTv.setText(selectedDataList.get(position).getCount());
            // The holder makes the offer-price container visible and strikes through the actual
            // price, but each bound row hides these three views.
            holder.tv_actualPrice.setVisibility(View.GONE);
            holder.tv_off.setVisibility(View.GONE);

            holder.tv_offerPrice.setVisibility(View.GONE);

            // The price line shows the GST rate value under a "Price" label, and the price dialog
            // later replaces this text with the entered price.
            holder.gstRateTv.setText("Price: " + selectedDataList.get(position).getGSTRate());
            // Resets all paint flags to zero, which clears any strike-through on this line.
            holder.gstRateTv.setPaintFlags(0);
        }
    }

    @Override
    public int getItemCount() {
        return selectedDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView gstRateTv;//originalPrice
        private TextView countTv;
        private ImageView iv_minus;
        private ImageView iv_plus;
        private LinearLayout ll_price;


        private TextView tv_actualPrice;
        private TextView tv_off;
        private TextView tv_offerPrice;
        private ImageView editImg;

        private MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.recycler_name1);
            gstRateTv = itemView.findViewById(R.id.tv_rate);
            countTv = itemView.findViewById(R.id.recycler_quantity1);
            iv_minus = itemView.findViewById(R.id.recycler_minus1);
            iv_plus = itemView.findViewById(R.id.recycler_add1);
            ll_price = itemView.findViewById(R.id.ll_offerPrice);

            tv_actualPrice = itemView.findViewById(R.id.tv_actualPrice);
            tv_offerPrice = itemView.findViewById(R.id.tv_OfferPrice);
            tv_off = itemView.findViewById(R.id.tv_offerPer);
            editImg=itemView.findViewById(R.id.amounteditImg);
            editImg.setVisibility(View.VISIBLE);

            ll_price.setVisibility(View.VISIBLE);

            tv_actualPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            editImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's current GST rate value as the price to show, and this row's
                    // price view so the dialog can write the new price into it.
                    setPinDialog(selectedDataList.get(getAdapterPosition()).getGSTRate(),gstRateTv);

                }
            });

            iv_minus.setOnClickListener(v -> {
                // The count text must be an integer string, or parseInt throws.
                int count = Integer.parseInt(countTv.getText().toString());
                // At a count of 1 a tap does nothing, so this button never takes the count below
                // 1.
                if (count > 1) {
                    --count;
                    updateQuantity("" + count);
                }
            });

            iv_plus.setOnClickListener(v -> {
                // There is no upper bound: a count of 3 becomes 4.
                int count = Integer.parseInt(countTv.getText().toString());
                ++count;
                updateQuantity("" + count);
            });
        }

        /**
         * Stores qty in all three lists at the row's layout position, then rebinds the row so
         * countTv shows the new value, then tells the activity the quantity for this row's item
         * id.
         */
        private void updateQuantity(String qty) {
            try {
                // If the context is not a ManageCatalog the cast throws before any write, and the
                // catch below only logs it.
                ManageCatalog activity = (ManageCatalog) context;
                if (activity != null) {

                    activity.getDatumList().get(getLayoutPosition()).setCount("" + qty);
                    activity.getSelectedDataList().get(getLayoutPosition()).setQuantity(""+qty);
                    selectedDataList.get(getLayoutPosition()).setCount("" + qty);
                    // Must follow the write to selectedDataList, because the rebind reads the
                    // count from that list.
                    notifyItemChanged(getLayoutPosition());
                    activity.updateQuantityInFragment(qty,selectedDataList.get(getLayoutPosition()).getId());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        /**
         * Builds a price dialog from a shared account-number layout by hiding its second input
         * field and relabelling the first one.
         */
        private void setPinDialog(String originalPrice,TextView tv_orignal) {


            final Dialog dialog = new Dialog(context,R.style.MyCustomAlert3);
            dialog.setContentView(R.layout.accno_ifsc_dialog);

            TextInputEditText priceEdt = dialog.findViewById(R.id.accNoEdt);
            TextView priceTv=dialog.findViewById(R.id.pricetv);
            TextInputLayout tilprice = dialog.findViewById(R.id.phone_auth);
            TextInputLayout tilifsc = dialog.findViewById(R.id.ifsc);
            tilifsc.setVisibility(View.GONE);
            priceTv.setVisibility(View.VISIBLE);



            TextView messageTv=dialog.findViewById(R.id.alertmessage);
            messageTv.setText("Edit Item Price");
            Button ok=dialog.findViewById(R.id.crane_ok);
            ok.setText("ok");
            priceTv.setText("Price: "+originalPrice);
            tilprice.setHint("Enter Item Price");
            Button btn_cancel = dialog.findViewById(R.id.crane_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String price = priceEdt.getText().toString();
                    Double SumPro;
                    try {
                        SumPro=Double.parseDouble(price);
                    } catch (NumberFormatException e) {
                        // Empty or non-numeric input changes nothing and leaves the dialog open.
                        return;
                    }
                    tv_orignal.setText("Price: "+price);

                    // Each tax amount is the percentage over 100 times the entered price: a price
                    // of 200 with a CGST percentage of 9 gives 0.09 × 200 = 18.0, stored as
                    // "18.0".
                    Double cgstAmt=(Double.parseDouble(dataList.get(getAdapterPosition()).getCgstper())/100)* SumPro;
                    Double sgstAmt=(Double.parseDouble(dataList.get(getAdapterPosition()).getSgstper())/100)* SumPro;
                    Double igstAmt=(Double.parseDouble(dataList.get(getAdapterPosition()).getIgstper())/100)*SumPro;
                    ManageCatalog catalog=(ManageCatalog)context;
                    // The activity's total view shows the entered price text as typed.
                    catalog.getTotalTv().setText(price);
                    // Price, net price and tax amount all receive the same entered price string.
                    dataList.get(getAdapterPosition()).setPrice(price);
                    dataList.get(getAdapterPosition()).setNetprice(price);
                    dataList.get(getAdapterPosition()).setTaxamt(price);
                    dataList.get(getAdapterPosition()).setCgstamt(cgstAmt.toString());
                    dataList.get(getAdapterPosition()).setSgstamt(sgstAmt.toString());
                    dataList.get(getAdapterPosition()).setIgstamt(igstAmt.toString());
                    ((ManageCatalog)context).calculate();
                    // The dialog closes only after the list entry is updated and the activity has
                    // recalculated.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
