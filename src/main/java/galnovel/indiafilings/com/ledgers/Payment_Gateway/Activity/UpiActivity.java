/*
 * Dialog fragment that shows the access_fragment layout exactly as the layout defines it, with no
 * listeners or text set in code. onCreateView inflates the layout without attaching it to the
 * container and leaves placement to DialogFragment. onViewCreated only passes through to the base
 * class.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import galnovel.indiafilings.com.ledgers.R;

public class UpiActivity extends DialogFragment {
    private static final String URL="https://play.google.com/store/apps/details?id=galnovel.indiafilings.com.ledgersceoedition";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.access_fragment, container, false);
        TextView upgrade_view = view.findViewById(R.id.upgrade);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
