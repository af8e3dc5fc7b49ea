/*
 * Bottom sheet that inflates a fixed layout with no view lookups or listeners of its own. onAttach
 * requires the host to implement BottomSheetFoodListeners and keeps it in a field.
 */
package galnovel.indiafilings.com.ledgers.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import galnovel.indiafilings.com.ledgers.R;

public class FragmentFoodOrderSheet  extends BottomSheetDialogFragment {
    private BottomSheetFoodListeners bottomSheetFoodListeners;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_order_sheet, container, false);
    }


    /**
     * Host callback that takes an id string.
     */
    public interface BottomSheetFoodListeners {
        void onClicked(String id);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Throws with the host's name if it does not implement the interface, which stops the
            // attach.
            bottomSheetFoodListeners = (BottomSheetFoodListeners) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement bottom sheet listener");
        }
    }
}
