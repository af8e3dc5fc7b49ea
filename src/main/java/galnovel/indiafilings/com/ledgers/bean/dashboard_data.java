package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class dashboard_data {
    private String message, status;
    private ArrayList<notifications> notifications;

    public String getMessage() { return message; }
    public ArrayList<notifications> getNotifications() { return notifications; }
    public String getStatus() { return status; }

    public static class dashboard {
        private String customer_today_payment, invoice_today_amount;

        public String getCustomer_today_payment() { return customer_today_payment; }
        public String getInvoice_today_amount() { return invoice_today_amount; }
    }

    public static class notifications {
        private String added_on, doc_added_by, doc_text;

        public String getAdded_on() { return added_on; }
        public String getDoc_added_by() { return doc_added_by; }
        public String getDoc_text() { return doc_text; }
    }
}
