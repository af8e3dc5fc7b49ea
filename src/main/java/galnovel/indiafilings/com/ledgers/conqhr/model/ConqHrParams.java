package galnovel.indiafilings.com.ledgers.conqhr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of the attendance business lookup: the user's gid and OAuth key. */
public class ConqHrParams {
    private String gid;
    @SerializedName("oauth_key")
    @Expose
    private String oAuthKey;

    public void setGid(String gid) { this.gid = gid; }
    public void setoAuthKey(String oAuthKey) { this.oAuthKey = oAuthKey; }
}
