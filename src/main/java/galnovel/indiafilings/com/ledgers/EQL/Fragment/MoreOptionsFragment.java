/*
 * Fragment that shows the subset of AppDatas.getMoreOptions entries whose names contain one of
 * seven phrases, drawn with DrawerItemAdapter in a vertical list. filterlist fills filterModels
 * first, and the adapter is then built on that list, so the filtering must finish before the
 * adapter exists. Entries keep their order from the source, and the match ignores case in the item
 * names because each name is lowercased and the phrases are already lowercase.
 */
package galnovel.indiafilings.com.ledgers.EQL.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.DrawerItemAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.AppDatas;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.MainModel;

public class MoreOptionsFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Filled by filterlist and handed to the adapter as it is; reassigned to a new list on each
     * view creation.
     */
    public ArrayList<MainModel> filterModels;

    public static MoreOptionsFragment newInstance() {
        return new MoreOptionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Must run before the adapter is built, because the adapter takes filterModels, which
        // filterlist assigns.
        filterlist();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DrawerItemAdapter drawerItemAdapter = new DrawerItemAdapter(getContext(), filterModels);
        recyclerView.setAdapter(drawerItemAdapter);
        return view;
    }

    /**
     * Each entry is added at most once, because the else-if chain stops at the first phrase that
     * matches. For example, "Manage Debit Card Limits" lowercases to "manage debit card limits",
     * which contains "manage debit card", so it is kept. The list is created before the loop, so
     * if an exception stops the loop, the entries added before it stay and the list is never null.
     */
    private void filterlist() {
        try {
            filterModels = new ArrayList<>();
            for (MainModel mainModel : AppDatas.getMoreOptions()) {
                if (mainModel.getNames().toLowerCase().contains("my account details")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().contains("manage debit card")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().contains("passbook")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().contains("send account statement on email")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().contains("monthly average balance details")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().contains("interest certificate")) {
                    filterModels.add(mainModel);
                } else if (mainModel.getNames().toLowerCase().contains("update employer name")) {
                    filterModels.add(mainModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
