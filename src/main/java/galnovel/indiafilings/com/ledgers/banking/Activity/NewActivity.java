package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.banking.Fragments.MoneyTransferFragment;
import galnovel.indiafilings.com.ledgers.banking.ModalClass.AccountDetails;

/**
 * Fund transfer to one payee. The payee comes in the extras "id", "type", "name", "gid", "mobile"
 * and "email" (each "" when absent, which makes MoneyTransferFragment ask for the account by hand).
 */
public class NewActivity extends AppCompatActivity {

    private AccountDetails accountDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        AppHelper.init(getApplicationContext());
        accountDetails = new AccountDetails(extra("id"), extra("type"), extra("name"), extra("gid"), extra("mobile"), extra("email"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fund Transfer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host, new MoneyTransferFragment()).commit();
        }
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }
}
