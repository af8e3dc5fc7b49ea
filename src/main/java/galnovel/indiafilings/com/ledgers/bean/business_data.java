package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class business_data {
    private ArrayList<additional_charges> additional_charges;
    private String aliasName, billNumber, bmaster, error_code, estimate_number, gstid, invoice_number, key,
            logo, message, migration, noteNumber, pan, pdf_url, plan, process, status, url, user_level;
    private ArrayList<core_module> core_module;
    private data data;
    private ArrayList<gid_data> gid_data;
    private ArrayList<module> module;

    public ArrayList<additional_charges> getAdditional_charges() { return additional_charges; }
    public String getAliasName() { return aliasName; }
    public String getBillNumber() { return billNumber; }
    public String getBmaster() { return bmaster; }
    public ArrayList<core_module> getCore_module() { return core_module; }
    public data getData() { return data; }
    public String getError_code() { return error_code; }
    public String getEstimate_number() { return estimate_number; }
    public ArrayList<gid_data> getGid_data() { return gid_data; }
    public String getGstid() { return gstid; }
    public String getInvoice_number() { return invoice_number; }
    public String getKey() { return key; }
    public String getLogo() { return logo; }
    public String getMessage() { return message; }
    public String getMigration() { return migration; }
    public ArrayList<module> getModule() { return module; }
    public String getNoteNumber() { return noteNumber; }
    public String getPan() { return pan; }
    public String getPdf_url() { return pdf_url; }
    public String getPlan() { return plan; }
    public String getProcess() { return process; }
    public String getStatus() { return status; }
    public String getUrl() { return url; }
    public String getUser_level() { return user_level; }

    public static class additional_charges {
        private String charge_type;

        public String getCharge_type() { return charge_type; }
    }

    public static class company {
        private String CIN, text1;

        public String getCIN() { return CIN; }
        public String getText1() { return text1; }
    }

    public static class core_module {
        private String module, status;

        public String getModule() { return module; }
        public String getStatus() { return status; }
    }

    public static class gid_data {
        private String bid_name, bmaster, business_name, gbid, gstin, migration_status, pan;

        public String getBid_name() { return bid_name; }
        public String getBmaster() { return bmaster; }
        public String getBusiness_name() { return business_name; }
        public String getGbid() { return gbid; }
        public String getGstin() { return gstin; }
        public String getMigration_status() { return migration_status; }
        public String getPan() { return pan; }
        public void setBid_name(String bid_name) { this.bid_name = bid_name; }
        public void setBusiness_name(String business_name) { this.business_name = business_name; }
        public void setGbid(String gbid) { this.gbid = gbid; }
        public void setPan(String pan) { this.pan = pan; }
    }

    public static class module {
        private String module, status;

        public String getModule() { return module; }
        public String getStatus() { return status; }
    }

    public static class data {
        private String ctb, lgnm;

        public String getCtb() { return ctb; }
        public String getLgnm() { return lgnm; }
    }
}
