/*
 * Lists variant names as rows, each with a values text that opens a checkbox dialog holding that
 * variant's values. variantNameList and variantsValuesList run in parallel: row p takes its name
 * from the first and its values from the second. Ticking a box sets the checkable flag on the
 * Variants object itself, and Ok joins the names of every checked value with "-" into the row's
 * values text.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.DataStore;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.Variants;
import galnovel.indiafilings.com.ledgers.R;

public class VariantsAdapter extends RecyclerView.Adapter<VariantsAdapter.MyViewHolder> {
    private List<String> variantNameList;
    /**
     * Each inner list holds the values for the name at the same index, so it needs at least as
     * many entries as variantNameList.
     */
    private List<List<Variants>> variantsValuesList;
    private Context context;
    public VariantsAdapter(Context context, List<String> variantNameList,List<List<Variants>> variantsValuesList, DataStore datastore) {
        this.context = context;
        this.variantNameList = variantNameList;
        this.variantsValuesList=variantsValuesList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.variants_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only the button text is bound here, and the values text is filled in only by the dialog.
        holder.variantsBtn.setText(variantNameList.get(position));

    }

    @Override
    public int getItemCount() {
        return variantNameList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView valustV;
        private Button variantsBtn;

        private MyViewHolder(View itemView) {
            super(itemView);
            valustV=itemView.findViewById(R.id.valuesTv);
            variantsBtn=itemView.findViewById(R.id.variantsBtn);
            // Only the values text opens the dialog, and the button gets no listener here.
            valustV.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            selectAccount(getAdapterPosition(),valustV);
        }
    }
    /**
     * Shows the values of the variant at position in a checkbox list and writes the checked names
     * into valustV when Ok is pressed.
     */
    private void selectAccount(int position, TextView valustV) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyCustomAlert1);
        View view = View.inflate(context, R.layout.custom_alert_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv10);
        // The inner adapter gets the same Variants objects, so each toggle edits them directly,
        // and Ok reads the flags back from them.
        AccountAdapter accountAdapter = new AccountAdapter(variantsValuesList.get(position));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(accountAdapter);
        builder.setView(view);
        // Add action buttons
        builder.setPositiveButton("Ok",
                (dialog, id) -> {

                    StringBuilder stringBuilder=new StringBuilder();

                    List<Variants> variantsList=this.variantsValuesList.get(position);

                    // Values S, M and L with S and L checked give "S-L-", with a trailing dash;
                    // with nothing checked the text becomes empty.
                    for (int i = 0; i < variantsList.size(); i++) {
                        if (variantsList.get(i).isCheckable()) {
                            stringBuilder.append(variantsList.get(i).getName());
                            stringBuilder.append("-");
                        }
                    }
                    valustV.setText(stringBuilder);

                    Toast.makeText(context,stringBuilder+"",Toast.LENGTH_SHORT).show();
                });

        builder.setNegativeButton("Cancel",
                (dialog, id) -> {

                    // Cancel does not undo toggles, since each one was already written to its
                    // Variants object as it happened.
                    dialog.cancel();
                });
        // Create and show the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    private class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
        private List<Variants> variants;

        AccountAdapter(List<Variants> variants) {
            this.variants = variants;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_varient_checkbox, parent, false);
            return new ViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final Variants variant = variants.get(position);
            holder.textView.setText(variant.getName());
            // The old listener is removed first, so setChecked on a recycled holder does not write
            // this row's state into the variant it was showing before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(variant.isCheckable());
            // The listener captures this row's variant and copies the new checked state into its
            // checkable flag.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    variant.setCheckable(true);

                } else {
                    variant.setCheckable(false);
                }
            });
        }

        @Override
        public int getItemCount() {

            return variants.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;
            private CheckBox checkBox;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView=itemView.findViewById(R.id.damerServiceTV);
                checkBox=itemView.findViewById(R.id.checkBox);
            }
        }
    }


}
