/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists, where index i of
 * one goes with index i of the other. addFragment, remove and clear change both lists together to
 * keep that pairing. instantiateItem and destroyItem also record, in a SparseArray keyed by
 * position, which fragments currently exist, so getRegisteredFragment returns a live fragment or
 * null.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Holds only the positions whose fragment is currently instantiated.
     */
    private SparseArray<Fragment> registeredFragment = new SparseArray<>();

    public SectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title){
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of a new
        // one from getItem, so the instance it returns is the one recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragment.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so getRegisteredFragment returns
        // null for this position afterwards.
        registeredFragment.remove(position);
        super.destroyItem(container, position, object);

    }

    /**
     * Empties the fragment list and the title list.
     */
    public void clear() {
        // Removes from the front one at a time until getItemCount reports zero.
        while (!isEmpty()) {
            mFragmentList.remove(0);
        }
        mFragmentTitleList.clear();
    }

    public boolean isEmpty() {
        return (getItemCount() == 0);
    }

    public int getItemCount() {
        return (mFragmentList == null) ? 0 : mFragmentList.size();
    }

    /**
     * Finds each fragment with indexOf, which uses equals, and removes the title at the same
     * index; fragments not in the adapter are skipped. The pager is not notified here.
     */
    public void remove(List<Fragment> p) {
        for (Fragment fragment : p) {
            int position = mFragmentList.indexOf(fragment);

            if (position > -1) {
                mFragmentList.remove(position);
                mFragmentTitleList.remove(position);
            }
        }
    }

    /**
     * Returns null when no fragment is instantiated at this position.
     */
    public Fragment getRegisteredFragment(int position){
        return registeredFragment.get(position);
    }
}
