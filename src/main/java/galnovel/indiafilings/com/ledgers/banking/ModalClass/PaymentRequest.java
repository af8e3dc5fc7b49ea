package galnovel.indiafilings.com.ledgers.banking.ModalClass;

/** Reply to a bank transfer request: status "1" with the transaction id the OTP step needs. */
public class PaymentRequest {
    private String status, message, txnid;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getTxnid() { return txnid; }
}
