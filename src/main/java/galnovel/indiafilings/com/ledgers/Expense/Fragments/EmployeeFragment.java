/*
 * Shows the details list held by the hosting MoneyTransferActivity in a vertical RecyclerView
 * through an EmployeeAproveAdapter, and lets the host filter or reset that list. onCreateView must
 * run before beginSearch or restoreMainArray, because only onCreateView creates the adapter those
 * two methods call.
 */
package galnovel.indiafilings.com.ledgers.Expense.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.MoneyTransferActivity;
import galnovel.indiafilings.com.ledgers.Expense.Adapter.EmployeeAproveAdapter;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.EmployeeList;
import galnovel.indiafilings.com.ledgers.R;

public class EmployeeFragment extends Fragment {
    private String strType;
    private RecyclerView recyclerView;
    private EmployeeAproveAdapter employeeListAdapter;

    public static EmployeeFragment newInstance() {
        return new EmployeeFragment();
    }

    public EmployeeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_employee, container, false);

        recyclerView  =  view.findViewById(R.id.employee_recyclerview);

        // The cast requires the host to be MoneyTransferActivity; any other host throws
        // ClassCastException here.
        List<EmployeeList.details> execlist = ((MoneyTransferActivity) getContext()).getDetailsList();
        // The type has to be read before setRecyclerAdapter runs, because the adapter takes it as
        // a constructor argument.
        strType = common.getStrExpenseType();
         /*Adapter for Approve Exp*/
        setRecyclerAdapter(execlist);

        return view;
    }
    /**
     * Builds a new layout manager and adapter on each call, so calling it again replaces the whole
     * list rather than updating it.
     */
    private  void setRecyclerAdapter(List<EmployeeList.details> dtlslist){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        employeeListAdapter = new EmployeeAproveAdapter(getContext(),dtlslist, strType);
        recyclerView.setAdapter(employeeListAdapter);
    }


    public void beginSearch(String toString) {
        // Hands the text to the adapter's Filter, which per the Android Filter contract does its
        // work asynchronously and publishes results later.
        employeeListAdapter.getFilter().filter(toString);
    }

    public void restoreMainArray() {
        // Delegates to the adapter to put back its unfiltered list; like beginSearch, it throws
        // NullPointerException if the view was never created.
        employeeListAdapter.restoreMainArray();

    }
}
