package galnovel.indiafilings.com.ledgers.EQL.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import galnovel.indiafilings.com.ledgers.R;

/**
 * Front of the EQL card: holder name and the card number view, which is handed to the host
 * (onSomeEventListener) so it can show the full or masked number.
 */
public class CardFrontFragment extends Fragment {

    public interface onSomeEventListener {
        void getCardnum(TextView cardnumTv);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_front, container, false);
        ((TextView) view.findViewById(R.id.card_name)).setText(requireContext().getSharedPreferences("Gid_Details", Context.MODE_PRIVATE).getString("name", ""));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof onSomeEventListener) {
            TextView cardNumber = view.findViewById(R.id.card_number);
            ((onSomeEventListener) getActivity()).getCardnum(cardNumber);
        }
    }
}
