package galnovel.indiafilings.com.ledgers.Catalog.DialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Tells the user the saved item is now listed in the business's web catalog. */
public class WebLinkDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String business = requireContext().getSharedPreferences("Business_Details", Context.MODE_PRIVATE).getString("buss_name", "");
        return new AlertDialog.Builder(requireContext())
                .setTitle("Web Link")
                .setMessage("The item is saved and listed in the web catalog of " + business + ".")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
