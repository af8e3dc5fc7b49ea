/*
 * Drives a grid of home-screen tiles. Each tile has an image, a name and a "new" marker, and its
 * image plays a short swinging rotation every time it is bound. Tile taps are passed to a listener
 * as the adapter position and the holder. The host can replace all the data with updateList, which
 * copies the given list and rebinds every tile.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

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

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private ArrayList<MainModel> mainModelArrayList;
    private Context context;
    /**
     * Only the animation from the most recent bind is kept, so it is the only one that
     * onDetachedFromRecyclerView cancels.
     */
    private Animation rotateAnimation;
    /**
     * May stay null; taps are then ignored.
     */
    MyRecyclerItemClickListener itemClickListener;


    public void setMyRecyclerItemClickListener(MyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MainAdapter(ArrayList<MainModel> mainModelArrayList, Context context) {
        this.mainModelArrayList = mainModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_contents, parent, false);
        return new ViewHolder(v);

    }

    public MainModel getItem(int pos) {

        return mainModelArrayList.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            holder.setImageView(mainModelArrayList.get(position).getImages());
            holder.setTextView(mainModelArrayList.get(position).getNames());

            setRotateAnimation(holder.image);

            // Only a getDots value of exactly 1 shows the marker. Any other value hides it with
            // GONE, which also frees its space in the layout.
            if (mainModelArrayList.get(position).getDots() == 1) {

                holder.newPostIcon.setVisibility(View.VISIBLE);

            } else {

                holder.newPostIcon.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swings the image from 75 degrees back to 0 around its centre. The overshoot interpolator
     * lets it pass 0 briefly before settling.
     */
    private void setRotateAnimation(ImageView imageView) {

        rotateAnimation = new RotateAnimation(75.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartTime(1500);
        rotateAnimation.setInterpolator(new OvershootInterpolator());
        rotateAnimation.setDuration(1500);
        // Two repeats in REVERSE mode give three runs of 1500 ms each: 75 to 0, 0 to 75, then 75
        // to 0. The image therefore ends upright after about 4.5 seconds.
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(rotateAnimation);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // no animation exists if no item was ever bound
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return mainModelArrayList.size();
    }

    /**
     * The incoming list is copied into a new one, so later changes the caller makes to
     * freeLabelLst do not affect the adapter until the next update.
     */
    public void updateList(ArrayList<MainModel> freeLabelLst) {

        mainModelArrayList = new ArrayList<>();
        mainModelArrayList.addAll(freeLabelLst);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        ImageView newPostIcon;
        /**
         * Keeps a reference to the holder, because inside the anonymous click listener below
         * "this" means the listener.
         */
        ViewHolder self = this;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv1);
            newPostIcon = itemView.findViewById(R.id.new_post);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        int adapterPos = getAdapterPosition();
                        // NO_POSITION comes back while the item is being removed or before layout
                        // has caught up, and such taps are dropped.
                        if (adapterPos != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClicked(adapterPos, self);
                        }
                    }
                }
            });
        }

        /**
         * The image view is looked up again on each bind, and the image field is only valid after
         * this call. The rotation step in onBindViewHolder needs it.
         */
        public void setImageView(int id) {

            this.image = itemView.findViewById(R.id.images);
            this.image.setImageResource(id);

        }

        public void setTextView(String s) {
            this.name = itemView.findViewById(R.id.names);
            name.setText(s);

        }


    }

    public interface MyRecyclerItemClickListener {

        void onItemClicked(int position, MainAdapter.ViewHolder holder);

    }


}
