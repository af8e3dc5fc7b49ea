/*
 * Lets the user edit a business's address: two address lines, city and pincode as text fields,
 * with state and country chosen from list dialogs. When the view is created, the fragment takes
 * shared preferences from the hosting BusinessSettings and requests the state and country names
 * from the server, using a cookie built from the current session tokens and a stored session id.
 * setUpData copies the first business entry of an Info into the views and keeps that Info. A
 * dialog pick writes the chosen state or country straight into that entry, and updateData copies
 * the four text fields into it. setUpData must therefore run with a non-null Info after
 * onCreateView and before any pick or updateData.
 */
package galnovel.indiafilings.com.ledgers.businessSetting.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Branch.ModalClass.CountryState;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.businessSetting.BusinessSettings;
import galnovel.indiafilings.com.ledgers.businessSetting.model.Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessAdd extends Fragment implements View.OnClickListener {

    EditText addressLine1,addressLine2,city,pincode;
    Button stateButton, countryButton;
    ProgressBar progressBar;
    /**
     * Holds the Info last passed to setUpData and stays null until then; the dialog picks and
     * updateData read its first business entry.
     */
    Info businessInfo = null;
    Context context;
    /**
     * Items of the dialog opened most recently; the click listener indexes it by the chosen row.
     */
    String[] dialogItems;
    /**
     * Filled only when the network reply arrives in getCountryList, so a dialog opened before that
     * shows no rows.
     */
    private List<String> countryNameList, stateNameList;
    private SharedPreferences Business;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initUI can cast this context to BusinessSettings,
        // and the dialogs and toasts have a context to use.
        this.context = context;
    }

    public BusinessAdd() {
        // Required empty public constructor
    }

    public static BusinessAdd newInstance() {
        return  new BusinessAdd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_busniess_add, container, false);
        initUI(view);

        return view;
    }

    private void initUI(View view){
        addressLine1 = view.findViewById(R.id.addressLine1Edt);
        addressLine2 = view.findViewById(R.id.addr2Edt);
        city = view.findViewById(R.id.cityEdt);
        pincode = view.findViewById(R.id.pincodeEdt);
        stateButton = view.findViewById(R.id.stateBtn);
        countryButton = view.findViewById(R.id.countryBtn);
        progressBar = view.findViewById(R.id.progressBar2);

        stateButton.setOnClickListener(this);
        countryButton.setOnClickListener(this);

        countryNameList = new ArrayList<>();
        stateNameList = new ArrayList<>();

        // The host must be a BusinessSettings, or the cast throws. This assignment comes before
        // getCountryList because that method reads the session id from these preferences.
        Business = ((BusinessSettings) context).getBusiness();
        getCountryList();
    }

    public void setUpData(Info businessInfo){
        // A null Info or null list changes nothing, not even businessInfo. Only the first entry is
        // read, and an empty list makes get(0) throw.
        if(businessInfo != null && businessInfo.getBusiness() != null) {
            this.businessInfo = businessInfo;
            Info.Business business = this.businessInfo.getBusiness().get(0);
            addressLine1.setText(business.getAddr1());
            addressLine2.setText(business.getAddr2());
            pincode.setText(business.getPincode());
            city.setText(business.getCity());
            stateButton.setText(business.getState());
            countryButton.setText(business.getCountry());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stateBtn:
                setUpDialog("state");
                break;
            case R.id.countryBtn:
                setUpDialog("country");
                break;
        }
    }

    /**
     * Builds a list dialog for "state" or "country", copying the matching name list into an array
     * each time it opens, so names that arrived since the last opening appear. Any other key
     * leaves dialogItems as it was. An exception while building the dialog is printed and no
     * dialog is shown.
     */
    private void setUpDialog(String str){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            if(str.equals("state")){
                dialogItems = new String[stateNameList.size()];
                dialogItems = stateNameList.toArray(dialogItems);
            }else if(str.equals("country")){
                dialogItems = new String[countryNameList.size()];
                dialogItems = countryNameList.toArray(dialogItems);
            }
            // which is the position of the tapped row in dialogItems; the name is shown on the
            // button, then read back from the button into the first business entry.
            builder.setItems(dialogItems, (dialog, which) -> {

                if(str.equals("state")){
                    stateButton.setText(dialogItems[which]);
                    businessInfo.getBusiness().get(0).setState(stateButton.getText().toString());
                }else if(str.equals("country")){
                    countryButton.setText(dialogItems[which]);
                    businessInfo.getBusiness().get(0).setCountry(countryButton.getText().toString());
                }

            });
            builder.show();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends one request that returns both lists. The cookie has the form "workid_token=<id
     * JWT>;base_token=<refresh token>;<sessid>;", where sessid defaults to an empty string if none
     * is stored. The progress bar stays visible until the reply or the failure callback hides it.
     */
    private void getCountryList(){
        if (common.isNetworkAvailable(context)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String sessid = Business.getString("sessid", "");
                String cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                        ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessid + ";";
                APIService apiService = apiclient.countryList().create(APIService.class);
                Call<CountryState> service = apiService.getStateList(cookie,"state_country_payment");
                service.enqueue(new Callback<CountryState>() {
                    @Override
                    public void onResponse(Call<CountryState> call, Response<CountryState> response) {
                        progressBar.setVisibility(View.GONE);
                        if(response.isSuccessful()) {
                            try {
                                // Only status "1" is read as data; any other status, or an
                                // exception while reading the body, leaves both lists as they
                                // were. Names are appended, so each successful reply adds to what
                                // is already there.
                                if (response.body().getStatus().equals("1")) {
                                    List<CountryState.Country> countryList = response.body().getCountry();
                                    List<CountryState.State> stateList = response.body().getState();

                                    if(stateList.size() > 0){
                                        for(int i = 0; i < stateList.size(); i++){
                                            stateNameList.add(stateList.get(i).getState());
                                        }
                                    }

                                    if(countryList.size() > 0){
                                        for(int i = 0; i < countryList.size(); i++){
                                            countryNameList.add(countryList.get(i).getCountry());
                                        }
                                    }

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryState> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to get country", context);
                        // Reports the failure through senderror with the throwable's message and
                        // labels for the call site, after telling the user.
                        new common().senderror("m/api/helper/helper", "POST",
                                t.getMessage(), getClass().getName(), "getCountryList()",
                                "apiclient.countryList().create(APIService.class)",
                                "service.getStateList(params)");
                    }
                });
            }catch (Exception e){
                // Any exception while building or queuing the request hides the bar, shows a toast
                // and then calls common.logoutIfSessionExpired.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get country",context);
                common.logoutIfSessionExpired(context);
            }
        }else {
            // With no network, no request is sent and both lists stay empty.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", context);
        }
    }

    /**
     * Copies only the text fields; state and country were already written when picked. Needs
     * setUpData to have stored a non-null Info first.
     */
    public void updateData(){
        Info.Business business = businessInfo.getBusiness().get(0);
        business.setAddr1(addressLine1.getText().toString());
        business.setAddr2(addressLine2.getText().toString());
        business.setCity(city.getText().toString());
        business.setPincode(pincode.getText().toString());
    }
}
