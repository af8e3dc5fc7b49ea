/*
 * A RecyclerView adapter for a grid or list of settings entries built from MainModel items, each
 * shown as an icon, a name and a marker that appears when the item's dots value is 1. Each bind
 * also restarts a rotate animation on the icon, and the adapter keeps only the most recent
 * animation so it can cancel that one when it is detached. A click on a row is passed to the
 * listener set with setMyRecyclerItemClickListener, together with the row's adapter position.
 * updateList swaps in a copy of a new list and rebinds every row.
 */
package galnovel.indiafilings.com.ledgers.Settings.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.MainModel;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    /**
     * Null until setMyRecyclerItemClickListener is called; until then, clicks on a row do nothing.
     */
    MyRecyclerItemClickListener itemClickListener;
    private ArrayList<MainModel> mainModelArrayList;
    private Context context;
    /**
     * A single field shared by all rows; each bind overwrites it, so it holds only the animation
     * started last.
     */
    private Animation rotateAnimation;

    public SettingsListAdapter(ArrayList<MainModel> mainModelArrayList, Context context) {
        this.mainModelArrayList = mainModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public SettingsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_contents, parent, false);
        return new ViewHolder(view);
    }

    public MainModel getItem(int position){
        return mainModelArrayList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsListAdapter.ViewHolder holder, int position) {
        try {
            // setImageView also looks up iconView, so it must run before setRotateAnimation, which
            // needs iconView to be set.
            holder.setImageView(mainModelArrayList.get(position).getImages());
            holder.setTextView(mainModelArrayList.get(position).getNames());
            setRotateAnimation(holder.iconView);

            // Holders are recycled, so both branches are needed; a dots value of 1 shows the
            // marker, and any other value hides it and frees its space.
            if (mainModelArrayList.get(position).getDots()==1)
                holder.newPostView.setVisibility(View.VISIBLE);
            else
                holder.newPostView.setVisibility(View.GONE);


        }
        catch (Exception e) {
            // A failure while binding is printed and swallowed, which can leave a recycled row
            // showing part of an earlier item.
            e.printStackTrace();
        }
    }

    private void setRotateAnimation(ImageView view) {
        // Turns the icon from 75 degrees back to 0 around its own center, since 0.5 relative to
        // self is the midpoint of each axis.
        rotateAnimation = new RotateAnimation(75, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartTime(1500);
        rotateAnimation.setInterpolator(new OvershootInterpolator());
        rotateAnimation.setDuration(1500);
        // A repeat count of 2 gives three runs; with REVERSE mode they go 75 to 0, 0 to 75, then
        // 75 to 0. At 1500 ms each that is 4500 ms in all, and the icon ends upright.
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(rotateAnimation);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only the animation from the last bind is cancelled here, because rotateAnimation holds
        // no others.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return mainModelArrayList.size();
    }

    public void setMyRecyclerItemClickListener(MyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateList(ArrayList<MainModel> updated_list){
        // Copies into a new list, so later changes to updated_list don't reach the adapter;
        // notifyDataSetChanged then rebinds every row.
        mainModelArrayList=new ArrayList<>();
        mainModelArrayList.addAll(updated_list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        CardView cardView;
        ImageView newPostView;
        ViewHolder selfHolder = this;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv1);
            newPostView = itemView.findViewById(R.id.new_post);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener!=null) {
                        // getAdapterPosition gives NO_POSITION while the holder is removed or its
                        // position is not yet settled, and such clicks are dropped.
                        int pos = getAdapterPosition();

                        if (pos != RecyclerView.NO_POSITION){
                            itemClickListener.onItemClicked(pos, selfHolder);
                        }
                    }
                }
            });
        }

        public void setImageView(int resImg) {
            // The view is looked up again on every bind, so iconView stays null until the first
            // setImageView call.
            iconView = itemView.findViewById(R.id.images);
            iconView.setImageResource(resImg);
        }

        public void setTextView(String name) {
            nameView = itemView.findViewById(R.id.names);
            nameView.setText(name);
        }
    }
    /**
     * Called with the clicked row's adapter position and its holder.
     */
    public interface MyRecyclerItemClickListener {
        void onItemClicked (int position, ViewHolder viewHolder);
    }
}
