/*
 * Handles taps and long presses on customer list rows for a MyCustomer screen. A tap stores the
 * row's id in myCustomer.id, cleans up the mobile number and passes id, number and email to
 * myCustomer.dialog. A long press shows a confirm dialog. Confirming opens CustomNewsTab for that
 * customer only if the "edit-customer" entry in myCustomer.accarr has status "1".
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import galnovel.indiafilings.com.ledgers.Adapter.AdapterListCustomer;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;

class CustomerClickListener implements AdapterListCustomer.OnClickListener {

    final MyCustomer myCustomer;

    CustomerClickListener(MyCustomer myCustomer) {
        this.myCustomer = myCustomer;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

    @Override
    public void onItemClick(View view, customer_details.data obj, int position) {

        myCustomer.id = obj.getId();
        String email = obj.getEmail();
        // Spaces and hyphens go first so the prefix checks below see bare digits, e.g. "+91
        // 98765-43210" becomes "+919876543210" and then "9876543210".
        String mobile = obj.getMobile().replaceAll(" ", "").replaceAll("-", "");

        // Strip the country code or a leading zero from the number
        if (mobile.startsWith("+91")) {
            mobile = mobile.substring(3);
        } else if (mobile.startsWith("0")) {
            mobile = mobile.substring(1);
        }

        myCustomer.dialog(myCustomer.id, mobile, email);
    }

    @Override
    public void onItemLongClick(View v, customer_details.data obj, int pos) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(myCustomer, R.style.MyCustomAlert3);

        View mView = myCustomer.getLayoutInflater().inflate(R.layout.dialog, null);

        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();

        final TextView alertmessage = mView.findViewById(R.id.alertmessage);
        final Button crane_ok = mView.findViewById(R.id.crane_ok);
        final Button crane_cancel = mView.findViewById(R.id.crane_cancel);

        alertmessage.setText("Edit customer?");

        crane_ok.setOnClickListener(v14 -> {

            // Only the first "edit-customer" entry decides, because the loop breaks on it. If no
            // entry matches, nothing opens and no toast is shown.
            for (business_data.core_module flag : myCustomer.accarr) {

                if (flag.getModule().equals("edit-customer")) {
                    if (flag.getStatus().equals("1")) {

                        Intent i = new Intent(myCustomer, CustomNewsTab.class);
                        i.putExtra("id", obj.getId());
                        // With CLEAR_TOP, if CustomNewsTab is already in the task, the activities
                        // above it are cleared instead of stacking another copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myCustomer.startActivity(i);

                    } else {
                        common.showtoast("You do not have access to edit customer. Contact your LEDGERS administrator.", myCustomer.getApplicationContext());
                    }

                    break;
                } else {
                    continue;
                }
            }

            // Runs after the loop in every branch, so the dialog closes whether or not the edit
            // screen was opened.
            dialog.dismiss();

        });

        crane_cancel.setOnClickListener(v13 -> dialog.dismiss());

        dialog.show();
    }
}
