package galnovel.indiafilings.com.ledgers.Receipt.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the receipt list; meta.total is the full count. */
public class ReceiptList {
    private Meta meta;
    private List<Datum> data;

    public Meta getMeta() { return meta; }
    public List<Datum> getData() { return data; }

    public static class Meta {
        private String total;

        public String getTotal() { return total; }
    }

    public static class Datum {
        private String id;
        @SerializedName("rec_number")
        @Expose
        private String recNumber;
        private String name;
        private String amount;
        @SerializedName("payment_date")
        @Expose
        private String paymentDate;
        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;
        @SerializedName("contact_id")
        @Expose
        private String contactId;
        @SerializedName("created_by_name")
        @Expose
        private String createdByName;
        private String status;
        private String unutilized;

        public String getId() { return id; }
        public String getRecNumber() { return recNumber; }
        public String getName() { return name; }
        public String getAmount() { return amount; }
        public String getPaymentDate() { return paymentDate; }
        public String getPaymentMode() { return paymentMode; }
        public String getContactId() { return contactId; }
        public String getCreatedByName() { return createdByName; }
        public String getStatus() { return status; }
        public String getUnutilized() { return unutilized; }
    }
}
