package galnovel.indiafilings.com.ledgers.EstimateNew.ModalClass;

/** Reply of the UPI payment steps (entity id, payment code, payment completion). */
public class UPIPayment {
    private String status;
    private String msg;
    private String message;
    private String data;
    private String payment_code;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getMessage() { return message; }
    public String getData() { return data; }
    public String getPayment_code() { return payment_code; }
}
