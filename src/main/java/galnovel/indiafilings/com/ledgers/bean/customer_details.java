package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class customer_details {
    private ArrayList<data> data;
    private String id, msg, recordsFiltered, status;

    public ArrayList<data> getData() { return data; }
    public String getId() { return id; }
    public String getMsg() { return msg; }
    public String getRecordsFiltered() { return recordsFiltered; }
    public String getStatus() { return status; }

    public static class data {
        private String company, email, id, mobile, name, status;

        public String getCompany() { return company; }
        public String getEmail() { return email; }
        public String getId() { return id; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
        public String getStatus() { return status; }
    }
}
