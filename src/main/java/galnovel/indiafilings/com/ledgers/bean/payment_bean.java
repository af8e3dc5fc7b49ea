package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class payment_bean {
    private bounced bounced;
    private ArrayList<data> data;
    private String droped_no, recordsFiltered;
    private failed failed;
    private paid paid;

    public bounced getBounced() { return bounced; }
    public ArrayList<data> getData() { return data; }
    public String getDroped_no() { return droped_no; }
    public failed getFailed() { return failed; }
    public paid getPaid() { return paid; }
    public String getRecordsFiltered() { return recordsFiltered; }
    public void setBounced(bounced bounced) { this.bounced = bounced; }
    public void setFailed(failed failed) { this.failed = failed; }
    public void setPaid(paid paid) { this.paid = paid; }

    public static class bounced {
        private String total_amount, total_transactions;

        public String getTotal_amount() { return total_amount; }
        public String getTotal_transactions() { return total_transactions; }
        public void setTotal_amount(String total_amount) { this.total_amount = total_amount; }
        public void setTotal_transactions(String total_transactions) { this.total_transactions = total_transactions; }
    }

    public static class data {
        private String amount, contact_id, customer_mobile, customer_name, date, doc_added_by, doc_id, doc_no,
                doc_type, notes, payment_gateway, payment_mode, payment_trackingId, status;

        public String getAmount() { return amount; }
        public String getContact_id() { return contact_id; }
        public String getCustomer_mobile() { return customer_mobile; }
        public String getCustomer_name() { return customer_name; }
        public String getDate() { return date; }
        public String getDoc_added_by() { return doc_added_by; }
        public String getDoc_id() { return doc_id; }
        public String getDoc_no() { return doc_no; }
        public String getDoc_type() { return doc_type; }
        public String getNotes() { return notes; }
        public String getPayment_gateway() { return payment_gateway; }
        public String getPayment_mode() { return payment_mode; }
        public String getPayment_trackingId() { return payment_trackingId; }
        public String getStatus() { return status; }
    }

    public static class failed {
        private String total_transactions;

        public String getTotal_transactions() { return total_transactions; }
        public void setTotal_transactions(String total_transactions) { this.total_transactions = total_transactions; }
    }

    public static class paid {
        private String total_amount, total_transactions;

        public String getTotal_amount() { return total_amount; }
        public String getTotal_transactions() { return total_transactions; }
        public void setTotal_transactions(String total_transactions) { this.total_transactions = total_transactions; }
    }
}
