/*
 * Shows the settings menu as a list. It reads the user level from the "Business_Details"
 * preferences, builds the entries from AppDatas.getSettings(), and picks a grid or linear layout
 * based on orientation and screen size. Tapping an entry opens the matching screen and finishes
 * the host activity.
 */
package galnovel.indiafilings.com.ledgers.Branch.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Adapter.MainAdapter;
import galnovel.indiafilings.com.ledgers.Branch.activity.ManageBranch;
import galnovel.indiafilings.com.ledgers.Branch.activity.ManageUser;
import galnovel.indiafilings.com.ledgers.CommonClass.AppDatas;
import galnovel.indiafilings.com.ledgers.CommonClass.MyItemDecorator;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.businessSetting.BusinessSettings;

public class SettingsFragment extends Fragment implements MainAdapter.MyRecyclerItemClickListener {

    private RecyclerView recyclerView;
    private MainAdapter mainAdapter;
    String userLevel;
    private Activity activity;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings,container,false);

        recyclerView = v.findViewById(R.id.rv1);
        String BusinessDet = "Business_Details";
        SharedPreferences Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Falls back to "0" when no level is stored, which gets the reduced list.
        userLevel = Business.getString("userlevel", "0");
        setUpRecyclerView();
        return v;
    }

    private void setUpRecyclerView() {
        ArrayList<MainModel> categorylist = AppDatas.getSettings();
        // The entry at index 1 is removed for every level. For level "1" or "2" the list is then
        // cleared and refilled from getSettings(), so those levels see every entry, while "0" or
        // any other value sees all but the second. remove(1) throws if getSettings() returns fewer
        // than two entries.
        categorylist.remove(1);
        if (userLevel!=null&&userLevel.equals("1")||userLevel!=null&&userLevel.equals("2")) {
            categorylist.clear();
            categorylist.addAll(AppDatas.getSettings());
        }
        mainAdapter = new MainAdapter(categorylist,getContext());
        // Two columns are used in landscape or when the large_layout resource is true; otherwise
        // the list is a single column.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager layoutManager
                    = new GridLayoutManager(
                    getContext(), 2, RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
        } else if (getResources().getBoolean(R.bool.large_layout)){
            GridLayoutManager layoutManager
                    = new GridLayoutManager(
                    getContext(), 2, RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        Resources resources = getResources();
        int scaleDimensionSides = resources.getDimensionPixelSize(R.dimen.default_sides);
        int scaleDimensionTop = resources.getDimensionPixelSize(R.dimen.default_top);
        // The decorator takes top and side spacing in pixels from dimension resources.
        recyclerView.addItemDecoration(new MyItemDecorator(scaleDimensionTop,scaleDimensionSides));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mainAdapter);
        mainAdapter.setMyRecyclerItemClickListener(this);
    }

    @Override
    public void onItemClicked(int position, MainAdapter.ViewHolder holder) {
        MainModel mainModel = mainAdapter.getItem(position);
        try {
            // Matching is by exact display name, and any other name does nothing. Each match
            // starts its screen and then finishes the host activity.
            switch (mainModel.getNames()){
                case "Branches":
                    startActivity(new Intent(activity, ManageBranch.class));
                    activity.finish();
                    break;
                case "User Access":
                    startActivity(new Intent(activity, ManageUser.class));
                    activity.finish();
                    break;
                case "Business Settings":
                    startActivity(new Intent(activity, BusinessSettings.class));
                    activity.finish();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
