/*
 * Fills a read-only expense detail screen from the ViewExpenseDetails.Data held by the hosting
 * ApproveExpense activity. The status code picks both the label and the icon. Amount, type, notes
 * and date go into their text views as given.
 */
package galnovel.indiafilings.com.ledgers.Expense.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ViewExpenseDetails;
import galnovel.indiafilings.com.ledgers.R;

public class ExpenseInformationFragment extends Fragment {
    public ExpenseInformationFragment() {
    }


    public static ExpenseInformationFragment newInstance() {
        return new ExpenseInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_information, container, false);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_amt=view.findViewById(R.id.tv_amt);
        TextView tv_exptype=view.findViewById(R.id.tv_exptype);
        TextView tv_notes=view.findViewById(R.id.tv_notes);

        TextView tv_date=view.findViewById(R.id.tv_date);
        ImageView statusImg = view.findViewById(R.id.statusImg);

        // requireNonNull makes a detached fragment fail with NullPointerException, and the cast
        // requires ApproveExpense as the host.
        ViewExpenseDetails.Data data = ((ApproveExpense) Objects.requireNonNull(getContext())).getViewExpenseDetails();
        // Status codes map as "0" to pending, "1" to approved and "2" to disallowed; any other
        // value leaves the label and icon as the layout defines them.
        try {
            if (data.getImg().equals("0")){
                tv_status.setText(getContext().getResources().getString(R.string.pending));
                statusImg.setImageResource(R.drawable.pending_icon);
            }
            else if (data.getImg().equals("1")){
                tv_status.setText(getContext().getResources().getString(R.string.approved));
                statusImg.setImageResource(R.drawable.ic_check_black_24dp);
            }
            else if (data.getImg().equals("2")){
                tv_status.setText(getContext().getResources().getString(R.string.disallowed));
                statusImg.setImageResource(R.drawable.ic_close_black_24dp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These setters sit outside the try, so a null data object that was only printed above
        // throws here and is not caught.
        tv_amt.setText(data.getAmount());
        tv_exptype.setText(data.getExpensetype());
        tv_notes.setText(data.getNotes());
        tv_date.setText(data.getDate());


        return view;
    }
}
