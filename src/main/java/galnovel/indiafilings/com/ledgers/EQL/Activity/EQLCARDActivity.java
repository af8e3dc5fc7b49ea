/*
 * Builds a card screen: a front-of-card fragment placed in the container view, a three-tab pager
 * below it, a switch that shows or masks the card number and balance, and a button that opens a
 * PIN dialog. The card-number TextView is not looked up here; it arrives through getCardnum, the
 * CardFrontFragment listener callback, and the switch listener writes to whatever view that
 * callback stored. All setup in onCreate sits in one try block, so an exception at any step prints
 * its trace and skips the remaining steps without closing the activity.
 */
package galnovel.indiafilings.com.ledgers.EQL.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.EQL.Fragment.CardFrontFragment;
import galnovel.indiafilings.com.ledgers.EQL.Fragment.DetailedStatementFragment;
import galnovel.indiafilings.com.ledgers.EQL.Fragment.LastTransactionFragment;
import galnovel.indiafilings.com.ledgers.EQL.Fragment.MoreOptionsFragment;
import galnovel.indiafilings.com.ledgers.R;

public class EQLCARDActivity extends DrawerActivity implements View.OnClickListener,
        CardFrontFragment.onSomeEventListener {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private MaterialButton setpinBtn;
    private Switch aSwitch;
    /**
     * Assigned only in getCardnum, never by findViewById in this activity's layout; the switch
     * listener reads it at toggle time, not at registration.
     */
    private TextView cardnumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eql_card_layout);
        try {
            tab_layout = findViewById(R.id.tab);
            view_pager = findViewById(R.id.container11);
            setpinBtn = findViewById(R.id.setPin);
            // Kept as a local because only the switch lambda needs it; it is effectively final, so
            // the lambda can capture it.
            TextView balanceTv = findViewById(R.id.setBalanceAmount);
            aSwitch = findViewById(R.id.hide);
            initToolbar();
            // Must follow the tab_layout lookup above, because setupViewPager calls
            // tab_layout.setupWithViewPager.
            setupViewPager(view_pager);
            CardFrontFragment cardFrontFragment = new CardFrontFragment();
            // replace removes any fragment already in R.id.container before adding the new one;
            // commit only schedules the transaction, so the fragment's views do not exist yet when
            // onCreate continues.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, cardFrontFragment)
                    .commit();
            setpinBtn.setOnClickListener(this);
            // The state is read from the button itself: checked writes the full fixed texts,
            // unchecked writes the masked ones. The texts are literals and are not loaded from any
            // data.
            aSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
                if (compoundButton.isChecked()) {
                    cardnumTv.setText("5678 4321 9011 0234");
                    balanceTv.setText("Rs.600.0");
                } else {
                    cardnumTv.setText("XXXX XXXX XXXX XX34");
                    balanceTv.setText("Rs.X");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overrides the DrawerActivity toolbar setup: it installs the layout's toolbar as the action
     * bar, shows the up arrow, and puts the visible title in a separate TextView.
     */
    @Override
    public void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.main_toolbar);
            TextView title = findViewById(R.id.title);
            setSupportActionBar(toolbar);
            // A single space blanks the action bar's own title, so only the custom title view
            // shows text and the two never overlap.
            getSupportActionBar().setTitle(" ");
            title.setText("EQL CARD");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab order follows the addFragment calls: index 0 is Last 10 Transactions, 1 is Detailed
     * Statement, 2 is More Options. setAdapter must come before setupWithViewPager, because the
     * tabs are built from the adapter's page titles.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(LastTransactionFragment.newInstance(), "Last 10 Transactions");
        adapter.addFragment(DetailedStatementFragment.newInstance(), "Detailed Statement");
        adapter.addFragment(MoreOptionsFragment.newInstance(), "More Options");
        viewPager.setAdapter(adapter);
        tab_layout.setupWithViewPager(viewPager);
    }

    /**
     * Reuses the account/IFSC dialog layout and turns its three input fields into PIN fields by
     * changing their hints; the name field is made visible explicitly.
     */
    private void setPinDialog() {

        final Dialog dialog = new Dialog(this, R.style.MyCustomAlert3);
        dialog.setContentView(R.layout.accno_ifsc_dialog);

        TextInputLayout name = dialog.findViewById(R.id.name);

        TextInputEditText nameEdt = dialog.findViewById(R.id.nameEdt);
        TextInputEditText accNoEdt = dialog.findViewById(R.id.accNoEdt);
        TextInputEditText ifscEdt = dialog.findViewById(R.id.ifscEdt);


        TextInputLayout phoneauth = dialog.findViewById(R.id.phone_auth);
        TextInputLayout ifsc = dialog.findViewById(R.id.ifsc);
        name.setVisibility(View.VISIBLE);

        TextView alertmessage = dialog.findViewById(R.id.alertmessage);
        alertmessage.setText("Set your EQL Card PIN");
        Button ask = dialog.findViewById(R.id.crane_ok);
        ask.setText("ok");
        name.setHint("Current PIN");
        phoneauth.setHint("New PIN");
        ifsc.setHint("Confirm New PIN");
        Button cancelBtn = dialog.findViewById(R.id.crane_cancel);
        // Cancel and OK both close the dialog; the typed values are not read in this method.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Routes clicks by view id; setPin is the only view that registers this activity as its
     * listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setPin) {
            setPinDialog();
        }
    }

    /**
     * Called with the front fragment's card-number view; the reference is kept for the switch
     * listener in onCreate.
     */
    @Override
    public void getCardnum(TextView cardnumTv) {
        this.cardnumTv = cardnumTv;
    }
}
