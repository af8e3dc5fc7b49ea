/*
 * Shows a list of bank.Data transactions in a RecyclerView, one row per entry in movieResults, and
 * narrows that list by a text query. The constructor points both movieResults (the rows shown) and
 * contactList (the rows the filter searches) at the caller's list, so an empty query just restores
 * the full list. onBindViewHolder turns each txnstatus code into a label and colours, and sends
 * row taps to the listener set through setOnItemClickListener. The Filter replaces movieResults
 * with a new list of matches and then asks RecyclerView to redraw every row.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.bank;

public class NewAdapterListTransaction extends RecyclerView.Adapter<NewAdapterListTransaction.ViewHolder> implements Filterable {

    /**
     * Rows currently shown; getItemCount and onBindViewHolder read it, and the filter replaces it.
     */
    private List<bank.Data> movieResults = new ArrayList<>();
    /**
     * Full list that the filter searches; it stays the list passed to the constructor.
     */
    private List<bank.Data> contactList = new ArrayList<>();
    private List<bank.Data> copyList = new ArrayList<>();
    /**
     * Activity used to look up colour resources while binding.
     */
    private Activity ctx;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private NewAdapterListTransaction.OnItemClickListener mOnItemClickListener;

    /**
     * The caller's list is kept by reference in both movieResults and contactList, while copyList
     * gets its own copy of the elements.
     */
    public NewAdapterListTransaction(ArrayList<bank.Data> results, Activity ctx) {
        movieResults = results;
        contactList = results;
        copyList.addAll(results);
        this.ctx = ctx;
    }


    /**
     * Receives the tapped row view, its bean and the adapter position it had when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, bank.Data obj, int pos);
    }

    public void setOnItemClickListener(NewAdapterListTransaction.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contents_snap, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Any exception while binding, such as a null due date or txnstatus, is printed and the
        // row keeps only what was set before the failure.
        try{
            final bank.Data transaction = movieResults.get(position);
            // Amount gets a Rs. prefix, e.g. amount 500 shows "Rs.500".
            holder.mode.setText("Rs."+transaction.getAmount());
            holder.status_lay.setVisibility(View.VISIBLE);

            holder.custname.setText(transaction.getPayee());
            holder.invdate.setText("IFSC: "+transaction.getIfsc());
            // The IFSC text is set but its view is hidden; addedby below is handled the same way.
            holder.invdate.setVisibility(View.GONE);

            // Only the text before the first space of the due date is parsed; a ParseException is
            // logged and binding goes on.
            String[] splitted = transaction.getDue_date().split(" ");
            String inputPattern = "yyyy-mm-dd";
            String outputPattern = "dd-mm-yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
            try {
                inputFormat.parse(splitted[0]);
                new SimpleDateFormat(outputPattern, Locale.ENGLISH);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("TestTag","exe : "+e);
            }

            holder.addedby.setText(""+transaction.getRemark());
            holder.addedby.setVisibility(View.GONE);
            // Row title joins the credit account and amount, e.g. account "ACC1" and amount 250
            // give "ACC1 | Rs.250".
            holder.invid.setText(""+transaction.getCredit_account()+" | Rs."+transaction.getAmount());

            // Default label; each known txnstatus below overwrites it, so an unknown code leaves
            // the amount showing.
            holder.invamt.setText("Rs. "+transaction.getAmount());
            // Codes map as follows: 0 Not Initiated, 2 Failed and 5 Cancelled in red; 1 Success, 3
            // Initiated and 6 OTP Sent in green; 7 Suspect and 8 Pending in amber. Code 8 leaves
            // the status text colour unchanged.
            if (transaction.getTxnstatus().equals("0")){
                holder.invamt.setText("Not Initiated");
                // Background tint lists need API 21 (Lollipop), so older devices keep the layout's
                // own background while the text colours still change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.redTrans)));
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.red));
            }else if (transaction.getTxnstatus().equals("8")){
                holder.invamt.setText("Pending");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.amber_trans)));
                holder.invamt.setTextColor(Color.parseColor("#FFFFAB00"));
            }
            else if (transaction.getTxnstatus().equals("1")){
                holder.invamt.setText("Success");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.greenTrans)));
                holder.invamt.setTextColor(Color.parseColor("#43a047"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.green1));
            }else if (transaction.getTxnstatus().equals("2")){
                holder.invamt.setText("Failed");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.redTrans)));
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.red));
            }
            else if (transaction.getTxnstatus().equals("3")){
                holder.invamt.setText("Initiated");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.greenTrans)));
                holder.invamt.setTextColor(Color.parseColor("#43a047"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.green1));
            }
            else if (transaction.getTxnstatus().equals("5")){
                holder.invamt.setText("Cancelled");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.redTrans)));
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.red));
            }
            else if (transaction.getTxnstatus().equals("6")){
                holder.invamt.setText("OTP Sent");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.greenTrans)));
                holder.invamt.setTextColor(Color.parseColor("#43a047"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.green1));
            }
            else if (transaction.getTxnstatus().equals("7")){
                holder.invamt.setText("Suspect");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(ctx.getResources().getColor(R.color.amber_trans)));
                holder.invamt.setTextColor(Color.parseColor("#FFFFAB00"));
                holder.status.setTextColor(ctx.getResources().getColor(R.color.amber));
            }
            // The listener captures this row's transaction and bind-time position; each rebind of
            // the holder replaces it.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, transaction, position);
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the size shrinks while a query is active.
        return movieResults.size();
    }

    /**
     * Each call builds a new Filter; state between filter runs lives in the adapter's fields.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // charSequence.toString() throws NullPointerException on null, so the query must
                // be non-null.
                String charString = charSequence.toString();
                // An empty query shows contactList again without copying it.
                if (charString.isEmpty()) {
                    movieResults = contactList;
                } else {
                    List<bank.Data> filteredList = new ArrayList<>();
                    for (bank.Data row : contactList) {

                        // Payee and credit account match without regard to case, remark only with
                        // exact case; e.g. query "abc" matches payee "ABC Traders". A null field
                        // that gets checked throws NullPointerException.
                        if (row.getPayee().toLowerCase().contains(charString.toLowerCase()) || row.getCredit_account().toLowerCase().contains(charString.toLowerCase()) || row.getRemark().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    // movieResults is set here during filtering and set again to the same list in
                    // publishResults.
                    movieResults = filteredList;
                }
                FilterResults filterResults = new FilterResults();

                filterResults.values = movieResults;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both branches store an ArrayList: contactList from the
                // constructor, or filteredList.
                movieResults = (ArrayList<bank.Data>) filterResults.values;

                // Full redraw, since rows may have changed at any position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up a row's views once when the row is inflated, so binding does not repeat the
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView invid,invdate,custname,invamt,status,mode,addedby;
        private View lyt_parent,status_lay;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            invid = itemView.findViewById(R.id.snap_name);
            status = itemView.findViewById(R.id.status);
            // The status view is made visible whatever the layout sets.
            status.setVisibility(View.VISIBLE);
            custname = itemView.findViewById(R.id.snap_status);
            // Field names do not match the view ids: custname shows the payee in snap_status,
            // invid shows the account and amount in snap_name, and invamt shows the status label
            // in snap_amt.
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            mode = itemView.findViewById(R.id.snap_mode);
            addedby = itemView.findViewById(R.id.snap_count);
            status_lay = itemView.findViewById(R.id.statuslay);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);


        }
    }
}
