package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class get_porder {
    private ArrayList<data> data;
    private String recordsFiltered;

    public ArrayList<data> getData() { return data; }
    public String getRecordsFiltered() { return recordsFiltered; }

    public static class data {
        private String cust_name, id, porder_date, porder_number, total_amt;

        public String getCust_name() { return cust_name; }
        public String getId() { return id; }
        public String getPorder_date() { return porder_date; }
        public String getPorder_number() { return porder_number; }
        public String getTotal_amt() { return total_amt; }
    }
}
