/*
 * Lists dashboard notifications in a RecyclerView, one card_dashboard card per entry. Each card
 * shows the notification text, who added it and when, and picks an icon from how the text starts.
 * Taps and long presses go to an optional OnItemClickListener along with the entry and its
 * position.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.dashboard_data;

public class AdapterListDashboard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context ctx;

    private List<dashboard_data.notifications> items = new ArrayList<>();

    public AdapterListDashboard(Context context, List<dashboard_data.notifications> items) {
        // The caller's list is kept as given, so later changes to it show only after a notify call
        // on this adapter.
        this.items = items;
        ctx = context;
    }

    /**
     * Holds the card views: name for the text, status for adder and time, image for the type icon,
     * and lyt_parent as the click target.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name, status;
        public ImageView image;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            name = v.findViewById(R.id.busi_name);
            status = v.findViewById(R.id.busi_det);
            image = v.findViewById(R.id.image);
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_dashboard, parent, false);

        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof OriginalViewHolder) {
                final OriginalViewHolder view = (OriginalViewHolder) holder;
                final dashboard_data.notifications p = items.get(position);

                view.name.setText(p.getDoc_text());
                // Adder and time are joined with " - " into one line.
                view.status.setText(p.getDoc_added_by() + " - " + p.getAdded_on());

                // The icon follows the shown text's prefix, Invoice, Estimate or Customer, matched
                // case-sensitively; other texts leave the image as it was.
                if (view.name.getText().toString().startsWith("Invoice")) {
                    Drawable img = ctx.getResources().getDrawable(R.drawable.cashbook);
                    view.image.setImageDrawable(img);

                } else if (view.name.getText().toString().startsWith("Estimate")) {
                    Drawable img = ctx.getResources().getDrawable(R.drawable.manage_estimate);
                    view.image.setImageDrawable(img);

                } else if (view.name.getText().toString().startsWith("Customer")) {
                    Drawable img = ctx.getResources().getDrawable(R.drawable.ic_contacts);
                    view.image.setImageDrawable(img);
                }

                view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mOnItemClickListener != null) {
                            // The entry is looked up again at tap time, using the position
                            // captured when the card was bound.
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        }
                    }
                });
                view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The long press counts as consumed only when a listener is set; without
                        // one it returns false.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemLongClick(v, items.get(position), position);
                        } else return false;
                        return true;
                    }
                });

            }
        } catch (Exception e) {
            // Binding errors are printed and the card keeps any fields set before the failure.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One card per entry, with no footer or header rows.
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, dashboard_data.notifications obj, int pos);

        void onItemLongClick(View view, dashboard_data.notifications obj, int pos);
    }

    /**
     * Null until setOnItemClickListener is called; both click handlers check for that.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
