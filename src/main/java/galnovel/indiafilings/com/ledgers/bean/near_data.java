package galnovel.indiafilings.com.ledgers.bean;

public class near_data {
    private String msg, status, operation, mobile;

    public near_data() {}
    public near_data(String operation, String mobile) {
        this.operation = operation; this.mobile = mobile;
    }

    public String getMsg() { return msg; }
    public String getStatus() { return status; }
}
