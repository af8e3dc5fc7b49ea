/*
 * Shows at most five bank payout records. Each row has the amount, payee, credit account and a
 * coloured status label chosen from the transaction status code. The list can be filtered by text
 * matched against payee, credit account and remark. movieResults is the list shown and contactList
 * is the constructor's list used as the filter source; the Filter replaces movieResults and
 * redraws. The activity passed in is kept so colour resources can be resolved while binding, and
 * taps on a row are passed, with that row's record, to a listener set through
 * setOnItemClickListener.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.app.Activity;
import android.content.Context;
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

public class AdapterRecentBank extends RecyclerView.Adapter<AdapterRecentBank.ViewHolder> implements Filterable {

    private List<bank.Data> movieResults, copyList;
    private List<bank.Data> contactList = new ArrayList<>();
    /**
     * Used for getResources when colouring the status views. If this is null, binding throws as
     * soon as a colour is needed, and the rest of the row is skipped by the outer catch.
     */
    Context activityContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * movieResults and contactList start as the same list object, so the caller's later changes to
     * it appear on the next rebind. copyList holds its own copy of the element references.
     */
    public AdapterRecentBank(ArrayList<bank.Data> movieResults, Activity mcontext) {
        this.copyList = new ArrayList<>();
        this.movieResults = movieResults;
        this.contactList = movieResults;
        this.copyList.addAll(movieResults);
        this.activityContext = mcontext;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, bank.Data obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public AdapterRecentBank.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.contents_snap, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterRecentBank.ViewHolder holder, final int position) {
        try {
            final bank.Data item = movieResults.get(position);
            // The amount is written with an "Rs." prefix into the mode view, and again into invid
            // and invamt below. For the listed status codes, the text in invamt is then replaced
            // by a status word.
            holder.mode.setText("Rs." + item.getAmount());
            holder.status_lay.setVisibility(View.VISIBLE);
            holder.custname.setText(item.getPayee());

            holder.invdate.setText("IFSC: " + item.getIfsc());
            // The IFSC text is set, but the view is hidden straight after, so it is not displayed.
            holder.invdate.setVisibility(View.GONE);

            String[] split = item.getDue_date().split(" ");
            SimpleDateFormat dfStart = new SimpleDateFormat("yyyy-mm-dd", Locale.ENGLISH);

            // A parse failure is caught here and logged under TestTag so the remaining fields
            // still bind. A null due date instead throws at the split above and jumps to the outer
            // catch, skipping the rest of the row.
            try {
                java.util.Date datee = dfStart.parse(split[0]);
                SimpleDateFormat dfDisplay = new SimpleDateFormat("dd-mm-yyyy", Locale.ENGLISH);

            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("TestTag","exe : "+e);
            }

            // The remark is set but the view is hidden, so only the account and amount line in
            // invid shows the record's details.
            holder.addedby.setText(""+item.getRemark());
            holder.addedby.setVisibility(View.GONE);
            holder.invid.setText(item.getCredit_account() + " | Rs."+item.getAmount());

            // A status code not listed below, such as "4", keeps this amount text, and no colours
            // are set for it in this method.
            holder.invamt.setText("Rs. " + item.getAmount());

            // Each branch sets a label, a tinted status background and text colours. The tint is
            // only applied on Lollipop and later, because setBackgroundTintList needs API 21.
            // Codes 0, 2 and 5 use red, 8 and 7 use amber, and 1, 3 and 6 use green. Code 8 leaves
            // the status view's text colour as it was. A null status throws here and is caught by
            // the outer catch.
            if (item.getTxnstatus().equals("0")) {
                holder.invamt.setText("Send OTP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.redTrans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.red));

            } else if (item.getTxnstatus().equals("8")) {
                holder.invamt.setText("Pending");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.amber_trans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#FFFFAB00"));

            } else if (item.getTxnstatus().equals("1")) {
                holder.invamt.setText("Success");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.greenTrans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#43a047"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.green1));

            } else if (item.getTxnstatus().equals("2")) {
                holder.invamt.setText("Failed");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.redTrans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.red));

            } else if (item.getTxnstatus().equals("3")) {
                holder.invamt.setText("Initiated");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.greenTrans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#43a047"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.green1));

            } else if (item.getTxnstatus().equals("5")) {
                holder.invamt.setText("Cancelled");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.redTrans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#f44336"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.red));

            } else if (item.getTxnstatus().equals("6")) {
                holder.invamt.setText("OTP Sent");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.greenTrans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#43a047"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.green1));

            } else if (item.getTxnstatus().equals("7")) {
                holder.invamt.setText("Suspect");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.status_lay.setBackgroundTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.amber_trans)));
                }
                holder.invamt.setTextColor(Color.parseColor("#FFFFAB00"));
                holder.status.setTextColor(activityContext.getResources().getColor(R.color.amber));
            }

            // The listener gets the record and position captured at bind time, and is only called
            // if one has been set.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, item, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is capped at five: 12 records give 5 rows and 3 records give 3. Filtering
        // runs first, so the five rows come from the filtered results.
        return movieResults.size() < 5 ? movieResults.size() : 5;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list from contactList. Any other query builds a
                // fresh list, leaving the source list unchanged.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    movieResults = contactList;
                } else {
                    List<bank.Data> filteredList = new ArrayList<>();
                    // Payee and credit account are lowercased, along with the query, and matched
                    // anywhere in the text. For example, "rent" matches the payee "Parent Co". The
                    // remark is compared with the query as typed, so that match is case-sensitive.
                    for (bank.Data row : contactList) {
                        // match on payee, credit account or remark
                        if (row.getPayee().toLowerCase().contains(charString.toLowerCase()) || row.getCredit_account().toLowerCase().contains(charString.toLowerCase()) || row.getRemark().contains(charSequence)) {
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
                // The cast holds because performFiltering stores either the constructor's
                // ArrayList or the new filtered ArrayList.
                movieResults = (ArrayList<bank.Data>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The status view is made visible when the holder is created. status_lay is the view whose
     * background tint changes with the transaction status.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView invid, status, custname, invdate, invamt, addedby, mode;
        private View lyt_parent, status_lay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            invid = itemView.findViewById(R.id.snap_name);

            status = itemView.findViewById(R.id.status);
            status.setVisibility(View.VISIBLE);

            custname = itemView.findViewById(R.id.snap_status);

            invdate = itemView.findViewById(R.id.snap_time);

            invamt = itemView.findViewById(R.id.snap_amt);
            mode = itemView.findViewById(R.id.snap_mode);

            addedby = itemView.findViewById(R.id.snap_count);

            status_lay = itemView.findViewById(R.id.statuslay);

            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }
}
