/*
 * Supplies ViewPager pages, one text label per entry of the name list, and keeps every page it
 * inflates in viewArrayList, indexed by position, for reuse. instantiateItem either inflates and
 * caches a page or re-adds the cached one, and destroyItem only detaches a page, so cached pages
 * and their click listeners survive being scrolled away. updateTextColor later recolours all
 * cached pages by comparing their names, and getPageTitle treats each name as a string resource
 * id.
 */
package galnovel.indiafilings.com.ledgers.CloudRecord.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> nameList;
    private onRecyclerItemClickListener clickListener;
    private ArrayList<View> viewArrayList;
    /**
     * Index whose label starts in materialBlue; it is read only when a page is first inflated, and
     * later colour changes come from updateTextColor.
     */
    private int clickPosition = 1;

    public ViewPagerAdapter(Context context, List<String> list, ViewPagerAdapter.onRecyclerItemClickListener clickListener) {
        mContext = context;
        nameList = list;
        this.clickListener = clickListener;
        viewArrayList = new ArrayList<>();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // While no view is cached for this position, a new page is inflated and appended. After
        // that, the cached view at the same index is reused, so cache order must follow position
        // order.
        if (position >= viewArrayList.size()) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.viewholder_cloud, container, false);
            container.addView(layout);
            TextView textView = layout.findViewById(R.id.tv);
            textView.setText(nameList.get(position));
            if (position == clickPosition) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.materialBlue));
            } else {
                textView.setTextColor(Color.WHITE);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index this page was created for, so the listener reports the
                    // page's own index even after the page is reused.
                    clickListener.onItemClickListener(v, position);
                }
            });
            viewArrayList.add(layout);
            return layout;
        } else {
            // A reused page keeps the text and colour it last had; it is attached again, not
            // rebound.
            ViewGroup viewGroup = (ViewGroup) viewArrayList.get(position);
            container.addView(viewGroup);
            return viewGroup;
        }
    }

    /**
     * Returns the field itself, so changes made by the caller affect what instantiateItem reuses.
     */
    public ArrayList<View> getViewArrayList() {
        return viewArrayList;
    }

    public void updateTextColor(String string) {

        // Only pages inflated so far are recoloured; a page inflated later gets its colour from
        // clickPosition instead. Index i matches nameList because the cache fills in position
        // order, and if several names equal the argument, all of them turn blue.
        for (int i = 0; i < viewArrayList.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) viewArrayList.get(i);
            TextView textView = viewGroup.findViewById(R.id.tv);
            if (nameList.get(i).equals(string)) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.materialBlue));
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
            }
        }

    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The view is detached but stays in viewArrayList, so the next instantiateItem for this
        // position re-adds the same instance.
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // Each name must be the decimal text of a string resource id; Integer.parseInt throws
        // NumberFormatException for any other text.
        return mContext.getString(Integer.parseInt(nameList.get(position)));
    }

    public interface onRecyclerItemClickListener {
        public void onItemClickListener(View view, int position);
    }
}
