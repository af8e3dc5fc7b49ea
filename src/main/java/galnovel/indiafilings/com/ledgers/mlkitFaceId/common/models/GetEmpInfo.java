package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of a check-in/check-out: status, message and the expected checkout time. */
public class GetEmpInfo {
    private String status;
    private String msg;
    @SerializedName("exp_checkout")
    @Expose
    private String expCheckout;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getExpCheckout() { return expCheckout; }
}
