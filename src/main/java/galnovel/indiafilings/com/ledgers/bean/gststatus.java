package galnovel.indiafilings.com.ledgers.bean;

public class gststatus {
    private String data, msg, status;

    public String getData() { return data; }
    public String getMsg() { return msg; }
    public String getStatus() { return status; }
}
