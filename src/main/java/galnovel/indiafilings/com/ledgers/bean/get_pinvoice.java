package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class get_pinvoice {
    private ArrayList<data> data;
    private String recordsFiltered;

    public ArrayList<data> getData() { return data; }
    public String getRecordsFiltered() { return recordsFiltered; }

    public static class data {
        private String cust_name, id, pinv_date, pinv_number, total_amt;

        public String getCust_name() { return cust_name; }
        public String getId() { return id; }
        public String getPinv_date() { return pinv_date; }
        public String getPinv_number() { return pinv_number; }
        public String getTotal_amt() { return total_amt; }
    }
}
