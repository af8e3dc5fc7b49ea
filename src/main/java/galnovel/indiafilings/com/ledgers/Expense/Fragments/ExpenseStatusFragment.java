/*
 * Lists the waiting entries of the expense held by the hosting ApproveExpense activity, in a
 * vertical RecyclerView with dividers between the rows. The list is read once when the view is
 * created, and this fragment does not reload it.
 */
package galnovel.indiafilings.com.ledgers.Expense.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.Adapter.WaitingListAdapter;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ViewExpenseDetails;
import galnovel.indiafilings.com.ledgers.R;

public class ExpenseStatusFragment extends Fragment {
    public static ExpenseStatusFragment newInstance() {
        return new ExpenseStatusFragment();
    }

    public ExpenseStatusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_status, container, false);
        RecyclerView mRecyclerView = view.findViewById(R.id.waitingList);

        // The cast requires ApproveExpense as the host, and the list reference goes straight into
        // the adapter.
        List<ViewExpenseDetails.Waiting> waitingList=((ApproveExpense)getContext()).getWaitingList();

        WaitingListAdapter adapter = new WaitingListAdapter(getContext() ,waitingList);
        // The arguments are vertical orientation and not reversed, so the first waiting entry is
        // drawn at the top.
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        // The divider takes the layout manager's orientation, so it draws horizontal lines between
        // the vertical rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation()));
        mRecyclerView.setAdapter(adapter);
        return view;
    }

}
