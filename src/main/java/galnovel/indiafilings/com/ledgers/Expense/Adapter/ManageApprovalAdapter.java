/*
 * Lists expense approval requests with name, date, type, a red amount and a status badge, and
 * turns a row tap into an action menu. selectAccount records the tapped row in selectedPosition
 * and shows an AlertDialog holding the nested AccountAdapter. That adapter's clicks read both
 * selectedPosition and the shared alertDialog, so a row must be tapped before any action runs.
 * Approve and Reject go straight to approve, Approve with notes first collects notes in
 * showApproveDialog, and View hands the row's ids to ApproveExpense through common. approve posts
 * the decision with Retrofit and, on success, opens ManageFilterExpense.
 */
package galnovel.indiafilings.com.ledgers.Expense.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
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
import com.google.gson.Gson;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ManageFilterExpense;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.RequestApprove;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.manageApproval;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageApprovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows bound by position. selectedPosition indexes into this same list.
     */
    private ArrayList<manageApproval.data> items;
    /**
     * Action menu from the latest selectAccount call. The action handlers and showApproveDialog
     * dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Adapter position of the last tapped row. It is set just before selectAccount runs and read
     * again when an action is clicked.
     */
    private int selectedPosition;
    private Context ctx;
    /**
     * Progress bar owned by the host screen, shown while an approve request is running.
     */
    private ProgressBar progressBar;
    /**
     * Keeps the caller's list and progress bar by reference, with no copy.
     */
    public ManageApprovalAdapter(Context ctx, ArrayList<manageApproval.data> items, ProgressBar progressBar) {
        this.items = items;
        this.ctx = ctx;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_with_others,parent,false);
        return new OriginalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder){
            try {
                final OriginalViewHolder originalHolder = (OriginalViewHolder)holder;
                final manageApproval.data item = items.get(position);

                String nameStr = item.getName();
                // A null name leaves the initial empty, since setText(null) shows nothing. An
                // empty name throws in substring and is caught below, leaving the rest of the row
                // unbound.
                String firstLetter = null;
                if (nameStr!= null)
                    firstLetter = item.getName().substring(0,1);
                originalHolder.initial.setText(firstLetter);

                String name = getColoredSpanned(item.getName(), "#000000");
                // Name and amount are wrapped in font tags and rendered with Html.fromHtml, and
                // the amount's text color is then also set to red directly.
                String amount = getColoredSpanned("Rs. " + item.getAmount(),"#FF0000");

                originalHolder.name.setText(Html.fromHtml(name));
                originalHolder.date.setText(Tools.dayDate(item.getDate()) + " | " + item.getExpensetype());
                originalHolder.amount.setText(Html.fromHtml(amount));
                originalHolder.amount.setTextColor(Color.RED);

                // Status "1" shows only Approved, "0" only Pending and "2" only Rejected. Any
                // other value changes no badge, so the view keeps the visibility from its previous
                // binding.
                if (item.getStatus().equals("1")){
                    originalHolder.approved.setVisibility(View.VISIBLE);
                    originalHolder.approved.setText("Approved");
                    originalHolder.pending.setVisibility(View.GONE);
                    originalHolder.rejected.setVisibility(View.GONE);
                }else if (item.getStatus().equals("0")){
                    originalHolder.pending.setVisibility(View.VISIBLE);
                    originalHolder.pending.setText("Pending");
                    originalHolder.approved.setVisibility(View.GONE);
                    originalHolder.rejected.setVisibility(View.GONE);
                }else if (item.getStatus().equals("2")){
                    originalHolder.rejected.setVisibility(View.VISIBLE);
                    originalHolder.rejected.setText("Rejected");
                    originalHolder.approved.setVisibility(View.GONE);
                    originalHolder.pending.setVisibility(View.GONE);
                }

            }catch (Exception e){
                // A failure while binding is printed, and the row stays partly filled instead of
                // breaking the list.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout parentLayout;
        TextView name;
        TextView date;
        TextView amount;
        TextView initial;
        TextView approved;
        TextView pending;
        TextView rejected;

        public OriginalViewHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.parentLay);
            name = view.findViewById(R.id.nameTv);
            date = view.findViewById(R.id.dateTv);
            amount = view.findViewById(R.id.rsTv);
            initial = view.findViewById(R.id.fLetterTv);
            approved = view.findViewById(R.id.appr);
            pending = view.findViewById(R.id.pend);
            rejected = view.findViewById(R.id.disall);
            // The whole row is the click target. The position is stored in the adapter before the
            // menu is built, so the action handlers know which row to use.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    selectAccount();
                }
            });
        }
    }


    private void selectAccount() {
        // Already approved rows (status "1") get only Reject and View. Every other status also
        // gets Approve and Approve with notes.
        String status = items.get(selectedPosition).getStatus();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx,R.style.MyCustomAlert1);
        // ctx must be an Activity to supply its layout inflater.
        LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_alert_dialog,null);

        RecyclerView recyclerView = view.findViewById(R.id.rv10);
        ArrayList<AccountModel> arrayList = new ArrayList<>();

        if (status.equals("1")) {
            arrayList.add(new AccountModel(R.drawable.ic_close_black_24dp, "Reject"));
            arrayList.add(new AccountModel(R.drawable.ic_receipt_black_24dp, "View"));
        } else {
            arrayList.add(new AccountModel(R.drawable.ic_check_black_24dp, "Approve"));
            arrayList.add(new AccountModel(R.drawable.ic_close_black_24dp, "Reject"));
            arrayList.add(new AccountModel(R.drawable.ic_receipt_black_24dp, "View"));
            arrayList.add(new AccountModel(R.drawable.ic_edit_black_24dp, "Approve with notes"));
        }
        AccountAdapter adapter = new AccountAdapter(arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Lists the menu actions inside the dialog. Each label is also the key its click handler
     * compares, so the labels here and in selectAccount must match exactly.
     */
    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

        private ArrayList<AccountModel> accountModelArrayList;

        public AccountAdapter(ArrayList<AccountModel> accountModelArrayList) {
            this.accountModelArrayList = accountModelArrayList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_alert_contents, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            try {
                holder.textView.setText(accountModelArrayList.get(position).getExpenseStatus());
                holder.circleImageView.setImageResource(accountModelArrayList.get(position).getImages());
                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is read at click time from selectedPosition, so it is the row
                        // that opened this menu.
                        final manageApproval.data item = items.get(selectedPosition);
                        if (accountModelArrayList.get(position).getExpenseStatus().equals("Approve")) {
                            alertDialog.dismiss();
                            // Approve and Reject close the menu and send the decision with empty
                            // notes.
                            approve("", "Approve",item);
                        } else if (accountModelArrayList.get(position).getExpenseStatus().equals("Reject")) {
                            alertDialog.dismiss();
                            approve("", "Reject",item);
                        } else if (accountModelArrayList.get(position).getExpenseStatus().equals("View")) {

                            // View leaves the menu open. It passes the row's gid, doc id and
                            // bmaster through common, together with work status "2", approve type
                            // 2 and expense type "0", for ApproveExpense to load.
                            Intent intent = new Intent(ctx, ApproveExpense.class);
                            common.setWorkStatus("2");
                            common.setApproveType(2);
                            common.setDocumentGid(item.getGid());
                            common.setExpenseId(item.getDoc_id());
                            common.setBmaster(item.getBmaster());
                            common.setStrExpenseType("0");
                            ctx.startActivity(intent);
                        } else if (accountModelArrayList.get(position).getExpenseStatus().equals("Approve with notes")) {
                            // The notes dialog opens on top of the menu, and both close together
                            // when it is cancelled or confirmed.
                            showApproveDialog(item);
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return accountModelArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView circleImageView;
            private TextView textView;
            private LinearLayout linearLayout;
            private ProgressBar progressBar;

            public ViewHolder(@NonNull View view) {
                super(view);
                circleImageView = view.findViewById(R.id.account_image);
                textView = view.findViewById(R.id.account_id);
                linearLayout = view.findViewById(R.id.AccountOne);
                progressBar = view.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Posts an approve or reject for item. p1gid comes from common; p2gid, doc_id and amount come
     * from the row, and so does bmaster. amount is sent twice in the call.
     */
    public void approve(String notes, String appReject, manageApproval.data item){
        if (common.isNetworkAvailable(ctx)) {
            try {
                progressBar.setVisibility(View.VISIBLE);

                String bid, p1gid, doc_id, p2gid, amount, bmaster = null;
                bid = common.getBid();
                p1gid = common.getGid();
                p2gid = item.getGid();
                doc_id = item.getDoc_id();
                amount = item.getAmount();
                bmaster = item.getBmaster();

                // Maps the label to the server code: "Approve" sends 1, and any other value,
                // including "Reject", sends 2.
                String approveCode = "";
                if (appReject.equals("Approve")) {
                    approveCode = "1";
                } else {
                    approveCode = "2";
                }
                Call<RequestApprove> call = apiclient.getConqhrapi().create(APIService.class).requestApprove("Y0dWMGRIbGpZWE5vWVhCd2NtOTJZV3c9", bid, p2gid, approveCode, doc_id, amount, p1gid, notes,
                        amount, bmaster);
                call.enqueue(new Callback<RequestApprove>() {
                    @Override
                    public void onResponse(Call<RequestApprove> call, Response<RequestApprove> response) {
                        // The response body is logged as JSON under the tag TestTag before
                        // anything else happens.
                        Log.d("TestTag", "response " + new Gson().toJson(response.body()));
                        progressBar.setVisibility(View.GONE);
                        // On success the expense type in common is set to "1" and
                        // ManageFilterExpense is started, while this screen stays open. An error
                        // status only hides the progress bar.
                        if (response.isSuccessful()) {
                            try {

                                Intent intent = new Intent(ctx, ManageFilterExpense.class);
                                common.setStrExpenseType("1");
                                ctx.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestApprove> call, Throwable t) {
                        // A network failure hides the progress bar and is reported through
                        // common.senderror, and the user gets no message.
                        progressBar.setVisibility(View.GONE);
                        new common().senderror("https://employer.example/api/pettycash-approved.php", "POST", t.getMessage(), getClass().getName(), "approve(String notes, String appReject)"
                                , "apiclient.getConqhrapi().create(APIService.class)", "service.requestApprove(params)");
                    }
                });
            } catch (Exception e) {
                // An exception while building or queuing the call only hides the progress bar.
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // With no network nothing is sent, and a toast says why.
            common.showtoast("Unable to connect to the internet.", ctx);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * One menu entry: a drawable resource id for the icon and a label that doubles as the action
     * key.
     */
    private class AccountModel
    {

        private int images;
        private String expenseStatus;

        public AccountModel()
        {

        }

        public AccountModel(int images, String expenseStatus)
        {
            this.images = images;
            this.expenseStatus = expenseStatus;
        }

        public int getImages()
        {
            return images;
        }

        public void setImages(int images)
        {
            this.images = images;
        }

        public String getExpenseStatus()
        {
            return expenseStatus;
        }

        public void setExpenseStatus(String expenseStatus)
        {
            this.expenseStatus = expenseStatus;
        }
    }


    /**
     * Collects notes for an approval. Approve needs non-empty trimmed notes; otherwise the field
     * shows an error and both dialogs stay open. With notes, both dialogs close before approve
     * runs.
     */
    private void showApproveDialog(final manageApproval.data item){
        final Dialog dialog = new Dialog(ctx,R.style.MyCustomAlert3);
        dialog.setContentView(R.layout.add_approve);
        View upperView = dialog.findViewById(R.id.upperView);
        TextInputLayout textInputLayout = dialog.findViewById(R.id.phone_auth);
        final TextInputEditText notesEdite = dialog.findViewById(R.id.input_edit);

        TextView textView = dialog.findViewById(R.id.alertmessage);
        final Button approveBtn = dialog.findViewById(R.id.crane_ok);
        Button cancelBtn = dialog.findViewById(R.id.crane_cancel);

        textInputLayout.setVisibility(View.VISIBLE);
        upperView.setVisibility(View.VISIBLE);
        notesEdite.setVisibility(View.VISIBLE);
        textView.setText("Approve");
        approveBtn.setText("Approve");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the action menu as well as this dialog, so the user returns to the
                // list.
                alertDialog.dismiss();
                dialog.dismiss();
            }
        });

        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String notesEdt = notesEdite.getText().toString().trim();
                if (notesEdt.length() > 0){
                    alertDialog.dismiss();
                    dialog.dismiss();
                    approve(notesEdt,"Approve",item);
                }else {
                    notesEdite.setError("Please enter notes");
                }

            }
        });
        dialog.show();
    }

    /**
     * Wraps text in a font tag, e.g. ("Rs. 250", "#FF0000") gives <font color=#FF0000>Rs.
     * 250</font>. The text is inserted as is, so any markup in it is read by Html.fromHtml.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

}
