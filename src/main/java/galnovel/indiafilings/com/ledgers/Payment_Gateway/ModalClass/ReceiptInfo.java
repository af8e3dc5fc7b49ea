/*
 * Holds one receipt record as Gson maps it to and from JSON: each private String field is bound to
 * a JSON key by @SerializedName, and the getters and setters only read and write those fields,
 * with no checks or conversion. The @Expose marks matter only when Gson is built with
 * excludeFieldsWithoutExposeAnnotation; a default Gson instance maps every field either way.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiptInfo {
    /**
     * Amount is kept as text, not as a number, so any sum or comparison needs the caller to parse
     * it first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * The key contains a hyphen, so the name has to be given here. It is a separate key from
     * receipt_no and new_receipt_no below, and each of the three is read into its own field.
     */
    @SerializedName("receipt-number")
    @Expose
    private String receiptNumber;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("contact_id")
    @Expose
    private String contactId;
    @SerializedName("contact_name")
    @Expose
    private String contactName;
    @SerializedName("receipt_no")
    @Expose
    private String receiptNo;
    @SerializedName("new_receipt_no")
    @Expose
    private String newReceiptNo;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("bid")
    @Expose
    private String bid;
    @SerializedName("cash_destination_id")
    @Expose
    private String cashDestinationId;

    /**
     * A key that is absent from the JSON leaves its field null, so any getter here can return
     * null.
     */
    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getNewReceiptNo() {
        return newReceiptNo;
    }

    public void setNewReceiptNo(String newReceiptNo) {
        this.newReceiptNo = newReceiptNo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCashDestinationId() {
        return cashDestinationId;
    }

    public void setCashDestinationId(String cashDestinationId) {
        this.cashDestinationId = cashDestinationId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
