/*
 * Binds each invoice_data in modelArrayList to a row with its title, description, whole-number
 * price and quantity, and lets the user step the quantity up or down. Each step rebuilds the
 * item's invoice_data in the static list Invoice_AddItems.MyArr at the same index. setItemQuantity
 * or decreaseItemQuantity recompute the taxable value, the tax parts and the total from the stored
 * rate, discount, tax rates and cess, then call InvoiceDetails.additem(). The row's position is
 * the index into both modelArrayList and MyArr, so the two lists must stay in the same order. Taps
 * and long presses go to OnItemClickListener, and deleteItem removes a row.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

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
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Invoice_new.InvoiceDetails;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_AddItems;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class AdapterListItemsInvoice extends RecyclerView.Adapter<AdapterListItemsInvoice.ViewHolder> {

    private ArrayList<invoice_data> modelArrayList;
    private Context context;
    private FragmentManager bottomSheetBehavior;
    private OnItemClickListener mOnItemClickListener;
    private ManageItems foodOrderSheet;

/**
 * Pattern "#" prints no fraction digits and rounds half to even, so 2.5 formats as "2" and 3.5 as
 * "4". Every amount built here is a whole-number string.
 */
DecimalFormat decimalFormat;
    public interface OnItemClickListener {
        void onItemClick(View view, invoice_data customModel, int pos);

        void onItemLongClick(View view, invoice_data customModel, int pos);

    }


    /**
     * The list is kept by reference, so removals in deleteItem change the caller's list too.
     */
    public AdapterListItemsInvoice(ArrayList<invoice_data> modelArrayList, Context context) {
        this.modelArrayList = modelArrayList;
        this.context = context;
        this.bottomSheetBehavior = bottomSheetBehavior;
        decimalFormat = new DecimalFormat("#");
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public AdapterListItemsInvoice.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses items_layout, and this adapter has no footer or second view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterListItemsInvoice.ViewHolder holder, final int position) {

        try {
            holder.name.setText(modelArrayList.get(position).getTitle());
            holder.location.setText(modelArrayList.get(position).getDescription());
            // The rate string is parsed and shown without decimals, so "250.4" shows as "Price :
            // Rs.250". A rate that does not parse throws, and the catch below skips the rest of
            // the binding, including the listeners.
            holder.rate.setText("Price : Rs."+decimalFormat.format(Double.parseDouble(modelArrayList.get(position).getRate()) ));
            holder.quantity.setText(modelArrayList.get(position).getQuantity());
            foodOrderSheet = new ManageItems();
            //decreasing quantity on pressing
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The check compares the shown text, so a quantity of "1" cannot go lower
                    // through this button, and a toast is shown instead.
                    if (holder.quantity.getText().toString().equals("1")) {

                       common.showtoast("Item Total Value Negative not allowed",context);

                    } else {
                        // The new quantity is computed from the shown text and written to MyArr.
                        // The row then shows modelArrayList's quantity at the same position.
                        decreaseItemQuantity(position, holder.quantity.getText().toString());
                        Log.d("TestTag", "minus1 : " + holder.quantity.getText().toString());
                        holder.quantity.setText(modelArrayList.get(position).getQuantity());
                        Log.d("TestTag", "minus2 : " + holder.quantity.getText().toString());
                    }

                }
            });

            //increasing quantity on pressing
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The new quantity is read from the model list, not the shown text, plus one.
                    // A decimal quantity such as "2.5" becomes "3.5".
                    holder.quantity.setText(new BigDecimal(modelArrayList.get(position).getQuantity()).add(BigDecimal.ONE).toPlainString());
                    // The text set just above is passed on as the new quantity for MyArr.
                    setItemQuantity(position,holder.quantity.getText().toString());

                }
            });

            // Listeners keep the position from bind time. deleteItem's full refresh rebinds rows
            // so these stay in step after a removal.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, modelArrayList.get(position), position);
                    }
                }
            });
            // The long press is consumed only when a listener exists. Otherwise false lets the
            // view's default handling go on.
            holder.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(view, modelArrayList.get(position), position);
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public void deleteItem(int position) {
        try {
            // Removes the entry from the shared list first, then InvoiceDetails.additem() is
            // called.
            modelArrayList.remove(position);
             InvoiceDetails.additem();
            notifyItemRemoved(position);

               // notifyItemRemoved alone would leave the rows below with the positions captured at
               // bind time. The full refresh rebinds every row, so each listener gets its current
               // index.
               notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // modelArrayList has no null check, so the adapter needs a non-null list from the
        // constructor.
        return modelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View lyt_parent;
        private TextView name, location, quantity,rate;
        private ImageView minus, add;
        private CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                name = itemView.findViewById(R.id.recycler_name1);
                location = itemView.findViewById(R.id.recycler_loc1);
                quantity = itemView.findViewById(R.id.recycler_quantity1);

                rate = itemView.findViewById(R.id.tv_rate);
                minus = itemView.findViewById(R.id.recycler_minus1);
                add = itemView.findViewById(R.id.recycler_add1);
                lyt_parent = itemView.findViewById(R.id.lyt_parent);
                cardView = itemView.findViewById(R.id.cv16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Builds a new invoice_data for MyArr at index, with qty as the quantity. taxableval is rate
     * times qty minus the discount, totalval is orgnontax times qty, and invcurr is the absolute
     * gap between them, which is the base for the three GST amounts. For example, rate 90, qty 2,
     * dis 10 and orgnontax 100 give taxableval 170, totalval 200 and invcurr 30. At 9 percent
     * cgst, that is 2.7, printed as "3".
     */
    void setItemQuantity(int index, String qty) {

        try{

            String varid = Invoice_AddItems.MyArr.get(index).getItemid();
            String description = Invoice_AddItems.MyArr.get(index).getDescription();
            String quantity = qty;
            String rate = Invoice_AddItems.MyArr.get(index).getRate();
            String dis =  Invoice_AddItems.MyArr.get(index).getDis();
            // Each amount is rounded to a whole number before the next one uses it, so later
            // values build on the rounded figures.
            String taxableval = String.valueOf(decimalFormat.format((Double.parseDouble(rate)) * (Double.parseDouble(quantity)) - Double.parseDouble(dis)));
            String totalval = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getOrgnontax())) * (Double.parseDouble(qty))));
            // Math.abs keeps invcurr non-negative whichever of totalval and taxableval is larger.
            String invcurr =String.valueOf(decimalFormat.format(Math.abs(Double.parseDouble(totalval) - Double.parseDouble(taxableval))));
            String cess = Invoice_AddItems.MyArr.get(index).getCessamt();
            String prodID = Invoice_AddItems.MyArr.get(index).getPid();
            String itemname = Invoice_AddItems.MyArr.get(index).getTitle();
            String producttype = Invoice_AddItems.MyArr.get(index).getItemtype();
            String Productcode = Invoice_AddItems.MyArr.get(index).getItemcode();
            String igstper =Invoice_AddItems.MyArr.get(index).getIgstper();
            // Percentages are stored as strings such as "18" and divided by 100 here. A
            // non-numeric string throws and leaves MyArr unchanged.
            String igstamt = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getIgstper()) /100) * Double.parseDouble(invcurr)));
            String cgstper = Invoice_AddItems.MyArr.get(index).getCgstper();
            String cgstamt = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getCgstper()) /100) * Double.parseDouble(invcurr)));
            String sgstper = Invoice_AddItems.MyArr.get(index).getSgstper();
            String sgstamt = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getSgstper()) / 100)* Double.parseDouble(invcurr)));
            String pricechk="";
            String price="";
            pricechk = Invoice_AddItems.MyArr.get(index).getPrice();
            price=pricechk;
            String hsn = Invoice_AddItems.MyArr.get(index).getScr_no();
            String orgnontax="";
            String orgtax="";
            orgnontax=Invoice_AddItems.MyArr.get(index).getOrgnontax();
            orgtax = Invoice_AddItems.MyArr.get(index).getOrgtax();

            // The taxable value and the four tax parts are added. With taxableval 190, cgst 3,
            // sgst 3, igst 0 and cess 0, the total is 196.
            double temp = Double.parseDouble(taxableval) + Double.parseDouble(cgstamt) +
                    Double.parseDouble(sgstamt) + Double.parseDouble(igstamt) + Double.parseDouble(cess);

            // The parts are already whole numbers, so only cess can bring a fraction into this
            // final rounding.
            String total = String.valueOf(decimalFormat.format(temp));

            invoice_data mydata;
            // The constructor argument order must match invoice_data. price, hsn, orgnontax and
            // orgtax are carried over unchanged from the old entry.
            mydata = new invoice_data(description, quantity, rate, dis, invcurr, totalval, cgstamt, sgstamt, igstamt,
                    cess, cgstper, sgstper, igstper, price, prodID, itemname, total, producttype, varid, hsn, Productcode,orgnontax,orgtax);

            // The entry is replaced, not edited, so every field of the old item is copied into the
            // constructor call above.
            Invoice_AddItems.MyArr.set(index, mydata);
            // Runs only after MyArr holds the new entry. An exception earlier skips both the
            // update and this call.
            InvoiceDetails.additem();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //decrease quantity
    void decreaseItemQuantity(int index, String qty) {
        // Same computation as setItemQuantity, but the new quantity is qty minus one. qty is
        // parsed as an int, so a value such as "2.5" throws NumberFormatException, which is
        // printed, and MyArr keeps its old entry.
        try {

            String varid = Invoice_AddItems.MyArr.get(index).getItemid();
            String description = Invoice_AddItems.MyArr.get(index).getDescription();
            // With qty "3", the new quantity is "2", and taxableval and totalval below use this
            // lowered value.
            String quantity = String.valueOf(Integer.parseInt(qty) - (Integer.parseInt("1")));
            String rate = Invoice_AddItems.MyArr.get(index).getRate();
            String dis =  Invoice_AddItems.MyArr.get(index).getDis();
            String taxableval = String.valueOf(decimalFormat.format((Double.parseDouble(rate)) * (Double.parseDouble(quantity)) - Double.parseDouble(dis)));
            String totalval = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getOrgnontax())) * (Double.parseDouble(quantity))));
            String invcurr =String.valueOf(decimalFormat.format(Math.abs(Double.parseDouble(totalval) - Double.parseDouble(taxableval))));
            String cess = Invoice_AddItems.MyArr.get(index).getCessamt();
            String prodID = Invoice_AddItems.MyArr.get(index).getPid();
            String itemname = Invoice_AddItems.MyArr.get(index).getTitle();
            String producttype = Invoice_AddItems.MyArr.get(index).getItemtype();
            String Productcode = Invoice_AddItems.MyArr.get(index).getItemcode();
            String igstper =Invoice_AddItems.MyArr.get(index).getIgstper();
            String igstamt = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getIgstper()) /100) * Double.parseDouble(invcurr)));
            String cgstper = Invoice_AddItems.MyArr.get(index).getCgstper();
            String cgstamt = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getCgstper()) /100) * Double.parseDouble(invcurr)));
            String sgstper = Invoice_AddItems.MyArr.get(index).getSgstper();
            String sgstamt = String.valueOf(decimalFormat.format((Double.parseDouble(Invoice_AddItems.MyArr.get(index).getSgstper()) / 100)* Double.parseDouble(invcurr)));
            String pricechk="";
            String price="";
            pricechk = Invoice_AddItems.MyArr.get(index).getPrice();
            price=pricechk;
            String hsn = Invoice_AddItems.MyArr.get(index).getScr_no();
            String orgnontax="";
            String orgtax="";
            orgnontax=Invoice_AddItems.MyArr.get(index).getOrgnontax();
            orgtax = Invoice_AddItems.MyArr.get(index).getOrgtax();
            double temp = Double.parseDouble(taxableval) + Double.parseDouble(cgstamt) +
                    Double.parseDouble(sgstamt) + Double.parseDouble(igstamt) + Double.parseDouble(cess);

            String total = String.valueOf(decimalFormat.format(temp));
            invoice_data mydata;
            mydata = new invoice_data(description, quantity, rate, dis, invcurr, totalval, cgstamt, sgstamt, igstamt,
                    cess, cgstper, sgstper, igstper, price, prodID, itemname, total, producttype, varid, hsn,Productcode,orgnontax,orgtax);

            // The whole entry at index is replaced, then InvoiceDetails.additem() runs with the
            // updated list.
            Invoice_AddItems.MyArr.set(index, mydata);
            InvoiceDetails.additem();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
