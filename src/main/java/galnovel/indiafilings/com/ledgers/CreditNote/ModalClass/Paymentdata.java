package galnovel.indiafilings.com.ledgers.CreditNote.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the payment-link list (payments-list); status "0" marks a paid link. */
public class Paymentdata {
    private String recordsFiltered;
    private List<Datum> data;

    public String getRecordsFiltered() { return recordsFiltered; }
    public List<Datum> getData() { return data; }

    public static class Datum {
        @SerializedName("doc_no")
        @Expose
        private String docNo;
        @SerializedName("customer_name")
        @Expose
        private String customerName;
        private String date, amount, status;

        public String getDocNo() { return docNo; }
        public String getCustomerName() { return customerName; }
        public String getDate() { return date; }
        public String getAmount() { return amount; }
        public String getStatus() { return status; }
    }
}
