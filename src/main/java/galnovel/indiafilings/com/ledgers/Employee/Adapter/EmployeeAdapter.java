/*
 * Shows branch records (BranchList.Datum) in a RecyclerView. Each row shows the name, GSTIN, city,
 * pincode and an Active/InActive badge, and the list can end with an optional loading row. The
 * loading row is an empty Datum appended to dataList while isLoadingAdded is set. getItemViewType
 * then reports the last position as LOADING, so onCreateViewHolder inflates the progress layout
 * and onBindViewHolder leaves that row unbound. add, addAll, remove, clear and the footer methods
 * all change dataList one entry at a time and send the matching single-item insert or remove
 * notice.
 */
package galnovel.indiafilings.com.ledgers.Employee.Adapter;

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

/**
 * Typed on the base ViewHolder because two holder classes, MovieVH and LoadingVH, share the list.
 */
public class EmployeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getMovies and setMovies hand out and take this list reference directly, so changes made
     * through it bypass the notify calls that add and remove make.
     */
    private List<BranchList.Datum> dataList;
    private Context ctx;
    /**
     * True while the last dataList entry is the placeholder footer; only getItemViewType reads it.
     */
    private boolean isLoadingAdded = false;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public EmployeeAdapter(Context context) {
        this.ctx = context;
        dataList = new ArrayList<>();
    }

    public List<BranchList.Datum> getMovies() {
        return dataList;
    }

    public void setMovies(List<BranchList.Datum> movies) {
        this.dataList = movies;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, BranchList.Datum obj, int pos);

        void onItemLongClick(View view, BranchList.Datum obj, int pos);
    }

    public void setOnItemClickListener(final EmployeeAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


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
        View v1 = inflater.inflate(R.layout.contents_snap, parent, false);
        return new MovieVH(v1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            BranchList.Datum result = dataList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:

                    MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(result.getBranchName());
                    movieVH.custname.setText("GSTIN - " + result.getGstin());
                    movieVH.invdate.setText(result.getCity());
                    movieVH.invamt.setText(result.getPincode());
                    movieVH.addedby.setVisibility(View.GONE);
                    movieVH.statuslay.setVisibility(View.VISIBLE);

                    // Only the exact string "1" counts as active; null, "0" or "1 " with a
                    // trailing space all show InActive with the red tint.
                    if (result.getStatus() != null && result.getStatus().equals("1")) {
                        movieVH.status.setText("Active");

                        // setBackgroundTintList needs API 21, which is why the method carries
                        // @RequiresApi.
                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                        movieVH.status.setTextColor(Color.parseColor("#43a047"));

                    } else {
                        movieVH.status.setText("InActive");

                        movieVH.statuslay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        movieVH.status.setTextColor(Color.parseColor("#f44336"));
                    }
                    break;
            }

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With five entries and the footer added, position 4 is LOADING and positions 0 to 3 are
        // ITEM.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }



    public void add(BranchList.Datum r) {
        try {
            dataList.add(r);
            // The new entry is last, so its index is size minus one; a list of 3 grows to 4 and
            // reports index 3.
            notifyItemInserted(dataList.size() - 1);
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addAll(List<BranchList.Datum> moveResults) {
        try {
            // Each element goes through add, giving one insertion notice per element; an exception
            // stops the loop, and the elements added before it stay.
            for (BranchList.Datum result : moveResults) {
                add(result);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void remove(BranchList.Datum r) {
        try {
            // indexOf matches by equals, so only the first equal entry is removed, and an absent
            // one changes nothing.
            int position = dataList.indexOf(r);
            if (position > -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clear() {
        try {
            // Cleared first so no remaining row is reported as LOADING while the list empties.
            isLoadingAdded = false;
            // Always removes index 0, sending one removal notice per row until getItemCount
            // reaches zero.
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        try {
            // Set before the add so the new last row already reports LOADING when the RecyclerView
            // asks for its type.
            isLoadingAdded = true;
            add(new BranchList.Datum());
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            // On an empty list the position is -1, getItem throws and the catch prints it;
            // otherwise the last entry is removed whatever it holds.
            int position = dataList.size() - 1;
            BranchList.Datum result = getItem(position);

            if (result != null) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BranchList.Datum getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Looks up the row's views once so each bind only sets text, visibility and colors.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {

        private TextView invid, custname, status, invdate, invamt, addedby;
        private LinearLayout lyt_parent, statuslay;

        public MovieVH(View itemView) {
            super(itemView);

            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            status = itemView.findViewById(R.id.status);
            statuslay = itemView.findViewById(R.id.status2lay);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }


}
