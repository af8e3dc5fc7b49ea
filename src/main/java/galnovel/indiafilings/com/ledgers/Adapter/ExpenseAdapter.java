/*
 * Shows a grid of expense categories and, on a tap, opens the screen that records that kind of
 * expense. Each row shows the item's name, its icon tinted with the item's colour, and a round
 * image from the item. Tapping the round image matches the category name exactly. "Cash" opens the
 * money-transfer screen, a set of other names open the claim screen with a lower-case expense
 * type, and any other name does nothing. Before starting the next screen, the choice is passed
 * through static setters on common, and then the current activity is finished.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.MoneyTransferActivity;
import galnovel.indiafilings.com.ledgers.Expense.Activity.NewClaimExpense;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ExpenseItem;
import galnovel.indiafilings.com.ledgers.R;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.MyViewHolder> {

    /**
     * Must be an Activity, because both tap paths cast it to call finish after starting the next
     * screen.
     */
    private Context mContext;
    /**
     * An empty string is appended on each Cash tap before the list is handed to common.setTlList.
     */
    private ArrayList<String> tlList = new ArrayList<>();
    private List<ExpenseItem> expenseItemList;

    /**
     * Only the round user image takes taps; the text and icon have no listener here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView expenseText;
        ImageView expenseIcon;
        CircleImageView userImage;

        private MyViewHolder(View view) {
            super(view);

            expenseText = view.findViewById(R.id.expenseTv);
            expenseIcon = view.findViewById(R.id.expenseIcon);
            userImage = view.findViewById(R.id.imgUserImage);
            userImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            try {
                // Each branch compares the item name at the current adapter position with one
                // fixed, case-sensitive label.
                if (expenseItemList.get(getAdapterPosition()).getName().equals("Cash")) {
                    // A Cash tap is sent as a money transfer with work status "1" and approve type
                    // 1, unlike the other categories, which use approve type 2.
                    tlList.add(""); Intent intent = new Intent(mContext, MoneyTransferActivity.class);
                    common.setStrExpenseType("Money Transfer");
                    common.setWorkStatus("1");
                    common.setApproveType(1);
                    common.setTlList(tlList);
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();

                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Fuel")) {
                    // Lower-casing the name turns "Fuel" into "fuel", the same kind of value the
                    // other branches pass as a literal.
                    final String str = expenseItemList.get(getAdapterPosition()).getName().toLowerCase();
                    createExpense(str);
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Food")) {
                    createExpense("food");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Mobile Bill")) {
                    createExpense("mobile bill");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Cab")) {
                    createExpense("cab");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Air Fare")) {
                    createExpense("air fare");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Train Fare")) {
                    createExpense("train fare");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Bus Fare")) {
                    createExpense("bus fare");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Water")) {
                    createExpense("water");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Vendor")) {
                    // Some labels map to longer types, such as Vendor to "vendor payment" and
                    // Internet to "internet or wifi".
                    createExpense("vendor payment");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Stationery")) {
                    createExpense("stationery");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Telephone")) {
                    createExpense("telephone bill");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Internet")) {
                    createExpense("internet or wifi");
                } else  if (expenseItemList.get(getAdapterPosition()).getName().equals("Others")) {
                    createExpense("others");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public ExpenseAdapter(Context context, List<ExpenseItem> productsList) {
        this.mContext = context;
        this.expenseItemList = productsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_grid_item, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            holder.expenseText.setText(expenseItemList.get(position).getName());
            holder.expenseIcon.setImageResource(expenseItemList.get(position).getImage());
            // SRC_IN keeps the icon's shape and paints it fully in the tint colour, which
            // getTintColor gives as a colour resource id.
            holder.expenseIcon.setColorFilter(ContextCompat.getColor(mContext, expenseItemList.get(position).getTintColor()), PorterDuff.Mode.SRC_IN);
            // getColor is used here as a drawable resource id for the round image, not as a colour
            // value.
            holder.userImage.setImageResource(expenseItemList.get(position).getColor());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return expenseItemList.size();
    }

    /**
     * Sets the expense type and approve type 2 on common, clears common's earlier values, starts
     * NewClaimExpense and finishes the current activity.
     */
    private void createExpense(String expense) {
        try {
            Intent intent = new Intent(mContext, NewClaimExpense.class);
            common.setStrExpenseType(expense);
            common.setApproveType(2);
            common.clearValues();
            common.clearEmployeeGid(); // an own claim: no co-worker picked before stays on it
            mContext.startActivity(intent);
            ((Activity)mContext).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
