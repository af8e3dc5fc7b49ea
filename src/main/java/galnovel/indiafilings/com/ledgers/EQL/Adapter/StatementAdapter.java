/*
 * RecyclerView adapter that shows a list of strings with one string per row. Each row inflates
 * statement_item, and only the name TextView gets a value; the status, amount and time views keep
 * their layout defaults. The adapter keeps the caller's list object, so getItemCount always equals
 * that list's current size.
 */
package galnovel.indiafilings.com.ledgers.EQL.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Wallet.Modalclass.TransactionList;

public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.ViewHolder> {
    private ArrayList<TransactionList> walletModels;
    private Context context;
    private ArrayList<String> arrayList;
    private String transaction;

    public StatementAdapter(Context context,
                            ArrayList<String> arrayListm) {
        this.context = context;
        // The same list object the caller passed in is stored, so later changes to it show up once
        // RecyclerView is notified.
        this.arrayList = arrayListm;
    }

    @NonNull
    @Override
    public StatementAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.statement_item, parent, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull StatementAdapter.ViewHolder holder, int position) {
        // RecyclerView passes positions in the range 0 to getItemCount() minus 1, so get never
        // runs past the end.
        String model = arrayList.get(position);
        holder.snapNameTv.setText(model);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Builds an HTML font tag around the text; for example, ("50", "#ff0000") gives <font
     * color=#ff0000>50</font>.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Finds the row's child views once, when the row is inflated, so rebinding a recycled row does
     * not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLay;
        TextView snapNameTv, snapStatusTv, snapAmtTv, snapTimeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLay = itemView.findViewById(R.id.parentLay);
            snapNameTv = itemView.findViewById(R.id.snap_name);
            snapStatusTv = itemView.findViewById(R.id.snap_status);
            snapAmtTv = itemView.findViewById(R.id.snap_amt);
            snapTimeTv = itemView.findViewById(R.id.snap_time);
        }
    }
}
