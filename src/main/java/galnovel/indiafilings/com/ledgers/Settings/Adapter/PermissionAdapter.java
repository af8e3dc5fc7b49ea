/*
 * A RecyclerView adapter that shows a list of permissions in one of two row layouts. Each item's
 * isSwitch flag picks the row type: a switch row shows the item's icon, name and checked state,
 * and any other row shows the same fixed info text built from string resources. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree that type 0 means a switch row. A change to a
 * switch is passed to the onItemCheckedListener given to the constructor only when the user
 * pressed the switch.
 */
package galnovel.indiafilings.com.ledgers.Settings.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Settings.model.Permission;

public class PermissionAdapter extends RecyclerView.Adapter {
    private ArrayList<Permission> permissionList;
    /**
     * Receives the switch view, its new checked state and the holder's layout position, which
     * indexes permissionList because every row, info rows included, takes one slot of the list.
     */
    public interface onItemCheckedListener{
        public void onItemCheckedChange(View view, boolean isChecked, int layoutPosition);
    }
    private onItemCheckedListener onItemCheckedListener;
    private Context context;

    public PermissionAdapter(Context context, ArrayList<Permission> permissionList, onItemCheckedListener onItemCheckedListener) {
        super();
        this.context = context;
        this.permissionList = permissionList;
        this.onItemCheckedListener = onItemCheckedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder;
        // viewType is 0 only when getItemViewType found isSwitch true, so each other value
        // inflates the info layout.
        if(viewType == 0){
            View view = layoutInflater.inflate(R.layout.viewholder_permission_item, viewGroup, false);
            viewHolder = new ViewHolderSwitch(view);
        }else {
            View view = layoutInflater.inflate(R.layout.viewholder_info_to_user, viewGroup, false);
            viewHolder = new ViewHolderContent(view);
        }
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()){
            case 0:
                ViewHolderSwitch viewHolderSwitch = (ViewHolderSwitch)viewHolder;
                // position maps straight into permissionList, so the item's own checked flag sets
                // the switch each time a recycled holder is bound again.
                Permission perm = permissionList.get(position);
                viewHolderSwitch.iconView.setImageResource(perm.getIcon());
                viewHolderSwitch.nameView.setText(perm.getTextName());
                viewHolderSwitch.switchView.setChecked(perm.isChecked());
                break;
            default:
                ViewHolderContent viewHolderContent = (ViewHolderContent) viewHolder;
                // The info text ignores the item at this position; every non-switch row shows the
                // same two resource strings, joined as "If <first>. <second>".
                String infoText = "If " + context.getResources().getString(R.string.show_content_to_user_1) + ". ";
                infoText += context.getResources().getString(R.string.show_content_to_user_2);
                viewHolderContent.contentText.setText(infoText);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }

    public class ViewHolderSwitch extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;
        Switch switchView;
        /**
         * The lambda below reads the switch and the layout position through this reference to the
         * holder.
         */
        ViewHolderSwitch holder = this;
        public ViewHolderSwitch(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_permissionIcon);
            nameView = itemView.findViewById(R.id.tv_permissionName);
            switchView = itemView.findViewById(R.id.swt_permissionSwitch);
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // setChecked in onBindViewHolder also fires this listener, so the isPressed test
                // keeps changes made while binding away from the listener and lets through only
                // changes made by touch; a null listener silently drops the change.
                if(buttonView.isPressed() && getAdapter().onItemCheckedListener != null){
                    getAdapter().onItemCheckedListener.onItemCheckedChange(buttonView, holder.switchView.isChecked(),holder.getLayoutPosition());
                }
            });
        }

        /**
         * Gives the holder the enclosing adapter instance, whose listener field the switch
         * callback reads.
         */
        private PermissionAdapter getAdapter(){
            return PermissionAdapter.this;
        }
    }

    public class ViewHolderContent extends RecyclerView.ViewHolder{
        TextView contentText;
        public ViewHolderContent(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_contentToUser);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for switch items and 1 for all others, the two values that onCreateViewHolder
        // and onBindViewHolder branch on.
        return permissionList.get(position).isSwitch()?0:1;
    }
}
