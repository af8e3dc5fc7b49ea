package galnovel.indiafilings.com.ledgers.Voucher.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of creating a voucher (cash-in-create-api): status, message, the new voucher id and contact id. */
public class SubmitVoucher {
    private String status;
    private String message;
    @SerializedName("receipt_id")
    @Expose
    private String receiptId;
    private String contact_id;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getReceiptId() { return receiptId; }
    public String getContact_id() { return contact_id; }
}
