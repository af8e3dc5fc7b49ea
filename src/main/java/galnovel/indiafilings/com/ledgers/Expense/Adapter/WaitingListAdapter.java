/*
 * Binds an expense's waiting-list entries to rows showing a name and a status icon with a label.
 * Status 0, 1 and 2 map to the pending, approved and disallowed string resources and matching
 * icons, and the resource text gets its first letter upper-cased before display. An exception
 * thrown during binding is caught and printed, leaving that row partly bound.
 */
package galnovel.indiafilings.com.ledgers.Expense.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ViewExpenseDetails;
import galnovel.indiafilings.com.ledgers.R;

public class WaitingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Entries held as given; the adapter only reads them.
     */
    private List<ViewExpenseDetails.Waiting> waitingList;
    private Context ctx;

    public WaitingListAdapter(Context ctx, List<ViewExpenseDetails.Waiting> data) {
        this.waitingList=data;
        this.ctx=ctx;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.waitinglist_item, parent, false);
        return new OriginalViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            try {
                OriginalViewHolder view = (OriginalViewHolder) holder;
                ViewExpenseDetails.Waiting data =waitingList.get(position);
                view.nameText.setText(data.getName());
                // Codes other than 0, 1 and 2 match no branch, so a recycled row keeps its
                // previous icon and label.
                if (waitingList.get(position).getStatus().equals("0")){
                    String pending=ctx.getResources().getString(R.string.pending);
                    // Upper-cases only the first character; a value such as pending becomes
                    // Pending. An empty string would throw here, and the catch below absorbs it.
                    String capitalizeSEmployee = pending.substring(0, 1).toUpperCase() + pending.substring(1);
                    view.iconView.setImageResource(R.drawable.pending_icon);
                    view.statusText.setText(capitalizeSEmployee);
                }
                else if (waitingList.get(position).getStatus().equals("1")){
                    String approved=ctx.getResources().getString(R.string.approved);
                    String capitalizeSEmployee = approved.substring(0, 1).toUpperCase() + approved.substring(1);
                    view.iconView.setImageResource(R.drawable.approve_icon);
                    view.statusText.setText(capitalizeSEmployee);
                }
                else if (waitingList.get(position).getStatus().equals("2")){
                    String disallowed=ctx.getResources().getString(R.string.disallowed);
                    String capitalizeSEmployee = disallowed.substring(0, 1).toUpperCase() + disallowed.substring(1);
                    view.iconView.setImageResource(R.drawable.reject_icon);
                    view.statusText.setText(capitalizeSEmployee);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return waitingList.size();
    }

    /**
     * Holds one row's name text, status text and status icon.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,statusText;
        ImageView iconView;


        public OriginalViewHolder(View v) {
            super(v);
            nameText =v.findViewById(R.id.nameTv);
            statusText =v.findViewById(R.id.statusTv);
            iconView =v.findViewById(R.id.img);
        }
    }
}
