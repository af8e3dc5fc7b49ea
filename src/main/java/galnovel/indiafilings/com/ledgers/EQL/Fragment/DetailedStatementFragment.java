/*
 * Fragment that shows five fixed strings through StatementAdapter in a vertical list inside the
 * detailedstatementfragment layout. The host context is saved in onAttach, which the framework
 * runs before onCreateView, so the adapter gets a non-null context. If setup fails, the stack
 * trace is printed and the inflated view is still returned, so the page appears with no list.
 */
package galnovel.indiafilings.com.ledgers.EQL.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.EQL.Adapter.StatementAdapter;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;

public class DetailedStatementFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<String> arrayListm;
    private Context mContext;
    private Toolbar toolbar;
    private SessionClass sessionClass;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Saved here because onAttach always runs before onCreateView, where the adapter is built.
        this.mContext = context;
    }

    /**
     * Takes no arguments, so every instance starts the same.
     */
    public static Fragment newInstance() {
        return new DetailedStatementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detailedstatementfragment, container, false);
        try {
            recyclerView = view.findViewById(R.id.recyclerview);
            // Rebuilt on every onCreateView, so a view recreated from the back stack again shows
            // exactly five rows instead of adding more.
            arrayListm = new ArrayList<>();
            arrayListm.add("uyetyw");
            arrayListm.add("uyetyw");
            arrayListm.add("uyetyw");
            arrayListm.add("uyetyw");
            arrayListm.add("uyetyw");
            StatementAdapter statementAdapter = new StatementAdapter(mContext, arrayListm);
            // Vertical and not reversed: the first string in the list is drawn at the top.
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
