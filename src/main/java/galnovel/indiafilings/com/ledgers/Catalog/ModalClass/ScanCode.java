/*
 * Gson maps the four constructor-set strings of this barcode-scan payload to the JSON keys
 * operation, barcodeid, bid and bmaster; there are no getters or setters.
 */
package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

import com.google.gson.annotations.SerializedName;

public class ScanCode {

    @SerializedName("operation")
    private String operation;

    @SerializedName("barcodeid")
    private String barcodeId;

    @SerializedName("bid")
    private String bid;

    @SerializedName("bmaster")
    private String bmaster;

    public ScanCode(String operation, String barcodeId, String bid, String bmaster) {
        this.operation = operation;
        this.barcodeId = barcodeId;
        this.bid = bid;
        this.bmaster = bmaster;
    }
}
