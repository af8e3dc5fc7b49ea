/*
 * Shows a dialog that lists revenue or expense shortcuts and opens the matching screen when one is
 * tapped. newInstance stores an action key in the arguments. onCreateView reads that key, picks a
 * title, builds the list from AppDatas filtered by the saved access list and user level, and hands
 * it to an inner RecyclerView adapter. While the list is built, the access list is parsed into
 * accarr; setIntent reads it again after a tap and maps the tapped name to an activity and intent
 * action. After any tap the dialog dismisses itself and finishes the host activity.
 */
package galnovel.indiafilings.com.ledgers.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.CommonClass.AppDatas;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
import galnovel.indiafilings.com.ledgers.PaymentLinks.ManagePaymentLinks;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageSupplierActivity;
import galnovel.indiafilings.com.ledgers.bean.MainModel;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class NewDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and used for preferences, the layout manager, intents and the cast in
     * setIntent, so the host must be an Activity.
     */
    private Context mContext;
    private SharedPreferences access,Business;
    /**
     * Read from Business_Details; the values "1" and "2" add extra list entries, and the default
     * empty string adds none.
     */
    private String userlevel;
    /**
     * Replaced by the parsed access list whenever either list is built; setIntent reads it to
     * allow or refuse Estimates and Invoices.
     */
    public ArrayList<business_data.core_module> accarr=new ArrayList<>();

    /**
     * Use this factory so the "action" argument exists, because onCreateView requires arguments
     * and throws if they are absent.
     */
    public static NewDialogFragment newInstance(String key){
        NewDialogFragment dialogFragment=new NewDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("action",key);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.revenue_alert_dialog,container,false);
        RecyclerView recyclerView=v.findViewById(R.id.rv10);
        TextView textView=v.findViewById(R.id.tv23);
        Business = mContext.getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        userlevel = Business.getString("userlevel", "");

        ArrayList<MainModel> arrayList=new ArrayList<>();
        // A key other than "revenue" or "expenses" leaves the title unchanged and the list empty.
        final String key= Objects.requireNonNull(getArguments()).getString("action","");
        if(key.equals("revenue")){
            textView.setText("Revenue");
            arrayList.addAll(setUpAccessList());
        }
        else if(key.equals("expenses")){
            textView.setText("Expenses");
            arrayList.addAll(setUpExpenseList());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new AccountAdapter(arrayList));
        return v;
    }

    /**
     * Each revenue entry is checked against every access module. A name containing "estimates" is
     * added when view-estimates has status "1", and a name containing "invoices" is added when
     * view-invoices does; the invoices case also sets common.invoice_access to 1. For example,
     * with view-estimates at "1", view-invoices at "0" and userlevel "", only the entries whose
     * names contain "estimates" are listed.
     */
    private ArrayList<MainModel> setUpAccessList() {
        access = mContext.getSharedPreferences("Access_Details", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        accarr = gson.fromJson(access.getString("accesslist", null), new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType());

        ArrayList<MainModel> accessArrayList = new ArrayList<>();
        for (MainModel mainModel : AppDatas.getRevenues()) {
            for (business_data.core_module coreModule : accarr) {
                if (mainModel.getNames().toLowerCase().contains("estimates") && coreModule.getModule().equals("view-estimates")) {
                    if (coreModule.getStatus().equals("1")) {
                        accessArrayList.add(mainModel);
                    }
                } else if (mainModel.getNames().toLowerCase().contains("invoices") && coreModule.getModule().equals("view-invoices")) {
                    if (coreModule.getStatus().equals("1")) {
                        accessArrayList.add(mainModel);
                        common.invoice_access = 1;
                    }
                }
            }
        }
        // Levels "1" and "2" append revenue entries 2 to 6 by position, whatever the access list
        // says, so getRevenues() must hold at least seven items. Nothing removes duplicates, so an
        // entry already added above appears twice.
        if (userlevel.equals("1") || userlevel.equals("2")) {
            accessArrayList.add(AppDatas.getRevenues().get(2));
            accessArrayList.add(AppDatas.getRevenues().get(3));
            accessArrayList.add(AppDatas.getRevenues().get(4));
            accessArrayList.add(AppDatas.getRevenues().get(5));
            accessArrayList.add(AppDatas.getRevenues().get(6));

        }
        return accessArrayList;
    }

    /**
     * accarr is parsed even though the expense list does not consult it, so that setIntent has it.
     * Entry 0 is always shown and levels "1" or "2" add entries 1 to 6; for example, userlevel "2"
     * gives seven rows and userlevel "3" gives one.
     */
    private ArrayList<MainModel> setUpExpenseList() {
        access = mContext.getSharedPreferences("Access_Details", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        accarr = gson.fromJson(access.getString("accesslist", null), new TypeToken<ArrayList<business_data.core_module>>() {
        }.getType());
        ArrayList<MainModel> accessArrayList = new ArrayList<>();
        accessArrayList.add(AppDatas.getExpenses().get(0));

        if (userlevel.equals("1") || userlevel.equals("2")) {
            {
                accessArrayList.add(AppDatas.getExpenses().get(1));
                accessArrayList.add(AppDatas.getExpenses().get(2));
                accessArrayList.add(AppDatas.getExpenses().get(3));
                accessArrayList.add(AppDatas.getExpenses().get(4));
                accessArrayList.add(AppDatas.getExpenses().get(5));
                accessArrayList.add(AppDatas.getExpenses().get(6));
            }
        }

        return accessArrayList;
    }


    /**
     * Binds each MainModel to a row that shows its name and image; a tap passes the name to
     * setIntent, which routes by that exact text.
     */
    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
        private ArrayList<MainModel> accountModelArrayList;
        Class[] activityClasses = {Manage_Invoice.class, ManageEstimate.class, ManageBillSupply.class, ManageDN.class, ManageReceipt.class};

        AccountAdapter(ArrayList<MainModel> accountModelArrayList) {
            this.accountModelArrayList = accountModelArrayList;
        }

        @NonNull
        @Override
        public AccountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_alert_dialog_2, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull AccountAdapter.ViewHolder holder, int position) {
            holder.textView.setText(accountModelArrayList.get(position).getNames());
            holder.circleImageView.setImageResource(accountModelArrayList.get(position).getImages());
            // The listener keeps the position it was bound with.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setIntent(accountModelArrayList.get(position).getNames());

                }
            });

        }


        @Override
        public int getItemCount() {
            return accountModelArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView circleImageView;
            private TextView textView;
            private LinearLayout linearLayout;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                circleImageView = itemView.findViewById(R.id.account_image);
                textView = itemView.findViewById(R.id.account_id);
                linearLayout = itemView.findViewById(R.id.AccountOne);
                // The tint is applied once per holder, so every icon in the list gets the same
                // colour.
                circleImageView.setImageTintList(ContextCompat.getColorStateList(mContext, R.color.materialBlue));
            }
        }
    }

    @Override
    public int getTheme() {
        // Gives the dialog a custom style instead of the default dialog theme.
        return R.style.MyCustomAlert1;
    }

    /**
     * Routes by the displayed name, so names in AppDatas must match these cases exactly, including
     * letter case. Some screens serve several entries and are told apart by the intent action:
     * ManageCreditNote handles Credit Note and Debit Note, and ManagePurchaseInvoice handles four
     * actions. A name with no matching case opens nothing but still reaches the dismiss and finish
     * at the end.
     */
    private void setIntent(String textName) {
        Intent intent;
        switch (textName) {
            case "Estimates":
                // only the first matching access entry decides
                for (business_data.core_module coreModule : accarr) {
                    // If no module is named view-estimates, the loop ends without starting
                    // anything or showing a toast.
                    if (coreModule.getModule().equals("view-estimates")) {
                        if (coreModule.getStatus().equals("1")) {
                            intent = new Intent(mContext, ManageEstimate.class);
                            startActivity(intent);
                            break;
                        } else {
                            common.showtoast("You do not have access to view estimate. Contact your LEDGERS administrator.", getActivity());
                            break;
                        }
                    }
                }
                break;
            case "Invoices":
                for (business_data.core_module coreModule : accarr) {
                    if (coreModule.getModule().equals("view-invoices")) {
                        if (coreModule.getStatus().equals("1")) {
                            intent = new Intent(mContext, Manage_Invoice.class);
                            // This action separates the Invoices launch from the Overdue Invoices
                            // launch below, which opens the same activity.
                            intent.setAction("invoice");
                            startActivity(intent);
                            break;
                        } else {
                            common.showtoast("You do not have access to view invoice. Contact your LEDGERS administrator.", getActivity());
                            break;
                        }
                    }
                }
                break;
            case "Bill of Supply":
                intent = new Intent(mContext, ManageBillSupply.class);
                startActivity(intent);
                break;
            case "Delivery Note":
                intent = new Intent(mContext, ManageDN.class);
                startActivity(intent);
                break;

            case "Receipt":
                intent = new Intent(mContext, ManageReceipt.class);
                startActivity(intent);
                break;
            case "Credit Note":
                intent = new Intent(mContext, ManageCreditNote.class);
                intent.setAction("Credit Note");
                startActivity(intent);
                break;

            case "Debit Note":
                intent = new Intent(mContext, ManageCreditNote.class);
                intent.setAction("Debit Note");
                startActivity(intent);
                break;

            case "Purchase Invoice":
                intent=new Intent(mContext,ManagePurchaseInvoice.class);
                intent.setAction("Purchase Invoice");
                startActivity(intent);
                break;
            case "Purchase Order":
                intent=new Intent(mContext,ManagePurchaseInvoice.class);
                intent.setAction("Purchase Order");
                startActivity(intent);
                break;
            case "Voucher":
                intent=new Intent(mContext, ManageSupplierActivity.class);
                intent.setAction("Vendor");
                startActivity(intent);
                break;
            case "Payments Due":
                intent=new Intent(mContext, ManagePurchaseInvoice.class);
                intent.setAction("Payments Due");
                startActivity(intent);
                break;
            case "Payment link":
                intent=new Intent(mContext, ManagePaymentLinks.class);
                intent.setAction("Payment Link");
                startActivity(intent);
                break;

                case "Overdue Invoices":
                intent = new Intent(mContext, Manage_Invoice.class);
                intent.setAction("overdue invoice");
                startActivity(intent);
                break;
            case "Accounts Payable":
                intent=new Intent(mContext, ManagePurchaseInvoice.class);
                intent.setAction("Accounts Payable");
                startActivity(intent);
                break;

        }
        // Runs after every branch, including the access-denied toast, and also closes the host
        // activity; the cast requires mContext to be an Activity.
        dismiss();
        ((Activity) mContext).finish();
    }
}
