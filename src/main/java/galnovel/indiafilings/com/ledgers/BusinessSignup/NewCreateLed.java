/*
 * Hosts the business-creation validation fragments in one container and switches between them by
 * the text of the selected tab. ICICIValidation is added only on a fresh start; after that, each
 * tab selection replaces whatever fragment the container holds. A static progress bar is exposed
 * through showprogress, so hosted fragments such as PanValidation can toggle it from their web
 * page callbacks without holding a reference to this activity.
 */
package galnovel.indiafilings.com.ledgers.BusinessSignup;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.Firebase.Chat_Intercom;
import galnovel.indiafilings.com.ledgers.R;

public class NewCreateLed extends AppCompatActivity {

    /**
     * Static so that showprogress can reach it. It holds the bar of the most recently created
     * instance and is null until onCreate has run, so showprogress must not be called earlier.
     */
    static ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createled);
        AppHelper.init(getApplicationContext());
        progressBar = findViewById(R.id.progress_bar2);
        TabLayout tabLayout = findViewById(R.id.tab);
        LinearLayout cinlay = findViewById(R.id.cinlay);
        FrameLayout main = findViewById(R.id.container_main);
        FloatingActionButton header = findViewById(R.id.fab1);

        // The floating button opens chat through Chat_Intercom.intercommethod.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chat_Intercom.intercommethod(NewCreateLed.this);

            }
        });

        // The cinlay layout stays hidden and the fragment container is shown.
        cinlay.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);

        // Skipped on recreation because the fragment manager restores the previous fragment
        // itself, and adding one here would replace the restored fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_main, new ICICIValidation());
            transaction.commit();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab Tab) {

                // Matches exact tab labels: GSTIN gets GSTINValidation with the argument value set
                // to "create ledger", PAN gets PanValidation, and any other label falls back to
                // ICICIValidation. Reselecting the current tab does nothing.
                if (Tab.getText().equals("GSTIN")) {

                    GSTINValidation fragment = new GSTINValidation();
                    Bundle bundle = new Bundle();
                    bundle.putString("value", "create ledger");
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container_main, fragment);
                    transaction.commit();

                } else if (Tab.getText().equals("PAN")) {

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container_main, new PanValidation());
                    transaction.commit();
                } else {

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container_main, new ICICIValidation());
                    transaction.commit();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab Tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab Tab) {
            }
        });
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the title; requireNonNull throws if setting the toolbar did not produce an action
        // bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
    }

    public static void showprogress(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
