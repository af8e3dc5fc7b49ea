package galnovel.indiafilings.com.ledgers.PurchaseInvoice.Modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import galnovel.indiafilings.com.ledgers.PurchaseInvoice.PurchaseData;

import java.util.List;

/** One purchase invoice in full (get-purchase-invoice-api): the list row's fields plus its items and other charges. */
public class UpdatePInvDetails {
    private List<Pinvoice> pinvoice;

    public List<Pinvoice> getPinvoice() { return pinvoice; }

    public static class Pinvoice extends PurchaseData.Datum {
        private List<Item> items;
        private List<Object> others;

        public List<Item> getItems() { return items; }
        public List<Object> getOthers() { return others; }
    }

    public static class Item {
        private String id;
        private String sno;
        @SerializedName("pinv_id")
        @Expose
        private String pinvId;
        private String pid;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("item_description")
        @Expose
        private String itemDescription;
        @SerializedName("item_code")
        @Expose
        private String itemCode;
        @SerializedName("item_type")
        @Expose
        private String itemType;
        private String quantity;
        private String rate;
        private String discount;
        @SerializedName("taxable_amt")
        @Expose
        private String taxableAmt;
        @SerializedName("non_taxable_amt")
        @Expose
        private String nonTaxableAmt;
        @SerializedName("cgst_rate")
        @Expose
        private String cgstRate;
        @SerializedName("sgst_rate")
        @Expose
        private String sgstRate;
        @SerializedName("igst_rate")
        @Expose
        private String igstRate;
        @SerializedName("gst_rate")
        @Expose
        private String gstRate;
        @SerializedName("cgst_amt")
        @Expose
        private String cgstAmt;
        @SerializedName("sgst_amt")
        @Expose
        private String sgstAmt;
        @SerializedName("igst_amt")
        @Expose
        private String igstAmt;
        @SerializedName("cess_amt")
        @Expose
        private String cessAmt;
        @SerializedName("item_total_amt")
        @Expose
        private String itemTotalAmt;
        @SerializedName("added_on")
        @Expose
        private String addedOn;
        @SerializedName("added_by")
        @Expose
        private String addedBy;

        public String getId() { return id; }
        public String getSno() { return sno; }
        public String getPinvId() { return pinvId; }
        public String getPid() { return pid; }
        public String getItemName() { return itemName; }
        public String getItemDescription() { return itemDescription; }
        public String getItemCode() { return itemCode; }
        public String getItemType() { return itemType; }
        public String getQuantity() { return quantity; }
        public String getRate() { return rate; }
        public String getDiscount() { return discount; }
        public String getTaxableAmt() { return taxableAmt; }
        public String getNonTaxableAmt() { return nonTaxableAmt; }
        public String getCgstRate() { return cgstRate; }
        public String getSgstRate() { return sgstRate; }
        public String getIgstRate() { return igstRate; }
        public String getGstRate() { return gstRate; }
        public String getCgstAmt() { return cgstAmt; }
        public String getSgstAmt() { return sgstAmt; }
        public String getIgstAmt() { return igstAmt; }
        public String getCessAmt() { return cessAmt; }
        public String getItemTotalAmt() { return itemTotalAmt; }
        public String getAddedOn() { return addedOn; }
        public String getAddedBy() { return addedBy; }
    }
}
