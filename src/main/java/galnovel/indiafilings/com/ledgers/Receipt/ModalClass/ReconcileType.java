package galnovel.indiafilings.com.ledgers.Receipt.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A contact's unpaid invoices, to reconcile a receipt against. */
public class ReconcileType {
    @SerializedName("unpaid_invoices")
    @Expose
    private List<UnpaidInvoice> unpaidInvoices;

    public List<UnpaidInvoice> getUnpaidInvoices() { return unpaidInvoices; }

    public static class UnpaidInvoice {
        @SerializedName("total_amt")
        @Expose
        private String totalAmt;

        public String getTotalAmt() { return totalAmt; }
    }
}
