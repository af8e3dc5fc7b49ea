/*
 * Shows a paged list of payment records, each with customer name, amount, optional notes, who
 * added it, payment gateway and a coloured status badge, plus a progress row at the end while more
 * pages load. All records live in movieResults. The add, addAll, remove and clear methods change
 * that list and send matching insert or remove notifications. addLoadingFooter appends a blank
 * placeholder and sets isLoadingAdded so getItemViewType reports the last position as LOADING, and
 * removeLoadingFooter takes it off again. Row taps go to mOnItemClickListener. Verify taps go to
 * VerifyItemClickListener, but only for holders created after setVerify(true).
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

public class AdapterListPayment extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Backing list shared by binding, the mutators and the footer helpers; while the footer is
     * shown, its last element is a blank placeholder rather than a real payment.
     */
    private List<payment_bean.data> movieResults;
    private Context ctx;
    /**
     * True while the last element of movieResults is the footer placeholder; getItemViewType
     * depends on it to mark that position as LOADING.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Read only in the MovieVH constructor, so it affects holders created after it is set, not
     * holders already built and being recycled.
     */
    private boolean isVerify = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives taps on the Verify area; only holders built while isVerify was true attach a
     * listener that calls it.
     */
    private OnItemClickListener VerifyItemClickListener;

    public AdapterListPayment(Context ctx) {
        this.ctx = ctx;
        movieResults = new ArrayList<>();
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    /**
     * Returns the live list itself, so changes made through it skip the adapter's notify calls.
     */
    public List<payment_bean.data> getMovies() {
        return movieResults;
    }

    /**
     * Swaps the list reference without any notify call, so the view shows the new contents only
     * after a later notification.
     */
    public void setMovies(List<payment_bean.data> movieResults) {
        this.movieResults = movieResults;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, payment_bean.data obj, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnVerifyListener(OnItemClickListener mItemClickListener){
        this.VerifyItemClickListener = mItemClickListener;
    }

    /**
     * ITEM inflates the payment row through getViewHolder and LOADING inflates the progress row;
     * getItemViewType only ever returns these two types.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, leaving the holder showing
        // whatever it was last bound with.
        try {
            // Fetched before the type switch, so the footer placeholder is also read but not used.
            final payment_bean.data result = movieResults.get(position);

            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;

                    movieVH.invid.setText(result.getCustomer_name());
                    // The amount is joined after "Rs." by string concatenation, so an amount of
                    // 500 shows as "Rs.500".
                    movieVH.custname.setText("Rs."+result.getAmount());
                    // Notes appear only when non-null and non-blank; for example "  " trims to ""
                    // and the field is hidden.
                    if (result.getNotes() != null && !result.getNotes().isEmpty() && !result.getNotes().trim().equals("")){
                        movieVH.invdate.setVisibility(View.VISIBLE);
                        movieVH.invdate.setText(result.getNotes());
                    } else {
                        movieVH.invdate.setVisibility(View.GONE);
                    }

                    movieVH.addedby.setText(result.getDoc_added_by());
                    // Visibility is set again on every bind because holders are recycled between
                    // rows.
                    movieVH.view.setVisibility(View.VISIBLE);
                    movieVH.mode.setVisibility(View.VISIBLE);
                    // The gateway name is upper-cased; a null name gives an empty label instead of
                    // an exception.
                    movieVH.mode.setText(result.getPayment_gateway() == null ? "" : result.getPayment_gateway().toUpperCase());

                    // Status codes map as "1" Success, "0" Failed and "2" Bounced; calling equals
                    // on the constant keeps a null status from throwing and sends it to the "-"
                    // branch.
                    if ("1".equals(result.getStatus())){
                        movieVH.invamt.setText("Success");
                        // setBackgroundTintList needs API 21, so on older devices the badge keeps
                        // its default background and only the text colour changes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            movieVH.status_lay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.greenTrans));
                        }
                        movieVH.invamt.setTextColor(Color.parseColor("#43a047"));
                    } else if ("0".equals(result.getStatus())){
                        movieVH.invamt.setText("Failed");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            movieVH.status_lay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.redTrans));
                        }
                        movieVH.invamt.setTextColor(Color.parseColor("#f44336"));
                    } else if ("2".equals(result.getStatus())){
                        movieVH.invamt.setText("Bounced");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            movieVH.status_lay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.amber_trans));
                        }
                        movieVH.invamt.setTextColor(Color.parseColor("#FFFFAB00"));
                    } else {
                        // This branch sets only the text and leaves the badge tint and text colour
                        // as they already were on the holder.
                        movieVH.invamt.setText("-");
                    }
                    // A new listener is made on each bind and captures this row's record and its
                    // position at bind time.
                    movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener!=null){
                                mOnItemClickListener.onItemClick(view, result,position);
                            }
                        }
                    });
                    break;

                case LOADING:
//                    Do nothing
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (movieResults == null) ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while isLoadingAdded is true; for
        // example, with 11 elements and the footer on, position 10 is LOADING and positions 0–9
        // are ITEM.
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
       Helpers - bind Views
    _________________________________________________________________________________________________
    */

    protected class MovieVH extends RecyclerView.ViewHolder {
        /**
         * Field names do not match their content: invid shows the customer name, custname the
         * amount, invdate the notes, and invamt the status label.
         */
        private TextView invid,custname,invdate,invamt,addedby,mode;
        private View status_lay,status2_lay;
        private TextView  verify;
        private View lyt_parent,view;

        public MovieVH(View itemView) {
            super(itemView);

            invid = itemView.findViewById(R.id.snap_name);
            custname = itemView.findViewById(R.id.snap_status);
            invdate = itemView.findViewById(R.id.snap_time);
            invamt = itemView.findViewById(R.id.snap_amt);
            addedby = itemView.findViewById(R.id.snap_count);
            mode = itemView.findViewById(R.id.snap_mode);
            status_lay = itemView.findViewById(R.id.statuslay);
            status2_lay = itemView.findViewById(R.id.status2lay);
            verify = itemView.findViewById(R.id.status);
            view = itemView.findViewById(R.id.view);
            status_lay = itemView.findViewById(R.id.statuslay);
            lyt_parent = itemView.findViewById(R.id.ll_con);
            // Reads the adapter's isVerify at construction time, so only holders built while it is
            // true get the Verify button and its listener.
            if (isVerify){
                status2_lay.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    status2_lay.setBackgroundTintList(ctx.getResources().getColorStateList(R.color.blueTrans));
                }
                verify.setText("Verify");
                verify.setTextColor(Color.parseColor("#1E88E5"));
                status2_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (VerifyItemClickListener!=null){
                            // Resolves the record with getLayoutPosition at tap time, unlike the
                            // row click, which uses the position captured at bind time.
                            VerifyItemClickListener.onItemClick(view, movieResults.get(getLayoutPosition()),getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends one record and notifies only the newly inserted last index.
     */
    public void add(payment_bean.data r) {
        try {
            movieResults.add(r);
            notifyItemInserted(movieResults.size() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Adds records one at a time, sending one insert notification per record; a null list throws,
     * and the exception is printed and swallowed.
     */
    public void addAll(List<payment_bean.data> moveResults) {
        try {
            for (payment_bean.data result : moveResults) {
                add(result);
            }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Removes the first element equal to r, with matching done by indexOf; an absent record
     * changes nothing.
     */
    public void remove(payment_bean.data r) {
        try {
            int position = movieResults.indexOf(r);
            if (position > -1) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the footer flag first, then removes index 0 until the list is empty, sending one
     * removal notification per element.
     */
    public void clear() {
        try {
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The flag is set before appending the blank record, so the new last position is already
     * reported as LOADING when it is bound.
     */
    public void addLoadingFooter() {
        try {
            isLoadingAdded = true;
            add(new payment_bean.data());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the last element whatever it holds; on an empty list, getItem(-1) throws and the
     * exception is printed, leaving only the flag cleared.
     */
    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            int position = movieResults.size() - 1;
            payment_bean.data result = getItem(position);

            if (result != null) {
                movieResults.remove(position);
                notifyItemRemoved(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public payment_bean.data getItem(int position) {
        return movieResults.get(position);
    }
}
