package galnovel.indiafilings.com.ledgers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import galnovel.indiafilings.com.ledgers.R;

/** Sheet telling the user that this list or feature is not available to their login. */
public class AccessFragment extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_access, container, false);
        view.findViewById(R.id.access_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
