/*
 * Collects one promoter's details in a form and pushes each change to the hosting activity through
 * onSomeEventListener, so the host always holds the latest value of every field instead of reading
 * the views later. onAttach casts the host to that listener. onCreateView wires the views, seeds
 * the listener with default values and starts the country request. Text fields report on every
 * change, while status, designation and citizenship are picked from list dialogs built by
 * selectDialog. The country response replaces the default citizenship with the server's business
 * country and fills countryNameList, which the citizenship dialog reads.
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

public class PromoterInformationFragment extends Fragment  implements View.OnClickListener {
        private EditText nameEdt,mobileNumEdt,emailEdt;
        private ProgressBar progressBar;
        private Button statusBtn,designationBtn,citizenBtn;
        /**
         * Filled only by the getCountryList response, so the citizenship dialog shows an empty
         * list until that response has arrived.
         */
        private List<String> countryNameList;
        private  EditText panEdt,aadhaarEdt,dobEdt;

    private Activity activity;

    private SharedPreferences Business;

    /**
     * Assigned in onAttach and used by every watcher and dialog; it must be set before
     * onCreateView seeds the defaults.
     */
    public onSomeEventListener someEventListener;
    /**
     * selectDialog maps the "Active" entry to status "1" and any other entry, here "Disable", to
     * "0".
     */
    private String[] statusArr={"Active","Disable"};
    private String[] designationAr={"Proprietor","Partner","Designated Partner","Karta","Managing Director","Director And Shareholder","Shareholder","Director","Trustee","Officer"};

    /**
     * Shared by selectDialog and its click handler: each call replaces it before building the
     * dialog, and the handler indexes into it with the tapped position.
     */
    private  String[] dialogArr;

    public PromoterInformationFragment()
    {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity=(Activity) context;
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement onSomeEventListener.
        someEventListener = (onSomeEventListener) activity;
    }

    /**
     * Each method is called to push the current value of one form field to the host, not to read a
     * value back; status arrives as "1" or "0".
     */
    public interface onSomeEventListener{
        void getName(String name);
        void getemail(String email);
        void getMobile(String mobile);
        void getAadhaar(String aadhaar);
        void getPAN(String pan);
        void getStatus(String status);
        void getDesignation(String designation);
        void getDob(String dob);
        void getCitizen(String citizen);
    }

    public static PromoterInformationFragment newInstance() {
        return new PromoterInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.promoter_information, container, false);
        try {

            final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.swipeRefreshLayout);
            // A pull only disables the swipe layout, so no reload runs here and later pulls are
            // not possible.
            pullToRefresh.setOnRefreshListener(() -> {
                pullToRefresh.setEnabled(false);
            });
            // BusinessDet is an instance field set when the fragment is constructed, so it already
            // holds its value here even though it is declared at the end of the class.
            Business = activity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

            nameEdt=view.findViewById(R.id.nameEdt);
            mobileNumEdt=view.findViewById(R.id.phoneEdt);
            emailEdt=view.findViewById(R.id.emailEdt);
            panEdt=view.findViewById(R.id.panEdt);
            aadhaarEdt=view.findViewById(R.id.aadhaarEdt);
            dobEdt=view.findViewById(R.id.dobEdt);
            designationBtn=view.findViewById(R.id.designationBtn);
            statusBtn=view.findViewById(R.id.statusBtn);
            citizenBtn=view.findViewById(R.id.citizenshipBtn);
            progressBar=view.findViewById(R.id.progressBar);
            // Created before getCountryList runs so its asynchronous response has a list to append
            // to.
            countryNameList=new ArrayList<>();
            statusBtn.setOnClickListener(this);
            designationBtn.setOnClickListener(this);
            dobEdt.setOnClickListener(this);
            citizenBtn.setOnClickListener(this);

            // Must come after progressBar and Business are assigned, since getCountryList uses
            // both straight away.
            getCountryList();

            // Seeds the host with empty values, status "1" to match the default Active choice, and
            // the citizenship button's current text, which the country response may later
            // overwrite.
            someEventListener.getName("");
            someEventListener.getemail("");
            someEventListener.getMobile("");
            someEventListener.getAadhaar("");
            someEventListener.getPAN("");
            someEventListener.getStatus("1");
            someEventListener.getDesignation("");
            someEventListener.getDob("");
            someEventListener.getCitizen(citizenBtn.getText().toString());

            // Each watcher reads the whole field text rather than the changed span, so the host
            // receives the full current value after every edit, including an empty string after
            // the last character is deleted.
            emailEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String getemail=emailEdt.getText().toString();
                    someEventListener.getemail(getemail);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nameEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String getname=nameEdt.getText().toString();
                    someEventListener.getName(getname);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mobileNumEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String getmobile=mobileNumEdt.getText().toString();
                    someEventListener.getMobile(getmobile);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            aadhaarEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String getaadhaar=aadhaarEdt.getText().toString();
                    someEventListener.getAadhaar(getaadhaar);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            panEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String getpan=panEdt.getText().toString();
                    someEventListener.getPAN(getpan);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The date of birth text is forwarded the same way whenever it changes.
            dobEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String getdob=dobEdt.getText().toString();
                    someEventListener.getDob(getdob);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });



        }
        catch (Exception e){
            // Any failure during setup is only printed, and the view is still returned, possibly
            // with some listeners not attached.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Without a network this only hides the progress bar and shows a toast, so countryNameList
     * stays empty and the citizenship keeps its seeded value.
     */
    private void getCountryList() {
        if (common.isNetworkAvailable(activity))
        {
            try
            {
                progressBar.setVisibility(View.VISIBLE);

                String getsess = Business.getString("sessid", "");

                // The cookie joins the current session's ID token JWT, its refresh token and the
                // stored sessid string, separated by semicolons; if reading the session throws,
                // the catch below calls logoutIfSessionExpired.
                String params_cookie = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()
                        + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +
                        ";" + getsess + ";";


                Retrofit retrofitaddcustomer = apiclient.countryList();
                APIService service =  retrofitaddcustomer.create(APIService.class);
                Call<CountryState> call=service.getStateList(params_cookie,"state_country_payment");

                call.enqueue(new Callback<CountryState>() {
                    @Override
                    public void onResponse(Call<CountryState> call, Response<CountryState> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {

                                // Only a body with status "1" is applied; a null body or field
                                // throws inside the try and is only printed, leaving the list
                                // unchanged.
                                if (response.body().getStatus().equals("1")) {
                                    // The server's business country becomes the citizenship shown
                                    // and sent to the host, replacing the seeded button text.
                                    citizenBtn.setText(response.body().getBusinessCountry());
                                    someEventListener.getCitizen(response.body().getBusinessCountry());
                                    List<CountryState.Country> dataArrayList = response.body().getCountry();
                                    response.body().getState();
                                    if (dataArrayList.size() > 0)
                                    {
                                        for (int i = 0; i < dataArrayList.size(); i++)
                                        {
                                            // Country names are appended in the order the server
                                            // returns them, and the dialog lists them in that
                                            // order.
                                            countryNameList.add(dataArrayList.get(i).getCountry());
                                        }
                                    }
                                }


                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CountryState> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Besides the toast, the failure message is reported through senderror
                        // together with the endpoint and method names.
                        common.showtoast("Failed to get country",activity);
                        common saveerror=new common();
                        saveerror.senderror("m/api/helper/helper","POST", t.getMessage(),getClass().getName(),"getCountryList()","apiclient.countryList().create(APIService.class)","service.getStateList(params)");
                    }
                });
            }catch (Exception e)
            {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get country",activity);
                common.logoutIfSessionExpired(activity);
            }

        }
        else
        {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }





    /**
     * type is "status", "designation" or "citizen"; the same string picks both the items shown and
     * what the click handler does with the chosen one.
     */
    private void selectDialog(String type)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
             if (type.equals("status"))
            {
                dialogArr = statusArr;
            }

            else if (type.equals("designation"))
            {
                dialogArr = designationAr;
            }
            else if (type.equals("citizen"))
            {
                // Copies the list into an array when the dialog opens, so countries that arrive
                // later appear only the next time it is opened.
                String[] countryArr = new String[countryNameList.size()];
                countryArr = countryNameList.toArray(countryArr);
                dialogArr = countryArr;

            }

            // which is the tapped position in dialogArr, so the chosen text is always taken from
            // the array the dialog was built with.
            builder.setItems(dialogArr, (dialog, which) -> {
                if (type.equals("status"))
                {
                    statusBtn.setText(dialogArr[which]);
                    // The status code is derived from the button text: tapping position 1 sets
                    // "Disable", which fails this check, so "0" is sent.
                    if (statusBtn.getText().toString().equals("Active"))
                    {
                        someEventListener.getStatus("1");
                    }else
                        {
                            someEventListener.getStatus("0");
                    }

                }
                else if (type.equals("designation"))
                {
                    designationBtn.setText(dialogArr[which]);
                    someEventListener.getDesignation(dialogArr[which]);
                }

                else if (type.equals("citizen"))
                {
                    citizenBtn.setText(dialogArr[which]);
                    someEventListener.getCitizen( dialogArr[which]);
                }


            });
            builder.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }





    @Override
    public void onClick(View v) {
        // Maps the three button ids to their dialog types; a click from any other view falls
        // through the switch and does nothing.
        switch (v.getId()) {
            case R.id.statusBtn: {
                selectDialog("status");
            }
            break;

            case R.id.designationBtn: {

                selectDialog("designation");
            }
            break;

            case R.id.citizenshipBtn: {

                selectDialog("citizen");
            }
            break;


        }
    }


    public String strStateCode;

    public String BusinessDet = "Business_Details";
    //shared preference variable
}
