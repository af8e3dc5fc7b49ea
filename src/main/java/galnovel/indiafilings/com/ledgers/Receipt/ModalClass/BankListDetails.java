package galnovel.indiafilings.com.ledgers.Receipt.ModalClass;

import java.util.List;

/** Payment methods (bank/cash accounts) from the helper service, for receipt and voucher forms. */
public class BankListDetails {
    private String status;
    private List<Paymentmethod> paymentmethod;

    public String getStatus() { return status; }
    public List<Paymentmethod> getPaymentmethod() { return paymentmethod; }

    public static class Paymentmethod {
        private String value;

        public String getValue() { return value; }
    }
}
