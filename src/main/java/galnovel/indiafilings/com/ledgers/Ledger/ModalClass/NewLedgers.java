package galnovel.indiafilings.com.ledgers.Ledger.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** JSON body creating a business right after sign-up (no session yet). */
public class NewLedgers {
    private String bid;
    private String name;
    private String email;
    private String mobile;
    @SerializedName("entity_type")
    @Expose
    private String entityType;
    private String pvid;
    private String source;
    @SerializedName("form_id")
    @Expose
    private String formId;
    private String pan;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    private String gstin;

    public NewLedgers(String bid, String name, String email, String mobile, String entityType, String pvid, String source, String formId, String pan, String businessName, String gstin) {
        this.bid = bid;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.entityType = entityType;
        this.pvid = pvid;
        this.source = source;
        this.formId = formId;
        this.pan = pan;
        this.businessName = businessName;
        this.gstin = gstin;
    }
}
