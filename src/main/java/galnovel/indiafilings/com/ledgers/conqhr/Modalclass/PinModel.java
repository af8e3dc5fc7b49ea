package galnovel.indiafilings.com.ledgers.conqhr.Modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A dropped location pin (type 1 = drop-in, 2 = drop-out), sent as JSON to location tracking. */
public class PinModel {
    private String type, longitude, latitude;
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    private String gid, bid, notes;

    public PinModel(String type, String longitude, String latitude, String apiKey, String gid, String bid, String notes) {
        this.type = type;
        this.longitude = longitude;
        this.latitude = latitude;
        this.apiKey = apiKey;
        this.gid = gid;
        this.bid = bid;
        this.notes = notes;
    }
}
