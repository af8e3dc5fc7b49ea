/*
 * Collects a transfer type, a payee category and an amount, then opens contact selection. The
 * verify step treats the payee label text "PAYEE NAME" as nothing chosen. Picking a category in a
 * dialog replaces that label and sets a numeric contact type code. Verify then opens
 * Select_contacts with that code under request 1, and the returned contact name replaces the
 * label. The whole-rupee amount from the last verify is kept and returned by getAmount.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;

import me.abhinay.input.CurrencyEditText;
import me.abhinay.input.CurrencySymbols;

public class InitiateTransferActivity extends AppCompatActivity implements View.OnClickListener {

    private Button fundTransferBtn;
    /**
     * Sorted in place before each dialog; it is already in alphabetical order.
     */
    private String[] transferTypeArr = {"IMPS","NEFT"};
    private String[] categ;
    private AlertDialog.Builder builder;
    /**
     * Each transfer-type pick appends its name here, and categ is rebuilt from it. Entries build
     * up across picks, so IMPS then NEFT gives ["IMPS","NEFT"].
     */
    private List<String> cattype=new ArrayList<>();
    private TextView select;
    private String[] vendorsarray = {"Vendor", "Employee", "Bank Account", "Customer","Creditor"};
    /**
     * Empty until a category is picked. The codes are Customer "1", Vendor "2", Employee "3",
     * Creditor "4" and Bank Account "5".
     */
    private String contacttype = "";
    private CurrencyEditText amtEdt;
    /**
     * Set by verify to the whole-rupee string; null before the first verify.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_transfer);
        // If any lookup or setup call throws, the error is printed and the rest of the setup is
        // skipped.
        try{
            fundTransferBtn = findViewById(R.id.fundTransfer);
            select = findViewById(R.id.selecttext);
            ImageButton verifyBtn = findViewById(R.id.verify_btn);
            amtEdt = findViewById(R.id.amount);
            CurrencyEditText currency = findViewById(R.id.currency);
            // A separate field shows the rupee symbol. amtEdt is set with no delimiter, spacing or
            // decimals, so it holds plain digits.
            currency.setText(CurrencySymbols.INDIA);
            amtEdt.setDelimiter(false);
            amtEdt.setSpacing(false);
            amtEdt.setDecimals(false);
            builder = new AlertDialog.Builder(this);
            fundTransferBtn.setOnClickListener(this);
            select.setOnClickListener(this);
            verifyBtn.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each entry is matched by its label text rather than by index, so each label stays paired
     * with its code even if vendorsarray is reordered.
     */
    public void selecttype() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(InitiateTransferActivity.this, R.style.MyCustomAlert1);
        mBuilder.setCancelable(true);
        mBuilder.setItems(vendorsarray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (vendorsarray[which].equals("Vendor")){
                    select.setText("Vendor");
                    contacttype = "2";
                }else if (vendorsarray[which].equals("Employee")){
                    select.setText("Employee");
                    contacttype = "3";
                } else if (vendorsarray[which].equals("Bank Account")){
                    select.setText("Bank Account");
                    contacttype = "5";
                }
                else if (vendorsarray[which].equals("Customer")){
                    select.setText("Customer");
                    contacttype = "1";
                }
                else if (vendorsarray[which].equals("Creditor")){
                    select.setText("Creditor");
                    contacttype = "4";
                }

            }
        });
        AlertDialog alert1 = mBuilder.create();
        alert1.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fundTransfer:

                // The array is sorted before setItems, so which indexes the same order the dialog
                // shows.
                Arrays.sort(transferTypeArr);
                builder.setCancelable(true);
                builder.setItems(transferTypeArr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fundTransferBtn.setTextColor(Color.BLACK);
                        fundTransferBtn.setText(transferTypeArr[which]);
                        // The names are distinct, so each pick adds exactly one entry.
                        for (String selctname:transferTypeArr){
                            if(selctname.equals(transferTypeArr[which])){
                                cattype.add(selctname);
                            }
                        }
                        categ = cattype.toArray(new String[cattype.size()]);
                    }
                });
                builder.show();
                break;
            case R.id.selecttext:
                selecttype();
                break;
            case R.id.verify_btn:
                String payeeName = select.getText().toString().trim();
                String amt = amtEdt.getText().toString().trim();
                double amountDub = 0;
                if(amt.length()>0) {
                    // Removes whitespace and commas before parsing. For example, "1, 500" becomes
                    // "1500", which parses to 1500.0.
                    String amount = amt.replaceAll("\\s+", "");
                    String amount1 = amount.replaceAll(",+", "");
                    String amount2 = amount1.replaceAll(",", "");
                    amountDub = Double.valueOf(amount2);
                }
                    // The cast drops any fraction, so 99.9 becomes "99". An empty field gives "0".
                    amount = String.valueOf((int)amountDub);
                // Proceeds only when a payee is chosen and the whole amount is nonzero. Otherwise
                // the toast names whichever of the two is missing.
                if(payeeName.equals("PAYEE NAME") && (int)amountDub==0) {
                    common.showtoast("Please enter Payee name and amount", getApplicationContext());
                }else if(payeeName.equals("PAYEE NAME") && (int)amountDub>0) {
                    common.showtoast("Please enter Payee name", getApplicationContext());
                }else if(!payeeName.equals("PAYEE NAME") && (int)amountDub==0) {
                    common.showtoast("Please enter amount", getApplicationContext());
                }
                else{
                    Intent add = new Intent(InitiateTransferActivity.this, Select_contacts.class);
                    // Passes the category code, which is "" if no category was picked in this
                    // activity.
                    add.putExtra("type", contacttype);
                    startActivityForResult(add, 1);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled. For request 1 carrying an "id" extra, only the name
        // is kept and it replaces the payee label.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.hasExtra("id")) {
                        data.getStringExtra("id");
                        data.getStringExtra("type");
                        String name = data.getStringExtra("name");
                        data.getStringExtra("gid");
                        data.getStringExtra("email");
                        data.getStringExtra("mobile");
                        select.setText(name);
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the amount from the most recent verify tap, or null before the first one.
     */
    public String getAmount(){
        return amount;
    }
}
