/*
 * Hosts two fragment tabs in a ViewPager: one for linking corporate banking and one for adding an
 * account. Both fragments receive the pager and the bank list passed in the launching Intent under
 * "list". An optional "pos" string extra chooses the tab shown first, and the Up button closes the
 * activity.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.banking.Fragments.AddBank_Fragment;
import galnovel.indiafilings.com.ledgers.banking.Fragments.LinkcorpBank_fragment;
import galnovel.indiafilings.com.ledgers.bean.bank;

public class ConnectingBanking extends AppCompatActivity {
    public static String BusinessDet = "Business_Details";
    public static String keydetails = "Key_Details";

    private TabLayout tab_layout;
    private ViewPager view_pager;

    private String getpos;
    private ArrayList<bank> result=new ArrayList<>();
    /**
     * An offscreen limit of 2 keeps both pages of this two-page pager alive while the user
     * switches tabs.
     */
    private  int limit =2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectbanking);
        getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        getApplicationContext().getSharedPreferences(keydetails, MODE_PRIVATE);
        getpos =getIntent().getStringExtra("pos");
        tab_layout = findViewById(R.id.news_tab);
        view_pager = findViewById(R.id.container11);
        // Replaces the empty initial list with the Intent's list, which is null if the "list"
        // extra is absent.
        result = getIntent().getParcelableArrayListExtra("list");
        initToolbar();
        // initComponent reads result, so it must run after the list is taken from the Intent.
        initComponent();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
    }


    private void initComponent() {
        view_pager.setOffscreenPageLimit(limit);
        this.setupViewPager(view_pager);
        tab_layout.setupWithViewPager(view_pager);
    }

    private void setupViewPager(ViewPager view_pager) {
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        // The order of addFragment sets the tab indexes: 0 is Link Corporate Banking and 1 is Add
        // Account. The "pos" extra selects by these indexes.
        adapter.addFragment(LinkcorpBank_fragment.newInstance(view_pager, result), "Link Corporate Banking");
        adapter.addFragment(AddBank_Fragment.newInstance(view_pager, result), "Add Account");
        view_pager.setAdapter(adapter);

        // "pos" must hold an integer string. For example, "1" opens Add Account, and text that is
        // not a number throws NumberFormatException. This runs after setAdapter, so the page index
        // exists.
        if(getpos!=null){
            view_pager.setCurrentItem(Integer.parseInt(getpos));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
