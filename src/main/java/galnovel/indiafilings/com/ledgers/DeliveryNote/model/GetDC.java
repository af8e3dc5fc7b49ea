package galnovel.indiafilings.com.ledgers.DeliveryNote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One delivery challan in full (get-dc-api): the list row's fields plus its items and other charges. */
public class GetDC {
    private List<Dc> dc;

    public List<Dc> getDc() { return dc; }

    public static class Dc extends Datum {
        private List<Item> items;
        private List<Other> others;

        public List<Item> getItems() { return items; }
        public List<Other> getOthers() { return others; }
    }

    public static class Item {
        private String id, pid, quantity, rate, discount;
        @SerializedName("dc_id")
        @Expose
        private String dcId;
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
        @SerializedName("taxable_amt")
        @Expose
        private String taxableAmt;
        @SerializedName("non_taxable_amt")
        @Expose
        private String nonTaxableAmt;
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
        @SerializedName("item_total_amt")
        @Expose
        private String itemTotalAmt;

        public String getId() { return id; }
        public String getDcId() { return dcId; }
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
        public String getCgstAmt() { return cgstAmt; }
        public String getSgstAmt() { return sgstAmt; }
        public String getIgstAmt() { return igstAmt; }
        public String getCessAmt() { return cessAmt; }
        public String getCgstRate() { return cgstRate; }
        public String getSgstRate() { return sgstRate; }
        public String getIgstRate() { return igstRate; }
        public String getGstRate() { return gstRate; }
        public String getItemTotalAmt() { return itemTotalAmt; }
    }

    public static class Other {
        private String id;
        @SerializedName("charge_type")
        @Expose
        private String chargeType;
        @SerializedName("charge_value")
        @Expose
        private String chargeValue;

        public String getId() { return id; }
        public String getChargeType() { return chargeType; }
        public String getChargeValue() { return chargeValue; }
    }
}
