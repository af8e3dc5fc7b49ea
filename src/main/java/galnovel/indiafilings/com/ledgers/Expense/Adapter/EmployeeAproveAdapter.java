/*
 * Shows employees in a searchable list and, on a tap, sends the chosen employee to one of several
 * expense screens chosen by the approve type held in common. Binding reads detailsList, the
 * visible list. details keeps the full list, which the filter searches and restoreMainArray
 * returns to. Taps write the employee's gid, and sometimes name and designation, into common
 * before starting the next activity, so the next screen reads them from there. Approve type 2
 * opens a notes dialog that posts the approval through Retrofit and, on success, moves to
 * ApproveExpense.
 */
package galnovel.indiafilings.com.ledgers.Expense.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.Activity.CashLoadActivity;
import galnovel.indiafilings.com.ledgers.Expense.Activity.MoneyTransferActivity;
import galnovel.indiafilings.com.ledgers.Expense.Activity.NewClaimExpense;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.AddApprove;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.EmployeeList;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeAproveAdapter extends RecyclerView.Adapter<EmployeeAproveAdapter.MyViewHolder> implements Filterable
{

    /**
     * Rows currently shown. The filter and restoreMainArray swap this reference, and every
     * position lookup in the click handlers goes through it, so a position always refers to the
     * filtered view.
     */
    private List<EmployeeList.details> detailsList;
    private String expenseType;
    private GetToken getToken;
    /**
     * Full list passed to the constructor. It starts as the same list object as detailsList and is
     * only read afterwards, so each filter pass starts from all employees.
     */
    private List<EmployeeList.details> details;
    private Context context;

    public EmployeeAproveAdapter(Context context, List<EmployeeList.details> detailsList, String expenseType)
    {
        this.context = context;
        this.detailsList = detailsList;
        this.details=detailsList;
        this.expenseType = expenseType;
        // addApprove takes its request token from this helper with getData("expenseApprove").
        getToken = new GetToken(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_item, parent, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {


        EmployeeList.details details = detailsList.get(position);
        // Capitalizes only the first letter, e.g. "employee one" becomes "Employee one". The name
        // must be non-empty, since substring(0, 1) throws on an empty string.
        String itemName = details.getName().substring(0, 1).toUpperCase() + details.getName().substring(1);
        holder.name.setText(itemName);
        holder.designation.setText(details.getDesignation());
        String imageUrl = detailsList.get(position).getImage();
        // An empty image URL falls back to the bundled person1 drawable. Both branches load an
        // image, so a recycled view does not keep the previous row's picture.
        if (imageUrl.length() > 0)
        {
            Glide.with(context)
                    .load(imageUrl)
                    .into(holder.image);
        }
        else
        {
            Glide.with(context)
                    .load(R.drawable.person1)
                    .into(holder.image);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView name;
        private TextView designation;
        private LinearLayout linearLayout;
        public CircleImageView image;

        private MyViewHolder(View view)
        {
            super(view);
            name = view.findViewById(R.id.name);
            designation = view.findViewById(R.id.designation);
            image = view.findViewById(R.id.employeeImg);
            linearLayout = view.findViewById(R.id.itemLayout);
            // Only the item's LinearLayout takes clicks, and the holder's own onClick handles
            // them.
            linearLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {
            // The approve type stored in common by earlier screens chooses the route: 1 opens a
            // new claim, 2 the approval dialog, and 3 to 5 the cash screen with the matching label
            // and status. Any other value ignores the tap.
            int approve = common.getApproveType();
            if (approve == 2)
            {
                employeeListActivityOnClick(getAdapterPosition());
            }
            else if (approve == 1)
            {
                employeeFragmentonClick(getAdapterPosition());
            }
            else if (approve == 3)
            {
                cashLoadSettle("Cash Load", "3", getAdapterPosition());
            }
            else if (approve == 4)
            {
                cashLoadSettle("Cash Settle", "4", getAdapterPosition());
            }
            else if (approve == 5)
            {
                cashLoadSettle("Wallet", "5", getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Counts the visible list, so after filtering only matching employees are bound.
        return detailsList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query resets to the full list. Otherwise rows are copied from details,
                // never from the already filtered list, so shortening a query brings rows back.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    detailsList = details;
                } else {
                    List<EmployeeList.details> filteredList = new ArrayList<>();
                    for (EmployeeList.details row : details) {
                        // match on name (case-insensitive) or designation
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) ||row.getDesignation().contains(constraint)) {
                            filteredList.add(row);
                        }
                    }
                    // detailsList is already replaced here, on the filter's worker thread, before
                    // publishResults assigns the same list again and refreshes the view.
                    detailsList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = detailsList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                detailsList = (ArrayList<EmployeeList.details>) results.values;
                notifyDataSetChanged();
            }
        };
    }
/***************************************** approval from the employee list *************************************************/


    private void employeeListActivityOnClick( int position)
    {

        // Dialog for approving an expense for the tapped employee. The notes field is shown and
        // may be left empty.
        Dialog dialog = new Dialog(context, R.style.MyCustomAlert3);

        dialog.setContentView(R.layout.add_approve);
        TextInputLayout textInputLayout = dialog.findViewById(R.id.phone_auth);
        TextInputEditText notesEdite = dialog.findViewById(R.id.input_edit);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);


        textInputLayout.setVisibility(View.VISIBLE);
        notesEdite.setVisibility(View.VISIBLE);

        TextView textView = dialog.findViewById(R.id.alertmessage);
        textView.setText("Add Approval ");

        Button _ok = dialog.findViewById(R.id.crane_ok);

        _ok.setText("Approve");
        Button _cancel = dialog.findViewById(R.id.crane_cancel);
        _cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });


        _ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View b)
            {
                // Notes are read when Approve is tapped, not when the dialog opens. The gid is
                // stored in common first because addApprove reads it back as pgid, so pgid and eid
                // carry the same value here.
                String notes = notesEdite.getText().toString().trim();
                common.setEmployeegid(detailsList.get(position).getGid());
                addApprove(detailsList.get(position).getGid(), dialog, notes, progressBar, getToken.getData("expenseApprove"));

            }
        });
        dialog.show();
    }

    private void employeeFragmentonClick( int position)
    {
        // Stores the employee's gid, name and designation in common for NewClaimExpense to read,
        // then finishes the host, so context must be an Activity.
        Intent intent = new Intent(context, NewClaimExpense.class);
        common.setEmployeegid(detailsList.get(position).getGid());
        common.setEmpName(detailsList.get(position).getName());
        common.setEmpDesignation(detailsList.get(position).getDesignation());
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /****************************** add approve **************************************************/

    private void addApprove(String eid, Dialog dialog, String notes, ProgressBar progressBar, String token)
    {
        if (common.isNetworkAvailable(context))
        {
            try {
                // Apart from eid, notes and the token, every request field comes from common.
                // Earlier screens must therefore have set the business id, expense id, amount,
                // master and the user's gid before this runs.
                progressBar.setVisibility(View.VISIBLE);
                String bid = common.getBid();
                String pgid = common.getEmployeegid();
                String expenseId = common.getExpenseId();
                String amount = common.getExpenseAmount();
                String master = common.getBmaster();
                String gid = common.getGid();

                Call<AddApprove> call = apiclient.addApprove().create(APIService.class).
                        addApprove(token, bid, eid, pgid, expenseId, amount, master, expenseType, notes, gid);
                call.enqueue(new Callback<AddApprove>() {
                    @Override
                    public void onResponse(Call<AddApprove> call, Response<AddApprove> response) {
                        progressBar.setVisibility(View.GONE);
                        // A response with an error status only hides the progress bar, and the
                        // dialog stays open for another try.
                        if (response.isSuccessful()) {
                            try {

                                AddApprove getRes = response.body();
                                getRes.getType();
                                // On success the dialog closes and common is set so that
                                // ApproveExpense opens the same expense under MyApprovals with
                                // work status 1. The host must be a MoneyTransferActivity for the
                                // cast, and it is finished before the new screen starts.
                                dialog.dismiss();
                                Intent intent = new Intent(context, ApproveExpense.class);
                                common.setExpenseStatus("MyApprovals");
                                common.setWorkStatus("1");
                                common.setExpenseId(expenseId);
                                ((MoneyTransferActivity) context).finish();
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddApprove> call, Throwable t) {
                        // On a network failure a toast is shown and the error is reported through
                        // common.senderror with the endpoint and call details.
                        Toast.makeText(context, "Failed to get employee list", Toast.LENGTH_LONG).show();
                        new common().senderror("https://employer.example/api/expense-addapproval.php", "POST", t.getMessage(), getClass().getName(), "addApprove(String gid, Dialog dialog, String notes, ProgressBar progressBar)"
                                , "apiclient.addApprove().create(APIService.class)", "service.addApprove(params)");
                    }
                });
            }catch (Exception e)
            {
                // An exception while building or queuing the request only hides the progress bar.
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // With no network nothing is sent, and the user sees a toast.
            common.showtoast("Unable to connect to the internet.", context);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void restoreMainArray() {
        // Shows the full list again without running the filter.
        detailsList=details;
        notifyDataSetChanged();
    }

    /**
     * Opens CashLoadActivity for approve types 3 to 5. Whatever the label, the intent ends with
     * cashmode set to the label and status to its number, and the expense type in common is set to
     * "0". For example, type 5 sends cashmode "Wallet" and status "5".
     */
    private void cashLoadSettle(String cashLoadSettle, String statusNumber, int position) {
        Intent intent = new Intent(context, CashLoadActivity.class);

        if (cashLoadSettle.equals("Cash Load")) {
            intent.putExtra("cashmode", cashLoadSettle);
            intent.putExtra("status", statusNumber);
            common.setStrExpenseType("0");
        } else if (cashLoadSettle.equals("Cash Settle")) {
            intent.putExtra("cashmode", cashLoadSettle);
            intent.putExtra("status", statusNumber);
            common.setStrExpenseType("0");
        }
        intent.putExtra("cashmode", cashLoadSettle);
        intent.putExtra("status", statusNumber);
        common.setStrExpenseType("0");
        // The gid and name go through common rather than the intent, and the host activity
        // finishes after the new one starts.
        common.setEmployeegid(detailsList.get(position).getGid());
        common.setEmpName(detailsList.get(position).getName());
        context.startActivity(intent);
        ((Activity) context).finish();
    }


}
