/*
 * Feeds a RecyclerView with one row per expense_bean.data2.output from a list supplied at
 * construction. Each row shows an initial from the user name, the expense type, the amount in red,
 * the formatted request date, and one status label chosen from approvedstatus and status. The type
 * and amount are built as small font-tagged HTML strings by getColoredSpanned and parsed with
 * Html.fromHtml. Taps on a row are passed, with the item and its position, to the listener set
 * through setOnItemClickListener, and do nothing while no listener is set.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

public class AdapterListManExp extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor assigns the caller's list itself, not a copy, so count, binding and clicks
     * all read whatever that list holds at the time.
     */
    private List<expense_bean.data2.output> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, expense_bean.data2.output obj, int position);
    }
    // Provide a suitable constructor (depends on the kind of dataset)

    public AdapterListManExp(Context context, List<expense_bean.data2.output> itemList) {
        this.items = itemList;
        ctx = context;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.others_item, parent, false);
        return new OriginalViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any exception thrown while binding, for example from a null field on the item, is
        // printed, and the row keeps whatever was set before the failure.
        try {
            if (holder instanceof OriginalViewHolder) {
                final OriginalViewHolder view = (OriginalViewHolder) holder;

                final expense_bean.data2.output p = items.get(position);
                // The initial comes from common.getUserName, not from the item, so every row shows
                // the same letter; when the name is null the initial view gets null text.
                String name=common.getUserName();
                String Fletter = null;
                if(name!=null){
                    name=common.getUserName();
                    Fletter=name.substring(0, 1);
                }

                view.initialText.setText(Fletter);

                // For example, an expense type of Travel becomes <font
                // color=#000000>Travel</font>, and an amount of 250 becomes <font
                // color=#FF0000>Rs. 250</font> before Html.fromHtml parses them.
                String expName = getColoredSpanned(p.getExpensetype(),"#000000");
                String amt = getColoredSpanned( "Rs. " + p.getAmount(),"#FF0000");

                view.nameText.setText(Html.fromHtml(expName));
                view.dateText.setText(Tools.dayDate(p.getRequeston()));
                view.amountText.setText(Html.fromHtml(amt));
                // Colours the whole amount view red in addition to the red font tag inside the
                // text.
                view.amountText.setTextColor(Color.RED);

                // Branch order picks the label: approvedstatus 1 shows Approved unless status is
                // 2, 0 shows Pending, and 2 shows Rejected. Approvedstatus 1 with status 2 falls
                // through to the last branch and shows Reimbursement in the rejected label. Each
                // branch hides the other two labels, so a recycled holder does not keep an earlier
                // row's label.
                if(p.getApprovedstatus().equals("1") && !"2".equals(p.getStatus())){
                    view.approvedText.setVisibility(View.VISIBLE);
                    view.approvedText.setText("Approved");
                    view.pendingText.setVisibility(View.GONE);
                    view.rejectedText.setVisibility(View.GONE);
                }else if(p.getApprovedstatus().equals("0")){
                    view.pendingText.setVisibility(View.VISIBLE);
                    view.pendingText.setText("Pending");
                    view.approvedText.setVisibility(View.GONE);
                    view.rejectedText.setVisibility(View.GONE);
                }else if(p.getApprovedstatus().equals("2")){
                    view.rejectedText.setVisibility(View.VISIBLE);
                    view.rejectedText.setText("Rejected");
                    view.approvedText.setVisibility(View.GONE);
                    view.pendingText.setVisibility(View.GONE);
                }else if (p.getApprovedstatus().equals("1") && p.getStatus().equals("2")){
                    view.rejectedText.setVisibility(View.VISIBLE);
                    view.rejectedText.setText("Reimbursement");
                    view.approvedText.setVisibility(View.GONE);
                    view.pendingText.setVisibility(View.GONE);
                }

                // The listener keeps the position from bind time and looks the item up in items
                // again when tapped.
                view.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, items.get(position), position);
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the tag by string concatenation, with the colour unquoted; a null text becomes the
     * word null inside the tag.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "";
        try {
            input = "<font color=" + color + ">" + text + "</font>";
        }catch (Exception e){
            e.printStackTrace();
        }
        return input;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        TextView nameText,dateText,amountText,initialText,approvedText,pendingText,rejectedText;

        public OriginalViewHolder(View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parentLay);
            nameText = v.findViewById(R.id.nameTv);
            dateText = v.findViewById(R.id.dateTv);
            amountText = v.findViewById(R.id.rsTv);
            initialText=v.findViewById(R.id.fLetterTv);
            approvedText=v.findViewById(R.id.appr);
            pendingText=v.findViewById(R.id.pend);
            rejectedText=v.findViewById(R.id.disall);
        }
    }

}
