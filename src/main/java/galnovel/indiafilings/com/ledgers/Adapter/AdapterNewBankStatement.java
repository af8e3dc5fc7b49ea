/*
 * Displays bank statement entries with their remarks, a formatted transaction date and a coloured
 * amount with a sign, and filters them by a text query. Three list references are kept:
 * movieResults is what is shown and counted, contactList points at the list passed in and is the
 * source every filter runs over, and copyList is a separate copy of the entries. The Filter builds
 * a new movieResults from contactList, and publishResults installs it and redraws the whole list
 * with notifyDataSetChanged.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.bank;

public class AdapterNewBankStatement extends RecyclerView.Adapter<AdapterNewBankStatement.ViewHolder> implements Filterable {

    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    public static String accdet = "Access_Details";

    private List<bank.Data> movieResults, copyList;
    private List<bank.Data> contactList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * movieResults and contactList start as the same list object, so until a filter runs, changes
     * the caller makes to that list appear on the next rebind. copyList instead gets its own copy
     * of the element references.
     */
    public AdapterNewBankStatement(ArrayList<bank.Data> movieResults, Activity mcontext) {
        this.copyList = new ArrayList<>();
        this.movieResults = movieResults;
        this.contactList = movieResults;
        this.copyList.addAll(movieResults);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, bank.Data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public AdapterNewBankStatement.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.statementadapt, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterNewBankStatement.ViewHolder holder, final int position) {
        try {
            final bank.Data item = movieResults.get(position);
            // Concatenating with an empty string turns a null remark into the text "null" instead
            // of throwing.
            holder.invid.setText("" + item.getRemarks());

            // Only the text before the first space is passed to Tools.getDate, so any time part
            // after a space is dropped. A null transaction date throws here and is caught below,
            // skipping the rest of the row.
            String[] dates = item.getTxnDate().split(" ");
            String datestring = Tools.getDate(dates[0]);
            holder.addedby.setText(datestring);

            // Type CR marks a credit, shown green with a plus sign and the credit amount. Any
            // other type is shown red with a minus sign and the debit amount. A null type throws
            // and is caught, leaving the amount unbound.
            if (item.getType().equals("CR")){
                holder.invamt.setTextColor(Color.parseColor("#7fb546"));
                holder.invamt.setText("+ "+item.getCrdamount());
            }else {
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.invamt.setText("- "+item.getDrpamount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list currently shown, which after filtering can be shorter than the full
        // list.
        return movieResults.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list referenced by contactList. Any other query
                // builds a fresh list, so the source list is never changed by filtering.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    movieResults = contactList;
                } else {
                    List<bank.Data> filteredList = new ArrayList<>();
                    // The query is lowercased, and so are the remark and transaction id before the
                    // prefix test, so those two match regardless of case. For example, the query
                    // "neft" matches a remark that starts with "NEFT". The date is only trimmed
                    // before its prefix test.
                    for (bank.Data row : contactList) {
                        // match on transaction date, remarks or transaction id prefix
                        if (row.getTxnDate().trim().startsWith(charString.toLowerCase()) || row.getRemarks().toLowerCase().startsWith(charString.toLowerCase()) || row.getTransationId().toLowerCase().startsWith(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    movieResults = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = movieResults;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches of performFiltering store an ArrayList:
                // either the constructor's ArrayList or the new filtered list.
                movieResults = (ArrayList<bank.Data>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The status and time views are hidden once, when the holder is created, so each row only uses
     * the remark, amount and date views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView invid, custname, invdate, invamt, addedby;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);

            custname = itemView.findViewById(R.id.snap_status);

            invdate = itemView.findViewById(R.id.snap_time);
            invdate.setVisibility(View.GONE);
            custname.setVisibility(View.GONE);

            invamt = itemView.findViewById(R.id.snap_amt);

            addedby = itemView.findViewById(R.id.snap_count);
        }
    }
}
