/*
 * Lists estimate line items as rows with a name, a rounded price and a quantity, plus minus and
 * plus buttons that change the quantity. A quantity change recomputes the item's base amount, tax,
 * CGST, SGST, IGST and total, stores a rebuilt invoice_data at the same index in
 * Estimate_AddItems.MyArr and then calls EstimateDetails.additem(). Rows are read from
 * modelArrayList but the quantity methods read and write MyArr, so a row's position is used as the
 * index into both lists. Taps and long presses go to the listener set through
 * setOnItemClickListener, and deleteItem removes a row.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.EstimateNew.EstimateDetails;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_AddItems;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.MyViewHolder> {
    private ArrayList<invoice_data> modelArrayList;
    private Context context;
    /**
     * Pattern "#" formats with no decimals and rounds half-even, e.g. 12.7 gives "13" and 12.5
     * gives "12".
     */
    DecimalFormat numberFormat;
    private RecyclerViewAdapter2.OnItemClickListener mOnItemClickListener;
    /**
     * Keeps the caller's list by reference, so removals in deleteItem change that list too.
     */
    public RecyclerViewAdapter2(ArrayList<invoice_data> modelArrayList, Context context) {
        this.modelArrayList = modelArrayList;
        this.context = context;
        numberFormat = new DecimalFormat("#");
    }

    /**
     * Both calls receive the row view, its item and the position it had when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, invoice_data obj, int position);
        void onItemLongClick(View view, invoice_data obj, int pos);
    }

    public void setOnItemClickListener(RecyclerViewAdapter2.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates items_layout without attaching it, because RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            holder.name.setText(modelArrayList.get(position).getTitle());
            // Rate must parse as a number; if it does not, the exception is caught below and the
            // rest of this row's setup, including the listeners, is skipped.
            holder.gstRateTv.setText("Price : Rs."+numberFormat.format(Double.parseDouble(modelArrayList.get(position).getRate())));
            holder.countTv.setText(modelArrayList.get(position).getQuantity());
            // These listeners run later on a tap, outside this try, so an exception thrown inside
            // them is not caught here.
            holder.iv_minus.setOnClickListener(view -> {
                // Compares the shown text, so only exactly "1" blocks the decrease; a value such
                // as "0.5" passes this check.
                if (holder.countTv.getText().toString().equals("1")){
                    common.showtoast("Item Total Value Negative not allowed",context);
                }else {
                    // decreaseItemQuantity lowers the quantity by one in MyArr; the text is then
                    // read back from modelArrayList, so it shows the new value only when that list
                    // holds the entry decreaseItemQuantity stored.
                    decreaseItemQuantity(position, holder.countTv.getText().toString());
                    Log.d("TestTag", "minus1 : " + holder.countTv.getText().toString());
                    holder.countTv.setText(modelArrayList.get(position).getQuantity());
                    Log.d("TestTag", "minus2 : " + holder.countTv.getText().toString());
                }
            });
            holder.iv_plus.setOnClickListener(view -> {
                // Plus reads the quantity from the model rather than the TextView, e.g. "3"
                // becomes "4" and "2.5" becomes "3.5".
                String add = new BigDecimal(modelArrayList.get(position).getQuantity()).add(BigDecimal.ONE).toPlainString();
                // The new text is shown first and then read back as the quantity given to
                // setItemQuantity.
                holder.countTv.setText(add);
                setItemQuantity(position,holder.countTv.getText().toString());
            });

            // The item is fetched by the bind-time position at the moment of the tap.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, modelArrayList.get(position), position);
                    }
                }
            });

            // Returning true consumes the long press, so no normal click follows it; with no
            // listener it returns false.
            holder.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(v, modelArrayList.get(position), position);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException, which is printed, and nothing is
     * notified.
     */
    public void deleteItem(int position){
        try {
            modelArrayList.remove(position);
            EstimateDetails.additem();
            // notifyItemRemoved is followed by a full refresh, which rebinds every row so each
            // listener captures its new position.
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Looks up the row's views once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, gstRateTv, countTv;
        private TextView tv_off;
        private TextView tv_offerPrice;
        private TextView tv_actualPrice;
        private ImageView iv_minus,iv_plus;
        private LinearLayout lyt_parent;
        private LinearLayout ll_price;

        private MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.recycler_name1);
            gstRateTv = v.findViewById(R.id.tv_rate);
            countTv = v.findViewById(R.id.recycler_quantity1);
            iv_minus = v.findViewById(R.id.recycler_minus1);
            iv_plus = v.findViewById(R.id.recycler_add1);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Rebuilds the item at this position with the given quantity. For example, rate 100, qty 2,
     * dis 10 and orgnontax 118 give baseamt 190, newbaseamt 236 and tax 46; 9% CGST and SGST give
     * "4" each, so the total is 190+4+4+0+cess.
     */
    public void setItemQuantity(int position, String quantity){
        // Every field is read from the MyArr entry at this position; an index outside MyArr throws
        // IndexOutOfBoundsException.
        String itemid = Estimate_AddItems.MyArr.get(position).getItemid();
        String description = Estimate_AddItems.MyArr.get(position).getDescription();
        String qty = quantity;
        String rate = Estimate_AddItems.MyArr.get(position).getRate();
        String dis = Estimate_AddItems.MyArr.get(position).getDis();
        // Each amount is rounded to a whole number by numberFormat before the next step uses it,
        // so the GST percentages below apply to the rounded tax amount.
        String baseamt = numberFormat.format((Double.parseDouble(rate) * Double.parseDouble(qty)) - Double.parseDouble(dis));
        // newbaseamt prices the quantity at the stored orgnontax rate and leaves out the discount.
        String newbaseamt = numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getOrgnontax()) * Double.parseDouble(quantity));
        // Math.abs keeps the tax non-negative whichever amount is larger; 190 and 236 give 46 in
        // either order.
        String taxamount = numberFormat.format(Math.abs(Double.parseDouble(newbaseamt) - Double.parseDouble(baseamt)));
        String cess = Estimate_AddItems.MyArr.get(position).getCessamt();
        String pid=   Estimate_AddItems.MyArr.get(position).getPid();
        String title=   Estimate_AddItems.MyArr.get(position).getTitle();
        String type=   Estimate_AddItems.MyArr.get(position).getItemtype();
        String itemcode=   Estimate_AddItems.MyArr.get(position).getItemcode();
        String igst_per=   Estimate_AddItems.MyArr.get(position).getIgstper();
        // Each GST share is its percentage divided by 100 times the tax, e.g. 18% IGST of 46 is
        // 8.28, stored as "8".
        String igst_amt=   numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getIgstper())/100*Double.parseDouble(taxamount));
        String cgst_per=   Estimate_AddItems.MyArr.get(position).getCgstper();
        String cgst_amt=   numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getCgstper())/100*Double.parseDouble(taxamount));
        String sgst_per=   Estimate_AddItems.MyArr.get(position).getSgstper();
        String sgst_amt=   numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getSgstper())/100*Double.parseDouble(taxamount));
        String org_price=   Estimate_AddItems.MyArr.get(position).getPrice();
        String scr=   Estimate_AddItems.MyArr.get(position).getScr_no();
        String org_non_tax=   Estimate_AddItems.MyArr.get(position).getOrgnontax();
        String org_tax=   Estimate_AddItems.MyArr.get(position).getOrgtax();
        // cess is added as stored, without rounding, and the sum is then rounded once more.
        double total = Double.parseDouble(baseamt) + Double.parseDouble(cgst_amt) + Double.parseDouble(sgst_amt) + Double.parseDouble(igst_amt) + Double.parseDouble(cess);
        String newtotal = numberFormat.format(total);
        Boolean offer = false;

        // Null offer fields become "" and false here, while decreaseItemQuantity passes them
        // through unchanged.
        String OfferPrice = Estimate_AddItems.MyArr.get(position).getOfferPrice() == null ? "" : Estimate_AddItems.MyArr.get(position).getOfferPrice();
        String OfferPer = Estimate_AddItems.MyArr.get(position).getOfferPer() == null ? "" : Estimate_AddItems.MyArr.get(position).getOfferPer();
        offer = Estimate_AddItems.MyArr.get(position).getOffer() == null ?  false : Estimate_AddItems.MyArr.get(position).getOffer();

        // Arguments follow the invoice_data constructor's order; the quantity, amounts and total
        // are new and the other fields are copied from the old entry.
        invoice_data item = new invoice_data(description, qty, rate, dis, taxamount, newbaseamt, cgst_amt, sgst_amt, igst_amt, cess, cgst_per, sgst_per, igst_per, org_price, pid, title, newtotal, type, itemid, scr, itemcode, org_non_tax, org_tax,OfferPrice,OfferPer,offer);
        // Replaces the entry instead of changing it, so any other reference to the old
        // invoice_data keeps the old values.
        Estimate_AddItems.MyArr.set(position, item);

        // Runs only after MyArr holds the rebuilt entry.
        EstimateDetails.additem();
    }

    /**
     * Same calculation as setItemQuantity, but with one less than the given quantity.
     */
    public void decreaseItemQuantity(int position, String quantity){
        String itemid = Estimate_AddItems.MyArr.get(position).getItemid();
        String description = Estimate_AddItems.MyArr.get(position).getDescription();
        // Integer.parseInt needs a whole-number string, e.g. "4" gives "3"; a quantity such as
        // "3.5", which the plus button can produce, throws NumberFormatException.
        String qty = String.valueOf(Integer.parseInt(quantity) - Integer.parseInt("1"));
        String rate = Estimate_AddItems.MyArr.get(position).getRate();
        String dis = Estimate_AddItems.MyArr.get(position).getDis();
        // From here the steps match setItemQuantity with the reduced qty; String.valueOf around
        // the already formatted strings returns the same text.
        String baseamt = String.valueOf(numberFormat.format((Double.parseDouble(rate) * Double.parseDouble(qty))- Double.parseDouble(dis)));
        String newbaseamt = String.valueOf(numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getOrgnontax()) * Double.parseDouble(qty)));
        String taxamount = String.valueOf(numberFormat.format(Math.abs(Double.parseDouble(newbaseamt) - Double.parseDouble(baseamt))));
        String cess  = Estimate_AddItems.MyArr.get(position).getCessamt();
        String pid=   Estimate_AddItems.MyArr.get(position).getPid();
        String title=   Estimate_AddItems.MyArr.get(position).getTitle();
        String type=   Estimate_AddItems.MyArr.get(position).getItemtype();
        String itemcode=   Estimate_AddItems.MyArr.get(position).getItemcode();
        String igst_per=   Estimate_AddItems.MyArr.get(position).getIgstper();
        String igst_amt=   String.valueOf(numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getIgstper())/100*Double.parseDouble(taxamount)));
        String cgst_per=   Estimate_AddItems.MyArr.get(position).getCgstper();
        String cgst_amt=   String.valueOf(numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getCgstper())/100*Double.parseDouble(taxamount)));
        String sgst_per=   Estimate_AddItems.MyArr.get(position).getSgstper();
        String sgst_amt=   String.valueOf(numberFormat.format(Double.parseDouble(Estimate_AddItems.MyArr.get(position).getSgstper())/100*Double.parseDouble(taxamount)));
        String org_price=   Estimate_AddItems.MyArr.get(position).getPrice();
        String scr=   Estimate_AddItems.MyArr.get(position).getScr_no();
        String org_non_tax=   Estimate_AddItems.MyArr.get(position).getOrgnontax();
        String org_tax=   Estimate_AddItems.MyArr.get(position).getOrgtax();
        double total = Double.parseDouble(baseamt) + Double.parseDouble(cgst_amt) + Double.parseDouble(sgst_amt) + Double.parseDouble(igst_amt) + Double.parseDouble(cess);
        String newtotal = String.valueOf(numberFormat.format(total));

        invoice_data item = new invoice_data(description, qty, rate, dis, taxamount, newbaseamt, cgst_amt, sgst_amt, igst_amt, cess, cgst_per, sgst_per, igst_per, org_price, pid, title, newtotal, type, itemid, scr, itemcode, org_non_tax, org_tax,Estimate_AddItems.MyArr.get(position).getOfferPrice(),Estimate_AddItems.MyArr.get(position).getOfferPer(),Estimate_AddItems.MyArr.get(position).getOffer());
        Estimate_AddItems.MyArr.set(position, item);

        // Runs only after MyArr holds the reduced entry.
        EstimateDetails.additem();
    }
}
