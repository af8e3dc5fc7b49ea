package galnovel.indiafilings.com.ledgers.Voucher.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Expense heads for vouchers (expense-new-list), grouped; each group holds id/type records. */
public class Expense {
    private List<Datum> data;

    public List<Datum> getData() { return data; }

    public static class Datum {
        @SerializedName("record_id")
        @Expose
        private List<RecordID> recordID;

        public List<RecordID> getRecordID() { return recordID; }
    }

    public static class RecordID {
        private String id;
        private String type;

        public String getId() { return id; }
        public String getType() { return type; }
    }
}
