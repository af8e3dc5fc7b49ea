/*
 * Shows an address form (two address lines, city, pincode, state and country) and mirrors every
 * change to the host activity through onSomeEventListener, which the host must implement. On
 * creation the name and GSTIN fields are hidden, text watchers are attached, a network request
 * fetches the business's default state and country plus the state and country lists, and the host
 * receives empty address values. Tapping the state or country button opens a dialog built from
 * those lists. Picking a country other than INDIA swaps the state picker for a free-text state
 * field.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import retrofit2.Retrofit;

public class CreditorAddressFragment extends Fragment implements View.OnClickListener {

    private TextView nameTv, gstinTv;
    private EditText nameEdt, cityEdt, pinEdt, stateEdt, gstinEdt, bAdd1Edt, bAdd2Edt;
    private Button stateBtn, countryBtn;
    private ProgressBar progressBar;
    private Activity activity;
    /**
     * dialogArr holds what the last opened dialog listed; stateCodeArr runs parallel to the state
     * names, so the same index gives a state's code.
     */
    public String[] stateArr, stateCodeArr, dialogArr, countryArr;
    /**
     * Set only when a state is picked from the dialog; stays null otherwise.
     */
    public String strStateCode;
    public String BusinessDet = "Business_Details";
    private SharedPreferences Business;
    /**
     * Filled by the country request in response order; state names and codes are added in pairs at
     * matching indexes.
     */
    private List<String> stateNameList, stateIdList, countryNameList, countryIdList;

    public CreditorAddressFragment() {
        // Required empty public constructor
    }

    public static CreditorAddressFragment newInstance() {
        return new CreditorAddressFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity implementing onSomeEventListener; otherwise these casts
        // throw ClassCastException during attach.
        activity = (Activity) context;
        someEventListener = (onSomeEventListener) activity;
    }

    public onSomeEventListener someEventListener;


    /**
     * Each callback receives the current full value of one field, not a change; calls come on
     * every keystroke, on dialog picks and once at creation.
     */
    public interface onSomeEventListener {
        public void getAddr1(String Add1);

        public void getAddr2(String Add2);

        public void getCity(String City);

        public void getState(String State);

        public void getPincode(String Pincode);

        public void getCountry(String Country);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gstinaddress, container, false);
        try {
            SwipeRefreshLayout pullToRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
            // A pull only disables the refresh layout; the lists are not reloaded.
            pullToRefresh.setOnRefreshListener(() -> {
                pullToRefresh.setEnabled(false);

            });

            nameTv = rootView.findViewById(R.id.nameTv);
            nameTv.setVisibility(View.GONE);

            nameEdt = rootView.findViewById(R.id.branchEdt);
            nameEdt.setVisibility(View.GONE);

            gstinTv = rootView.findViewById(R.id.gstinTv);
            gstinTv.setVisibility(View.GONE);

            stateEdt = rootView.findViewById(R.id.stateEdt);

            gstinEdt = rootView.findViewById(R.id.gstinEdt);
            gstinEdt.setVisibility(View.GONE);

            progressBar = rootView.findViewById(R.id.progressBar);

            bAdd1Edt = rootView.findViewById(R.id.addressLine1Edt);

            bAdd2Edt = rootView.findViewById(R.id.addr2Edt);

            cityEdt = rootView.findViewById(R.id.cityEdt);

            pinEdt = rootView.findViewById(R.id.pincodeEdt);

            stateBtn = rootView.findViewById(R.id.stateBtn);
            countryBtn = rootView.findViewById(R.id.countryBtn);

            stateBtn.setOnClickListener(this);
            countryBtn.setOnClickListener(this);

            countryNameList = new ArrayList<>();
            countryIdList = new ArrayList<>();
            stateNameList = new ArrayList<>();
            stateIdList = new ArrayList<>();

            // These preferences hold the session id that getCountryList adds to the cookie header.
            Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

            bAdd1Edt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Reads the whole field text and forwards it, so the host always holds the
                    // latest value; deleting all text sends an empty string.
                    String strDesc = bAdd1Edt.getText().toString();
                    someEventListener.getAddr1(strDesc);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });



            bAdd2Edt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String strDesc = bAdd2Edt.getText().toString();
                    someEventListener.getAddr2(strDesc);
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
                    String strDesc = cityEdt.getText().toString();
                    someEventListener.getCity(strDesc);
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
                    String strDesc = pinEdt.getText().toString();
                    someEventListener.getPincode(strDesc);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // This field is the state input shown for countries other than INDIA; its text goes
            // through the same getState callback as the picker.
            stateEdt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strDesc = stateEdt.getText().toString();
                    someEventListener.getState(strDesc);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The request is asynchronous, so the calls below run first and send the button texts
            // from the layout; a successful response later overwrites state and country with the
            // business defaults.
            getCountryList();
            someEventListener.getAddr1("");
            someEventListener.getAddr2("");
            someEventListener.getCity("");
            someEventListener.getPincode("");
            someEventListener.getState(stateBtn.getText().toString());
            someEventListener.getCountry(countryBtn.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.stateBtn:
                addStateCountry("state");
                break;
            case R.id.countryBtn:
                addStateCountry("country");
                break;
        }
    }

    private void getCountryList() {
        // Without a network the lists stay empty, and only a toast is shown.
        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String sessid = Business.getString("sessid", "");
                // The cookie header combines the current session's ID token and refresh token with
                // the stored sessid.
                String set_cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
                Retrofit retrofit = apiclient.countryList();
                APIService service = retrofit.create(APIService.class);
                Call<CountryState> call = service.getStateList(set_cookie, "state_country_payment");
                call.enqueue(new Callback<CountryState>() {
                    @Override
                    public void onResponse(Call<CountryState> call, Response<CountryState> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // Only status "1" fills the form; any other status leaves the
                                // buttons and lists untouched and shows no message.
                                if (response.body().getStatus().equals("1")) {
                                    stateBtn.setText(response.body().getBusinessState());
                                    countryBtn.setText(response.body().getBusinessCountry());

                                    someEventListener.getState(response.body().getBusinessState());
                                    someEventListener.getCountry(response.body().getBusinessCountry());

                                    List<CountryState.Country> countryList = response.body().getCountry();

                                    List<CountryState.State> stateList = response.body().getState();

                                    // State names and codes are added at the same index, so a
                                    // dialog pick can look up the code by position.
                                    if (stateList.size() > 0) {
                                        for (int i = 0; i < stateList.size(); i++) {
                                            stateNameList.add(stateList.get(i).getState());
                                            stateIdList.add(stateList.get(i).getCode());
                                        }
                                    }
                                    if (countryList.size() > 0) {
                                        for (int i = 0; i < countryList.size(); i++) {
                                            countryNameList.add(countryList.get(i).getCountry());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryState> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get country", activity);
                        // Reports the failure with the endpoint, HTTP method, message and call
                        // site.
                        new common().senderror("m/api/helper/helper", "POST", t.getMessage(), getClass().getName(), "getCountryList()", "apiclient.countryList().create(APIService.class)", "service.getStateList(params)");
                    }
                });
            } catch (Exception ex) {
                // Reached if building the call throws, for example when no current session is
                // available; logoutIfSessionExpired is then called.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get country", activity);
                common.logoutIfSessionExpired(activity);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }


    /**
     * got selects which list feeds the dialog, "state" or "country"; any other value leaves
     * dialogArr as the list used last.
     */
    private void addStateCountry(final String got) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setCancelable(true);

            // The state button is shown only while the free-text state field is hidden, so the two
            // never appear together.
            if (stateEdt.getVisibility() == View.VISIBLE) {
                stateBtn.setVisibility(View.GONE);
            } else {
                stateBtn.setVisibility(View.VISIBLE);
            }

            if (got.equals("state")) {
                // toArray fills the presized array; if the request has not filled the lists yet,
                // the dialog shows no rows.
                String[] stringStateArr = new String[stateNameList.size()];
                stringStateArr = stateNameList.toArray(stringStateArr);

                String[] idStateArr = new String[stateIdList.size()];
                idStateArr = stateIdList.toArray(idStateArr);

                dialogArr = stringStateArr;
                stateCodeArr = idStateArr;
            } else if (got.equals("country")) {
                String[] stringCountryArr = new String[countryNameList.size()];
                stringCountryArr = countryNameList.toArray(stringCountryArr);

                dialogArr = stringCountryArr;
            }


            // which is the tapped row's index into dialogArr; for states the same index picks the
            // code, so tapping the third row gives the third name and the third code.
            dialog.setItems(dialogArr, (dialog1, which) -> {
                if (got.equals("state")) {
                    stateBtn.setText(dialogArr[which]);
                    String strDesc = stateBtn.getText().toString();

                    someEventListener.getState(strDesc);
                    strStateCode = stateCodeArr[which];
                } else if (got.equals("country")) {
                    countryBtn.setText(dialogArr[which]);
                    String strDesc = countryBtn.getText().toString();

                    someEventListener.getCountry(strDesc);

                    // Any country other than exactly "INDIA" (case-sensitive) switches to the
                    // free-text state field. Choosing INDIA brings the picker back and resets it
                    // to TAMIL NADU, which is sent to the host at once.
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
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
