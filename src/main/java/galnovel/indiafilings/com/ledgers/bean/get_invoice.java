package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class get_invoice {
    private ArrayList<data> data;
    private String recordsFiltered;

    public ArrayList<data> getData() { return data; }
    public String getRecordsFiltered() { return recordsFiltered; }

    public static class data {
        private String amount, cust_id, cust_name, customer_name, id, inv_date, inv_number, mobile,
                new_balance, party_balance, payment_title, request_date, status, total_amt;

        public String getAmount() { return amount; }
        public String getCust_id() { return cust_id; }
        public String getCust_name() { return cust_name; }
        public String getCustomer_name() { return customer_name; }
        public String getId() { return id; }
        public String getInv_date() { return inv_date; }
        public String getInv_number() { return inv_number; }
        public String getMobile() { return mobile; }
        public String getNew_balance() { return new_balance; }
        public String getParty_balance() { return party_balance; }
        public String getPayment_title() { return payment_title; }
        public String getRequest_date() { return request_date; }
        public String getStatus() { return status; }
        public String getTotal_amt() { return total_amt; }
    }
}
