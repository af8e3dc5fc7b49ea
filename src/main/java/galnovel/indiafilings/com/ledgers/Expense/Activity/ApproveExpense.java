/*
 * Shows one expense claim and lets the viewer approve it, reject it or forward it to another
 * approver. onCreate copies the ids from the static `common` state and wires the views and a
 * full-size image dialog. It then calls getToken("1"), which calls getdetails, and that response
 * fills in the title, the speed-dial actions, the document preview and the two tabs. Approve and
 * Reject go through showApproveDialog, which stores the notes and the choice in fields and calls
 * getToken("2") to send approve. A successful decision restarts this activity with its own intent.
 * Back and Up go to ManageFilterExpense or MainActivity, depending on the approve type and the
 * work status.
 */
package galnovel.indiafilings.com.ledgers.Expense.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.PdfViewerActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Adapter.ViewpagerAdapter;
import galnovel.indiafilings.com.ledgers.Expense.Fragments.ExpenseInformationFragment;
import galnovel.indiafilings.com.ledgers.Expense.Fragments.ExpenseStatusFragment;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.RequestApprove;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ViewExpenseDetails;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApproveExpense extends AppCompatActivity {

    /**
     * Dialog that holds a larger copy of the document image; tapping doc_img opens it, but only
     * after getdetails has set strImageType.
     */
    private AlertDialog showDialogImage2;
    private ImageView doc_img,doc_img_2,pdfImg;
    private TextView viewTv,documentTv;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    private GetToken getToken;
    private ProgressBar progressBar;

    /**
     * Document URL from the details response. It stays null until the details load, and that null
     * keeps the image tap from opening the dialog. It is also passed to PdfViewerActivity as
     * "fileName".
     */
    private String strImageType;
    /**
     * Copied from common in onCreate. getworkstatus "1" or "2" picks the title and speed-dial
     * layout in getdetails, and also picks the screen that Back and Up return to.
     */
    private String getbid,getgid,getworkstatus;
    private String token;
    private String strGid,strBmaster,strDocid;
    /**
     * Amount from the details response, sent twice in the approve request; it stays empty until
     * getdetails succeeds.
     */
    private String getamt = "";
    /**
     * Set by the dialog's OK button just before getToken("2") reads them to call approve.
     */
    private String appReject,strNotes;
    /**
     * Approval status from the response; in getdetails, "0", "1" and "2" set the titles "Pending",
     * "MyApprovals" and "Rejected".
     */
    private String status ="";
    /**
     * Gid of each waiting approver, appended in getdetails and passed to common so
     * MoneyTransferActivity can read it when the claim is forwarded.
     */
    private ArrayList<String> tlList = new ArrayList<>();

    private SpeedDialView speedDialView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Approvers still waiting, exposed through getWaitingList and checked by the page listener;
     * null until a successful details response.
     */
    private List<ViewExpenseDetails.Waiting> waitingList;
    /**
     * Summary built in getdetails for the information tab and returned by getViewExpenseDetails.
     */
    private ViewExpenseDetails.Data viewExpenseDetails;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newapproverequest_layout);

        // All setup sits in one try, so an exception part-way leaves the later views unwired and
        // only prints the trace.
        try {
            getbid = common.getBid();
            getgid = common.getGid();
            getworkstatus = common.getWorkStatus();

            strGid = common.getDocumentGid();
            strBmaster = common.getBmaster();
            strDocid = common.getExpenseId();

            doc_img = findViewById(R.id.img_doc);
            viewTv = findViewById(R.id.viewTv);
            pdfImg = findViewById(R.id.pdfImg);
            progressBar = findViewById(R.id.progressBar);
            documentTv = findViewById(R.id.noDocumentTv);
            tabLayout = findViewById(R.id.inforStatusTab);
            viewPager = findViewById(R.id.inforViewpager);
            speedDialView = findViewById(R.id.speedDial);
            collapsingToolbarLayout = findViewById(R.id.collapsing);

            getToken = new GetToken(this);
            // Inflated with no parent because the AlertDialog becomes its container; doc_img_2 is
            // looked up in this view, not in the activity layout.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_approve_expense, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setView(dialogView);
            showDialogImage2 = builder.create();

            doc_img_2 = dialogView.findViewById(R.id.img_doc_1);
            Toolbar toolbar = findViewById(R.id.prof_tool1);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Starts the load: reads the "pettyCashMobile" token and calls getdetails with it.
            getToken("1");


            doc_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // strImageType is null until the details arrive, so a tap before then does
                    // nothing.
                    if (strImageType != null)
                        showDialogImage2.show();
                }
            });
            viewListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the details response, so the tabs are built after viewExpenseDetails and
     * waitingList are set.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initComponent() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Index 0 is the information tab and index 1 is the approval tab. The listener opens the speed
     * dial on tab 1 when no approver is waiting and closes it on tab 0.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewpagerAdapter adapter = new ViewpagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ExpenseInformationFragment.newInstance(), "Information");
        adapter.addFragment(ExpenseStatusFragment.newInstance(), "Approval");
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position ==1){
                    if(waitingList.size() == 0){
                        speedDialView.open();
                    }
                }else{
                    speedDialView.close();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Loads the speed-dial items from fab_menu and sets what each one does; getdetails later
     * removes items from this set or adds to it, depending on status.
     */
    private void viewListener() {
        speedDialView.inflate(R.menu.fab_menu);
        speedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.materialBlue));
        speedDialView.setMainFabOpenedBackgroundColor(getResources().getColor(R.color.materialBlue));
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    // Forwards the claim: it stores the waiting approver gids and approve type 2
                    // in common, opens MoneyTransferActivity and finishes this screen.
                    case R.id.addApprove:
                        common.setTlList(tlList);
                        common.setApproveType(2);
                        Intent intent = new Intent(ApproveExpense.this,MoneyTransferActivity.class);
                        startActivity(intent);
                        finish();
                        return false; // true to keep the Speed Dial open

                    case R.id.reject:
                        // Reject and Approve share one dialog; the title passed here later becomes
                        // appReject and decides the approve code.
                        showApproveDialog("Reject");
                        return false; // true to keep the Speed Dial open

                    case R.id.approve:
                        showApproveDialog("Approve");
                        return false; // true to keep the Speed Dial open
                }
                return false;
            }
        });

        viewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewTv is only made visible when the file name ends in "pdf", so this path opens
                // PDF documents in the viewer.
                Intent intent = new Intent(ApproveExpense.this, PdfViewerActivity.class);
                intent.putExtra("fileName", strImageType);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the decision as a Retrofit call. The request carries the token, bid, document gid,
     * approve code, expense id, amount, group id, notes, the amount again, and bmaster. On success
     * the screen restarts to show the new status. On failure the error is reported through
     * common.senderror.
     */
    public void approve(String notes, String appReject,String token) {
        if (common.isNetworkAvailable(this.getApplicationContext()))
        {
            try
            {
                progressBar.setVisibility(View.VISIBLE);
                String approve = "";
                // appReject must be non-null here; the dialog sets it before getToken("2") runs.
                // "Approve" gives code "1", and anything else, such as "Reject", gives "2".
                if(appReject.equals("Approve")){
                    approve = "1";
                }
                else{
                    approve = "2";
                }

                Call<RequestApprove> call = apiclient.getConqhrapi().create(APIService.class).requestApprove(token,getbid,strGid,approve,strDocid,getamt,getgid,notes,getamt,strBmaster);
                call.enqueue(new Callback<RequestApprove>() {
                    @Override
                    public void onResponse(Call<RequestApprove> call, Response<RequestApprove> response) {
                        try{
                            if (response.isSuccessful()){
                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()){
                                    // Reuses the launching intent so the restarted screen shows
                                    // the same claim; it adds "workstatus" and finishes this
                                    // instance before starting the new one.
                                    Intent intent = getIntent();
                                    intent.putExtra("workstatus", getworkstatus);
                                    finish();
                                    startActivity(intent);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestApprove> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Reports the failed call with its endpoint, HTTP method and call
                        // description; the user gets no message and nothing is retried.
                        new common().senderror("https://portal.example/api/pettycash-approved.php", "POST",t.getMessage(),getClass().getName(),"approve(String notes, String appReject)","apiclient.getConqhrapi().create(APIService.class)","service.requestApprove(params)");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        {
            // Offline: shows a toast and sends no request.
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * title is "Approve" or "Reject"; it is used for the message, the OK button text, and the
     * value stored in appReject.
     */
    private void showApproveDialog(final String title) {
        final Dialog dialog = new Dialog(ApproveExpense.this, R.style.MyCustomAlert3);
        dialog.setContentView(R.layout.add_approve);

        View upperView = dialog.findViewById(R.id.upperView);
        TextInputLayout inputLayout = dialog.findViewById(R.id.phone_auth);
        final TextInputEditText inputEdit = dialog.findViewById(R.id.input_edit);

        TextView alertmessage = dialog.findViewById(R.id.alertmessage);
        Button okbutton = dialog.findViewById(R.id.crane_ok);
        Button cancelbutton = dialog.findViewById(R.id.crane_cancel);

        inputLayout.setVisibility(View.VISIBLE);
        upperView.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        alertmessage.setText(title);
        okbutton.setText(title);

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireNonNull throws if the field has no Editable. Trimmed notes may be empty
                // and are sent as they are.
                strNotes = Objects.requireNonNull(inputEdit.getText()).toString().trim();
                appReject = title;
                // Reads the "cashApprove" token and starts approve directly from this click,
                // before the dialog closes.
                getToken("2");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * "1" loads the details with the "pettyCashMobile" token, and "2" sends the decision with the
     * "cashApprove" token. Any other value does nothing. The token is kept in the field either
     * way.
     */
    private void getToken(String str) {
        if(str.equals("1")){
            token = getToken.getData("pettyCashMobile");
            getdetails(token);
        }
        else if(str.equals("2")){
            token = getToken.getData("cashApprove");
            approve(strNotes,appReject,token);
        }
    }

    public void getdetails(String token) {
        if (common.isNetworkAvailable(this.getApplicationContext()))
        {
            try
            {
                progressBar.setVisibility(View.VISIBLE);
                // These locals shadow the fields; this getgid is the document gid, while the field
                // getgid holds common.getGid().
                String getbid = common.getBid();
                String getgid = common.getDocumentGid();
                String getdocid = common.getExpenseId();
                String getmaster = common.getBmaster();

                Call<ViewExpenseDetails> callback = apiclient.getConqhrapi().create(APIService.class).getdocdet(token,getbid,getgid,getdocid,getmaster);

                callback.enqueue(new Callback<ViewExpenseDetails>()
                {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(Call<ViewExpenseDetails> call, Response<ViewExpenseDetails> response) {
                        try {
                            // The progress bar is hidden before the success check, so an
                            // unsuccessful reply leaves the screen without details and without any
                            // message.
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                String texturl = "";
                                String amount = "";
                                // If the body or its data is null, the exception is caught here,
                                // texturl stays "", and the whole success block below is skipped.
                                try {
                                    {
                                        texturl = response.body().getMessage();
                                        status = response.body().getData().getApprovedstatus();
                                        amount = response.body().getData().getAmount();
                                        common.setExpenseNotes(response.body().getData().getNotes());
                                        common.setExpenseAmount(amount);
                                        common.setExpenseStatus(status);
                                        // The speed dial is made visible once the data parses; it
                                        // is hidden again below for approved and rejected claims.
                                        speedDialView.show();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // Only a "success" message fills the waiting list, title, preview
                                // and tabs.
                                if (texturl.equals("success")) {
                                    waitingList = response.body().getData().getWaiting();
                                    // Every waiting approver's gid is added to tlList. An approver
                                    // with no name is labelled "From Contact".
                                    for (int i = 0; i < waitingList.size(); i++) {
                                        tlList.add(waitingList.get(i).getGid());
                                        common.setTlList(tlList);
                                        if(waitingList.get(i).getName() == null)
                                            waitingList.get(i).setName("From Contact");
                                    }
                                    // Work status "1" with a pending claim removes position 1
                                    // twice, which drops two menu entries because the next item
                                    // slides into that position.
                                    if(getworkstatus.equals("1")) {
                                        if(status.equals("0")) {
                                            collapsingToolbarLayout.setTitle("Pending");
                                            speedDialView.removeActionItem(1);
                                            speedDialView.removeActionItem(1);
                                            // The forward action is added only when more than one
                                            // approver is waiting; for example, a size of 2 adds
                                            // it and a size of 1 does not.
                                            if(waitingList.size() > 1) {
                                                speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.addApprove, R.drawable.plus_image)
                                                        .setLabel(R.string.addApprove)
                                                        .create());
                                            }
                                        }
                                        else if(status.equals("1")) {
                                            collapsingToolbarLayout.setTitle("MyApprovals");
                                            speedDialView.hide();
                                        }
                                        else if(status.equals("2")) {
                                            collapsingToolbarLayout.setTitle("Rejected");
                                            speedDialView.hide();
                                        }
                                    }
                                    else if (getworkstatus.equals("2")) {
                                        if(status.equals("0")) {
                                            collapsingToolbarLayout.setTitle("Pending");
                                            if(waitingList.size() > 1) {
                                                speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.addApprove, R.drawable.plus_image)
                                                        .setLabel(R.string.addApprove)
                                                        .create());
                                            }
                                        }
                                        else if(status.equals("1")) {
                                            collapsingToolbarLayout.setTitle("MyApprovals");
                                            speedDialView.hide();
                                        }
                                        else if(status.equals("2")) {
                                            collapsingToolbarLayout.setTitle("Rejected");
                                            speedDialView.hide();
                                        }
                                    }

                                    {
                                        String strName = response.body().getData().getName();
                                        String approvedstatus = response.body().getData().getApprovedstatus();
                                        String strDesignation = response.body().getData().getDesignation();
                                        String strDepartment = response.body().getData().getDepartment();
                                        String strDate = response.body().getData().getDate();
                                        String strTime = response.body().getData().getTime();
                                        String strExpenseType = response.body().getData().getExpensetype();
                                        String strNotes = response.body().getData().getNotes();
                                        String strAmount = response.body().getData().getAmount();

                                        // Saved for the approve request, which sends it as the
                                        // amount.
                                        getamt = strAmount;
                                        // The raw date is reformatted by Tools.getDate before it
                                        // goes into the summary.
                                        strDate = Tools.getDate(strDate);

                                        // Fields this screen does not show are passed as null or
                                        // empty strings, and the status is passed again as the
                                        // last argument.
                                        viewExpenseDetails = new ViewExpenseDetails.Data(strName,approvedstatus,strDesignation, strDepartment, strDate, strTime, strExpenseType,strNotes,strAmount,null,"","",status);
                                        strImageType = response.body().getData().getImg();
                                        String strFileType = response.body().getData().getImagefile();
                                        // A file name of three characters or fewer counts as no
                                        // document and shows noDocumentTv. A longer name ending in
                                        // "pdf", e.g. "bill.pdf", shows the PDF icon and the view
                                        // link. Any other name loads the URL with Glide into both
                                        // the header and dialog images.
                                        if(strFileType.length() > 3){
                                            if(strFileType.substring(strFileType.length() - 3).equals("pdf")) {
                                                pdfImg.setVisibility(View.VISIBLE);
                                                viewTv.setVisibility(View.VISIBLE);
                                            }else {
                                                Glide.with(getApplicationContext()).load(strImageType)
                                                        .into(doc_img);

                                                Glide.with(getApplicationContext()).load(strImageType)
                                                        .into(doc_img_2);
                                            }
                                        }else {
                                            documentTv.setVisibility(View.VISIBLE);
                                        }
                                        // Tabs are built last so they can read the filled summary
                                        // and waiting list.
                                        initComponent();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewExpenseDetails> call, Throwable t)
                    {
                        progressBar.setVisibility(View.GONE);
                        // On failure the call is reported only; the screen keeps its empty state.
                        new common().senderror("https://portal.example/api/api-pettycash-mobile.php", "POST",t.getMessage(),getClass().getName(),"getdetails()","apiclient.getConqhrapi().create(APIService.class)","service.getdocdet(params)");
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            common.showtoast("Unable to connect to the internet.", getApplicationContext());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Null until a successful details response has been handled.
     */
    public ViewExpenseDetails.Data getViewExpenseDetails() {
        return viewExpenseDetails;
    }

    /**
     * Null until a successful details response; after that it holds the approvers, with missing
     * names filled in.
     */
    public List<ViewExpenseDetails.Waiting> getWaitingList() {
        return waitingList;
    }

    /**
     * Up follows the same routing as Back but does not call common.clearValues(). Approve type 3
     * opens the filter screen on tab "2". Work status "1" opens it on tab "0" and "2" on tab "1".
     * Anything else returns to MainActivity at position 3.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            try {
                if(common.getApproveType() == 3) {
                    commonIntent("2");
                }
                else if(getworkstatus.equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), ManageFilterExpense.class);
                    common.setStrExpenseType("0");
                    startActivity(intent);
                    finish();
                }
                else if(getworkstatus.equals("2")) {
                    Intent intent = new Intent(getApplicationContext(), ManageFilterExpense.class);
                    common.setStrExpenseType("1");
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    finish();
                    common.setPosition(3);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and common.clearValues() runs before getApproveType is
        // read below.
        super.onBackPressed();
        common.clearValues();
        try {
            if(common.getApproveType() == 3) {
                commonIntent("2");
            }
            else if(getworkstatus.equals("1")) {
                Intent intent = new Intent(getApplicationContext(), ManageFilterExpense.class);
                common.setStrExpenseType("0");
                startActivity(intent);
                finish();
            }
            else if(getworkstatus.equals("2")) {
                Intent intent = new Intent(getApplicationContext(), ManageFilterExpense.class);
                common.setStrExpenseType("1");
                startActivity(intent);
                finish();
            }
            else {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                finish();
                common.setPosition(3);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the approvals screen on the given tab index string and finishes this screen.
     */
    private void commonIntent(String type) {
        Intent intent = new Intent(getApplicationContext(), ManageFilterExpense.class);
        common.setStrExpenseType(type);
        startActivity(intent);
        finish();
    }
}
