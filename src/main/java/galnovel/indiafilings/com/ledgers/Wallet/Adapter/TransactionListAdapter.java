/*
 * Binds a list of wallet transactions into rows of the pending_with_others layout for a
 * RecyclerView. The mode string given at construction decides what appears: "new" fills only the
 * first four rows and hides the rest, "all" fills every row, and any other value leaves the row
 * text untouched. Each filled row shows the category, the formatted date joined with the type, a
 * signed amount tinted by its sign, and the transaction id. Tapping a row hands its model and
 * position to the listener set through setOnItemClickListener, if one is set.
 */
package galnovel.indiafilings.com.ledgers.Wallet.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Wallet.Modalclass.TransactionList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {
    private ArrayList<TransactionList> walletModels;
    private Context context;
    /**
     * Display mode, compared against "new" and "all" on every bind; it has no setter, so it stays
     * fixed for the adapter's life.
     */
    private String transaction;

    public TransactionListAdapter(ArrayList<TransactionList> walletModels, Context context, String transaction) {
        this.walletModels = walletModels;
        this.context = context;
        this.transaction = transaction;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pending_with_others, parent, false));
    }


    /**
     * Receives the tapped view, the model bound to that row and the adapter position it had when
     * it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, TransactionList obj, int position);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Any exception thrown while binding is caught and printed, for example a null amount failing
     * startsWith. The row then keeps whatever was set before the failure, which may include text
     * from the item this recycled holder showed earlier.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            final TransactionList model = walletModels.get(position);
            model.getTransactionType();
            if (transaction.equals("new")){
                // In "new" mode only the first four entries are shown
                if(position>3){
                    // Positions 4 and up are hidden rather than removed, so getItemCount still
                    // reports the full list size.
                    holder.parentLayout.setVisibility(View.GONE);
                }else {
                    // Visibility must be reset here because a recycled holder may have been hidden
                    // while it showed a later position.
                    holder.parentLayout.setVisibility(View.VISIBLE);
                    String smalltxt = getColoredSpanned(walletModels.get(position).getCategory(), "#000000");
                    String amountTxt;
                    // The sign is read from the string's first character. For example, "-250"
                    // becomes "Rs. -250" in #FF0000 and "250" becomes "Rs. 250" in #448aff.
                    if(walletModels.get(position).getTransactionAmount().startsWith("-")){
                        amountTxt = getColoredSpanned("Rs. " +walletModels.get(position).getTransactionAmount(), "#FF0000");
                    }else {
                        amountTxt = getColoredSpanned("Rs. " + walletModels.get(position).getTransactionAmount(), "#448aff");
                    }
                    holder.nameText.setText(Html.fromHtml(smalltxt));
                    // Shows the date formatted by Tools.dayDate, then " | ", then the transaction
                    // type.
                    holder.dateText.setText(Tools.dayDate(walletModels.get(position).getTransactionDate()) + " | " + walletModels.get(position).getTransactionType());
                    holder.amountText.setText(Html.fromHtml(amountTxt));
                    holder.amountText.setTextColor(Color.RED);
                    holder.transactionIdText.setText(walletModels.get(position).getTransactionId());

                }

            }else if(transaction.equals("all")){
                // Same formatting as the "new" branch, applied to every position. Visibility is
                // never changed in this mode.
                String smalltxt = getColoredSpanned(walletModels.get(position).getCategory(), "#000000");
                String amountTxt;
                if(walletModels.get(position).getTransactionAmount().startsWith("-")){
                    amountTxt = getColoredSpanned("Rs. " +walletModels.get(position).getTransactionAmount(), "#FF0000");
                }else {
                    amountTxt = getColoredSpanned("Rs. " + walletModels.get(position).getTransactionAmount(), "#448aff");
                }
                holder.nameText.setText(Html.fromHtml(smalltxt));
                holder.dateText.setText(Tools.dayDate(walletModels.get(position).getTransactionDate()) + " | " + walletModels.get(position).getTransactionType());
                holder.amountText.setText(Html.fromHtml(amountTxt));
                holder.amountText.setTextColor(Color.RED);
                holder.transactionIdText.setText(walletModels.get(position).getTransactionId());
            }


            // A new listener replaces the old one on every bind, so it always carries the current
            // model and position. The null check runs at tap time, so a listener set after binding
            // still receives clicks.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, model, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the whole list in both modes, including rows that "new" mode hides.
     */
    @Override
    public int getItemCount() {
        return walletModels.size();
    }


    /**
     * Looks up the row views once per holder. The first-letter view and the three status views are
     * hidden and the transaction id view is shown, because binding never fills the hidden views.
     * statusText is looked up but keeps its layout visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,dateText,amountText,firstLetterText,statusText,approvedText,pendingText,disallowedText,transactionIdText;
        RelativeLayout parentLayout;
        private View view;
        public ViewHolder(@NonNull View v) {
            super(v);

            nameText = v.findViewById(R.id.nameTv);
            parentLayout = v.findViewById(R.id.parentLay);
            dateText = v.findViewById(R.id.dateTv);
            amountText = v.findViewById(R.id.rsTv);
            firstLetterText = v.findViewById(R.id.fLetterTv);
            statusText = v.findViewById(R.id.statusTv);
            approvedText = v.findViewById(R.id.appr);
            pendingText = v.findViewById(R.id.pend);
            disallowedText = v.findViewById(R.id.disall);
            transactionIdText = v.findViewById(R.id.transactionId);




            firstLetterText.setVisibility(View.GONE);

            approvedText.setVisibility(View.GONE);
            pendingText.setVisibility(View.GONE);
            disallowedText.setVisibility(View.GONE);
            transactionIdText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Wraps the text in a font tag for Html.fromHtml. For example, ("Rs. 100", "#448aff") gives
     * "<font color=#448aff>Rs. 100</font>".
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }
}
