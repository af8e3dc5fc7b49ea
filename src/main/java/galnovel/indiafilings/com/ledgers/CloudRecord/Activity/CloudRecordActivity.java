package galnovel.indiafilings.com.ledgers.CloudRecord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.ImageViewer;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListDocument;
import galnovel.indiafilings.com.ledgers.CommonClass.FireStore;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.PaginationScrollListener;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.document_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cloud records: the documents uploaded with NewCloudRecord, with their review status, 10 per
 * page. A tap opens the document; the add button captures a new one.
 */
public class CloudRecordActivity extends AppCompatActivity {

    private static final int PAGE = 10;
    private AdapterListDocument adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private View nolay;
    private APIService apiService;
    private String key, bid, gid;
    private int offset = 0, loaded = 0;
    private boolean isLoading = false, isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cloud Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        key = new GetToken(this).getData(FireStore.expenseFileUpload);
        bid = getSharedPreferences("Business_Details", MODE_PRIVATE).getString("bid", "");
        gid = getSharedPreferences("Gid_Details", MODE_PRIVATE).getString("gid", "");
        progressBar = findViewById(R.id.progressbar);
        nolay = findViewById(R.id.nolay);
        ((TextView) findViewById(R.id.tv_info)).setText("No document found. Capture your first document.");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> loadPage(true));
        RecyclerView rv = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new AdapterListDocument(getApplicationContext());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                offset = loaded;
                loadPage(false);
            }

            @Override
            public int getTotalPageCount() {
                return loaded;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        adapter.setOnClickListener(new AdapterListDocument.OnClickListener() {
            @Override
            public void onItemClick(View view, document_bean.data obj, int pos) {
                openDocument(obj.getOriginal_filename());
            }

            @Override
            public void onItemLongClick(View view, document_bean.data obj, int pos) {
            }
        });
        findViewById(R.id.fab_main).setOnClickListener(v -> startActivity(new Intent(this, NewCloudRecord.class)));
        apiService = apiclient.uploadDetails().create(APIService.class);
        loadPage(true);
    }

    private void loadPage(final boolean first) {
        if (!common.isNetworkAvailable(this)) {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            common.showtoast("Unable to connect to the internet.", this);
            return;
        }
        if (first) {
            offset = 0;
            loaded = 0;
            isLastPage = false;
            progressBar.setVisibility(View.VISIBLE);
        }
        apiService.getdocument_list(key, bid, gid, "list", "" + offset, "", "").enqueue(new Callback<document_bean>() {
            @Override
            public void onResponse(Call<document_bean> call, Response<document_bean> response) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (first) {
                    adapter.clear();
                } else {
                    adapter.removeLoadingFooter();
                }
                List<document_bean.data> results = response.isSuccessful() && response.body() != null ? response.body().getData() : null;
                if (results != null) {
                    adapter.addAll(results);
                    loaded += results.size();
                    if (results.size() == PAGE) {
                        adapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                }
                nolay.setVisibility(loaded == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<document_bean> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                common.showtoast("Failed to retrieve documents. Please retry or contact LEDGERS support.", CloudRecordActivity.this);
                new common().senderror("/ledgers/ledgers-upload", "POST", t.getMessage(), getClass().getName(), "loadPage(boolean first)", "apiclient.uploadDetails().create(APIService.class)", "apiService.getdocument_list(params)");
            }
        });
    }

    /** Asks for the stored file and shows it (a viewer for pdf/doc, otherwise directly). */
    private void openDocument(String fileName) {
        if (!common.isNetworkAvailable(this)) {
            common.showtoast("Unable to connect to the internet.", this);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        apiService.getdocument(key, gid, "view", fileName).enqueue(new Callback<document_bean>() {
            @Override
            public void onResponse(Call<document_bean> call, Response<document_bean> response) {
                progressBar.setVisibility(View.GONE);
                List<document_bean.data> data = response.isSuccessful() && response.body() != null ? response.body().getData() : null;
                if (data == null || data.isEmpty() || data.get(0).getFile_url() == null) {
                    common.showtoast("Document not available", CloudRecordActivity.this);
                    return;
                }
                String url = data.get(0).getFile_url();
                String type = url.lastIndexOf('.') > url.lastIndexOf('/') ? url.substring(url.lastIndexOf('.') + 1).toLowerCase() : "";
                startActivity(new Intent(CloudRecordActivity.this, ImageViewer.class).putExtra("url", url).putExtra("type", type));
            }

            @Override
            public void onFailure(Call<document_bean> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Failed to open the document. Please retry or contact LEDGERS support.", CloudRecordActivity.this);
                new common().senderror("/ledgers/ledgers-upload", "POST", t.getMessage(), getClass().getName(), "openDocument(String fileName)", "apiclient.uploadDetails().create(APIService.class)", "apiService.getdocument(params)");
            }
        });
    }

    @Override
    public void onBackPressed() {
        common.setPosition(1);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
