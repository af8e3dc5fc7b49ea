/*
 * Shows the purchase tab as a static layout, with no data read or written.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import galnovel.indiafilings.com.ledgers.R;

public class PurchaseFragment extends Fragment {

    public static PurchaseFragment newInstance() {
        return new PurchaseFragment();
    }

    @Override
    public View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup,  Bundle bundle) {
        // Inflates without attaching; the fragment manager adds the view.
        return layoutInflater.inflate(R.layout.purchase_fragment, viewGroup, false);
    }
}
