package galnovel.indiafilings.com.ledgers.EstimateNew.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** UPI checkout details of an estimate: the UPI id to pay, amount, merchant and the payment attempt id. */
public class QRcode {
    private String upi;
    private String amount;
    private String merchant;
    @SerializedName("payment_initiate_id")
    @Expose
    private String paymentInitiateId;

    public String getUpi() { return upi; }
    public String getAmount() { return amount; }
    public String getMerchant() { return merchant; }
    public String getPaymentInitiateId() { return paymentInitiateId; }
}
