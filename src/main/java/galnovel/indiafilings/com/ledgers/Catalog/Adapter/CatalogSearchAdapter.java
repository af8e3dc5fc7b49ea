/*
 * Backs a searchable list of catalog products in which each row lets the user raise or lower that
 * product's quantity. The adapter draws rows from dataList and keeps searchList as the source that
 * searches run against. Each filter result replaces dataList. Plus and minus taps change the
 * product's quantity string in place. They then mirror the change into two selection lists taken
 * from the hosting ManageCatalog activity: one of SelectedCatalog entries and one of invoice_data
 * lines, kept at matching indexes. After each change the invoice list goes to
 * common.setSelectedCatalogList and then to the activity's manageBlinkEffect.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.SalesGoodsList;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.ProductDet;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

public class CatalogSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View type for product rows. getItemViewType returns 1 instead for a null entry, and
     * onCreateViewHolder inflates the progress layout for any type other than this one.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Selection entries from the activity, refetched through getDatumList by the tap handlers.
     * Index i here is expected to describe the same product as index i of selectedtItemList.
     */
    private List<SalesGoodsList.SelectedCatalog>
            selectedList;
    /**
     * Invoice lines from the activity's getSelectedDataList. One found index is used to update or
     * remove an entry in both this list and selectedList.
     */
    private ArrayList<invoice_data> selectedtItemList;

    public interface OnItemClickListener {

        /**
         * Receives the tapped row's view, its product object and the position the row was bound
         * at.
         */
        void onItemClick(View view, ProductDet.items obj, int position);
    }

    private List<ProductDet.items> dataList;
    private List<ProductDet.items> searchList;

    private Activity activity;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both list fields start as the same list object. Until a filter result replaces dataList,
     * updateItems and clearAdapter also change the list that searches run against.
     */
    public CatalogSearchAdapter(List<ProductDet.items> dataList, Activity activity) {
        this.dataList = dataList;
        this.searchList = dataList;
        this.activity = activity;

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_layout, parent, false));
        } else {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered list, not searchList; a null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Copies the items into the existing list object instead of keeping the caller's list, then
     * rebinds every row.
     */
    public void updateItems(List<ProductDet.items> items) {
        dataList.clear();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry acts as a loading placeholder and gets type 1, so it is drawn as a progress
        // row rather than a product.
        return dataList.get(position) == null ? 1 : VIEW_TYPE_ITEM;
    }

    public Filter getFilter() {
        return new Filter() {
            // An empty query restores the full searchList. Otherwise rows whose text contains the
            // query are kept, ignoring case, so "sug" matches "Brown Sugar". This runs on a worker
            // thread, so the result is built in a local list and only publishResults, on the UI
            // thread, sets dataList.
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query would throw here, because toString is called on it directly.
                String charString = charSequence.toString();
                // Starts as the current list. If matching throws partway, for example on a row
                // whose text is null, the exception is caught and the current rows are published
                // unchanged.
                List<ProductDet.items> result = dataList;
                if (charString.isEmpty()) {
                    result = searchList;
                } else {
                    List<ProductDet.items> filteredList = new ArrayList<>();
                    try {
                        for (ProductDet.items row : searchList) {

                            if (row.getText().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }

                        }
                        result = filteredList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Takes the result list by reference. Filtered rows are the same item objects
                // searchList holds, so quantity changes made while filtered also show in
                // searchList.
                dataList = (ArrayList<ProductDet.items>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * One product row. Only the plus and minus icons get this holder as their click listener, and
     * onClick sends them to addItem and removeItem.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name, gstRateTv;
        private TextView countTv;

        private LinearLayout parentLay;
        private LinearLayout mainLay;
        private ImageView editImg, addImg, subImg;

        /**
         * Looks up the row's views once per holder and hides the amount edit icon in every row.
         * The constructor casts the activity to ManageCatalog and calls getAction1, so the adapter
         * must be hosted by that activity, and getAction1 runs each time a holder is created.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.recycler_name1);
            gstRateTv = itemView.findViewById(R.id.tv_rate);
            countTv = itemView.findViewById(R.id.recycler_quantity1);
            parentLay = itemView.findViewById(R.id.itemLay);
            mainLay = itemView.findViewById(R.id.quantityLay);
            editImg = itemView.findViewById(R.id.amounteditImg);
            editImg.setVisibility(View.GONE);
            addImg = itemView.findViewById(R.id.recycler_add1);
            subImg = itemView.findViewById(R.id.recycler_minus1);
            ((ManageCatalog) activity).getAction1();

            addImg.setOnClickListener(this);
            subImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ids other than the plus and minus icons fall through with no effect.
            switch (v.getId()) {
                case R.id.recycler_add1:
                    addItem();
                    break;
                case R.id.recycler_minus1:
                    removeItem();
                    break;
            }
        }

        /**
         * Adds one to the product at this row's layout position. Builds a SelectedCatalog entry
         * and an invoice_data line for it, then either updates the existing selection for that id
         * or appends the new pair. Any exception is caught and printed, so a failed tap leaves
         * whatever was changed before the failure.
         */
        private void addItem() {
            try {
                String itemName = name.getText().toString();
                int pos = getLayoutPosition();
                // Quantity is kept as a string. A non-numeric value, such as an empty string,
                // throws NumberFormatException here before anything changes.
                int itemCount = Integer.parseInt(dataList.get(pos).getQuantity());
                itemCount = itemCount + 1;
                dataList.get(pos).setQuantity(String.valueOf(itemCount));
                countTv.setText(String.valueOf(itemCount));
                selectedtItemList = ((ManageCatalog) activity).getSelectedDataList();
                selectedList = ((ManageCatalog) activity).getDatumList();
                String Name = dataList.get(pos).getText();
                String ItemId = dataList.get(pos).getId();
                String RATE = dataList.get(pos).getPrice();
                String NoOfItems = countTv.getText().toString();
                String description = dataList.get(pos).getDescription();
                String qty =String.valueOf(itemCount);
                String rate = dataList.get(pos).getRate();
                String gst = dataList.get(pos).getPrice();

                String net_price = dataList.get(pos).getNet_price();
                String tax = dataList.get(pos).getTax();
                String non_tax = dataList.get(pos).getNon_tax();
                String code = dataList.get(pos).getCode();
                String type = String.valueOf(dataList.get(pos).getType());
                String cess = String.valueOf(dataList.get(pos).getCess());
                double r1, r2;
                // Tax and rate are each split into two equal halves, and each half is passed twice
                // to invoice_data; a tax of "18" gives 9.0 and 9.0. A non-numeric tax or rate
                // throws here, after the row already shows the raised count but before either
                // selection list changes.
                r1= Double.parseDouble(tax)/2;
                r2 = Double.parseDouble(rate)/2;

                invoice_data data = new invoice_data(description, qty, rate, "0",net_price,non_tax,
                        String.valueOf(r1), String.valueOf(r1),
                        tax,cess,
                        String.valueOf(r2),String.valueOf(r2),
                        rate, gst,
                        ItemId, Name, "", type,ItemId,"",
                        code, non_tax,
                        net_price, net_price,"0","0",false);

                SalesGoodsList.SelectedCatalog com =
                        new SalesGoodsList.SelectedCatalog();

                com.setName(Name);
                com.setGSTRate(RATE);
                com.setOffPrice(RATE);
                com.setCount(NoOfItems);
                com.setId(ItemId);
                // Looks the product up by id. The loop does not stop at a match, so with duplicate
                // ids the last match wins.
                if (selectedList.size() > 0) {
                    int r = 0;
                    int pos1 = 0;
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (ItemId.equals(selectedList.get(i).getId())) {
                            pos1 = i;
                            r = 1;
                        }
                    }
                    // The found index is applied to both lists, which relies on them holding the
                    // same products in the same order.
                    if (r == 1) {
                        /**update*/
                        selectedList.get(pos1).setCount(countTv.getText().toString());
                        selectedtItemList.get(pos1).setQuantity(countTv.getText().toString());
                        common.setSelectedCatalogList(selectedtItemList);

                    } else {
                        selectedList.add(com);
                        selectedtItemList.add(data);
                        common.setSelectedCatalogList(selectedtItemList);
                    }
                } else {
                    // With an empty selection, no search is needed and the new entry is appended
                    // to both lists.
                    selectedList.add(com);
                    selectedtItemList.add(data);
                    common.setSelectedCatalogList(selectedtItemList);
                }
                ((ManageCatalog) activity).manageBlinkEffect(selectedtItemList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lowers the quantity at this row's layout position by one, stopping at zero. It then
         * mirrors the new count into the selection lists and republishes them, with exceptions
         * caught and printed as in addItem.
         */
        private void removeItem() {
            try {
                String itemName = name.getText().toString();
                int pos = getLayoutPosition();
                int itemCount = Integer.parseInt(dataList.get(pos).getQuantity());
                // At zero the count is not lowered and the lists are neither refetched nor
                // republished.
                if (itemCount == 0) {
                    selectedList.remove(dataList.get(pos));
                } else {
                    itemCount = itemCount - 1;
                    countTv.setText(String.valueOf(itemCount));
                    // The lists are refetched from the activity on each decrement, so the latest
                    // selection is edited.
                    selectedList = ((ManageCatalog) activity).getDatumList();
                    selectedtItemList = ((ManageCatalog) activity).getSelectedDataList();
                    dataList.get(pos).setQuantity(String.valueOf(itemCount));
                    String Name = dataList.get(pos).getText();
                    String ItemId = dataList.get(pos).getId();
                    String RATE = dataList.get(pos).getPrice();
                    String NoOfItems = countTv.getText().toString();
                    String description = dataList.get(pos).getDescription();
                    String qty =String.valueOf(itemCount);
                    String rate = dataList.get(pos).getRate();
                    String gst = dataList.get(pos).getPrice();

                    String net_price = dataList.get(pos).getNet_price();
                    String tax = dataList.get(pos).getTax();
                    String non_tax = dataList.get(pos).getNon_tax();
                    String code = dataList.get(pos).getCode();
                    String type = String.valueOf(dataList.get(pos).getType());
                    String cess = String.valueOf(dataList.get(pos).getCess());


                    invoice_data data = new invoice_data(description, qty, rate,
                            "0",tax,non_tax, "0",
                            "0","0",cess, "0",
                            "0", "0",
                            gst, "", Name,
                            "",  type,ItemId,"",
                            code, non_tax, net_price, net_price,"0","0",
                            false);
                    SalesGoodsList.SelectedCatalog com =
                            new SalesGoodsList.SelectedCatalog();

                    com.setName(Name);
                    com.setGSTRate(RATE);
                    com.setOffPrice(RATE);
                    com.setCount(NoOfItems);
                    com.setId(ItemId);

                    if (selectedList.size() > 0) {
                        int r = 0;
                        int pos1 = 0;
                        for (int i = 0; i < selectedList.size(); i++) {
                            // Unlike addItem, this search matches on product name, not id; again
                            // the last match wins.
                            if (Name.equals(selectedList.get(i).getName())) {
                                pos1 = i;
                                r = 1;
                            }
                        }
                        if (r == 1) {
                            // When the shown count reads "0", the entry is removed from both lists
                            // at the same index; otherwise both get the new count.
                            if (countTv.getText().equals("0")) {
                                selectedList.remove(pos1);
                                selectedtItemList.remove(pos1);
                                common.setSelectedCatalogList(selectedtItemList);
                            } else {
                                /**update*/
                                selectedList.get(pos1).setCount(countTv.getText().toString());
                                selectedtItemList.get(pos1).setQuantity(countTv.getText().toString());
                                common.setSelectedCatalogList(selectedtItemList);

                            }
                        } else {
                            // With no matching entry, removal is tried with the freshly built
                            // objects, and the invoice list is republished either way.
                            selectedList.remove(com);
                            selectedtItemList.remove(data);
                            common.setSelectedCatalogList(selectedtItemList);
                        }
                    } else {
                        selectedList.remove(com);
                        selectedtItemList.remove(data);
                        common.setSelectedCatalogList(selectedtItemList);
                    }
                    ((ManageCatalog) activity).manageBlinkEffect(selectedtItemList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Binds the name, a "Price: " label and the quantity string. The row's click listener captures
     * this item and position, so a click reports the values from the most recent bind.
     */
    private void populateItemRows(ItemViewHolder viewHolder, final int position) {
        final ProductDet.items item = dataList.get(position);
        String sub_cat_name = item.getText();
        viewHolder.name.setText(sub_cat_name);
        viewHolder.gstRateTv.setText("Price: "+item.getPrice());

        viewHolder.countTv.setText(item.getQuantity());

        viewHolder.parentLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });


    }

    /**
     * Empties dataList in place and redraws. As noted at the constructor, this also empties
     * searchList while the two are the same object.
     */
    public void clearAdapter() {
        dataList.clear();
        notifyDataSetChanged();
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }
}
