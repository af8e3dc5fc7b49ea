package galnovel.indiafilings.com.ledgers.Expense.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CommonClass.FireStore;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.ModalClass.ImageUpload;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.expense_bean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Claim form for one expense of the type chosen before (common.getStrExpenseType), by the user or,
 * when common holds an employee gid, on that employee's behalf. An attached receipt is uploaded
 * first; a stored claim returns RESULT_OK so the expense lists refresh, or, opened from a tile, returns to the
 * dashboard's EXPENSE page.
 */
public class NewClaimExpense extends AppCompatActivity {

    private static final int PICK_RECEIPT = 11;
    private EditText amountEdit, notesEdit;
    private TextView dateView, receiptView;
    private ProgressBar progressBar;
    private Button submit;
    private File receipt;
    private long expenseDate = System.currentTimeMillis();
    private String expenseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claim_expense);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Claim Expense");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        expenseType = common.getStrExpenseType() == null ? "" : common.getStrExpenseType().trim();
        ((TextView) findViewById(R.id.claim_type)).setText(expenseType);
        amountEdit = findViewById(R.id.claim_amount);
        notesEdit = findViewById(R.id.claim_notes);
        dateView = findViewById(R.id.claim_date);
        receiptView = findViewById(R.id.claim_receipt);
        progressBar = findViewById(R.id.claim_progress);
        submit = findViewById(R.id.claim_submit);
        dateView.setText(Tools.getFormattedDateSimple3(expenseDate));
        dateView.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(expenseDate);
            DatePickerDialog picker = new DatePickerDialog(this, (view, y, m, d) -> {
                Calendar chosen = Calendar.getInstance();
                chosen.set(y, m, d);
                expenseDate = chosen.getTimeInMillis();
                dateView.setText(Tools.getFormattedDateSimple3(expenseDate));
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
            picker.show();
        });
        receiptView.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"}), PICK_RECEIPT));
        submit.setOnClickListener(v -> {
            if (amountEdit.getText().toString().trim().isEmpty()) {
                amountEdit.setError("Enter the amount");
            } else if (!common.isNetworkAvailable(this)) {
                common.showtoast("Unable to connect to the internet.", this);
            } else if (receipt != null) {
                uploadReceipt();
            } else {
                submitClaim("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_RECEIPT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String name = uri.getLastPathSegment() == null ? "receipt" : new File(uri.getLastPathSegment()).getName();
            File file = new File(getCacheDir(), name);
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                receipt = file;
                receiptView.setText(name);
            } catch (Exception e) {
                common.showtoast("Unable to read the selected file", this);
            }
        }
    }

    private void uploadReceipt() {
        progress(true);
        GetToken token = new GetToken(this);
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), receipt);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", receipt.getName(), file);
        apiclient.getConqhrapi().create(APIService.class).uploadFile(part,
                RequestBody.create(MediaType.parse("text/plain"), receipt.getName()),
                RequestBody.create(MediaType.parse("text/plain"), common.getGid()),
                RequestBody.create(MediaType.parse("text/plain"), token.getData(FireStore.expenseFileUpload))).enqueue(new Callback<ImageUpload>() {
            @Override
            public void onResponse(Call<ImageUpload> call, Response<ImageUpload> response) {
                if (response.isSuccessful() && response.body() != null && "1".equals(response.body().getStatus())) {
                    submitClaim(response.body().getFilename());
                } else {
                    progress(false);
                    common.showtoast("Failed to upload the receipt. Please retry or contact LEDGERS support.", NewClaimExpense.this);
                }
            }

            @Override
            public void onFailure(Call<ImageUpload> call, Throwable t) {
                progress(false);
                common.showtoast("Failed to upload the receipt. Please retry or contact LEDGERS support.", NewClaimExpense.this);
                new common().senderror("https://portal.example/api/mobile-imageupload.php", "POST", t.getMessage(), getClass().getName(), "uploadReceipt()", "apiclient.getConqhrapi().create(APIService.class)", "service.uploadFile(params)");
            }
        });
    }

    private void submitClaim(String imageFile) {
        progress(true);
        String employee = common.getEmployeegid();
        expense_bean claim = new expense_bean("1", common.getBid(), common.getGid(), "0", "" + common.getApproveType(),
                employee == null ? "" : employee, expenseType, amountEdit.getText().toString().trim(),
                notesEdit.getText().toString().trim(), Tools.getFormattedDateSimple4(expenseDate), imageFile);
        apiclient.getRetrofitinsexp().create(APIService.class).insexp2(new GetToken(this).getData(FireStore.insertExpense), claim)
                .enqueue(new Callback<ArrayList<expense_bean.data2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<expense_bean.data2>> call, Response<ArrayList<expense_bean.data2>> response) {
                        progress(false);
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            String message = response.body().get(0).getMessage();
                            common.showtoast(message == null ? "Expense claimed" : message, NewClaimExpense.this);
                            common.clearValues();
                            common.clearEmployeeGid();
                            setResult(RESULT_OK);
                            if (getCallingActivity() == null) { // the tile routes finished the dashboard: back to its EXPENSE page
                                common.setPosition(3);
                                startActivity(new Intent(NewClaimExpense.this, MainActivity.class));
                            }
                            finish();
                        } else {
                            common.showtoast("Failed to claim the expense. Please retry or contact LEDGERS support.", NewClaimExpense.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<expense_bean.data2>> call, Throwable t) {
                        progress(false);
                        common.showtoast("Failed to claim the expense. Please retry or contact LEDGERS support.", NewClaimExpense.this);
                        new common().senderror("https://api.example/cash/cash", "POST", t.getMessage(), getClass().getName(), "submitClaim(String imageFile)", "apiclient.getRetrofitinsexp().create(APIService.class)", "service.insexp2(params)");
                    }
                });
    }

    private void progress(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        submit.setEnabled(!busy);
    }
}
