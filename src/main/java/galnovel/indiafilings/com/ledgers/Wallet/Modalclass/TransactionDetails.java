package galnovel.indiafilings.com.ledgers.Wallet.Modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** JSON body of the wallet transactions request: operation, business, user and date range. */
public class TransactionDetails {
    @SerializedName("op_type")
    @Expose
    private String opType;
    private String bid;
    private String gid;
    @SerializedName("from_date")
    @Expose
    private String fromDate;
    @SerializedName("to_date")
    @Expose
    private String toDate;

    public void setOpType(String opType) { this.opType = opType; }
    public void setBid(String bid) { this.bid = bid; }
    public void setGid(String gid) { this.gid = gid; }
    public void setFromDate(String fromDate) { this.fromDate = fromDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }

    public static class Wallet {
    }
}
