/*
 * Scans barcodes with the ZBar camera view inside a fragment, looks up each scanned code through a
 * Retrofit POST call, and turns the returned stock details into an invoice line. When the
 * fragment's action argument is "estimate", the line is handed to the NewEstimate host. Camera and
 * storage permissions are checked before the camera starts. A ZBar result moves to the UI thread,
 * hides the scan-line animation and starts the lookup. Each outcome then either adds the item,
 * opens a confirm or create dialog, or shows a toast, and most paths resume the camera preview for
 * the next scan. The isActive flag set in onResume and onPause gates the create-product dialog.
 */
package galnovel.indiafilings.com.ledgers.EstimateNew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.SalesGoodsList;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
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

public class BarcodeScan extends Fragment implements ZBarScannerView.ResultHandler {

    Animation animation;
    View scanView;
    private ZBarScannerView mCodeScanner;
    /**
     * Set in onAttach and used for dialogs, permission requests, finishing the host and casting to
     * NewEstimate.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * False once any permission result is denied; the permission dialog's dismiss listener reads
     * it to decide whether to finish the host.
     */
    private boolean isPermissionAll = true;
    /**
     * True only between onResume and onPause, so a late 403 response does not open a dialog while
     * the fragment is paused.
     */
    private boolean isActive = false;
    /**
     * Business supplies the request's business and branch ids; statusPref is only loaded here.
     */
    private SharedPreferences statusPref, Business;
    ProgressBar progressBar;
    ImageView flashButton;
    /**
     * Built in onCreateView with pattern "#" and used by checkInvoiceData to round the net amount
     * to a whole number.
     */
    DecimalFormat decimalFormat;
    /**
     * Holds the line from a status-0 response until the user confirms it in the stock dialog; a
     * later status-0 response replaces it.
     */
    invoice_data pendingItem;
    /**
     * Read from the arguments; only "estimate" pushes scanned lines into the NewEstimate host.
     */
    String action;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast means the host must be an Activity, or onAttach throws ClassCastException.
        mActivity = (Activity) context;
    }

    public static BarcodeScan newInstance(String action) {
        BarcodeScan barcodeScan = new BarcodeScan();
        //Function to pass data to the fragment
        Bundle args = new Bundle();
        args.putString("action", action);
        barcodeScan.setArguments(args);
        return barcodeScan;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_zbar_code_scanner, container, false);
        // Throws NullPointerException if the fragment was created without an arguments bundle; an
        // absent key gives "".
        action = Objects.requireNonNull(getArguments()).getString("action", "");
        initUI(view);
        // With pattern "#", DecimalFormat keeps no decimals and uses HALF_EVEN rounding by
        // default, so 12.5 becomes "12" and 13.5 becomes "14".
        decimalFormat = new DecimalFormat("#");
        return view;
    }

    private void initUI(View view) {
        // Request code 151 is the code onRequestPermissionsResult matches on.
        if (!checkRunTimePermission()) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 151);
        }
        scanView = view.findViewById(R.id.scan);
        mCodeScanner = view.findViewById(R.id.zbarScanner);
        progressBar = view.findViewById(R.id.progress_barcode);
        flashButton = view.findViewById(R.id.iv_flash);
        Business = mContext.getSharedPreferences("Business_Details", Context.MODE_PRIVATE);
        statusPref = mContext.getSharedPreferences("Status", Context.MODE_PRIVATE);
        // Toggles the torch from the view's current flash state and swaps the icon to match.
        flashButton.setOnClickListener(view1 -> {
            if (mCodeScanner != null) {
                boolean flash = mCodeScanner.getFlash();
                if (!flash) {
                    flashButton.setImageResource(R.drawable.ic_flash_on);
                    mCodeScanner.setFlash(true);
                } else {
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                    mCodeScanner.setFlash(false);
                }
            }
        });
        animation = AnimationUtils.loadAnimation(mContext, R.anim.translate);
        // The Handler is bound to the main looper because onCreateView runs there; the scan line
        // is shown and animated after 500 ms.
        new Handler().postDelayed(() -> {
            scanView.setVisibility(View.VISIBLE);
            scanView.startAnimation(animation);
        }, 500);
    }

    private boolean checkRunTimePermission() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        int writeStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // True only when both camera and write-storage permissions are granted.
        return listPermissionsNeeded.size() == 0;
    }


    @Override
    public void handleResult(Result result) {
        // The result is delivered off the UI thread, so view changes and the lookup start are
        // posted to it.
        mActivity.runOnUiThread(() -> {
            scanView.clearAnimation();
            scanView.setVisibility(View.GONE);
            getgoodsdata(result.getContents());
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestcode, permissions, grantResults);
        switch (requestcode) {
            case 151:
                // Stops at the first denial, so a result of granted then denied leaves
                // isPermissionAll false; an empty result array leaves the previous value
                // unchanged.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionAll = false;
                        break;
                    } else {
                        isPermissionAll = true;
                    }
                }
                if (!isPermissionAll) {
                    showDialogOK((dialogInterface, i) -> {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Set before re-requesting so that the dismiss listener, which
                                // also runs after this click, does not finish the host.
                                isPermissionAll = true;
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        151);
                                break;
                        }
                    });
                }
                break;
        }
    }

    private void showDialogOK(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mContext)
                .setMessage("Sorry, Camera Permission required for this app." +
                        " So please ensure the Camera permissions are enabled in settings")
                .setPositiveButton("LET'S DO THIS", listener)
                .setOnDismissListener(dialogInterface -> {
                    // Finishes the host when the dialog closes with permissions still denied.
                    if (!isPermissionAll)
                        mActivity.finish();
                })
                .create()
                .show();
    }

    private void getgoodsdata(String value) {
        // The progress bar stays visible until a branch below hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (common.isNetworkAvailable(mContext)) {
            try {
                String bid = Business.getString("bid", "");
                String bmaster = Business.getString("bmaster", "");
                // Missing business ids default to empty strings, and a missing branch id defaults
                // to "0".
                String branchId = Business.getString("branch_id", "0");

                APIService service = apiclient.getcommon().create(APIService.class);
                String mBarcodeURL = "https://cloud-functions.example/Triggersalesinvoice";

                // Sends the scanned text with the stored business and branch ids; the fixed
                // strings are passed as they are.
                BarcodeRequest params = new BarcodeRequest("trigger-prod", value, bid, bmaster, branchId, "0");


                Call<viewbarcodemodal> actionCall = service.getbarcode(mBarcodeURL, params);
                actionCall.enqueue(new Callback<viewbarcodemodal>() {
                    @Override
                    public void onResponse(Call<viewbarcodemodal> call, Response<viewbarcodemodal> response) {
                        // statusCode2 selects the branch: 200 means a lookup result, 403 an
                        // unknown barcode, and anything else an error. Within 200, status 1 adds
                        // the item at once and status 0 needs the user to confirm.
                        if (response.isSuccessful()) {
                            int statusCode = response.body().getStatus();
                            int statusCode2 = response.body().getStatusCode();
                            if (statusCode2 == 200) {
                                if (statusCode == 1 || statusCode == 0) {
                                    viewbarcodemodal.Stockdetails stockdetails = response.body().getStockdetails();
                                    if (stockdetails != null) {
                                        String productName = stockdetails.getProductName();
                                        // Each scan adds exactly one unit, so count and quantity
                                        // are fixed at 1.
                                        String count = "1";
                                        String itemId = stockdetails.getCatlogid() + "";
                                        String description = stockdetails.getDescreption();
                                        String quantity = String.valueOf(1);
                                        String gstRateApply = stockdetails.getGstRateApply();
                                        String taxable = stockdetails.getNetPrice();
                                        // totalAmount keeps the pre-offer net price, while taxable
                                        // and taxAmount may be recomputed below for an offer.
                                        String totalAmount = taxable;
                                        String taxAmount = stockdetails.getTax();
                                        String nonTaxable = stockdetails.getNonTax();
                                        String unitCode = stockdetails.getHsnCode();
                                        String unit = String.valueOf(stockdetails.getItemType());
                                        String cess = String.valueOf(stockdetails.getCess());
                                        int offerType = stockdetails.getOfferType();
                                        String priceType = stockdetails.getPriceType();

                                        // English symbols keep the decimal separator as '.', so
                                        // these strings can be parsed again with
                                        // Double.parseDouble in checkInvoiceData.
                                        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                        double tax = Double.parseDouble(taxAmount);
                                        // Without an offer, tax and rate are each split into two
                                        // equal halves, so a rate of 18 gives 9 and 9.
                                        double igstAmount = tax / 2;
                                        double igstPer = Double.parseDouble(gstRateApply) / 2;
                                        double nonPrice;
                                        boolean isOffer = false;
                                        double offerPrice = 0;
                                        double offerPer = 0;
                                        // Type 1 is a flat discount. With an amount of 118 and an
                                        // offer value of 18, offerPrice is 100 and offerPer is
                                        // about 15.25.
                                        if (offerType == 1) {
                                            double amount = Double.parseDouble(totalAmount);
                                            double offerValue = stockdetails.getOffervalue();
                                            offerPrice = amount - offerValue;
                                            offerPer = getOfferPercentage(amount, offerValue);
                                            // Price type "0" treats the offer price as
                                            // tax-inclusive. At 18% this gives nonPrice = 100 /
                                            // 1.18 ≈ 84.75 as taxable and tax ≈ 15.25. Otherwise
                                            // taxable is "100" and tax is 18.0.
                                            if (priceType.equals("0")) {
                                                nonPrice = offerPrice / (1 + (Double.parseDouble(gstRateApply) / 100));
                                                taxable = format.format(nonPrice);
                                                taxAmount = String.valueOf(nonPrice * Double.parseDouble(gstRateApply) / 100);
                                            } else {
                                                taxable = format.format(offerPrice);
                                                taxAmount = String.valueOf((Double.parseDouble(gstRateApply)) * offerPrice / 100);
                                            }
                                            // Tax halves are recomputed from the post-offer tax;
                                            // igstPer keeps half the full rate.
                                            tax = Double.parseDouble(taxAmount);
                                            igstAmount = tax / 2;
                                            isOffer = true;
                                        } else if (offerType == 2) {
                                            double amount = Double.parseDouble(totalAmount);
                                            offerPer = stockdetails.getOffervalue();
                                            offerPrice = amount - getOfferPrice(amount, offerPer);
                                            if (priceType.equals("0")) {
                                                nonPrice = offerPrice / (1 + (Double.parseDouble(gstRateApply) / 100));
                                                taxable = format.format(nonPrice);
                                                taxAmount = String.valueOf(nonPrice * Double.parseDouble(gstRateApply) / 100);
                                            } else {
                                                taxable = format.format(offerPrice);
                                                taxAmount = String.valueOf((Double.parseDouble(gstRateApply)) * offerPrice / 100);

                                            }
                                            tax = Double.parseDouble(taxAmount);
                                            igstAmount = tax / 2;
                                            isOffer = true;
                                        }

                                        invoice_data bean = new invoice_data(description, quantity, gstRateApply, "0",
                                                taxable, nonTaxable,
                                                String.valueOf(igstAmount), String.valueOf(igstAmount), taxAmount,
                                                cess, String.valueOf(igstPer), String.valueOf(igstPer),
                                                gstRateApply, totalAmount, itemId, productName, "", unit, itemId,
                                                "", unitCode, nonTaxable, taxable, taxable, format.format(offerPrice), format.format(offerPer), isOffer);
                                        SalesGoodsList.SelectedCatalog goodData = new SalesGoodsList.SelectedCatalog();
                                        goodData.setName(productName);
                                        goodData.setGSTRate(totalAmount);
                                        goodData.setCount(count);
                                        goodData.setId(itemId);
                                        // Only offer types 1 and 2 count as offers; any other type
                                        // leaves offerPrice and offerPer at 0, formatted as "0".
                                        goodData.setOffer(offerType > 0 && offerType < 3);
                                        goodData.setOffPrice(format.format(offerPrice));
                                        goodData.setOffPercentage(format.format(offerPer));
                                        progressBar.setVisibility(View.GONE);
                                        // Status 1 adds the line immediately; status 0 stores it
                                        // and asks the user through the stock dialog.
                                        if (statusCode == 1) {
                                            common.showtoast("Product Added", mContext);
                                            if (action.equals("estimate"))
                                                ((NewEstimate) mActivity).addItemToList(checkInvoiceData(bean));
                                            startPreview();
                                        } else {
                                            pendingItem = bean;
                                            alertDialog2("", false);
                                        }
                                    } else {
                                        // A 200 response without stock details gets a toast and
                                        // the scan is resumed.
                                        common.showtoast("Please Enable Inventory,Before add the good", mContext);
                                        progressBar.setVisibility(View.GONE);
                                        mCodeScanner.resumeCameraPreview(BarcodeScan.this);
                                    }
                                }
                            } else if (statusCode2 == 403) {
                                progressBar.setVisibility(View.GONE);
                                // Offers to create a product for the scanned code only while the
                                // fragment is resumed; otherwise only the progress bar is hidden.
                                if (isActive)
                                    alertDialog2(value, true);
                            } else {
                                common.showtoast("Data Fetch error", mContext);
                                progressBar.setVisibility(View.GONE);
                                mCodeScanner.resumeCameraPreview(BarcodeScan.this);
                            }

                        } else {
                            common.showtoast("Data Fetch error", mContext);
                            progressBar.setVisibility(View.GONE);
                            mCodeScanner.resumeCameraPreview(BarcodeScan.this);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<viewbarcodemodal> call, @NonNull Throwable t) {
                        common.showtoast("Data Fetch error", mContext);
                        progressBar.setVisibility(View.GONE);
                        mCodeScanner.resumeCameraPreview(BarcodeScan.this);
                        // Reports the network failure with fixed labels that name this method and
                        // call.
                        new common().senderror("https://cloud-functions.example/", "POST", t.getMessage(), this.getClass().getName(), "getgoodsdata(String value)", "apiclient.getcommon().create(APIService.class)", "service.getbarcode(params)");
                    }
                });
            } catch (Exception e) {
                common.showtoast("Something went wrong", mContext);
                progressBar.setVisibility(View.GONE);
                mCodeScanner.resumeCameraPreview(BarcodeScan.this);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", mContext);
            progressBar.setVisibility(View.GONE);
            mCodeScanner.resumeCameraPreview(BarcodeScan.this);
        }

    }


    /**
     * With status true, the barcode has no product and the positive button opens product creation.
     * With status false, the stock is unavailable and the positive button adds pendingItem anyway.
     */
    private void alertDialog2(String barcode, boolean status) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        builder.setTitle("Item not found!");

        String buttonText;
        if (status) {
            builder.setMessage("Would you like to create a product in your catalog for this barcode?");
            buttonText = "Create New Product";
        } else {
            builder.setMessage("Stock not available");
            buttonText = "Update Existing Product";
        }
        builder.setPositiveButton(buttonText, (dialog, which) -> {
            dialog.dismiss();
            if (status) {
                Intent intent = new Intent(mContext, CreateGoodsServiceActivity.class);
                // The action "scanTOCreate" and the "scanCode" extra carry the barcode to
                // CreateGoodsServiceActivity; the host is finished before that activity starts.
                intent.setAction("scanTOCreate");
                intent.putExtra("scanCode", barcode);
                common.setProductType("0");
                mActivity.finish();
                startActivity(intent);
            } else {
                // If pendingItem is null, nothing is added and the dismiss listener alone resumes
                // scanning.
                if (pendingItem != null) {
                    if (action.equals("estimate"))
                        ((NewEstimate) mActivity).addItemToList(checkInvoiceData(pendingItem));
                    startPreview();
                }
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
            scanView.startAnimation(animation);
            scanView.setVisibility(View.VISIBLE);
            mCodeScanner.resumeCameraPreview(BarcodeScan.this);

        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Runs on every close, including after both buttons, since each calls dismiss. Scanning
        // therefore resumes whichever way the dialog ends, even if a button already resumed it.
        dialog.setOnDismissListener(dialog1 -> {
            mCodeScanner.resumeCameraPreview(BarcodeScan.this);
            scanView.startAnimation(animation);
            scanView.setVisibility(View.VISIBLE);
        });
        dialog.show();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts only if permissions are granted and the view was found; the handler is
        // set again on each resume.
        if (checkRunTimePermission() && mCodeScanner != null) {
            mCodeScanner.setResultHandler(this);
            mCodeScanner.startCamera();
        }
        isActive = true;
    }

    @Override
    public void onPause() {
        // The camera is stopped only when start conditions could have held, so it mirrors
        // onResume.
        if (checkRunTimePermission() && mCodeScanner != null) {
            mCodeScanner.stopCamera();
        }
        isActive = false;
        super.onPause();
    }

    private void startPreview() {
        // Resumes the paused preview and restarts the scan-line animation, but only when
        // permissions are granted.
        if (checkRunTimePermission()) {
            mCodeScanner.resumeCameraPreview(BarcodeScan.this);
            scanView.startAnimation(animation);
        }
    }

    /**
     * Rebuilds the bean for the estimate list with quantity "1". The third argument is total,
     * nontaxamt plus netprice, and the rate fields hold half of igstper. The net amount is the sum
     * of five amount fields rounded by decimalFormat. A non-numeric field throws
     * NumberFormatException here.
     */
    private invoice_data checkInvoiceData(invoice_data bean) {
        // With a non-taxable amount of 0 and a net price of 84.75, total is 84.75.
        Double total = Double.parseDouble(bean.nontaxamt) + Double.parseDouble(bean.netprice);
        // An igstper of 9 gives 4.5 in each rate half slot.
        double gstAmount = Double.parseDouble(bean.igstper) / 2;
        // parsed only so that non-numeric amounts fail here
        Double.parseDouble(bean.price);
        Double.parseDouble(bean.netprice);
        // For example, 0 + 100 + 9 + 9 + 0 = 118, which formats as "118". Note that 0.5 rounds to
        // "0" under HALF_EVEN.
        double sum = Double.parseDouble(bean.nontaxamt) + Double.parseDouble(bean.netprice) + Double.parseDouble(bean.cgstamt) + Double.parseDouble(bean.sgstamt) + Double.parseDouble(bean.cessamt);
        String netAmount = String.valueOf(decimalFormat.format(sum));
        // Quantity is reset to "1", and the offer price, percentage and flag are carried over from
        // the incoming bean.
        return new invoice_data(bean.description, "1", String.valueOf(total), "0", bean.netprice,
                bean.nontaxamt, bean.cgstamt, bean.sgstamt,
                bean.igstamt, bean.cessamt, String.valueOf(gstAmount), String.valueOf(gstAmount), bean.igstper,
                bean.price, bean.pid, bean.title, netAmount, bean.itemtype, bean.itemid, "", bean.itemcode,
                bean.nontaxamt, bean.netprice, bean.getOfferPrice(), bean.getOfferPer(), bean.getOffer());
    }

    private double getOfferPercentage(double actualAmount, double offerValue) {
        // With an amount of 118 and a value of 18, this returns about 15.25. An amount of 0 yields
        // Infinity, or NaN when the value is also 0, because these are double divisions.
        return ((offerValue / actualAmount) * 100);
    }

    private double getOfferPrice(double actualAmount, double offerValue) {
        // Returns the discount amount, not the final price: 200 / 100 * 10 = 20. The caller
        // subtracts it from the amount.
        return actualAmount / 100 * offerValue;
    }
}
