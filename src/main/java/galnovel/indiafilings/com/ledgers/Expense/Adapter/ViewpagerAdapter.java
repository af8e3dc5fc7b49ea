package galnovel.indiafilings.com.ledgers.Expense.Adapter;

import androidx.fragment.app.FragmentManager;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;

/** Tab pager of ApproveExpense: the shared SectionPagerAdapter (fragments with titles). */
public class ViewpagerAdapter extends SectionPagerAdapter {
    public ViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
