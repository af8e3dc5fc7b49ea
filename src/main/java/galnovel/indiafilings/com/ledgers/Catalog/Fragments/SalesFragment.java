/*
 * Shows a fixed layout with no data or logic of its own; newInstance creates an instance without
 * arguments.
 */
package galnovel.indiafilings.com.ledgers.Catalog.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import galnovel.indiafilings.com.ledgers.R;

public class SalesFragment extends Fragment {

    public static SalesFragment newInstance() {
        return new SalesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout, container, false);
    }
}
