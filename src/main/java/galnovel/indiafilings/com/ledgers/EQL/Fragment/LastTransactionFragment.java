/*
 * Fragment used as the first tab of the card screen; it fills the shared recyclerview_layout with
 * five fixed strings through StatementAdapter in a vertical list. Any exception during setup is
 * printed and the inflated view is returned anyway.
 */
package galnovel.indiafilings.com.ledgers.EQL.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.EQL.Adapter.StatementAdapter;
import galnovel.indiafilings.com.ledgers.R;

public class LastTransactionFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<String> arrayList;
    private Context mContext;

    /**
     * Called by the card activity's pager setup; the instance takes no arguments.
     */
    public static LastTransactionFragment newInstance() {
        return new LastTransactionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_layout, container, false);
        try {
            recyclerView = view.findViewById(R.id.recyclerview);
            // Created anew on each onCreateView, so the list holds five entries every time the
            // view is built.
            arrayList = new ArrayList<>();
            arrayList.add("uyetyw");
            arrayList.add("uyetyw");
            arrayList.add("uyetyw");
            arrayList.add("uyetyw");
            arrayList.add("uyetyw");
            StatementAdapter statementAdapter = new StatementAdapter(mContext, arrayList);
            // Vertical and not reversed: the rows keep the order of the list above.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(statementAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
