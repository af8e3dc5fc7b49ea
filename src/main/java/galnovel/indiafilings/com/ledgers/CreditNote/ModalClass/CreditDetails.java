package galnovel.indiafilings.com.ledgers.CreditNote.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the credit/debit note list (list-note). */
public class CreditDetails {
    private String recordsFiltered;
    private List<Datum> data;

    public String getRecordsFiltered() { return recordsFiltered; }
    public List<Datum> getData() { return data; }

    public static class Datum {
        @SerializedName("credit_note_no")
        @Expose
        private String creditNoteNo;
        @SerializedName("credit_note_date")
        @Expose
        private String creditNoteDate;
        @SerializedName("cust_name")
        @Expose
        private String custName;
        private String debit_note_no, debit_note_date, supplier_name, amount, status;

        public String getCreditNoteNo() { return creditNoteNo; }
        public String getCreditNoteDate() { return creditNoteDate; }
        public String getCustName() { return custName; }
        public String getDebit_note_no() { return debit_note_no; }
        public String getDebit_note_date() { return debit_note_date; }
        public String getSupplier_name() { return supplier_name; }
        public String getAmount() { return amount; }
        public String getStatus() { return status; }
    }
}
