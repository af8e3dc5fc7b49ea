/*
 * Backs a RecyclerView of event labels in which entries equal to "None" inflate an empty padding
 * row and every other entry inflates a tappable text row. One selected index, clickPosition, is
 * shared by binding, taps and updatePosition: the row at that index is drawn in materialBlue and
 * the rest in white. A tap stores the tapped index, rebinds every row through notifyDataSetChanged
 * and then reports the view and position to the listener given to the constructor.
 */
package galnovel.indiafilings.com.ledgers.CloudRecord.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.R;

public class CameraEventAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<String> mArrayList;
    private onRecyclerItemClickListener clickListener;
    /**
     * Index of the highlighted row before any tap or updatePosition call, so the fourth entry is
     * blue on first display.
     */
    private int clickPosition = 3;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the tab row for
     * VIEW_TYPE_ITEM and the empty layout for any other value.
     */
    private int VIEW_TYPE_PADDING = 0;
    private int VIEW_TYPE_ITEM = 1;

    public CameraEventAdapter(Context mContext, ArrayList<String> arrayList, onRecyclerItemClickListener clickListener) {
        this.mContext = mContext;
        this.mArrayList = arrayList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.viewholder_recycler_tab, parent,
                    false);
            return new RecyclerHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.empty_layout, parent,
                    false);
            return new RecyclerHolder1(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The text is fetched for every position, but only item rows use it, since padding rows
        // have no views to bind.
        String string = mArrayList.get(position);
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            RecyclerHolder holder1 = (RecyclerHolder) holder;
            holder1.eventText.setText(string);
            // Colour is set on every bind, so a recycled holder never keeps the blue of an earlier
            // selection.
            if (position == clickPosition) {
                holder1.eventText.setTextColor(ContextCompat.getColor(mContext, R.color.materialBlue));
            } else {
                holder1.eventText.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        String event = mArrayList.get(position);
        // The match is exact and case-sensitive, so only the literal "None" becomes padding.
        if (event.equals("None")) {
            return VIEW_TYPE_PADDING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void updatePosition(int position) {
        // Keep the selection off the padding entries at both ends
        if (position == 0) {
            position = 1;
        } else if (position == mArrayList.size() - 1) {
            position = mArrayList.size() - 2;
        }
        // Example: with 7 entries, updatePosition(6) stores 5 and updatePosition(0) stores 1,
        // while any middle index is stored as given; the full rebind then moves the highlight.
        clickPosition = position;
        notifyDataSetChanged();
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView eventText;
        LinearLayout clickContainer;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            eventText = itemView.findViewById(R.id.tv_events);
            clickContainer = itemView.findViewById(R.id.ll_con);
            clickContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and every row rebound before the listener runs,
                    // because both the old and the new highlighted rows must change colour.
                    clickPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    // The listener gets the layout position while the highlight uses the adapter
                    // position; the two agree unless an adapter update is still pending.
                    clickListener.onItemClickListener(v, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Holder for padding rows; it keeps no view references because nothing is bound to them.
     */
    public class RecyclerHolder1 extends RecyclerView.ViewHolder {

        RecyclerHolder1(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the list's owner to react to taps on item rows; padding rows never call it.
     */
    public interface onRecyclerItemClickListener {
        public void onItemClickListener(View view, int position);
    }
}
