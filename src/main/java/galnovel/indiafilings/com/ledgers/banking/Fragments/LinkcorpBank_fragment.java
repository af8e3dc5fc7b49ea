/*
 * Collects a corporate id, user id and alias from a form and sends them as a "register" request;
 * on success it opens SecondPageFragment with the returned redirect URI and closes the host
 * activity. A button click checks the inputs, asks SampleSession for a token, and calls
 * loadFirstPage only when the token status is "1", or when it is "0" and a follow-up busfor lookup
 * returns "1". The request builds a cookie-style auth string from the current AppHelper session
 * plus the session id stored in the "Business_Details" preferences. newInstance stores the pager
 * and bank list in static fields, so every instance shares them.
 */
package galnovel.indiafilings.com.ledgers.banking.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.banking.Activity.SecondPageFragment;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.bank;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkcorpBank_fragment extends Fragment {

    private EditText corpId_edit,user_edit,alias_edit;
    /**
     * Filled from the form on each click and read by callcustomer_detailsApi, so a request always
     * carries the values from the latest click.
     */
    private String corpId,userId,aliasid;
    private ProgressBar progressBar;

    private SampleSession sessionClass;
    private Activity mActivity;
    private APIService apiService;
    static List<bank> banks = new ArrayList<>();
    private String getsess;

    static ViewPager viewPager;
    public String SessionDet = "Session_Details";
    public String giddet = "Gid_Details";
    public String BusinessDet = "Business_Details";
    private SharedPreferences Session, Business;

    /**
     * The pager and list go into static fields rather than fragment arguments, so a later call
     * replaces them for every existing instance as well.
     */
    public static LinkcorpBank_fragment newInstance(ViewPager mViewPager, List<bank> responsebanks)
    {
       viewPager = mViewPager;
        banks = responsebanks;
        return new LinkcorpBank_fragment();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is assumed to be an Activity; mActivity supplies the preferences, the network
        // check and the finish() call after a successful link.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.linkcorpbank,null);
        corpId_edit = view.findViewById(R.id.corpId_Edit);
        user_edit = view.findViewById(R.id.userId_edit);
        alias_edit = view.findViewById(R.id.aliasid_edit);
        progressBar = view.findViewById(R.id.progress);
        Button ok_button = view.findViewById(R.id.button4);
        sessionClass = new SampleSession();
        apiService = apiclient.getAccountlist().create(APIService.class);
        mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        Business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        // Initial read; callcustomer_detailsApi reads the value again right before each request,
        // so a session id saved in the meantime is picked up.
        getsess =  Business.getString("sessid","");

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                corpId = corpId_edit.getText().toString().trim();
                userId = user_edit.getText().toString().trim();
                aliasid = alias_edit.getText().toString().trim();
                // After trimming, only lengths of four or more pass: "AB12" is accepted, while
                // "ABC" or blank input shows the corporate id toast. The alias is not checked and
                // is sent as entered, even if empty.
                if(corpId.length() != 0 && corpId.length() > 3)
                {

                    if (userId.length() != 0 && userId.length() > 3)
                    {
                        // The listener is attached right after the token request starts. Status
                        // "1" goes straight to the request, status "0" first runs busfor and waits
                        // on the second listener, and any other status does nothing.
                        sessionClass.gettoken(getActivity(), null, null,null);
                        sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                            @Override
                            public void responseData(Login_bean loginbean) {
                                if (loginbean.getStatus().equals("1")) {
                                    loadFirstPage();
                                } else if (loginbean.getStatus().equals("0")) {
                                    sessionClass.busfor(getActivity(),null, null);
                                    sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                        @Override
                                        public void responseData(business_data business_data) {
                                            if (business_data.getStatus().equals("1")) {

                                                loadFirstPage();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    }
                    else
                    {
                        common.showtoast("Please enter user id.", getActivity());
                    }
                }
                else
                {
                    common.showtoast("Please enter corporate id.",getActivity());
                }
            }
        });

        return view;
    }

    /**
     * The auth string has the form "workid_token=<JWT>;base_token=<refresh token>;<sessid>;", so a
     * stored sessid of "s=42" ends it with ";s=42;". The three form fields come from the most
     * recent click.
     */
    private Call<bank> callcustomer_detailsApi(String search) {

            getsess = Business.getString("sessid","");
            String auth_token = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken()+ ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            return apiService.connectlinkcorpBanking(auth_token,"register",corpId,userId,aliasid);

    }
    /**
     * Shows the progress bar and sends the register request asynchronously. Each outcome of the
     * callback hides the bar again.
     */
    private void loadFirstPage(){

        if (common.isNetworkAvailable(mActivity))
        {
            progressBar.setVisibility(View.VISIBLE);
            callcustomer_detailsApi("").enqueue(new Callback<bank>() {
                @Override
                public void onResponse(Call<bank> call, Response<bank> response) {
                    progressBar.setVisibility(View.GONE);
                    // Logs the parsed body as JSON; a null body from an error response is logged
                    // as "null".
                    Log.d("TestTag", "response : " + new Gson().toJson(response.body()));

                    if (response.isSuccessful()) {
                        try {

                            // On status "1" the flags start SecondPageFragment in a fresh task
                            // with the activity stack cleared, and finishing mActivity keeps Back
                            // from returning to the form.
                            if (response.body().getStatus().equals("1")) {
                                Intent intent = new Intent(getActivity(), SecondPageFragment.class);
                                intent.putExtra("url", response.body().getRedirect_uri());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                mActivity.finish();
                            } else {
                                // Server text takes precedence: err first, then msg, and a fixed
                                // access message only when both are null.
                                if (response.body().getErr() != null)
                                    common.showtoast(response.body().getErr(), getActivity());
                                else if (response.body().getMsg() != null)
                                    common.showtoast(response.body().getMsg(), getActivity());
                                else
                                    common.showtoast("You dont have access.Please contact your admin", getActivity());
                            }
                        }catch (Exception e) {
                            // An exception here, such as a null body, is only printed; the
                            // progress bar is already hidden and the user sees no toast.
                            e.printStackTrace();
                        }
                    }else {
                        // A non-2xx status gets the same generic toast as a transport failure.
                        common.showtoast("Failed to verify account details. Please retry or contact Acme support.", getActivity());
                    }
                }

                @Override
                public void onFailure(Call<bank> call, Throwable t) {
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to verify account details. Please retry or contact Acme support.", getActivity());
                    Log.d("TestTag", "failed : " + t);
                    // Reports the failure through common.senderror with an endpoint label, the
                    // method name and call descriptions, so the reported labels must be edited by
                    // hand if this request changes.
                    new common().senderror("/m/api/icici/api", "POST", t.getMessage(),this.getClass().getName(),"loadFirstPage()","apiclient.getAccountlist().create(APIService.class)",
                            "service.getBalance(params)");

                }
            });
        }
        else {
            // Without a network the request is not sent; the bar is hidden in case it was visible
            // and a toast explains why.
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", getActivity());
        }
    }
}
