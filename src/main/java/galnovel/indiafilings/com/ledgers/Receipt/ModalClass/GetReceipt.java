package galnovel.indiafilings.com.ledgers.Receipt.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One receipt (receipt-helper-service-api, get-rec-info). */
public class GetReceipt {
    @SerializedName("rec_data")
    @Expose
    private RecDatum recData;

    public RecDatum getRecData() { return recData; }

    public static class RecDatum {
        private String id;
        @SerializedName("rec_number")
        @Expose
        private String recNumber;
        @SerializedName("cust_name")
        @Expose
        private String custName;
        @SerializedName("contact_id")
        @Expose
        private String contactId;
        private String mobile;
        private String amount;
        @SerializedName("payment_date")
        @Expose
        private String paymentDate;
        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;

        public String getId() { return id; }
        public String getRecNumber() { return recNumber; }
        public String getCustName() { return custName; }
        public String getContactId() { return contactId; }
        public String getMobile() { return mobile; }
        public String getAmount() { return amount; }
        public String getPaymentDate() { return paymentDate; }
        public String getPaymentMode() { return paymentMode; }
    }
}
