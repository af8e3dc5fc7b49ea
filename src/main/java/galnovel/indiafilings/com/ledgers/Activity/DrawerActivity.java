package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Fragments.FragmentDesigns;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Utils.NavigationViewClass;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.bean.business_data;

/**
 * Base of the screens with the left navigation drawer. It loads the business, gid and access
 * preferences, puts the screen's layout inside a drawer when the layout has none, fills the drawer
 * header and hands the menu to NavigationViewClass. The home button opens the drawer.
 */
public class DrawerActivity extends AppCompatActivity {

    public static String BusinessDet = "Business_Details", giddet = "Gid_Details", accdet = "Access_Details";
    protected Context mContext;
    protected SharedPreferences Business, Gid;
    protected String getbusiname;
    protected ArrayList<business_data.core_module> accarr = new ArrayList<>();
    protected List<MainModel> filterModels = new ArrayList<>();
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        Gid = getApplicationContext().getSharedPreferences(giddet, MODE_PRIVATE);
        getbusiname = Business.getString("buss_name", "");
        String json = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE).getString("accesslist", null);
        if (json != null) {
            accarr = new Gson().fromJson(json, new TypeToken<ArrayList<business_data.core_module>>() {}.getType());
        }
        if (FragmentDesigns.filterModels != null) {
            filterModels = FragmentDesigns.filterModels;
        }
    }

    /** Subclasses set their layout after super.onCreate, so the drawer is wired here. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        drawerLayout = findViewById(R.id.drawer_main);
        if (drawerLayout == null) {
            ViewGroup root = findViewById(android.R.id.content);
            View screen = root.getChildAt(0);
            root.removeView(screen);
            getLayoutInflater().inflate(R.layout.activity_drawer, root, true);
            ((ViewGroup) findViewById(R.id.drawer_content)).addView(screen);
            drawerLayout = findViewById(R.id.drawer_main);
        }
        navigationView = findViewById(R.id.nav_main);
        if (navigationView.getHeaderCount() > 0) {
            View header = navigationView.getHeaderView(0);
            ((TextView) header.findViewById(R.id.empname)).setText(Gid.getString("name", ""));
            ((TextView) header.findViewById(R.id.busi_name)).setText(getbusiname);
            String imageurl = Business.getString("imageurl", "");
            if (!imageurl.isEmpty()) {
                Picasso.get().load(imageurl).into((ImageView) header.findViewById(R.id.busi_img));
            }
        }
        NavigationViewClass.navigationclick(this, navigationView, drawerLayout, getSupportFragmentManager());
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /** Default toolbar set-up; most screens replace it with their own title. */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null && getSupportActionBar() != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null && getSupportActionBar() != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
