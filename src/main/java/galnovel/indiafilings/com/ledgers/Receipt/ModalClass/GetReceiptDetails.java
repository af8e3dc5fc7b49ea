/*
 * Gson model for a receipt-number reply: each of the four JSON values (status, step, receipt
 * number and new receipt number) is read into a String field and is exposed through a getter and a
 * setter.
 */
package galnovel.indiafilings.com.ledgers.Receipt.ModalClass;

import com.google.gson.annotations.SerializedName;

public class GetReceiptDetails {

    @SerializedName("status")
    private String status;

    /**
     * The hyphenated JSON keys can't be Java names, so SerializedName maps each key onto an
     * underscore field.
     */
    @SerializedName("receipt-number")
    private String receipt_number;

    @SerializedName("new-receipt-number")
    private String new_receipt_number;

    @SerializedName("step")
    private String step;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceipt_number() {
        return receipt_number;
    }

    public void setReceipt_number(String receipt_number) {
        this.receipt_number = receipt_number;
    }

    public String getNew_receipt_number() {
        return new_receipt_number;
    }

    public void setNew_receipt_number(String new_receipt_number) {
        this.new_receipt_number = new_receipt_number;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
