/*
 * Shows the chosen delivery-note items in a RecyclerView and lets the user raise or lower each
 * item's quantity with plus and minus buttons. The button handlers call setItemQuantity or
 * decreaseItemQuantity. Each of these rebuilds the entry at the same position in the shared
 * ChallanSelectItem.MyArr list with a recomputed tax and total, then calls
 * ChallanTaxSummary.additem(). Rows are drawn from modelArrayList, which deleteItem also edits,
 * and the same position index is used for both lists. Taps and long presses on a row go to the
 * listener set through setOnItemClickListener, and computed amounts are rounded to whole numbers
 * by decimalFormat.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListItemsInvoice;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectItem;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanTaxSummary;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class AdapterListItemsDC extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<invoice_data> modelArrayList;
    /**
     * Pattern "#" prints a whole number with no grouping and rounds half to even, so 2.5 prints as
     * "2" and 3.5 as "4". The format-then-parse chains below rely on this to keep each amount
     * integral.
     */
    DecimalFormat decimalFormat;
    public AdapterListItemsDC (ArrayList<invoice_data> modelArrayList, Context context) {

        this.modelArrayList = modelArrayList;
        this.context=context;
        decimalFormat = new DecimalFormat("#");

    }

    /**
     * Typed as the listener interface of AdapterListItemsInvoice, not the one nested here; it
     * stays null until setOnItemClickListener is called, and the row handlers check for that.
     */
    private AdapterListItemsInvoice.OnItemClickListener mOnItemClickListener;
    private FragmentManager fragmentManager;
    private ManageItems foodOrderSheet;
    public interface OnItemClickListener{
        void onItemClick(View view, invoice_data obj, int position);
        void onItemLongClick(View view, invoice_data obj, int pos);
    }
    public void setOnItemClickListener(final AdapterListItemsInvoice.OnItemClickListener mItemClickListener){
        this.mOnItemClickListener=mItemClickListener;
    }

    // Inflates the item views

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context1 = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context1);

        // Passing parent with attachToRoot false applies the row layout's params without adding
        // the view; RecyclerView attaches it itself.
        View contactView = inflater.inflate(R.layout.items_layout, parent, false);
        return   new ViewHolder(contactView);
    }

    // Binds each item in the ArrayList to a view
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        try {
            // All of the view setup and listeners are inside one try. If getRate() doesn't parse
            // as a number, the exception is printed, and the quantity text and listeners below are
            // not set for this row.
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.name.setText(modelArrayList.get(position).getTitle());
            viewHolder.location.setText(modelArrayList.get(position).getDescription());
            // Example: a stored rate of "99.5" is shown as "Price : Rs.100".
            viewHolder.rate.setText("Price : Rs."+decimalFormat.format(Double.parseDouble(modelArrayList.get(position).getRate())));
            viewHolder.quantity.setText(modelArrayList.get(position).getQuantity());
            foodOrderSheet=new ManageItems();
            // The handlers capture the position passed to this bind, not the holder's current
            // adapter position.
            viewHolder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A displayed quantity of exactly "1" is the floor: the decrease is refused
                    // with a toast, so pressing minus at 1 doesn't reach zero.
                    if (viewHolder.quantity.getText().toString().equals("1")) {
                        common.showtoast("Item Total Value Negative not allowed",context);
                    } else {
                        decreaseItemQuantity(position, viewHolder.quantity.getText().toString());
                        Log.d("TestTag", "minus1 : " + viewHolder.quantity.getText().toString());
                        // Reloads the text from modelArrayList, while decreaseItemQuantity wrote
                        // its new entry into ChallanSelectItem.MyArr.
                        viewHolder.quantity.setText(modelArrayList.get(position).getQuantity());
                        Log.d("TestTag", "minus2 : " + viewHolder.quantity.getText().toString());
                    }
                }
            });

            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is set before setItemQuantity runs because that method reads the
                    // new quantity from it. For example, a stored "3" becomes "4". A non-integer
                    // stored quantity such as "2.5" becomes "3.5".
                    viewHolder.quantity.setText(new BigDecimal(modelArrayList.get(position).getQuantity()).add(BigDecimal.ONE).toPlainString());
                    setItemQuantity(position, viewHolder.quantity.getText().toString());
                }
            });

            viewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the tap does nothing.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(view, modelArrayList.get(position), position);


                }
            });
            viewHolder.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false when no listener is set leaves the long press unconsumed, so
                    // it can still reach other handlers; true marks it handled.
                    if (mOnItemClickListener == null) return false;
                    mOnItemClickListener.onItemLongClick(view, modelArrayList.get(position), position);
                    return true;
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }
    /**
     * Holds the row's views, which are looked up once per inflated row so that binding doesn't
     * search the tree again. An exception during the lookups is printed and leaves the fields
     * after it null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView name;
        private TextView quantity;
        private TextView location;
        private TextView rate;
        private ImageView minus;
        private ImageView add;
        private CardView cardView;
        private View lyt_parent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                name = itemView.findViewById(R.id.recycler_name1);
                location = itemView.findViewById(R.id.recycler_loc1);

                quantity = (TextView) itemView.findViewById(R.id.recycler_quantity1);
                rate = (TextView) itemView.findViewById(R.id.tv_rate);
                minus = itemView.findViewById(R.id.recycler_minus1);
                add = itemView.findViewById(R.id.recycler_add1);
                lyt_parent = itemView.findViewById(R.id.lyt_parent);
                cardView = itemView.findViewById(R.id.cv16);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }




    /**
     * Removes the row from modelArrayList and asks ChallanTaxSummary to recompute before notifying
     * the list. An out-of-range position is caught and printed, and the list keeps its rows. The
     * notifyDataSetChanged call after notifyItemRemoved rebinds every row, which also renews the
     * positions captured by the click handlers.
     */
    public void deleteItem(int position) {
        try {
            modelArrayList.remove(position);
            ChallanTaxSummary.additem();
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Recomputes tax and total of the selected item for the given quantity
    void setItemQuantity(int position,String quantity) {
        try {
            // Every field is read from the current MyArr entry at this position. Only the quantity
            // comes from the argument, and the entry is then replaced by a new invoice_data built
            // from these values.
            String itemid = ChallanSelectItem.MyArr.get(position).getItemid();
            String description = ChallanSelectItem.MyArr.get(position).getDescription();
            String rate = ChallanSelectItem.MyArr.get(position).getRate();
            String dis = ChallanSelectItem.MyArr.get(position).getDis();
            // nontax1 is the rate times the quantity, less the discount. For example, rate 100,
            // quantity 3 and discount 20 give 300-20 = 280.
            String nontax1 =String.valueOf(decimalFormat.format( ((Double.parseDouble(rate)*(Double.parseDouble(quantity)))-Double.parseDouble(dis))));
            // nontax scales orgnontax by the quantity: with orgnontax 90 and quantity 3 it is 270.
            String nontax =String.valueOf(decimalFormat.format(Double.parseDouble(ChallanSelectItem.MyArr.get(position).getOrgnontax())*(Double.parseDouble(quantity))));
            // tax is the absolute gap between the two, here |270-280| = 10, so it is not negative
            // whichever side is larger.
            String tax = String.valueOf(decimalFormat.format(Math.abs(Double.parseDouble(nontax) - Double.parseDouble(nontax1))));
            // cess is reused as stored, neither scaled by the quantity nor rounded.
            String cess = ChallanSelectItem.MyArr.get(position).getCessamt();
            String pid = ChallanSelectItem.MyArr.get(position).getPid();
            String title = ChallanSelectItem.MyArr.get(position).getTitle();
            String itemtype = ChallanSelectItem.MyArr.get(position).getItemtype();
            String itemcode = ChallanSelectItem.MyArr.get(position).getItemcode();
            String igstper = ChallanSelectItem.MyArr.get(position).getIgstper();
            // Each GST amount is its percentage of tax, then rounded. An igstper of 18 on a tax of
            // 10 gives 1.8, which is printed as 2; a percentage of "0" gives 0.
            String igst = String.valueOf(decimalFormat.format((Double.parseDouble(ChallanSelectItem.MyArr.get(position).getIgstper()) / 100) * Double.parseDouble(tax)));
            String cgstper = ChallanSelectItem.MyArr.get(position).getCgstper();
            String cgst = String.valueOf(decimalFormat.format(Double.parseDouble(ChallanSelectItem.MyArr.get(position).getCgstper()) / 100 * Double.parseDouble(tax)));
            String sgstper = ChallanSelectItem.MyArr.get(position).getSgstper();
            String sgst = String.valueOf(decimalFormat.format(Double.parseDouble(ChallanSelectItem.MyArr.get(position).getSgstper()) / 100 * Double.parseDouble(tax)));
            String price = ChallanSelectItem.MyArr.get(position).getPrice();
            String scr_no = ChallanSelectItem.MyArr.get(position).getScr_no();
            String orgnontax = ChallanSelectItem.MyArr.get(position).getOrgnontax();
            String orgtax = ChallanSelectItem.MyArr.get(position).getOrgtax();
            // The total adds nontax1, which already holds the non-taxable part, to the three tax
            // amounts and cess. With the numbers above, no cgst, sgst or cess, and an igst of 2,
            // the total is 280+2 = 282.
            double totl = (Double.parseDouble(nontax1) + Double.parseDouble(cgst) + Double.parseDouble(sgst) + Double.parseDouble(igst)+ Double.parseDouble(cess));
            String total = String.valueOf(decimalFormat.format(totl));
            invoice_data tempdata;
            // The arguments must follow the invoice_data constructor's parameter order. Swapping
            // two String arguments still compiles but stores them in the wrong fields.
            tempdata = new invoice_data(description,
                    quantity, rate,
                    dis,
                    tax,
                    nontax, cgst, sgst,
                    igst, cess,cgstper, sgstper,
                    igstper, price,
                    pid,title,
                    total, itemtype,
                    itemid,
                   scr_no,itemcode, orgnontax, orgtax);
            // The entry is replaced before ChallanTaxSummary.additem() is called, so anything that
            // method reads from MyArr already sees the new amounts.
            ChallanSelectItem.MyArr.set(position, tempdata);
            ChallanTaxSummary.additem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same computation as setItemQuantity, except that the new quantity is the passed one minus
     * one.
     */
    void decreaseItemQuantity(int position,String qty) {
        try {
            String itemid = ChallanSelectItem.MyArr.get(position).getItemid();
            String description = ChallanSelectItem.MyArr.get(position).getDescription();
            // Integer parsing turns "4" into "3". A non-integer such as "2.5" throws
            // NumberFormatException, which the catch prints, and the entry is left unchanged.
            String quantity = String.valueOf(Integer.parseInt(qty)-Integer.parseInt("1"));
            String rate = ChallanSelectItem.MyArr.get(position).getRate();
            String dis = ChallanSelectItem.MyArr.get(position).getDis();
            String nontax1 = String.valueOf(decimalFormat.format(((Double.parseDouble(rate) * (Double.parseDouble(quantity))) - Double.parseDouble(dis))));
            String nontax = String.valueOf(decimalFormat.format(Double.parseDouble(ChallanSelectItem.MyArr.get(position).getOrgnontax()) * (Double.parseDouble(quantity))));
            String tax = String.valueOf(decimalFormat.format(Math.abs(Double.parseDouble(nontax) - Double.parseDouble(nontax1))));
            String cess = ChallanSelectItem.MyArr.get(position).getCessamt();
            String pid = ChallanSelectItem.MyArr.get(position).getPid();
            String title = ChallanSelectItem.MyArr.get(position).getTitle();
            String itemtype = ChallanSelectItem.MyArr.get(position).getItemtype();
            String itemcode = ChallanSelectItem.MyArr.get(position).getItemcode();
            String igstper = ChallanSelectItem.MyArr.get(position).getIgstper();
            String igst = String.valueOf(decimalFormat.format((Double.parseDouble(ChallanSelectItem.MyArr.get(position).getIgstper()) / 100) * Double.parseDouble(tax)));
            String cgstper = ChallanSelectItem.MyArr.get(position).getCgstper();
            String cgst = String.valueOf(decimalFormat.format(Double.parseDouble(ChallanSelectItem.MyArr.get(position).getCgstper()) / 100 * Double.parseDouble(tax)));
            String sgstper = ChallanSelectItem.MyArr.get(position).getSgstper();
            String sgst = String.valueOf(decimalFormat.format(Double.parseDouble(ChallanSelectItem.MyArr.get(position).getSgstper()) / 100 * Double.parseDouble(tax)));
            String price = ChallanSelectItem.MyArr.get(position).getPrice();
            String scr_no = ChallanSelectItem.MyArr.get(position).getScr_no();
            String orgnontax = ChallanSelectItem.MyArr.get(position).getOrgnontax();
            String orgtax = ChallanSelectItem.MyArr.get(position).getOrgtax();
            // Example for the lowered quantity: rate 100, quantity 2, discount 20 and orgnontax 90
            // give 180 for nontax1, 180 for nontax and a tax of 0. With no cess, the total is 180.
            double totl = (Double.parseDouble(nontax1) + Double.parseDouble(cgst) + Double.parseDouble(sgst) + Double.parseDouble(igst)+ Double.parseDouble(cess));
            String total = String.valueOf(decimalFormat.format(totl));
            invoice_data tempdata;
            tempdata = new invoice_data(description,
                    quantity, rate,
                    dis,
                    tax,
                    nontax, cgst, sgst,
                    igst, cess,cgstper, sgstper,
                    igstper, price,
                    pid,title,
                    total, itemtype,
                    itemid,
                    scr_no,itemcode, orgnontax, orgtax);

            ChallanSelectItem.MyArr.set(position, tempdata);
            ChallanTaxSummary.additem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
