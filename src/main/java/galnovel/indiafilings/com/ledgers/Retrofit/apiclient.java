package galnovel.indiafilings.com.ledgers.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import galnovel.indiafilings.com.ledgers.CommonClass.common;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Retrofit clients, one per base URL; the JVM property "ledgers.server" redirects every request to that server. */
public class apiclient {

    private static final Map<String, Retrofit> cache = new HashMap<>();

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
            }).build();

    private static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty("ledgers.server");
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        return target == null ? url : url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** The same redirection for the few URLs fetched outside Retrofit. */
    public static String redirect(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : redirect(parsed).toString();
    }

    private static synchronized Retrofit build(String baseUrl) {
        Retrofit retrofit = cache.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r)).build();
            cache.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static Retrofit domain(String path) {
        return build((common.domain == null || common.domain.isEmpty() ? "http://localhost" : common.domain) + path);
    }

    public static Retrofit addApprove() { return build("https://employer.example/api/"); }
    public static Retrofit branchList() { return domain("/m/api/place/"); }
    public static Retrofit checkPan() { return domain("/m/api/business/"); }
    public static Retrofit completeTrans() { return domain("/m/app/public/"); }
    public static Retrofit countryList() { return domain("/m/api/helper/"); }
    public static Retrofit createBillOfSupply() { return domain("/m/api/invoice/"); }
    public static Retrofit createBranch() { return domain("/m/api/place/"); }
    public static Retrofit createCreditor() { return domain("/m/api/creditor/"); }
    public static Retrofit createLedger() { return domain("/m/api/business/"); }
    public static Retrofit createNote() { return domain("/m/api/note/"); }
    public static Retrofit createPromoter() { return domain("/m/api/promoter/"); }
    public static Retrofit createPurchaseInvoice() { return domain("/m/api/purchase/"); }
    public static Retrofit createReceipt() { return domain("/m/api/cash/"); }
    public static Retrofit editCatalogItems() { return domain("/m/api/product/"); }
    public static Retrofit getAccountlist() { return domain("/m/api/"); }
    public static Retrofit getAdhaarDetails() { return build("https://kyc.cardapp.example/"); }
    public static Retrofit getBankDetails() { return domain("/m/api/helper/"); }
    public static Retrofit getBillDetails() { return domain("/m/api/invoice/"); }
    public static Retrofit getBranchData() { return domain("/m/api/place/"); }
    public static Retrofit getCategory() { return domain("/m/api/product/"); }
    public static Retrofit getCheckinStatus() { return build("https://de1.attendance.example/main/"); }
    public static Retrofit getConqhrapi() { return build("https://portal.example/api/"); }
    public static Retrofit getCreditNote() { return domain("/m/api/note/"); }
    public static Retrofit getCustInvoice() { return domain("/m/api/note/"); }
    public static Retrofit getDetails() { return build("https://publicapi.example/gst-api/get/"); }
    public static Retrofit getEmailGID() { return build("https://api.backend.example/common/"); }
    public static Retrofit getEmployeeAcess() { return domain("/m/app/public/"); }
    public static Retrofit getEmployeeDetails() { return domain("/m/api/employee/"); }
    public static Retrofit getEmployeeList() { return build("https://hr-service.example/api/"); }
    public static Retrofit getGoodsList() { return domain("/m/api/product/"); }
    public static Retrofit getManageApprovalList() { return build("https://hr-portal.example/api/"); }
    public static Retrofit getPanDetails() { return build("https://pan-api.example/production/check/"); }
    public static Retrofit getPaymentCode() { return build("https://led.example/m/api/payment/"); }
    public static Retrofit getPaymentLink() { return domain("/m/api/payment/"); }
    public static Retrofit getPeopleId() { return build("https://people-api.example/production/"); }
    public static Retrofit getPurchaseordernumber() { return domain("/m/api/purchase/"); }
    public static Retrofit getReceipt() { return domain("/m/api/cash/"); }
    public static Retrofit getReceiptInfo() { return domain("/m/api/cash/"); }
    public static Retrofit getReceiptList() { return domain("/m/api/cash/"); }
    public static Retrofit getRetroAddProduct() { return domain("/m/api/product/"); }
    public static Retrofit getRetroDC() { return domain("/m/api/delivery/"); }
    public static Retrofit getRetrofitaddaddress() { return domain("/m/api/address/"); }
    public static Retrofit getRetrofitaddcustomer() { return domain("/m/api/customer/"); }
    public static Retrofit getRetrofitaddlead() { return build("https://gateway.backend.example/commonapi/"); }
    public static Retrofit getRetrofitaddsupplier() { return domain("/m/api/supplier/"); }
    public static Retrofit getRetrofitcreateinv() { return domain("/m/api/invoice/"); }
    public static Retrofit getRetrofitfilingreceipt() { return build("https://compliance.example/ledger/"); }
    public static Retrofit getRetrofitgetbranch() { return domain("/m/api/helper/"); }
    public static Retrofit getRetrofitgetcustomer() { return domain("/m/api/customer/"); }
    public static Retrofit getRetrofitgetcustomerdet() { return domain("/m/api/customer/"); }
    public static Retrofit getRetrofitgetgstrate() { return build("https://www.gstrates.example/"); }
    public static Retrofit getRetrofitgetgststatus() { return build("https://publicapi.example/gst-api/"); }
    public static Retrofit getRetrofitgetinvdet() { return domain("/m/api/invoice/"); }
    public static Retrofit getRetrofitgetinvnum() { return domain("/m/api/invoice/"); }
    public static Retrofit getRetrofitgetitems() { return domain("/m/api/product/"); }
    public static Retrofit getRetrofitgetotp() { return build("https://publicapi.example/gst-api/v1/"); }
    public static Retrofit getRetrofitgetpayment() { return domain("/m/api/payment/"); }
    public static Retrofit getRetrofitgetpurchase() { return domain("/m/api/purchase/"); }
    public static Retrofit getRetrofitgetsalesby() { return domain("/m/api/business/"); }
    public static Retrofit getRetrofitgetsupplierdet() { return domain("/m/api/supplier/"); }
    public static Retrofit getRetrofitglobalidlogin() { return build("https://auth.example/"); }
    public static Retrofit getRetrofiticicisignup() { return domain("/m/public/"); }
    public static Retrofit getRetrofitinsexp() { return build("https://api.example/cash/"); }
    public static Retrofit getRetrofitinspinpoint() { return build("https://pinpoint-api.example/leads-production/"); }
    public static Retrofit getRetrofitupdcustomer() { return domain("/m/api/customer/"); }
    public static Retrofit getRetrofitupdsupplier() { return domain("/m/api/supplier/"); }
    public static Retrofit getTicketId() { return build("https://task-api.example/"); }
    public static Retrofit getTransactions() { return build("https://wallet.example/"); }
    public static Retrofit getUpiDetails() { return domain("/m/api/business/settings/"); }
    public static Retrofit getUserData() { return domain("/m/api/employee/"); }
    public static Retrofit getcommon() { return build("https://cloud-functions.example/"); }
    public static Retrofit getpayee() { return domain("/m/api/customer/"); }
    public static Retrofit gststatus() { return domain("/m/gst/"); }
    public static Retrofit managePinvoiceItems() { return domain("/m/api/purchase/"); }
    public static Retrofit paymentResponse() { return build("https://app.example/m/app/public/"); }
    public static Retrofit reconType() { return domain("/m/api/cash/"); }
    public static Retrofit sendEmail() { return build("https://auth.service.example/"); }
    public static Retrofit uploadDetails() { return build("https://203.0.113.10/ledgers/"); }
    public static Retrofit verifyOtp() { return domain("/m/api/business/"); }
    public static Retrofit viewPurchaseInvoice() { return domain("/m/api/purchase/"); }
}
