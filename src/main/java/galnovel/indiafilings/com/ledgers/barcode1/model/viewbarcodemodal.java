package galnovel.indiafilings.com.ledgers.barcode1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of the barcode lookup: the scanned item's stock details and the service's own codes. */
public class viewbarcodemodal {
    private int status;
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    private Stockdetails stockdetails;

    public int getStatus() { return status; }
    public int getStatusCode() { return statusCode; }
    public Stockdetails getStockdetails() { return stockdetails; }

    public static class Stockdetails {
        private String catlogid, descreption, tax, cess;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("gst_rate_apply")
        @Expose
        private String gstRateApply;
        @SerializedName("net_price")
        @Expose
        private String netPrice;
        @SerializedName("non_tax")
        @Expose
        private String nonTax;
        @SerializedName("hsn_code")
        @Expose
        private String hsnCode;
        @SerializedName("item_type")
        @Expose
        private String itemType;
        @SerializedName("offer_type")
        @Expose
        private int offerType;
        private double offervalue;
        @SerializedName("price_type")
        @Expose
        private String priceType;

        public String getCatlogid() { return catlogid; }
        public String getProductName() { return productName; }
        public String getDescreption() { return descreption; }
        public String getGstRateApply() { return gstRateApply; }
        public String getNetPrice() { return netPrice; }
        public String getTax() { return tax; }
        public String getNonTax() { return nonTax; }
        public String getHsnCode() { return hsnCode; }
        public String getItemType() { return itemType; }
        public String getCess() { return cess; }
        public int getOfferType() { return offerType; }
        public double getOffervalue() { return offervalue; }
        public String getPriceType() { return priceType; }
    }
}
