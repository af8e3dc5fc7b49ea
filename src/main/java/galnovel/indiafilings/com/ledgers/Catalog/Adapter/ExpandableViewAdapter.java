/*
 * Shows catalog goods grouped under titles in an expandable list. titleList gives the groups in
 * order, and childList maps each title to its goods. Group and child ids are just their positions,
 * and rows are reused through convertView. Each child row shows the goods' fields with fallback
 * text for missing or non-positive values. Its edit and delete icons call back with the group
 * position.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.ExpandableChildModel;
import galnovel.indiafilings.com.ledgers.R;

@SuppressWarnings("ALL")
public class ExpandableViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> titleList;
    private HashMap<String, List<ExpandableChildModel>> childList;
    /**
     * Called when a child row's edit icon is tapped; deleteClickListener below is the same for the
     * delete icon. Each receives the tapped view and the group position.
     */
    private OnItemClickListener editClickListener;
    private OnItemClickListener deleteClickListener;


    public ExpandableViewAdapter(Context mContext, List<String> titleList,
                                 HashMap<String, List<ExpandableChildModel>> childList,
                                 OnItemClickListener onEditClickListener,
                                 OnItemClickListener onDeleteClickListener) {

        this.mContext = mContext;
        this.titleList = titleList;
        this.childList = childList;
        this.editClickListener = onEditClickListener;
        this.deleteClickListener = onDeleteClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public int getGroupCount() {
        // One group per title entry; duplicate titles would share one childList entry.
        return titleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in childList makes requireNonNull throw NullPointerException, so
        // every title needs a list, even an empty one.
        return Objects.requireNonNull(childList.get(titleList.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return Objects.requireNonNull(childList.get(titleList.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns false, so ids follow position and change when
        // the lists are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return initGroupUI(groupPosition, convertView, parent, isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return initChildUI(groupPosition, childPosition, convertView, parent);
    }

    /**
     * Initialize Child View with Data
     */

    private View initChildUI(int groupPosition, int childPosition, View convertView
            , ViewGroup parent) {
        try {

            // If getChild throws, for example on an index out of range, the exception is caught
            // and convertView is returned as it came in.
            final ExpandableChildModel childModel = (ExpandableChildModel) getChild(groupPosition, childPosition);

            // A recycled row is reused as is. setUpChildData rewrites all nine text fields, so no
            // old text is left behind.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.viewholder_catlog_sales_good_child, parent, false);
            }

            if (childModel != null) {
                setUpChildData(convertView, childModel);
                ImageView edit , delete;
                edit = convertView.findViewById(R.id.ib_catEdit);
                delete = convertView.findViewById(R.id.ib_catDelete);

                // Listeners are reassigned on every bind, so a recycled row reports its current
                // group. Both callbacks get groupPosition only; the child's own position is not
                // passed.
                edit.setOnClickListener(v -> editClickListener.onItemClick(v, groupPosition));
                delete.setOnClickListener(v -> deleteClickListener.onItemClick(v, groupPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    private void setUpChildData(View view, ExpandableChildModel childModel) {
        TextView goodsName, goodsDesc,goodsPrice,goodsPriceType,goodsNetPrice,goodsTax,
                goodsNonTax,goodsCode,goodsSKU;


        try {

            goodsName = view.findViewById(R.id.tv_catGoodsName);
            goodsDesc = view.findViewById(R.id.tv_catGoodsDesc);
            goodsPrice = view.findViewById(R.id.tv_catGoodsPrice);
            goodsPriceType = view.findViewById(R.id.tv_catGoodsPriceType);
            goodsNetPrice = view.findViewById(R.id.tv_catGoodsNetPR);
            goodsTax = view.findViewById(R.id.tv_catGoodsTax);
            goodsNonTax = view.findViewById(R.id.tv_catGoodsNonTax);
            goodsCode = view.findViewById(R.id.tv_catGoodsCode);
            goodsSKU = view.findViewById(R.id.tv_catGoodsSKU);

            String goodName = childModel.getName();
            String desc = childModel.getDescription();
            double price = childModel.getPrice();
            String priceType = childModel.getPriceType();
            double netPrice = childModel.getNetPrice();
            double tax = childModel.getTax();
            double nonTax = childModel.getNon_taxable();
            String code = childModel.getCode_type();
            String sku = childModel.getSku();

            // Null text fields show "-", except price type and code, which get their own defaults
            // below.
            if (goodName != null){
                goodsName.setText(goodName);
            }else goodsName.setText("-");
            if (desc != null){
                goodsDesc.setText(desc);
            }else {
                goodsDesc.setText("-");
            }
            // Zero or negative amounts show String.valueOf(0.00), which is "0.0". A price of -5
            // shows "0.0", while 12.5 shows "12.5".
            if (price > 0){
                goodsPrice.setText(String.valueOf(price));
            }else {
                goodsPrice.setText(String.valueOf(0.00));
            }
            if (priceType != null){
                goodsPriceType.setText(priceType);
            }else {
                goodsPriceType.setText("Inclusive of GST");
            }

            if (netPrice > 0){
                goodsNetPrice.setText(String.valueOf(netPrice));
            }else {
                goodsNetPrice.setText(String.valueOf(0.00));
            }

            if (tax > 0){
                goodsTax.setText(String.valueOf(tax));
            }else {
                goodsTax.setText(String.valueOf(0.00));
            }

            if (nonTax > 0){
                goodsNonTax.setText(String.valueOf(nonTax));
            }else {
                goodsNonTax.setText(String.valueOf(0.00));
            }

            if (code != null){
                goodsCode.setText(code);
            }else {
                goodsCode.setText("Others");
            }

            if (sku != null){
                goodsSKU.setText(sku);
            }else {
                goodsSKU.setText("-");
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize parent view With Data
     */
    private View initGroupUI(int groupPosition, View convertView, ViewGroup parent, boolean isExpanded) {
        String title = (String) getGroup(groupPosition);
        TextView tvTitle;
        ImageView ivExpand;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.viewholder_catlog_goods_title,
                    parent, false);
        }

        tvTitle = convertView.findViewById(R.id.tv_catTitle);
        ivExpand = convertView.findViewById(R.id.iv_catExpand);
        // The arrow's selected state follows expansion, so a state-based drawable can show open or
        // closed.
        ivExpand.setSelected(isExpanded);
        tvTitle.setText(title);

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows be handled as child clicks by the list.
        return true;
    }

}
