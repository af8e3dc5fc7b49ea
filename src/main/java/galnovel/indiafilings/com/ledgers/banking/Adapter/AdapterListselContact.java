package galnovel.indiafilings.com.ledgers.banking.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.selconbean;

/** Contacts to pick a transfer payee from (name, mobile, e-mail) with a "loading" footer row while more pages remain. */
public class AdapterListselContact extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0, LOADING = 1;
    private final List<selconbean.contacts> rows = new ArrayList<>();
    private boolean isLoadingAdded = false;
    private OnClickListener listener;

    public AdapterListselContact(Context context) {
    }

    public interface OnClickListener {
        void onItemClick(View view, selconbean.contacts obj, int pos);

        void onItemLongClick(View view, selconbean.contacts obj, int pos);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_progress, parent, false)) {
            };
        }
        return new RowVH(inflater.inflate(R.layout.contents_snap, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LOADING) {
            return;
        }
        final selconbean.contacts item = rows.get(position);
        RowVH vh = (RowVH) holder;
        vh.name.setText(item.getText());
        show(vh.second, item.getMobile());
        show(vh.third, item.getEmail());
        vh.amount.setVisibility(View.GONE);
        vh.count.setVisibility(View.GONE);
        vh.parent.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, item, position);
        });
        vh.parent.setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(v, item, position);
            return false;
        });
    }

    private static void show(TextView view, String text) {
        boolean empty = text == null || text.trim().isEmpty() || text.equals("-");
        view.setText(empty ? "" : text);
        view.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == rows.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addAll(List<selconbean.contacts> items) {
        for (selconbean.contacts item : items) {
            rows.add(item);
            notifyItemInserted(rows.size() - 1);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        int size = rows.size();
        rows.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        rows.add(new selconbean.contacts());
        notifyItemInserted(rows.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (!rows.isEmpty()) {
            rows.remove(rows.size() - 1);
            notifyItemRemoved(rows.size());
        }
    }

    static class RowVH extends RecyclerView.ViewHolder {
        final TextView name, second, third, amount, count;
        final View parent;

        RowVH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.snap_name);
            second = itemView.findViewById(R.id.snap_status);
            third = itemView.findViewById(R.id.snap_time);
            amount = itemView.findViewById(R.id.snap_amt);
            count = itemView.findViewById(R.id.snap_count);
            parent = itemView.findViewById(R.id.lyt_parent);
        }
    }
}
