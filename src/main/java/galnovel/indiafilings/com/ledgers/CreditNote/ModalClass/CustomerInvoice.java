package galnovel.indiafilings.com.ledgers.CreditNote.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A contact's paid invoices (sales) or purchase invoices, to pick the one a note refers to. */
public class CustomerInvoice {
    @SerializedName("paid_invoices")
    @Expose
    private List<PaidInvoice> paidInvoices;

    public List<PaidInvoice> getPaidInvoices() { return paidInvoices; }

    public static class PaidInvoice {
        private String id, pinv_number, pinv_date;
        @SerializedName("inv_number")
        @Expose
        private String invNumber;
        @SerializedName("inv_date")
        @Expose
        private String invDate;
        @SerializedName("total_amt")
        @Expose
        private String totalAmt;

        public String getId() { return id; }
        public String getInvNumber() { return invNumber; }
        public String getInvDate() { return invDate; }
        public String getPinv_number() { return pinv_number; }
        public String getPinv_date() { return pinv_date; }
        public String getTotalAmt() { return totalAmt; }
    }
}
