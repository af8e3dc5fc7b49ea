package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Context;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Settings.Adapter.SettingsListAdapter;
import galnovel.indiafilings.com.ledgers.bean.MainModel;

/** Icon-and-name list of MainModel entries (EQL more options); rows are drawn by SettingsListAdapter. */
public class DrawerItemAdapter extends SettingsListAdapter {
    public DrawerItemAdapter(Context context, ArrayList<MainModel> list) {
        super(list, context);
    }
}
