/*
 * Collects one employee's details through a bottom-sheet form and shows the saved entry on a
 * summary card. onCreateView reads the stored business preferences, loads the status and
 * user-level labels, and starts a branch list request. It also wires the add, edit and card taps
 * to dialog(), and a count flag lets only one form open at a time. The form fills itself from the
 * entry held in InfoArr and checks typed mobile numbers against the server through getmobiledup.
 * On submit it replaces InfoArr's content and calls showInfoDetails to fill the card. Much of the
 * state sits in static fields shared by every instance of the class.
 */
package galnovel.indiafilings.com.ledgers.Employee.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.BranchDetails;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.emp_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Information extends Fragment {

    /**
     * Summary card views, written by the static addinfodetails; they point at whatever views the
     * latest onCreateView found.
     */
    private static TextView tvname,tvdes,tvemail,tvmob,tvpan,tvaadhar,tvuserleve,tvempstatus,tvuserstatus,tvempbranch;
    /**
     * After a submit this holds exactly one entry, because submit clears it before adding. Each
     * onCreateView replaces it with a new empty list.
     */
    public static ArrayList<emp_data> InfoArr;
    /**
     * empstatus and userstatus both load R.array.status, so the same index gives the same label in
     * either array.
     */
    private static String user_level[],empstatus[],userstatus[];
    /**
     * userlevel_pos holds a code from 2 to 6 that is matched to labels by text comparison, not by
     * list index, and it defaults to 0. The two status positions are indexes into the status
     * arrays and start at 1, so the form shows the second status label until something is picked.
     */
    public static int userlevel_pos,emp_status_pos = 1, user_status_pos = 1;
    private static CardView detcard,addcard;
    public static Context context;
    public static SharedPreferences Business;
    public static String BusinessDet = "Business_Details";
    public static SharedPreferences Session;
    public static String SessionDet = "Session_Details";
    /**
     * getsess holds the stored "sessid" value; sess holds the cookie text built from the current
     * session tokens.
     */
    public static String getsess,sess;
    public static String getcookie, getrefresh;
    public static ArrayList<Helperbean.state> statearr = new ArrayList<>();
    public static String totarr_det = "TotArr_Details";
    private AlertDialog.Builder builder;
    /**
     * Result of the last duplicate-mobile check: "1" means free, "0" means taken, and "" means no
     * reply yet. Submit blocks only on "0".
     */
    private String getstatus = "";
    private Activity activity;
    /**
     * Parallel lists that getBranchList fills in the same order, so one index gives both a
     * branch's name and its id.
     */
    private List<String> placeNameList, branchIDList;
    private String strBranchName;
    private ProgressBar progressBar;
    private static String[] placeArr, branchIdArr;

    /**
     * Set to 1 while a form opened here is showing, and back to 0 on dismiss or a successful
     * submit. It stops the three open triggers from stacking forms.
     */
    private int count = 0;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private Context mContext;

    /**
     * Keeps the context for later toasts and logout calls. The cast throws ClassCastException if
     * the host context is not an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.activity=(Activity)context;
    }

    public static Employee_Information newInstance() {
        return new Employee_Information();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.activity_emp_information, null);
        Business = getActivity().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        progressBar = view.findViewById(R.id.progressBar);
        getsess = Business.getString("sessid", "");
        // Wrapped so that a missing current session leaves sess unchanged instead of crashing view
        // creation.
        try {
            String idtoken =  AppHelper.getCurrSession().getIdToken().getJWTToken();
            String refreshtoken = AppHelper.getCurrSession().getRefreshToken().getToken();
            // With id token A and refresh token B this gives "workid_token=A;base_token=B".
            // getmobiledup later rebuilds sess with the sessid appended.
            sess = "workid_token=" + idtoken + ";" + "base_token=" + refreshtoken;
        } catch (Exception e) {
            e.printStackTrace();
        }
        InfoArr = new ArrayList<>();
        user_level = getActivity().getResources().getStringArray(R.array.userlevel);
        empstatus = getActivity().getResources().getStringArray(R.array.status);
        userstatus = getActivity().getResources().getStringArray(R.array.status);
        context=getActivity();
        builder = new AlertDialog.Builder(getActivity());
        placeNameList = new ArrayList<>();
        branchIDList = new ArrayList<>();
        // Stored branch name, used as the default text of the form's branch button.
        strBranchName = Business.getString("branch_name", "");
        // Must stay after progressBar and Business are assigned, because getBranchList uses both
        // straight away.
        getBranchList();

        ImageView editicon = view.findViewById(R.id.edit_info);
        Button nxt = view.findViewById(R.id.next);
        detcard = view.findViewById(R.id.info_det_lay);
        addcard = view.findViewById(R.id.info_add_lay);
        ImageView addimg = view.findViewById(R.id.add_item);
        tvname = view.findViewById(R.id.input_custname);
        tvdes = view.findViewById(R.id.input_designation);
        tvemail = view.findViewById(R.id.inputemail);
        tvmob = view.findViewById(R.id.inputmobi);
        tvpan = view.findViewById(R.id.inputpan);
        tvaadhar = view.findViewById(R.id.inputaadhar);
        tvuserleve = view.findViewById(R.id.inpu_user_level);
        tvempstatus = view.findViewById(R.id.input_empstatus);
        tvuserstatus = view.findViewById(R.id.inputuserstatus);
        tvempbranch = view.findViewById(R.id.inputempbranch);
        nxt.setVisibility(View.GONE);

        // dialog() uses this behavior to collapse the layout's bottom sheet before opening the
        // form.
        mBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));

        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores further taps while a form is already open; count returns to 0 when the
                // form is dismissed.
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        editicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the pager only when hosted by CustomNewsTab. It selects the second page
                // through the static viewPager, and the button is hidden above.
                if (getActivity() instanceof CustomNewsTab) {
                    CustomNewsTab newsTab = (CustomNewsTab) getActivity();
                    CustomNewsTab.viewPager.setCurrentItem(1);
                }
            }
        });

        addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    dialog();
                    count = 1;
                }
            }
        });

        return view;
    }

    /**
     * Builds a new form view on each call, binds pickers, validation and submit to its widgets,
     * and prefills them from InfoArr. It then shows the form in a new BottomSheetDialog stored in
     * mBottomSheetDialog.
     */
    public void dialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        final View addemplay = getLayoutInflater().inflate(R.layout.add_emp_info, null);
        final Button uselevel = addemplay.findViewById(R.id.userlevel);
        final Button empstatusbtn = addemplay.findViewById(R.id.emp_status);
        final Button userstatusbtn = addemplay.findViewById(R.id.user_status);
        Button custtit = addemplay.findViewById(R.id.cust_tit);
        final Button branch = addemplay.findViewById(R.id.emp_branch);
        EditText empname = addemplay.findViewById(R.id.emp_name);
        EditText empmail = addemplay.findViewById(R.id.emp_email);
        EditText empmob = addemplay.findViewById(R.id.emp_mob);
        EditText emppan = addemplay.findViewById(R.id.emp_pan);
        EditText empaadhar = addemplay.findViewById(R.id.emp_aadhar);
        EditText empdes = addemplay.findViewById(R.id.emp_desig);
        // Default branch text; the InfoArr loop below overwrites it when an entry exists.
        branch.setText(strBranchName);
        branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCategory(branch);
            }
        });
        uselevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(user_level, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uselevel.setText(user_level[which]);
                        uselevel.setTextColor(Color.BLACK);
                        // Turns the picked label into a level code, so picking "Billing" stores 3.
                        // A label outside these five leaves the previous code in place.
                        if(uselevel.getText().toString().equals("Administrator"))
                            userlevel_pos = 2;
                        else if(uselevel.getText().toString().equals("Billing"))
                            userlevel_pos = 3;
                        else if(uselevel.getText().toString().equals("Sales Team"))
                            userlevel_pos = 4;
                        else if(uselevel.getText().toString().equals("Purchase"))
                            userlevel_pos = 5;
                        else if(uselevel.getText().toString().equals("Sales BA"))
                            userlevel_pos = 6;
                    }
                });
                builder.show();
            }
        });
        empstatusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(empstatus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        empstatusbtn.setTextColor(Color.BLACK);
                        empstatusbtn.setText(empstatus[which]);
                        // Stores the list index itself. Picking the first item stores 0, which
                        // addinfodetails later uses to index empstatus.
                        emp_status_pos = which;
                    }
                });
                builder.show();
            }
        });
        userstatusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                // Uses the empstatus labels for user status; both arrays come from the same
                // resource, so the labels match userstatus.
                builder.setItems(empstatus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        userstatusbtn.setTextColor(Color.BLACK);
                        userstatusbtn.setText(empstatus[which]);
                        user_status_pos = which;
                    }
                });
                builder.show();
            }
        });

        final Button submit = addemplay.findViewById(R.id.btn_add);
        final ImageButton cancel = addemplay.findViewById(R.id.close_source);

        // Tapping the blank area of the form asks for the soft keyboard to be hidden.
        LinearLayout layout = addemplay.findViewById(R.id.lin_lay);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss; the dismiss listener then nulls mBottomSheetDialog and
                // resets count.
                if (mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                } else {
                    mBottomSheetDialog.dismiss();
                }
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // Copies the held entry into the fields so the form opens ready for editing. The codes
        // parse because submit stores them through String.valueOf of ints.
        if (InfoArr != null)
            for (emp_data info : InfoArr) {
                empname.setText(info.getEmpname());
                empdes.setText(info.getEmpdes());
                empmail.setText(info.getEmpemail());
                empmob.setText(info.getMobi());
                emppan.setText(info.getEmppan());
                empaadhar.setText(info.getEmpaadhar());
                branch.setText(info.getBranchname());
                userlevel_pos = Integer.parseInt(info.getUserlevel());
                user_status_pos = Integer.parseInt(info.getUserstatus());
                emp_status_pos = Integer.parseInt(info.getEmpstatus());
            }

        empmob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the check once the text reaches 10 characters and again on each later
                // change while it stays at 10 or more, but only when CustomNewsTab.getid is null.
                // The reply arrives asynchronously, so getstatus can still hold an older result.
                if(s.length()>=10) {
                    if(CustomNewsTab.getid==null) {
                        getmobiledup(String.valueOf(s));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Restores the level label from the code. A code of 0 leaves the button's layout text.
        if (userlevel_pos == 2)
            uselevel.setText("Administrator");
        else if (userlevel_pos == 3)
            uselevel.setText("Billing");
        else if (userlevel_pos == 4)
            uselevel.setText("Sales Team");
        else if (userlevel_pos == 5)
            uselevel.setText("Purchase");
        else if (userlevel_pos == 6)
            uselevel.setText("Sales BA");

        // Indexes the status arrays directly, so a position outside the array throws here.
        userstatusbtn.setText(userstatus[user_status_pos]);
        empstatusbtn.setText(empstatus[emp_status_pos]);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every widget when submit is tapped, so changes made after the form opened
                // are included.
                String custtitle = custtit.getText().toString();
                String panno = emppan.getText().toString();
                String custname = empname.getText().toString();
                String custdes = empdes.getText().toString();
                String empaad = empaadhar.getText().toString();
                String empemail = empmail.getText().toString();
                String empmobi = empmob.getText().toString();
                String getuserstatus = String.valueOf(user_status_pos);
                String getuserlevel = String.valueOf(userlevel_pos);
                String getempstatus = String.valueOf(emp_status_pos);
                String bran = branch.getText().toString();
                String userl = uselevel.getText().toString();
                try {
                    // Checks run in order and only the first failure is shown. An empty mobile or
                    // email skips its checks, and a mobile is rejected as invalid when
                    // isValidMobile fails.
                    if (custname.equals("")) {
                        common.showtoast("Enter employee name", getActivity());
                    } else if (!empmobi.equals("") && !common.isValidMobile(empmobi)) {
                        common.showtoast("Invalid mobile number", getActivity());
                    } else if (!empmobi.equals("") && getstatus.equals("0")) {
                        common.showtoast("Mobile number exists already", getActivity());
                    }  else if (!empemail.equals("") && !common.isValidEmail(empemail)) {
                        common.showtoast("Invalid email", getActivity());
                    }else if (!userl.equals("") && userl != null && !userl.isEmpty()) {
                        emp_data arr = new emp_data(custtitle, custname, custdes, empemail, empmobi, panno, empaad, getuserlevel, getempstatus, getuserstatus, bran);
                        // Clearing before adding keeps InfoArr at a single entry.
                        InfoArr.clear();
                        InfoArr.add(arr);
                        // Dismissing fires the dismiss listener, which also nulls the dialog field
                        // and resets count.
                        mBottomSheetDialog.dismiss();
                        count = 0;
                        showInfoDetails();
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {
                        common.showtoast("Please select userlevel", getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Created after the listeners above; they read mBottomSheetDialog only when tapped, and by
        // then it holds this dialog.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Touches outside the form do not close it, so it closes only through cancel or submit.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(addemplay);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adds the translucent status bar flag on API 21 and above.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (!mBottomSheetDialog.isShowing()) mBottomSheetDialog.show();

        // After dismissal the field is null and count is 0, so the next trigger builds a new form.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
                count = 0;
            }
        });
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Fetches the business's branches asynchronously when a network is available, showing the
     * progress bar until a reply or error arrives. It appends names and ids to the parallel lists
     * that addCategory reads.
     */
    private void getBranchList() {
        if (common.isNetworkAvailable(activity)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String getsess = Business.getString("sessid","");
                // Cookie header in the form "workid_token=A;base_token=B;S;", where S is the
                // stored sessid. If reading the session throws, control goes to the outer catch,
                // which may log the user out.
                String sesd = "workid_token="+ AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+ AppHelper.getCurrSession().getRefreshToken().getToken()+";"+getsess+";";

                APIService service = apiclient.branchList().create(APIService.class);
                Call<BranchDetails> call=service.getBranchList(sesd,"branch-list");
                call.enqueue(new Callback<BranchDetails>() {
                    @Override
                    public void onResponse(Call<BranchDetails> call, Response<BranchDetails> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // Status "1" is success. Items are appended without clearing, and
                                // the lists are recreated empty in each onCreateView before this
                                // call.
                                if (response.body().getStatus().equals("1")) {
                                    List<BranchDetails.Place> placeArray = response.body().getPlace();
                                    // An empty place list leaves both lists empty, and the branch
                                    // picker then shows no items.
                                    if (placeArray.size() > 0) {
                                        for (int i = 0; i < placeArray.size(); i++) {
                                            placeNameList.add(placeArray.get(i).getBranchName());
                                            branchIDList.add(placeArray.get(i).getId());
                                        }
                                    }
                                } else
                                    common.showtoast("Failed get branchlist", activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BranchDetails> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Besides the toast, the failure is reported through senderror along with
                        // the endpoint and call details.
                        common.showtoast("Failed to get branchlist", activity);
                        Log.d("TestTag", "bankexc: " + t);
                        new common().senderror("/m/api/place/list-place","POST",t.getMessage(),this.getClass().getName(),"getBranchList()","apiclient.branchList().create(APIService.class).enquee(callback)" ,"getBranchList(sess,branch-list)");
                    }
                });
            } catch (Exception e) {
                // Any exception while building or sending the request hides the progress bar,
                // shows a toast and asks common to log out if the session has expired.
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to get branchlist", activity);
                common.logoutIfSessionExpired(activity);
                Log.d("TestTag", "excu: " + e);
            }
        }  else {
            progressBar.setVisibility(View.GONE);
            common.showtoast("Unable to connect to the internet.", activity);
        }
    }

    /**
     * Copies the branch lists into arrays on each tap, so branches that load after the form opened
     * still appear. Picking an item sets only the button text to that branch name.
     */
    private void addCategory(Button branch) {
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(activity);
            build.setCancelable(true);
            placeArr = new String[placeNameList.size()];
            placeArr = placeNameList.toArray(placeArr);

            branchIdArr = new String[branchIDList.size()];
            branchIdArr = branchIDList.toArray(branchIdArr);

            build.setItems(placeArr, (dialog, which) -> branch.setText(placeArr[which]));
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static entry point used by the submit handler to refresh the summary card.
     */
    static void showInfoDetails() {
        addinfodetails();
    }

    /**
     * Static, so it relies on onCreateView having already set the static views and label arrays.
     * It swaps the add card for the detail card and fills it from the held entry.
     */
    private static void addinfodetails() {
        addcard.setVisibility(View.GONE);
        detcard.setVisibility(View.VISIBLE);
        for (emp_data info : InfoArr) {
            tvname.setText(info.getEmpname());
            tvdes.setText(info.getEmpdes());
            tvemail.setText(info.getEmpemail());
            tvmob.setText(info.getMobi());
            tvaadhar.setText(info.getEmpaadhar());
            tvempbranch.setText(info.getEmpbranch());
            tvpan.setText(info.getEmppan());
            // The stored status index picks the label; for example, 1 shows userstatus[1].
            tvuserstatus.setText(userstatus[Integer.parseInt(info.getUserstatus())]);
            tvempstatus.setText(empstatus[Integer.parseInt(info.getEmpstatus())]);
            // Level codes 2 to 6 map back to labels; any other code leaves the view's previous
            // text.
            if (Integer.parseInt(info.getUserlevel()) == 2)
                tvuserleve.setText("Administrator");
            else if (Integer.parseInt(info.getUserlevel()) == 3)
                tvuserleve.setText("Billing");
            else if (Integer.parseInt(info.getUserlevel()) == 4)
                tvuserleve.setText("Sales Team");
            else if (Integer.parseInt(info.getUserlevel()) == 5)
                tvuserleve.setText("Purchase");
            else if (Integer.parseInt(info.getUserlevel()) == 6)
                tvuserleve.setText("Sales BA");
        }
    }

    /**
     * Sends the typed mobile number to the server's duplicate check and records the verdict in
     * getstatus for the submit checks.
     */
    private void getmobiledup(String mobile)
    {
        try {
            getsess = Business.getString("sessid", "");
            String idtoken =  AppHelper.getCurrSession().getIdToken().getJWTToken();
            String refreshtoken = AppHelper.getCurrSession().getRefreshToken().getToken();
            // Unlike the cookie built in onCreateView, this one appends the stored sessid, and it
            // overwrites the shared static sess.
            sess = "workid_token=" + idtoken + ";" + "base_token=" + refreshtoken + ";" + getsess + ";";
            if(common.isNetworkAvailable(getActivity())) {
                APIService service = apiclient.getRetrofitgetcustomer().create(APIService.class);
                // The server receives the number together with the "mobile_duplicate" and "add"
                // values.
                Call<customer_data> call = service.get_mobile_duplicate_cust(sess, mobile, "mobile_duplicate" , "add");
                call.enqueue(new Callback<customer_data>() {
                    @Override
                    public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                        if(response.isSuccessful())
                        {
                            String getstatus2 = response.body().getStatus();
                            // "1" clears the block and "0" shows the server message and blocks
                            // submit. Any other status leaves getstatus as it was.
                            if(getstatus2.equals("1"))
                                getstatus = "1";
                            else if (getstatus2.equals("0"))
                                {
                                    common.showtoast(response.body().getMsg(), getActivity());
                                    getstatus = "0";
                                }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_data> call, Throwable t) {
                        Log.d("TestTag", "infoexc: " + t);
                        // A failed call only logs and reports the error, so getstatus keeps its
                        // earlier value.
                        new common().senderror("/m/api/customer/list-customer","POST",t.getMessage(),this.getClass().getName(),"getmobiledup(String mobile)","apiclient.getRetrofitgetcustomer().create(APIService.class)" ,"service.get_mobile_duplicate_cust(params)");
                    }
                });
            }  else common.showtoast("Unable to connect to the internet.", getActivity());

        } catch (Exception e) {
            // Any exception here, including one from reading the session tokens, is treated as an
            // expired session: a message is shown and logoutIfSessionExpired is called with the
            // attached context.
            e.printStackTrace();
            common.showtoast("Session Expired! Please Login Again",mContext);
            common.logoutIfSessionExpired(mContext);
        }
    }
}
