package galnovel.indiafilings.com.ledgers.locationAndCallService.models;

/** JSON body of one tracked position uploaded by the tracking service. */
public class Location {
    private String gid, bid, latitude, longitude, time;

    public Location(String gid, String bid, String latitude, String longitude, String time) {
        this.gid = gid;
        this.bid = bid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }
}
