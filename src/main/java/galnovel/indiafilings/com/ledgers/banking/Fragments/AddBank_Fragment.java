/*
 * Collects an account name and number and submits them, with a stored user reference, as a
 * link-account request to the banking API. The ViewPager and bank list handed to newInstance are
 * held in static fields, so every instance shares them. onCreateView turns active banks into
 * labels and preselects the stored corporate/user pair. Submitting validates the inputs, then asks
 * SampleSession for a token, falling back to its business call when the token status is "0". Only
 * a status of "1" from either reaches loadFirstPage, and a successful link finishes the host
 * activity.
 */
package galnovel.indiafilings.com.ledgers.banking.Fragments;

import android.app.Activity;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBank_Fragment extends Fragment {

    /**
     * Name of the SharedPreferences file holding the "sessid" value that is appended to every
     * request's parameter string.
     */
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    public String SessionDet = "Session_Details";
    static ViewPager viewPager;
    static List<bank> bankList = new ArrayList<>();
    /**
     * Labels built as "corpid userid" for each bank whose status is "1". Being static, entries
     * stay across instances until onDestroy clears them.
     */
    static List<String> accountLabels = new ArrayList<>();
    private APIService apiService;
    private SharedPreferences Business;
    /**
     * urn is set only when a stored corpid exists. While it stays null, the submit button refuses
     * to send.
     */
    private String getsess, urn;
    private Button bt_business;
    private ProgressBar progressBar;
    private EditText accNameEdit, accnumEdit;
    private String accName, accNum;
    private Activity activity;
    private SampleSession sessionClass;

    /**
     * Stores both arguments in the static fields rather than in a Bundle, so they are shared by
     * all instances and replaced by the next call.
     */
    public static AddBank_Fragment newInstance(ViewPager viewPager,List<bank> bankList) {
        AddBank_Fragment.viewPager = viewPager;
        AddBank_Fragment.bankList =  bankList;
        return new AddBank_Fragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so loadFirstPage can check connectivity and finish the host activity from the
        // network callback.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.addbank_frag, null);
        sessionClass = new SampleSession();
        apiService = apiclient.getAccountlist().create(APIService.class);
        // Bank_Details holds the previously chosen urn, corpid and userid. Missing keys read as
        // empty strings.
        final SharedPreferences session = getActivity().getSharedPreferences("Bank_Details", Context.MODE_PRIVATE);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        getsess = Business.getString("sessid", "");
        String urnT = session.getString("urn", "");
        String corp = session.getString("corpid", "");
        String usid = session.getString("userid", "");
        accNameEdit = v.findViewById(R.id.accName);
        accnumEdit = v.findViewById(R.id.accNumedit);
        progressBar = v.findViewById(R.id.progress);
        bt_business = v.findViewById(R.id.businessaddbtn);
        Button btn = v.findViewById(R.id.button4);

         // Only banks with status "1" become labels. For example, a bank with corpid "C1" and
         // userid "U1" yields the label "C1 U1".
         if(bankList!=null) {
            for (bank bankk : bankList) {
                if (bankk.getStatus().equals("1")) {
                    accountLabels.add(bankk.getCorpid() + " " + bankk.getUserid());
                }
            }
        }

        // A stored corpid wins over the label list: the button shows the stored pair and urn is
        // taken from storage.
        if (!corp.equals("")) {
            bt_business.setText(corp +" "+usid);
            urn = urnT;
        }

        if(accountLabels!=null){
            if (accountLabels.size() != 0) {
                if(!corp.equals("")) {
                    bt_business.setText(corp +" "+usid);
                    urn=urnT;

                }else{
                    // With no stored corpid the first label is only displayed. urn stays unset, so
                    // submitting still shows the user id prompt.
                    bt_business.setText(accountLabels.get(0).toString());
                }
            }
        }


        bt_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label means no corporate banking account has been linked, so the user
                // is sent to the pager's first page.
                if(bt_business.getText().toString().equals("")){
                    common.showtoast("First link your corporate banking",getActivity());
                    viewPager.setCurrentItem(0);
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accNum = accnumEdit.getText().toString().trim();
                accName = accNameEdit.getText().toString().trim();
                // Checks run in the order user reference, account name, account number, and only
                // the first failure is shown.
                if (urn == null || urn.length() == 0) {
                    common.showtoast("Please select your user id.", getActivity()); }
                else if (accName.length() == 0) {common.showtoast("Please enter Account Name.", getActivity());}
                else if (accNum.length() == 0) { common.showtoast("Please enter Account Number.", getActivity());}
                else {
                    // The listener registered next receives the token result. Status "1" submits
                    // directly, while "0" triggers the business call and submits only if that
                    // reports "1". Any other status does nothing.
                    sessionClass.gettoken(getActivity(),null,null,null);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean data) {
                            // Exceptions from the status checks, such as a null status, are only
                            // printed.
                            try {
                                if (data.getStatus().equals("1")) {
                                    loadFirstPage();
                                } else if (data.getStatus().equals("0")) {
                                    sessionClass.busfor(getActivity(),null,null);
                                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(business_data businessApiresponse) {
                                            if (businessApiresponse.getStatus().equals("1")) {
                                                loadFirstPage();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    });
                }
            }
        });
        return v;
    }

    /**
     * Builds the parameter string "workid_token=<id JWT>;base_token=<refresh token>;<sessid>;".
     * With sessid "abc" it ends in ";abc;". sessid is reread here, so the value stored at call
     * time is used rather than the one read in onCreateView.
     */
    private Call<bank> callcustomer_detailsApi(String s) {
        getsess = Business.getString("sessid", "");
        StringBuilder params = new StringBuilder("workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() +
                ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken()
        );
        params.append(";");
        params.append(getsess);
        params.append(";");
        return apiService.connectaddbanking(params.toString(),
                "link-account", urn,
                accNum, accName);
    }

    private void loadFirstPage() {
        if (common.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            callcustomer_detailsApi("").enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            // Status "1" means the account was linked. Otherwise the server's err
                            // text is preferred over msg, with a fixed access message when both
                            // are null.
                            if (response.body().getStatus().equals("1")) {
                                activity.finish();
                                common.showtoast("Account verified successfully", getActivity());
                            } else if (response.body().getErr() != null) {
                                common.showtoast(response.body().getErr(), getActivity());
                            } else if (response.body().getMsg() != null) {
                                common.showtoast(response.body().getMsg(), getActivity());
                            } else {
                                common.showtoast("You dont have access.Please contact your admin",
                                        getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx HTTP response gets a generic retry message without reading the
                        // body.
                        common.showtoast("Failed to verify account details. Please retry or contact ACMEBOOKS support.",
                                getActivity());
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to verify account details. Please retry or contact ACMEBOOKS support.",
                            getActivity());
                    // Reports the failure with the endpoint path, HTTP method, error message, and
                    // the class and method names where it happened.
                    new common().senderror("/m/api/icici/api",
                            "POST",
                            t.getMessage(),
                            getClass().getName(),
                            "loadFirstPage()",
                            "apiService.connectaddbanking(params)",
                            "callcustomer_detailsApi(search).enqueue()");
                }
            });
        } else {
            // When offline, no request is made; the progress bar is hidden and a toast is shown.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared static lists. Because newInstance stores the caller's list reference
        // itself, the caller's bank list is emptied too.
        if (bankList != null) {
            if (accountLabels != null) {
                bankList.clear();
                accountLabels.clear();
            }
        }
    }

}
