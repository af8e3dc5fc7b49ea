/*
 * Feeds a RecyclerView with branch records, showing each one's name, GSTIN, city, pincode and an
 * Active/InActive badge, with an optional progress row at the end for paging. The adapter owns one
 * list, dataList, and add, addAll, remove, clear and the footer methods change it and fire the
 * matching notify call so only the changed rows update. The progress row is an empty Datum
 * appended to the list while isLoadingAdded is true. getItemViewType treats the last position as
 * that row only while the flag is set, so addLoadingFooter and removeLoadingFooter work as a pair.
 */
package galnovel.indiafilings.com.ledgers.Branch.Adapter;

import android.content.Context;
import android.graphics.Color;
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
import java.util.List;

import galnovel.indiafilings.com.ledgers.Branch.ModalClass.BranchList;
import galnovel.indiafilings.com.ledgers.R;

@SuppressWarnings("ALL")
public class BranchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    /**
     * True while a placeholder footer sits at the end of dataList; getItemViewType reads it to
     * decide whether the last position is the progress row.
     */
    private boolean isLoadingAdded = false;

    /**
     * Holder for the progress row; it keeps no views because onBindViewHolder binds nothing for
     * LOADING.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Intterface
     */

    public interface OnItemClickListener {
        void onItemClick(View view, BranchList.Datum obj, int position);

        void onItemLongClick(View view, BranchList.Datum obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    private List<BranchList.Datum> dataList;

    /**
     * Returns the live list, so changes made through it skip the notify calls.
     */
    public List<BranchList.Datum> getMovies() {
        return dataList;
    }

    /**
     * Swaps the list reference without any notify call; a null list makes getItemCount report 0.
     */
    public void setMovies(List<BranchList.Datum> dataList) {
        this.dataList = dataList;
    }


    /**
     * Starting with an empty list lets add work before any data arrives; the context is kept for
     * the badge tint lookups.
     */
    public BranchAdapter(Context cts) {
        ctx = cts;
        dataList = new ArrayList<>();
    }

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // Passing the parent with attach false lets the row's layout params resolve while leaving
        // RecyclerView to add the row itself.
        View v1 = inflater.inflate(R.layout.contents_snap, parent, false);
        return new MovieVH(v1);
    }

    /**
     * View.setBackgroundTintList needs API 21, hence the Lollipop requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception while binding, such as a failed cast, is caught and printed, so the
            // row stays unbound instead of crashing the list.
            final BranchList.Datum branch = dataList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH customerVH = (MovieVH) holder;
                    customerVH.invid.setText(branch.getBranchName());
                    // String concatenation turns a null GSTIN into "GSTIN - null".
                    customerVH.custname.setText("GSTIN - " + branch.getGstin());
                    customerVH.invdate.setText(branch.getCity());
                    customerVH.invamt.setText(branch.getPincode());
                    customerVH.addedby.setVisibility(View.GONE);
                    customerVH.statuslay.setVisibility(View.VISIBLE);
                    String status = branch.getStatus();
                    // Only the exact string "1" counts as active: status "1" gives the greenTrans
                    // tint and text colour #43a047, while null, "0" or any other value gives
                    // InActive in red.
                    if (status != null && status.equals("1")) {
                        customerVH.status.setText("Active");
                        customerVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                        customerVH.status.setTextColor(Color.parseColor("#43a047"));
                    } else {
                        customerVH.status.setText("InActive");
                        customerVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        customerVH.status.setTextColor(Color.parseColor("#f44336"));
                    }
                    break;

                case LOADING:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers a list set to null through setMovies.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries and the flag set, position 2 is LOADING and 0 and 1 are ITEM; with
        // the flag cleared every position is ITEM.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Viewholder
     */

    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView invid;
        private TextView custname;
        private TextView invdate;
        private TextView invamt;
        private TextView addedby;
        private LinearLayout lyt_parent;
        private TextView status;
        private LinearLayout statuslay;

        /**
         * invid shows the branch name, custname the GSTIN, invdate the city and invamt the
         * pincode.
         */
        public MovieVH(View v) {
            super(v);
            invid = v.findViewById(R.id.snap_name);
            custname = v.findViewById(R.id.snap_status);
            invdate = v.findViewById(R.id.snap_time);
            invamt = v.findViewById(R.id.snap_amt);
            addedby = v.findViewById(R.id.snap_count);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            status = v.findViewById(R.id.status);
            statuslay = v.findViewById(R.id.status2lay);

        }
    }

    /**
     * Notifying only the new last position avoids rebinding existing rows.
     */
    public void add(BranchList.Datum dataItem) {
        try {
            dataList.add(dataItem);
            notifyItemInserted(dataList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item is added one at a time with its own insert notice; a null argument throws inside
     * the loop and is caught, adding nothing.
     */
    public void addAll(List<BranchList.Datum> moveResults) {
        try {
            for (BranchList.Datum result : moveResults) {
                add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(BranchList.Datum r) {
        try {
            // indexOf finds the first entry equal to r under Datum's equals; an absent item
            // changes nothing.
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            // Clearing the flag first means the placeholder footer is removed like any other
            // entry. Removing index 0 repeatedly sends one removal notice per entry.
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A placeholder footer counts as an item, so the list is not empty while it is shown.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        try {
            // The flag is set before the add so that the newly inserted last position already
            // reports LOADING when it is bound.
            isLoadingAdded = true;
            //noinspection ConstantConditions
            add(new BranchList.Datum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingFooter() {
        try {
            // Clearing the flag first makes whatever entry ends up last render as ITEM again.
            isLoadingAdded = false;

            // Assumes the footer is the last entry; on an empty list the index is -1, getItem
            // throws, and the catch leaves everything unchanged.
            int position = dataList.size() - 1;
            BranchList.Datum item = getItem(position);

            if (item != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No bounds check; an IndexOutOfBoundsException reaches the caller.
     */
    public BranchList.Datum getItem(int position) {
        return dataList.get(position);
    }


}
