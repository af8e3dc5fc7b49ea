/*
 * Holds the six string values of a barcode request for Gson, each written under the lowercase key
 * in its annotation; the constructor is the only place they are set, and the class has no
 * accessors.
 */
package galnovel.indiafilings.com.ledgers.barcode1.model;

import com.google.gson.annotations.SerializedName;

public class BarcodeRequest {
    @SerializedName("operation")
    private String operation;

    @SerializedName("barcodeid")
    private String barcodeId;

    @SerializedName("bid")
    private String bid;

    @SerializedName("bmaster")
    private String bmaster;

    @SerializedName("branchid")
    private String branchId;

    /**
     * The field is spelled catlogId but is serialized under the key catalogid.
     */
    @SerializedName("catalogid")
    private String catlogId;

    /**
     * Arguments are positional, in the same order as the fields.
     */
    public BarcodeRequest(String operation,String barcodeId,String bid,String bmaster,String branchId,String catlogId)
    {
        this.operation=operation;
        this.barcodeId=barcodeId;
        this.bid=bid;
        this.bmaster=bmaster;
        this.branchId=branchId;
        this.catlogId=catlogId;
    }
}
