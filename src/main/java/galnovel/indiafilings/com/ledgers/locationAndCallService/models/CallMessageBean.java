package galnovel.indiafilings.com.ledgers.locationAndCallService.models;

/** One call-log entry uploaded by the tracking service; the reply carries status and message. */
public class CallMessageBean {
    private String gid, bid, number, name, type, duration, time;
    private String status, message;

    public CallMessageBean(String gid, String bid, String number, String name, String type, String duration, String time) {
        this.gid = gid;
        this.bid = bid;
        this.number = number;
        this.name = name;
        this.type = type;
        this.duration = duration;
        this.time = time;
    }

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
