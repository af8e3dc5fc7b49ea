/*
 * Collects a branch's GSTIN, address, city, pincode, state and country, and forwards each field's
 * text to the hosting activity through onSomeEventListener as the user types. When the view is
 * created it clears the host's address line and pincode, attaches a text watcher to every field,
 * and requests the country/state list from the API. A successful response prefills the state and
 * country buttons and fills the name and code lists. Tapping either button opens a picker built
 * from those lists, so a picker opened before the fetch succeeds has no items. Choosing a country
 * switches between the state picker button and the free-text state field.
 */
package galnovel.indiafilings.com.ledgers.Branch.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Branch.ModalClass.CountryState;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GSTINAddressFragment extends Fragment implements View.OnClickListener {

    private EditText gstinEdt, add1Edt, add2Edt, cityEdt, pinEdt, stateEdt, branchEdt;
    private Button stateBtn, countryBtn;
    private ProgressBar progressBar;
    /**
     * Read from the inflated view in onCreateView and passed to hideSoftInputFromWindow once the
     * GSTIN field reaches 15 characters.
     */
    private IBinder iBinder;
    private Activity activity;
    private SharedPreferences Business;
    public String BusinessDet = "Business_Details";
    /**
     * dialogArr holds the items of the most recently opened picker. stateCodeArr runs parallel to
     * the state names, so stateCodeArr[i] is the code of the state shown at dialogArr[i].
     */
    public String[] stateCodeArr, stateArr, countryArr, dialogArr;
    /**
     * Set only when a state is picked from the dialog; it stays null until then.
     */
    public String strStateCode;
    /**
     * stateNameList and stateIdList are filled in the same loop in getCountryList, so their
     * indices line up.
     */
    private List<String> stateNameList, countryNameList, stateIdList, countryIdList;


    /**
     * Each callback receives the full current text of one field, or a value chosen from a picker
     * or the server. onAttach casts the host to this type, so the hosting activity must implement
     * it.
     */
    public  interface  onSomeEventListener {
        public void getState(String State);
        public void getCountry(String Country);
        public void getPincode(String Pincode);
        public void getCity(String City);
        public void getAddr1(String Addr1);
        public void getBranchName(String branchName);
    }

    public onSomeEventListener someEventListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the context is not an Activity that implements
        // onSomeEventListener.
        activity = (Activity) context;
        someEventListener = (onSomeEventListener) activity;
    }

    public GSTINAddressFragment() {

    }

    public static GSTINAddressFragment newInstance() {
        return new GSTINAddressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gstinaddress, container, false);
        try {
            SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            // A pull-to-refresh reloads nothing; it only disables the swipe layout, so later pulls
            // do nothing.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setEnabled(false);
            });
            progressBar = view.findViewById(R.id.progressBar);
            Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            // The host's address line and pincode are reset to empty every time the view is
            // created, before any typing.
            someEventListener.getAddr1("");
            someEventListener.getPincode("");
            // These lists must exist before getCountryList runs, because its async callback
            // appends to them.
            countryNameList = new ArrayList<>();
            countryIdList = new ArrayList<>();
            stateNameList = new ArrayList<>();
            stateIdList = new ArrayList<>();
            stateBtn = view.findViewById(R.id.stateBtn);
            countryBtn = view.findViewById(R.id.countryBtn);
            stateEdt = view.findViewById(R.id.stateEdt);
            branchEdt = view.findViewById(R.id.branchEdt);
            gstinEdt = view.findViewById(R.id.gstinEdt);
            add1Edt = view.findViewById(R.id.addressLine1Edt);
            add2Edt = view.findViewById(R.id.addr2Edt);
            cityEdt = view.findViewById(R.id.cityEdt);
            pinEdt = view.findViewById(R.id.pincodeEdt);
            countryBtn.setOnClickListener(this);
            stateBtn.setOnClickListener(this);
            iBinder = view.getWindowToken();
            // This is the only place the lists are filled; the state and country pickers depend on
            // it.
            getCountryList();
            branchEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each watcher reads the whole field rather than the changed range, so the
                    // host always holds the complete current value after each keystroke.
                    String branchName = branchEdt.getText().toString();
                    someEventListener.getBranchName(branchName);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            add1Edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String Addr1 = add1Edt.getText().toString();
                    someEventListener.getAddr1(Addr1);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cityEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strcity = cityEdt.getText().toString();
                    someEventListener.getCity(strcity);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            pinEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strPin = pinEdt.getText().toString();
                    someEventListener.getPincode(strPin);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            stateEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strstate = stateEdt.getText().toString();
                    someEventListener.getState(strstate);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            gstinEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String gstin = gstinEdt.getText().toString();
                    // The GSTIN checks run only from 15 characters on, and they run again on every
                    // further change. At that point the whole GSTIN text goes to getState, the
                    // keyboard is hidden, and the uppercased text is checked with
                    // common.validGSTIN.
                    if (gstin.length() >= 15) {
                        someEventListener.getState(gstin);
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                        try {
                            final String gstin1 = gstinEdt.getText().toString();
                            // If the String is not a pattern of a GSTIN, show a toast.
                            if (gstin1 != null && !(common.validGSTIN(gstin1.toUpperCase()))) {
                                common.showtoast("Invalid GSTIN", getActivity());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    private void getCountryList() {
        // When offline, no request is made and the name lists stay empty, so both pickers open
        // with no items.
        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String sessioncookie = "sessid";
                String sessid = Business.getString(sessioncookie, "");
                // Builds a semicolon-separated cookie string from the current session's JWT id
                // token, its refresh token, and the stored "sessid" value (empty if none is
                // stored). If building it throws, for example with no current session, the outer
                // catch shows a toast and calls logoutIfSessionExpired.
                String params = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
                Call<CountryState> call = apiclient.countryList().create(APIService.class).getStateList(params, "state_country_payment");
                call.enqueue(new Callback<CountryState>() {
                    @Override
                    public void onResponse(Call<CountryState> call, Response<CountryState> res) {
                        progressBar.setVisibility(View.GONE);
                        if (res.isSuccessful()) {
                            try {
                                // Data is applied only when the status is "1"; any other status
                                // leaves the buttons and lists unchanged. Exceptions while reading
                                // the body are printed.
                                if (res.body().getStatus().equals("1")) {
                                    stateBtn.setText(res.body().getBusinessState());
                                    countryBtn.setText(res.body().getBusinessCountry());
                                    someEventListener.getState(res.body().getBusinessState());
                                    someEventListener.getCountry(res.body().getBusinessCountry());
                                    List<CountryState.Country> countryList = res.body().getCountry();
                                    List<CountryState.State> stateList = res.body().getState();
                                    // Entries are appended in server order, and each state's name
                                    // and code are written at the same index.
                                    if (stateList.size() > 0) {
                                        for (int i = 0; i < stateList.size(); i++) {
                                            stateNameList.add(stateList.get(i).getState());
                                            stateIdList.add(stateList.get(i).getCode());
                                        }
                                    }
                                    if (countryList.size() > 0 ) {
                                        for (int i = 0; i < countryList.size(); i++) {
                                            countryNameList.add(countryList.get(i).getCountry());
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryState> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get country", activity);
                        // Besides the toast, the failure message is reported through senderror
                        // together with labels for the endpoint and the call.
                        new common().senderror("m/api/helper/helper", "POST",
                                t.getMessage(), this.getClass().getName(),
                                "getCountryList()",
                                "apiclient.countryList().create(APIService.class)",
                                "service.getStateList(params)");
                    }
                });
            } catch (Exception ex) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get country", activity);
                common.logoutIfSessionExpired(activity);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    private void addStateCountry(final String name) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            // Before the dialog opens, the state button is hidden whenever the free-text state
            // field is visible.
            if (stateEdt.getVisibility() == View.VISIBLE) {
                stateBtn.setVisibility(View.GONE);
            } else {
                stateBtn.setVisibility(View.VISIBLE);
            }
            // The arrays copy the lists at the moment the dialog opens. Later additions to the
            // lists only show up the next time a picker is opened.
            if (name.equals("state")) {
                final String[] stateNameArr = new String[stateNameList.size()];
                final String[] stateNameArr1 = stateNameList.toArray(stateNameArr);
                final String[] stateCodeArr = new String[stateIdList.size()];
                final String[] stateCodeArr1 = stateIdList.toArray(stateCodeArr);
                dialogArr = stateNameArr1;
                this.stateCodeArr = stateCodeArr1;
            } else if (name.equals("country")) {
                final String[] countryNameArr = new String[countryNameList.size()];
                final String[] countryNameArr1 = countryNameList.toArray(countryNameArr);
                dialogArr = countryNameArr1;
            }
            // which is the index of the tapped row in dialogArr. For a state pick, the same index
            // reads the code, e.g. tapping the third row sets the button to dialogArr[2] and
            // strStateCode to stateCodeArr[2].
            builder.setItems(dialogArr, (dialog, which) -> {
                if (name.equals("state")) {
                    stateBtn.setText(dialogArr[which]);
                    String stateBtnEd = stateBtn.getText().toString();
                    someEventListener.getState(stateBtnEd);
                    strStateCode = stateCodeArr[which];
                } else if (name.equals("country")) {
                    countryBtn.setText(dialogArr[which]);
                    String countryBtnEd = countryBtn.getText().toString();
                    someEventListener.getCountry(countryBtnEd);
                    // The comparison with "INDIA" is exact and case-sensitive. Any other country
                    // swaps the picker for the free-text state field. Picking INDIA restores the
                    // picker, resets the state to "TAMIL NADU" and reports that state to the host.
                    if (!countryBtn.getText().toString().equals("INDIA")) {
                        stateBtn.setVisibility(View.GONE);
                        stateEdt.setVisibility(View.VISIBLE);
                    } else if (countryBtn.getText().toString().equals("INDIA")) {
                        stateBtn.setVisibility(View.VISIBLE);
                        stateEdt.setVisibility(View.GONE);
                        stateBtn.setText("TAMIL NADU");
                        someEventListener.getState(stateBtn.getText().toString());
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.stateBtn:
                addStateCountry("state");
                break;
            case R.id.countryBtn:
                addStateCountry("country");
                break;
        }
    }
}
