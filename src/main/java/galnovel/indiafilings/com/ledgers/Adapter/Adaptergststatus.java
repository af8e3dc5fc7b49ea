/*
 * Shows one row per filing period, with the period title and the filing status of up to two
 * returns, each tinted by whether it was filed. For each item the stored date is parsed as
 * yyyy-MM-dd and shown as a short month and year. The first and second entries of the item's
 * getDate1 list fill the first and second status blocks. The host supplies the list and an
 * optional tap listener, but no code here attaches that listener to a view. Every block's text and
 * colour is set on each bind so reused holders don't keep another period's look.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.gstget_bean;

public class Adaptergststatus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host's list is used as is, so getItemCount follows its current size.
     */
    private ArrayList<gstget_bean.file> items;

    /**
     * Needed to look up the colour-state resources used as background tints.
     */
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(View view, gstget_bean.file obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Adaptergststatus(Context context, ArrayList<gstget_bean.file> items) {
        this.items = items;
        ctx = context;
    }

    /**
     * Holds the three text views and the two status blocks. A status block is the layout behind
     * one return's status text.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View lyt_parent;

        TextView snapName, snapCount, snapAmount;
        LinearLayout statusLayout1,statusLayout2;

        public OriginalViewHolder(View v) {
            super(v);

            lyt_parent = v.findViewById(R.id.lyt_parent);
            snapName = v.findViewById(R.id.snap_name);
            snapCount = v.findViewById(R.id.snap_count);
            snapAmount = v.findViewById(R.id.snap_amt);
            statusLayout1=v.findViewById(R.id.statuslay1);
            statusLayout2=v.findViewById(R.id.statuslay2);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gststatus2, parent, false);
        return new OriginalViewHolder(v);
    }

    /**
     * Calls Resources.getColorStateList, which is why the method is marked for API level O and
     * above.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof OriginalViewHolder) {

                OriginalViewHolder view = (OriginalViewHolder) holder;

                final gstget_bean.file item = items.get(position);

                // The period label below uses returnformat, which has the same pattern.
                SimpleDateFormat sourceformat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                Date date1 = null;
                String datestring = item.getDatename();
                // The stored date must match yyyy-MM-dd. For example, month 04 of a year is shown
                // as Apr followed by that year.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // A parse failure is only printed, and date1 stays null for the format call that
                // follows.
                try {
                    date1 = formatter.parse(datestring);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat returnformat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                String date = returnformat.format(date1);
                String combined = returnformat.format(date1);


                view.snapName.setText(combined);

                // The first return's status is shown plain first. The block below may replace it
                // with the status and the filing date.
                view.snapCount.setText(item.getDate1().get(0).getType1().getStatus());

                // Errors in the colouring steps are caught here, so the period title stays set
                // even if a status lookup fails.
                try {
                    // The comparison is exact and case-sensitive: only the text "Not filed" turns
                    // the status red with the redTrans tint.
                    if ((item.getDate1().get(0).getType1().getStatus()).equals("Not filed")) {
                        view.snapCount.setTextColor(Color.parseColor("#f44336"));
                        view.statusLayout1.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                    } else {
                        // For a filed return the status and getDof are joined with one space, for
                        // example a status followed by its filing date.
                        final String durationValue = item.getDate1().get(0).getType1().getStatus()+" "+item.getDate1().get(0).getType1().getDof();
                        view.snapCount.setText(durationValue);
                        view.snapCount.setTextColor(Color.parseColor("#000000"));

                        view.statusLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        view.statusLayout1.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.white));
                    }
                    // Items with a single entry in getDate1 have no second return, so the second
                    // block is handled in the else branch.
                    if (item.getDate1().size() > 1) {
                        view.snapAmount.setText(item.getDate1().get(1).getType1().getStatus());
                        if ((item.getDate1().get(1).getType1().getStatus()).equals("Not filed")) {
                            view.snapAmount.setTextColor(Color.parseColor("#f44336"));
                            view.statusLayout2.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        } else {
                            final String amountValue = item.getDate1().get(1).getType1().getStatus()+" "+item.getDate1().get(1).getType1().getDof();
                            view.snapAmount.setText(amountValue);
                            view.snapAmount.setTextColor(Color.parseColor("#000000"));
                            view.statusLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            view.statusLayout2.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.white));
                        }
                    } else {
                        // The second block is cleared and reset to white, so a reused holder does
                        // not keep a second status from an earlier period.
                        view.snapAmount.setText("");
                        view.snapAmount.setTextColor(Color.parseColor("#000000"));
                        view.statusLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        view.statusLayout2.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.white));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
