/*
 * Gson model whose fields map one-to-one to JSON keys such as gstin, rgdt and sts, with nba read
 * as a list of strings. Only the status, message and source values have accessors.
 */
package galnovel.indiafilings.com.ledgers.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReturnDetails {
    @SerializedName("business_name")
    private String business_name;

    @SerializedName("ctj")
    private String ctj;

    @SerializedName("cxdt")
    private  String cxdt;

    @SerializedName("entity")
    private String entity;

    @SerializedName("gstin")
    private String gstin;

    @SerializedName("nba")
    private ArrayList<String> nba;

    @SerializedName("rgdt")
    private String rgdt;

    @SerializedName("scheme")
    private  String scheme;

    @SerializedName("source")
    private String source;

    /**
     * getStatus reads the sts key, not the status field declared further down.
     */
    public String getStatus() {
        return sts;
    }

    public void setStatus(String sts) {
        this.sts = sts;
    }

    @SerializedName("sts")
    private String sts;

    /**
     * getMsg and setMsg read and write business_name.
     */
    public String getMsg() {
        return business_name;
    }

    public void setMsg(String business_name) {
        this.business_name = business_name;
    }

    /**
     * status and updated_on are filled by Gson, but nothing in this class reads them.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("updated_on")
    private String updated_on;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
