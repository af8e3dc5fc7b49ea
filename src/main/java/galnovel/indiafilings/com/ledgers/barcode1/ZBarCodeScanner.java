package galnovel.indiafilings.com.ledgers.barcode1;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.SalesGoodsList;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.barcode1.model.BarcodeRequest;
import galnovel.indiafilings.com.ledgers.barcode1.model.viewbarcodemodal;
import galnovel.indiafilings.com.ledgers.bean.invoice_data;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Camera barcode scanner. Action "getCode" returns the raw code as "scanCode". Otherwise the code
 * is looked up in the catalog: a caller waiting for a result gets the item as "invoice"
 * (invoice_data), "SalesCatlog" (SalesGoodsList.SelectedCatalog) and "barcodeData"; started on its
 * own ("fromMain" or no caller) it opens the POS catalog with the item in the cart. An unknown code
 * offers to create the product.
 */
public class ZBarCodeScanner extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView scanner;
    private ProgressBar progressBar;
    private View scanLine;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_code_scanner);
        action = getIntent().getAction() == null ? "" : getIntent().getAction();
        scanner = findViewById(R.id.zbarScanner);
        progressBar = findViewById(R.id.progress_barcode);
        scanLine = findViewById(R.id.scan);
        ImageView flash = findViewById(R.id.iv_flash);
        flash.setOnClickListener(v -> {
            if (scanner == null) return;
            scanner.setFlash(!scanner.getFlash());
            flash.setImageResource(scanner.getFlash() ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        });
        scanLine.setVisibility(View.VISIBLE);
        scanLine.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate));
        if (!hasCamera()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 151);
        }
    }

    private boolean hasCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 151 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            common.showtoast("Camera permission is required to scan", this);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanner != null && hasCamera()) {
            scanner.setResultHandler(this);
            scanner.startCamera();
        }
    }

    @Override
    protected void onPause() {
        if (scanner != null) {
            scanner.stopCamera();
        }
        super.onPause();
    }

    @Override
    public void handleResult(Result result) {
        String code = result.getContents();
        if (code == null || code.isEmpty()) {
            resume();
        } else if (action.equals("getCode")) {
            setResult(RESULT_OK, new Intent().putExtra("scanCode", code));
            finish();
        } else {
            lookUp(code);
        }
    }

    private void lookUp(final String code) {
        if (!common.isNetworkAvailable(this)) {
            common.showtoast("Unable to connect to the internet.", this);
            resume();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences business = getSharedPreferences("Business_Details", MODE_PRIVATE);
        BarcodeRequest request = new BarcodeRequest("trigger-prod", code, business.getString("bid", ""),
                business.getString("bmaster", ""), business.getString("branch_id", "0"), "0");
        apiclient.getcommon().create(APIService.class).getbarcode("https://cloud-functions.example/Triggersalesinvoice", request)
                .enqueue(new Callback<viewbarcodemodal>() {
                    @Override
                    public void onResponse(Call<viewbarcodemodal> call, Response<viewbarcodemodal> response) {
                        progressBar.setVisibility(View.GONE);
                        viewbarcodemodal body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            failed();
                        } else if (body.getStatusCode() == 403) {
                            offerCreate(code);
                        } else if (body.getStatusCode() != 200 || (body.getStatus() != 0 && body.getStatus() != 1)) {
                            failed();
                        } else if (body.getStockdetails() == null) {
                            common.showtoast("Please Enable Inventory,Before add the good", ZBarCodeScanner.this);
                            resume();
                        } else if (body.getStatus() == 1) {
                            deliver(code, body.getStockdetails());
                        } else {
                            new AlertDialog.Builder(ZBarCodeScanner.this).setTitle("Item not found!").setMessage("Stock not available")
                                    .setPositiveButton("Update Existing Product", (d, w) -> deliver(code, body.getStockdetails()))
                                    .setNegativeButton("Cancel", (d, w) -> resume()).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<viewbarcodemodal> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        failed();
                        new common().senderror("https://cloud-functions.example/", "POST", t.getMessage(), getClass().getName(), "lookUp(String code)", "apiclient.getcommon().create(APIService.class)", "service.getbarcode(params)");
                    }
                });
    }

    private void resume() {
        if (scanner != null) {
            scanner.resumeCameraPreview(this);
        }
    }

    private void failed() {
        common.showtoast("Data Fetch error", this);
        resume();
    }

    private void offerCreate(final String code) {
        new AlertDialog.Builder(this).setTitle("Item not found!")
                .setMessage("Would you like to create a product in your catalog for this barcode?")
                .setPositiveButton("Create New Product", (d, w) -> {
                    common.setProductType("0");
                    startActivity(new Intent(this, CreateGoodsServiceActivity.class).setAction("scanTOCreate").putExtra("scanCode", code));
                    finish();
                })
                .setNegativeButton("Cancel", (d, w) -> resume()).show();
    }

    /**
     * Builds the catalog line for one unit as the estimate's barcode scan does: a flat (type 1) or
     * percentage (type 2) offer lowers the price, priceType "0" means the price includes GST, and
     * tax and rate are split equally into CGST/SGST.
     */
    private void deliver(String code, viewbarcodemodal.Stockdetails stock) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String rate = stock.getGstRateApply(), taxable = stock.getNetPrice(), totalAmount = taxable, nonTaxable = stock.getTax();
        String cessAmount = stock.getNonTax(), itemId = stock.getCatlogid() + "";
        double tax = Double.parseDouble(nonTaxable), halfRate = Double.parseDouble(rate) / 2;
        double offerPrice = 0, offerPer = 0;
        boolean isOffer = stock.getOfferType() == 1 || stock.getOfferType() == 2;
        if (isOffer) {
            double amount = Double.parseDouble(totalAmount);
            if (stock.getOfferType() == 1) {
                offerPrice = amount - stock.getOffervalue();
                offerPer = stock.getOffervalue() / amount * 100;
            } else {
                offerPer = stock.getOffervalue();
                offerPrice = amount - amount / 100 * offerPer;
            }
            double base = stock.getPriceType().equals("0") ? offerPrice / (1 + Double.parseDouble(rate) / 100) : offerPrice;
            taxable = format.format(base);
            nonTaxable = String.valueOf(base * Double.parseDouble(rate) / 100);
            tax = Double.parseDouble(nonTaxable);
        }
        String half = String.valueOf(tax / 2);
        invoice_data bean = new invoice_data(stock.getDescreption(), "1", rate, "0", taxable, cessAmount, half, half, nonTaxable,
                String.valueOf(stock.getCess()), String.valueOf(halfRate), String.valueOf(halfRate), rate, totalAmount, itemId,
                stock.getProductName(), "", String.valueOf(stock.getItemType()), itemId, "", stock.getHsnCode(), cessAmount,
                taxable, taxable, format.format(offerPrice), format.format(offerPer), isOffer);
        double sum = Double.parseDouble(bean.nontaxamt) + Double.parseDouble(bean.netprice) + Double.parseDouble(bean.cgstamt)
                + Double.parseDouble(bean.sgstamt) + Double.parseDouble(bean.cessamt);
        String gstHalf = String.valueOf(Double.parseDouble(bean.igstper) / 2);
        invoice_data item = new invoice_data(bean.description, "1", String.valueOf(Double.parseDouble(bean.nontaxamt) + Double.parseDouble(bean.netprice)),
                "0", bean.netprice, bean.nontaxamt, bean.cgstamt, bean.sgstamt, bean.igstamt, bean.cessamt, gstHalf, gstHalf,
                bean.igstper, bean.price, bean.pid, bean.title, new DecimalFormat("#").format(sum), bean.itemtype, bean.itemid, "",
                bean.itemcode, bean.nontaxamt, bean.netprice, bean.netprice, bean.getOfferPrice(), bean.getOfferPer(), bean.getOffer());
        SalesGoodsList.SelectedCatalog catalog = new SalesGoodsList.SelectedCatalog();
        catalog.setName(stock.getProductName());
        catalog.setGSTRate(totalAmount);
        catalog.setCount("1");
        catalog.setId(itemId);
        catalog.setOffer(isOffer);
        catalog.setOffPrice(format.format(offerPrice));
        catalog.setOffPercentage(format.format(offerPer));
        Intent data = new Intent().putExtra("invoice", item).putExtra("SalesCatlog", catalog).putExtra("barcodeData", code);
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, data);
        } else {
            data.setClass(this, ManageCatalog.class).setAction("pos");
            startActivity(data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (action.equals("fromMain")) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
