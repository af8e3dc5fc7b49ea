package galnovel.indiafilings.com.ledgers.Wallet.Modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One wallet transaction; the first one of a list also carries the incentive balance. */
public class TransactionList {
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("transaction_date")
    @Expose
    private String transactionDate;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("transaction_amount")
    @Expose
    private String transactionAmount;
    private String category;
    private String incentive;

    public String getTransactionId() { return transactionId; }
    public String getTransactionDate() { return transactionDate; }
    public String getTransactionType() { return transactionType; }
    public String getTransactionAmount() { return transactionAmount; }
    public String getCategory() { return category; }
    public String getIncentive() { return incentive; }
}
