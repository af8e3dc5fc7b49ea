/*
 * Shows a bottom sheet with four tappable rows and passes each tap to the hosting activity.
 * onAttach casts the context to BottomSheetListenersRoot. onCreateView inflates the layout, labels
 * five headings and wires the rows. Each row's click passes that row's RelativeLayout back through
 * getLayoutClick and then dismisses the sheet, so the host receives the row view itself rather
 * than an id.
 */
package galnovel.indiafilings.com.ledgers.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import galnovel.indiafilings.com.ledgers.R;

public class FragmentBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is ready before any row can be
     * clicked.
     */
    private BottomSheetListenersRoot bottomSheetListeners;

    private RelativeLayout rl2, rl3, rl4,rl5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_six_bottom_sheet, container, false);
        // Any failure here, such as a missing view id, is only printed and the view is still
        // returned; onClickListeners is then skipped, so no row responds to taps.
        try {
            rl2 = view.findViewById(R.id.rl_calendar);
            rl3 = view.findViewById(R.id.rl_permission);
            rl4 = view.findViewById(R.id.purchase);
            rl5 = view.findViewById(R.id.purchaseservice);
            TextView t2 = view.findViewById(R.id.head2);
            TextView t1 = view.findViewById(R.id.head1);
            TextView t3 = view.findViewById(R.id.head3);
            TextView t4 = view.findViewById(R.id.head4);
            TextView t5 = view.findViewById(R.id.head5);
            // Rows four and five are made visible here, whatever the layout sets for them.
            rl4.setVisibility(View.VISIBLE);
            rl5.setVisibility(View.VISIBLE);
            t1.setText("Catalog");
            t2.setText("Create Sales Goods");
            t3.setText("Create Sales Service");
            t4.setText("Create Purchase Goods");
            t5.setText("Create Purchase Service");

            // Called only after all four row fields are assigned, because each listener set up
            // there dereferences its row.
            onClickListeners();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void onClickListeners(){
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is called before dismiss, so it gets the row while the sheet is still
                // showing.
                bottomSheetListeners.getLayoutClick(rl2);
                dismiss();
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetListeners.getLayoutClick(rl3);
                dismiss();
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetListeners.getLayoutClick(rl4);
                dismiss();
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetListeners.getLayoutClick(rl5);
                dismiss();
            }
        });
    }

    /**
     * Implemented by the host activity; it receives whichever of the four rows was tapped.
     */
    public interface BottomSheetListenersRoot {
        void getLayoutClick(RelativeLayout relativeLayout);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time, so a host without the interface fails here with its
            // name in the message instead of later on a click.
            bottomSheetListeners = (BottomSheetListenersRoot) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement bottom sheet listener");
        }
    }
}
