/*
 * Opens the GST filing status screen (GstFilingstatus) for a GSTIN typed into a text field or
 * picked from a list of businesses. The search button validates the typed text with
 * common.validGSTIN; once the text reaches 15 characters, the watcher does the same on its own.
 * recyclelist is static and called from outside, so the views it needs are kept in static fields
 * that onCreateView must set first. Before that, recyclelist's null dereference is caught and
 * printed. The statusOpened flag, shared between the watcher and the list click, keeps one pick
 * from opening the status screen twice.
 */
package galnovel.indiafilings.com.ledgers.BusinessDashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.GstFilingstatus;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListbusigst;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class GstStatus extends Fragment {
    public static String BusinessDet = "Business_Details";
    private static EditText editText;
    public static String giddet = "Gid_Details";
    private IBinder iBinder;
    private Activity mActivity;
    private static RecyclerView recyclerView;
    private static RelativeLayout rl_textView;
    /**
     * GSTIN of the business last tapped in the list.
     */
    private static String getgst;
    /**
     * Set by the watcher when it opens the status screen, reset by the list click before it writes
     * the GSTIN into the field.
     */
    private static boolean statusOpened;
    public static GstStatus newInstance() {
        return new GstStatus();
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gststatus, null);
        try {
            editText = view.findViewById(R.id.input_edit);
            rl_textView=view.findViewById(R.id.rl_business);
            iBinder=view.getWindowToken();
            ImageButton search= view.findViewById(R.id.input_ok);
            recyclerView = view.findViewById(R.id.gstlist);
            // Validates the text as typed, with no upper-casing, and passes it unchanged to
            // GstFilingstatus.
            search.setOnClickListener(v-> {
                    String gstno = editText.getText().toString();
                    try {
                        if (!common.validGSTIN(editText.getText().toString())) {
                            common.showtoast("Invalid GSTIN", getActivity());
                        } else {
                            Intent filingstatus=new Intent(getActivity(), GstFilingstatus.class);
                            filingstatus.putExtra("gstno",gstno);
                            startActivity(filingstatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 15 is the GSTIN length. Each further edit at 15 or more characters repeats
                    // the check and can open the screen again.
                    if(charSequence.length()>=15){
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(iBinder,InputMethodManager.HIDE_NOT_ALWAYS);
                        try {
                            String gstno = editText.getText().toString();
                            if(gstno!=null) {
                                // Upper-cases only for validation; the extra carries the text as
                                // typed.
                                if (!common.validGSTIN(gstno.toUpperCase())) {
                                    common.showtoast("Invalid GSTIN", getActivity());
                                } else {
                                    Intent filingstatus = new Intent(getActivity(), GstFilingstatus.class);
                                    filingstatus.putExtra("gstno", charSequence.toString());
                                    startActivity(filingstatus);
                                    statusOpened = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Called from outside with the host activity. A null or empty list hides both the header and
     * the list. Otherwise a copy of the list is filtered before the adapter is built.
     */
    public static void recyclelist(final Activity activity, ArrayList<business_data.gid_data> gidData) {
        try {
        if (gidData!=null && gidData.size() > 0) {
            rl_textView.setVisibility(View.VISIBLE);
            // Filters a copy, so the caller's list (My Business) keeps the businesses without a PAN.
            gidData = new ArrayList<>(gidData);
            checkGSTIN(gidData);
            AdapterListbusigst adapter=new AdapterListbusigst(activity, gidData);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            // Trace: statusOpened goes false, then setText fires the watcher. A valid 15-character
            // GSTIN opens the screen there and sets the flag true, so the branch below skips a
            // second start. A shorter or invalid one leaves it false, so this click opens the
            // screen itself.
            adapter.setOnItemClickListener((view,datum,pos) -> {
                getgst = datum.getGstin();
                statusOpened = false;
                editText.setText(getgst);
                // An empty GSTIN shows a toast instead of opening the status screen.
                if (getgst.equals("")) {
                    common.showtoast("No GSTIN number is available", activity);
                } else if (!statusOpened) {
                    Intent intent=new Intent(activity,GstFilingstatus.class);
                    intent.putExtra("gstno",getgst);
                    activity.startActivity(intent);
                }
            });

        } else {
            rl_textView.setVisibility(View.GONE);
            // Hides the list too, and no path in the shown code makes it visible again.
            recyclerView.setVisibility(View.GONE);
        }}catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes, in place, entries whose PAN is null, empty or only whitespace. For example [A(pan
     * "X"), B(pan ""), C(pan "  ")]: at i=1 B is removed and i steps back, C shifts into index 1
     * and is removed, leaving [A].
     */
    private static void checkGSTIN(ArrayList<business_data.gid_data> gidData) {
        try {
            for (int i = 0; i < gidData.size(); i++) {
                String pan = gidData.get(i).getPan();
                if (pan == null || pan.isEmpty() || pan.trim().equals("")) {
                    gidData.remove(i);
                    // stay on this index, the next entry has shifted into it
                    i--;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
