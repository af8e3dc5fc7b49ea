/*
 * Fills a ListView of user attributes checked at first login, taking both the number of rows and
 * each row's content from static AppHelper state. Each row shows a label, a data field whose hint
 * repeats the label, and a message, each in its own colour. Views are reused through a Holder kept
 * in the view's tag.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.ItemToDisplay;

/**
 * The row count is taken once, in the constructor, so later changes to AppHelper's item count only
 * show up with a new adapter.
 */
public class FirstTimeLoginAttributesDisplayAdapter extends BaseAdapter {

    private String TAG = "FirstTimeLoginDetails";

    private Context context;
    private int count;
    /**
     * Static, so every instance shares one inflater, and each new adapter replaces it with one
     * from its own context.
     */
    private static LayoutInflater layoutInflater = null;

    public FirstTimeLoginAttributesDisplayAdapter(Context context) {

        this.context = context;
        this.count = AppHelper.getFirstTimeLogInItemsCount();
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class Holder {

        TextView labelView;
        TextView dataView;
        TextView messageView;
    }


    public int getCount() {

        return count;
    }

    public Object getItem(int position) {

        // Returns the position itself, because the row data is fetched from AppHelper by position
        // in getView rather than stored here.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {

            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = layoutInflater.inflate(R.layout.fields_generic, null);

            holder = new Holder();

            holder.labelView = (TextView) convertView.findViewById(R.id.textViewUserDetailLabel);
            holder.dataView = (TextView) convertView.findViewById(R.id.editTextUserDetailInput);
            holder.messageView = (TextView) convertView.findViewById(R.id.textViewUserDetailMessage);

            // The holder is stored in the tag so a recycled view skips the three findViewById
            // lookups.
            convertView.setTag(holder);

        } else {

            holder = (Holder) convertView.getTag();
        }

        // Positions run from 0 to count minus 1, and AppHelper must have an item for each of them.
        ItemToDisplay itemToDisplay = AppHelper.getUserAttributeForFirstLogInCheck(position);

        holder.labelView.setText(itemToDisplay.getLabelText());
        holder.labelView.setTextColor(itemToDisplay.getLabelColor());

        holder.dataView.setHint(itemToDisplay.getLabelText());
        holder.dataView.setText(itemToDisplay.getDataText());
        holder.dataView.setTextColor(itemToDisplay.getDataColor());

        holder.messageView.setText(itemToDisplay.getMessageText());
        holder.messageView.setTextColor(itemToDisplay.getMessageColor());

        return convertView;
    }
}
