package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

/**
 * The customers screen as CustomerClickListener sees it: CustomersActivity plus the tapped
 * customer's id and the contact sheet (dashboard, edit, call, message, e-mail).
 */
public class MyCustomer extends CustomersActivity {

    public String id;

    public void dialog(final String id, final String mobile, final String email) {
        View sheet = getLayoutInflater().inflate(R.layout.dialog_bottom_new, null);
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        sheet.findViewById(R.id.r_est).setVisibility(View.GONE);
        sheet.findViewById(R.id.r_inv).setVisibility(View.GONE);
        sheet.findViewById(R.id.rl7).setOnClickListener(v -> {
            startActivity(new Intent(this, CustomerDashboard.class).putExtra("id", id));
            sheetDialog.dismiss();
        });
        sheet.findViewById(R.id.rl8).setOnClickListener(v -> {
            for (business_data.core_module flag : accarr) {
                if (flag.getModule().equals("edit-customer")) {
                    if (flag.getStatus().equals("1")) {
                        startActivity(new Intent(this, CustomNewsTab.class).putExtra("id", id).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else {
                        common.showtoast("You do not have access to edit customer. Contact your LEDGERS administrator.", getApplicationContext());
                    }
                    break;
                }
            }
            sheetDialog.dismiss();
        });
        sheet.findViewById(R.id.r_call).setOnClickListener(v -> {
            if (mobile.equals("")) {
                common.showtoast("No contact number", this);
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
            }
            sheetDialog.dismiss();
        });
        sheet.findViewById(R.id.r_mess).setOnClickListener(v -> {
            if (mobile.equals("")) {
                common.showtoast("No mobile number in customer", this);
            } else {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile)));
            }
            sheetDialog.dismiss();
        });
        sheet.findViewById(R.id.r_email).setOnClickListener(v -> {
            if (email == null || email.equals("")) {
                common.showtoast("No email in customer", this);
            } else {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
            }
            sheetDialog.dismiss();
        });
        sheetDialog.setContentView(sheet);
        sheetDialog.show();
    }
}
