package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class Helperbean {
    private ArrayList<bank> bank;
    private String bid, message, msg, status;
    private ArrayList<branch> branch;
    private ArrayList<branch_detail> branch_detail;
    private ArrayList<country> country;
    private ArrayList<employee> employee;
    private ArrayList<paymentmethod> paymentmethod;
    private ArrayList<state> state;

    public ArrayList<bank> getBank() { return bank; }
    public String getBid() { return bid; }
    public ArrayList<branch> getBranch() { return branch; }
    public ArrayList<branch_detail> getBranch_detail() { return branch_detail; }
    public ArrayList<country> getCountry() { return country; }
    public ArrayList<employee> getEmployee() { return employee; }
    public String getMessage() { return message; }
    public String getMsg() { return msg; }
    public ArrayList<paymentmethod> getPaymentmethod() { return paymentmethod; }
    public ArrayList<state> getState() { return state; }
    public String getStatus() { return status; }

    public static class bank {
        private String bank;

        public String getBank() { return bank; }
    }

    public static class branch {
        private String addr1, addr2, branch, branch_name, city, country, gstin, id, pincode, state;

        public String getAddr1() { return addr1; }
        public String getAddr2() { return addr2; }
        public String getBranch() { return branch; }
        public String getBranch_name() { return branch_name; }
        public String getCity() { return city; }
        public String getCountry() { return country; }
        public String getGstin() { return gstin; }
        public String getId() { return id; }
        public String getPincode() { return pincode; }
        public String getState() { return state; }
    }

    public static class branch_detail {
        private String city, ifsc;

        public String getCity() { return city; }
        public String getIfsc() { return ifsc; }
    }

    public static class country {
        private String countries;

        public String getCountries() { return countries; }
    }

    public static class employee {
        public String id, name;

        public String getId() { return id; }
        public String getName() { return name; }
    }

    public static class paymentmethod {
        private String value;

        public String getValue() { return value; }
    }

    public static class state {
        private String code, states;

        public String getCode() { return code; }
        public String getStates() { return states; }
    }
}
