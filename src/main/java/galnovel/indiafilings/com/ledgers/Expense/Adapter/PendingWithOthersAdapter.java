/*
 * Shows expense approval entries as rows with an initial, name, date with expense type, red amount
 * and a status label, and lets the user act on an entry through a popup menu. Tapping a row stores
 * its adapter position in selectedPosition. selectAccount and the menu's AccountAdapter later read
 * that field to find the entry, and alertDialog holds the popup so menu items and the notes dialog
 * can close it. A menu action either calls approve, which sends the decision through Retrofit and
 * on success finishes the host activity and starts MainActivity, or fills shared fields in common
 * and opens ApproveExpense. The Context is cast to Activity to inflate the menu and to finish, so
 * it must be an Activity.
 */
package galnovel.indiafilings.com.ledgers.Expense.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.RequestApprove;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.manageApproval;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingWithOthersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries shown in the list, held as given; a menu action looks up its entry here by
     * selectedPosition, so the list must keep its order between the tap and the action.
     */
    private ArrayList<manageApproval.data> items;
    private Context ctx;
    /**
     * Made visible when an approve request starts, and hidden after a response, a failure, an
     * exception while queueing or a missing network.
     */
    private ProgressBar progressBar;
    /**
     * Popup menu built anew by selectAccount on each tap; menu items and both buttons of the notes
     * dialog dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Adapter position of the last tapped row, set in the row click listener just before
     * selectAccount runs.
     */
    private int selectedPosition;


    /**
     * ctx is later cast to Activity in selectAccount and in approve's success path, so callers
     * pass an Activity here.
     */
    public PendingWithOthersAdapter(Context ctx, ArrayList<manageApproval.data> data, ProgressBar progressBar) {
        this.items = data;
        this.ctx=ctx;
        this.progressBar=progressBar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_with_others, parent, false);
        return new OriginalViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            manageApproval.data data = items.get(position);
            // Only positions 0 to 2 are shown, so at most three entries are visible; for example
            // position 3 is set to GONE. The status labels below are still bound for hidden rows.
            if (position>2){
                view.parentLayout.setVisibility(View.GONE);
            }
            else {
                view.parentLayout.setVisibility(View.VISIBLE);
                // For a nameless entry the initial stays null, which clears the letter view.
                String fletter=null;
                if (data.getName()!=null) {
                    fletter = data.getName().substring(0, 1);
                }
                view.firstLetterText.setText(fletter);
                // Name and amount are wrapped in font tags and parsed by Html.fromHtml, so the
                // name shows black and the amount red; for example amount 250 shows as Rs. 250 in
                // red.
                String ne = getColoredSpanned(data.getName(), "#000000");
                String rs=getColoredSpanned("Rs. "+data.getAmount(),"#FF0000");
                view.nameText.setText(Html.fromHtml(ne));
                view.dateText.setText(Tools.dayDate(data.getDate())+" | "+data.getExpensetype());
                view.amountText.setText(Html.fromHtml(rs));
                view.amountText.setTextColor(Color.RED);


            }
            // Status codes map to labels: 1 shows Approved, 0 shows Pending and 2 shows Rejected.
            // Each branch hides the other two labels because holders are recycled; any other code
            // leaves the labels as the previous binding set them.
            if (data.getStatus().equals("1")){
                view.approvedText.setVisibility(View.VISIBLE);
                view.approvedText.setText("Approved");
                view.pendingText.setVisibility(View.GONE);
                view.disallowedText.setVisibility(View.GONE);
            }else if (data.getStatus().equals("0")){
                view.pendingText.setVisibility(View.VISIBLE);
                view.pendingText.setText("Pending");
                view.approvedText.setVisibility(View.GONE);
                view.disallowedText.setVisibility(View.GONE);
            }else if (data.getStatus().equals("2")){
                view.disallowedText.setVisibility(View.VISIBLE);
                view.disallowedText.setText("Rejected");
                view.approvedText.setVisibility(View.GONE);
                view.pendingText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sends an approve or reject decision for one entry. appReject carries the notes, empty when
     * it comes from the plain menu actions. btnName picks the flag: exactly Approve gives 1 and
     * any other text gives 2. bmaster stays null when the entry has none.
     */
    public void approve(String appReject,String btnName, manageApproval.data data) {
        if (common.isNetworkAvailable(ctx)) {
            progressBar.setVisibility(View.VISIBLE);
            String bmaster=null;
            String bid = common.getBid();
            String userGid =data.getGid();
            String docId =data.getDoc_id();
            String amount = data.getAmount();
            if (data.getBmaster()!=null){
                bmaster=data.getBmaster();
            }
            String gid=common.getGid();
            String flag ="2";
            if (btnName.equals("Approve")){
                flag="1";
            }

            String appgroup ="Y0dWMGRIbGpZWE5vWVhCd2NtOTJZV3c9";
            try {
                APIService service = apiclient.getConqhrapi().create(APIService.class);
                // The call is queued asynchronously, so this method returns while the progress bar
                // is still showing and the callbacks below run later.
                Call<RequestApprove> call = service.requestApprove(appgroup,bid,userGid,flag,docId,amount,gid,appReject,amount,bmaster);
                call.enqueue(new Callback<RequestApprove>() {
                    @Override
                    public void onResponse(Call<RequestApprove> call, Response<RequestApprove> response) {
                        progressBar.setVisibility(View.GONE);
                        // Only a successful HTTP response moves on: common position is set to 3,
                        // the host activity is finished and MainActivity is started. A
                        // non-successful response only hides the bar.
                        if (response.isSuccessful()) {
                            Intent intent=new Intent(ctx,MainActivity.class);
                            ((Activity)ctx).finish();
                            common.setPosition(3);
                            ctx.startActivity(intent);
                        }

                    }

                    @Override
                    public void onFailure(Call<RequestApprove> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // A network or conversion failure is reported through common.senderror
                        // with the endpoint, HTTP method, message and call description; the user
                        // sees no message.
                        new common().senderror("https://api.company.example/api/pettycash-approved.php", "POST", t.getMessage(), this.getClass().getName(), "approve(String notes, String appReject)", "apiclient.getConqhrapi().create(APIService.class)", "service.requestApprove(params)");
                    }
                });
            } catch (Exception e) {
                // Any exception while creating or queueing the call only hides the bar.
                progressBar.setVisibility(View.GONE);
            }

        } else {
            // Without a network the request is skipped and a toast explains why.
            common.showtoast("Unable to connect to the internet.", ctx);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one row's views; the whole row layout is the tap target that opens the action menu.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,dateText,amountText,firstLetterText,statusText,approvedText,pendingText,disallowedText;
        RelativeLayout parentLayout;

        public OriginalViewHolder(View v) {
            super(v);
            parentLayout=v.findViewById(R.id.parentLay);
            nameText=v.findViewById(R.id.nameTv);
            dateText=v.findViewById(R.id.dateTv);
            amountText=v.findViewById(R.id.rsTv);
            firstLetterText=v.findViewById(R.id.fLetterTv);
            statusText=v.findViewById(R.id.statusTv);
            approvedText=v.findViewById(R.id.appr);
            pendingText=v.findViewById(R.id.pend);
            disallowedText=v.findViewById(R.id.disall);
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it reflects moves
                    // made since the row was bound.
                    selectedPosition = getAdapterPosition();
                    selectAccount(v);
                }
            });
        }
    }

    /**
     * Builds and shows the action menu for the tapped row. An entry already approved (status 1)
     * offers only Reject and View, and any other status offers Approve, Reject, View and Approve
     * with notes. Items are later matched by their label text, so these labels must equal the
     * strings checked in AccountAdapter.
     */
    private void selectAccount(View v) {
        String status = items.get(selectedPosition).getStatus();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ctx, R.style.MyCustomAlert1);
        View mView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        RecyclerView mRecyclerView = mView.findViewById(R.id.rv10);
        ArrayList<AccountModel> accountModels = new ArrayList<>();

        if (status.equals("1")){
            accountModels.add(new AccountModel(R.drawable.ic_close_black_24dp,"Reject"));
            accountModels.add(new AccountModel(R.drawable.ic_receipt_black_24dp,"View"));
        }else {
            accountModels.add(new AccountModel(R.drawable.ic_check_black_24dp,"Approve"));
            accountModels.add(new AccountModel(R.drawable.ic_close_black_24dp,"Reject"));
            accountModels.add(new AccountModel(R.drawable.ic_receipt_black_24dp,"View"));
            accountModels.add(new AccountModel(R.drawable.ic_edit_black_24dp,"Approve with notes"));
        }

        AccountAdapter adapter = new AccountAdapter(accountModels);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mRecyclerView.setAdapter(adapter);
        mBuilder.setView(mView);
        alertDialog = mBuilder.create();
        alertDialog.show();
    }

    /**
     * Lists the menu entries with icon and label, and sends a tapped entry to its action by
     * comparing the label.
     */
    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
        private ArrayList<AccountModel> accountModelArrayList;

        private AccountAdapter(ArrayList<AccountModel> accountModelArrayList) {
            this.accountModelArrayList = accountModelArrayList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_alert_contents, parent, false);
            return new ViewHolder(v1);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.textView.setText(accountModelArrayList.get(position).getLabel());
            holder.circleImageView.setImageResource(accountModelArrayList.get(position).getImages());
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up from selectedPosition when the menu item is tapped,
                    // not when the menu was built.
                    final manageApproval.data data = items.get(selectedPosition);
                    if (accountModelArrayList.get(position).getLabel().equals("Approve")) {
                        // The menu is closed before the request starts; notes are empty for plain
                        // Approve and Reject.
                        alertDialog.dismiss();
                        approve("","Approve",data);
                    } else if (accountModelArrayList.get(position).getLabel().equals("Reject")) {
                        alertDialog.dismiss();
                        approve("","Reject",data);
                    }else if (accountModelArrayList.get(position).getLabel().equals("View")) {
                        // ApproveExpense gets its input through common: the entry's gid, document
                        // id and bmaster plus fixed mode values are stored there before the
                        // activity starts, since the intent carries no extras.
                        alertDialog.dismiss();
                        Intent intent=new Intent(ctx, ApproveExpense.class);
                        common.setWorkStatus("2");
                        common.setApproveType(1);
                        common.setStrExpenseType("1");
                        common.setDocumentGid(data.getGid());
                        common.setExpenseId(data.getDoc_id());
                        common.setBmaster(data.getBmaster());
                        ctx.startActivity(intent);
                    }else if (accountModelArrayList.get(position).getLabel().equals("Approve with notes")) {
                        // The menu stays open here; the notes dialog dismisses it on OK or cancel.
                        showApproveDialog("Approve",data);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return accountModelArrayList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView circleImageView;
            private TextView textView;
            private LinearLayout linearLayout;

            private ViewHolder(@NonNull View itemView) {
                super(itemView);
                circleImageView = itemView.findViewById(R.id.account_image);
                textView = itemView.findViewById(R.id.account_id);
                linearLayout = itemView.findViewById(R.id.AccountOne);

            }
        }
    }

    /**
     * title is used as the message, the button text and the btnName passed to approve. Only
     * "Approve" yields flag 1.
     */
    private void showApproveDialog(String title,manageApproval.data data) {
        final Dialog dialog = new Dialog(ctx,R.style.MyCustomAlert3);
        dialog.setContentView(R.layout.add_approve);

        final View upperView=dialog.findViewById(R.id.upperView);
        final TextInputLayout phone_auth=dialog.findViewById(R.id.phone_auth);
        final TextInputEditText input_edit=dialog.findViewById(R.id.input_edit);
        TextView alertmessage=dialog.findViewById(R.id.alertmessage);
        Button crane_ok=dialog.findViewById(R.id.crane_ok);
        Button crane_cancel=dialog.findViewById(R.id.crane_cancel);

        // The note field, its container and the view above it are set visible before the dialog is
        // shown.
        phone_auth.setVisibility(View.VISIBLE);
        upperView.setVisibility(View.VISIBLE);
        input_edit.setVisibility(View.VISIBLE);
        alertmessage.setText(title);
        crane_ok.setText(title);


        crane_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes both the menu popup and the notes dialog.
                alertDialog.dismiss();
                dialog.dismiss();
            }
        });

        crane_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes are trimmed, so whitespace-only input counts as empty and keeps the dialog
                // open with an error; for example three spaces trim to length 0.
                String appRej=input_edit.getText().toString().trim();
                if (appRej.length()>0){
                    alertDialog.dismiss();
                    dialog.dismiss();
                    // title is passed as btnName, so the Approve title sends flag 1 together with
                    // the notes.
                    approve(appRej,title,data);
                }else {
                    input_edit.setError("Please enter notes");
                }

            }
        });
        dialog.show();
    }

    /**
     * Menu entry. images holds a drawable resource id and label holds the action label.
     */
    private class AccountModel {
        /**
         * Drawable resource id set on the menu item's image view.
         */
        private int images;
        /**
         * Text shown on the menu item and compared in AccountAdapter to pick the action.
         */
        private String label;


        public AccountModel() {
        }

        public AccountModel(int images, String label) {
            this.images = images;
            this.label = label;
        }

        public int getImages() {
            return images;
        }

        public void setImages(int images) {
            this.images = images;
        }

        private String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

    }
    /**
     * Wraps text in a font tag with the given color for Html.fromHtml. The text is inserted
     * unescaped, and by string concatenation a null text becomes the word null.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

}
