/*
 * Holds one JSON document as Gson maps it onto objects: a few top-level values, a list of Datum
 * records under "data", and a Meta block of paging values under "meta". Gson matches each JSON key
 * to the field whose @SerializedName carries that key and writes the field directly, so the
 * getters and setters play no part in parsing and only serve code that reads or edits the result
 * afterwards. Every scalar here, counts, amounts and dates included, is held as a String, so
 * callers parse numbers and dates themselves and must handle null for any key the JSON leaves out.
 * There is no static state and no call order to keep.
 */
package galnovel.indiafilings.com.ledgers.PurchaseInvoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level shape of the JSON; keys not declared here are skipped by Gson, and a declared key that
 * is absent leaves its field at its initial value, which is null for every field in this class.
 */
public class PurchaseData {
    /**
     * Read from the top-level "status" key, which is separate from Datum's own "status" key
     * because each class maps its keys on its own, so the two never overwrite each other.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The JSON key here uses a hyphen, "porder-number", while Datum reads "porder_number" with an
     * underscore; the annotation string, not the Java name, decides which key fills the field, so
     * renaming the Java field leaves parsing unchanged but editing the annotation changes the key.
     */
    @SerializedName("porder-number")
    @Expose
    private String porder_number;
    /**
     * Kept as text even though it holds a count: Gson's String handling accepts a JSON number such
     * as 25 and stores "25", so a caller wanting arithmetic runs Integer.parseInt and must expect
     * NumberFormatException on null or on text like "25.0".
     */
    @SerializedName("recordsTotal")
    @Expose
    private String recordsTotal;
    /**
     * Held the same way as recordsTotal and read from its own key; the class keeps whatever the
     * JSON holds, with no check between the two counts.
     */
    @SerializedName("recordsFiltered")
    @Expose
    private String recordsFiltered;
    /**
     * The explicit null matches Java's default and is what remains when the JSON has no "data"
     * key, so getData can return null rather than an empty list, while an empty JSON array gives
     * an empty list; each element is parsed with Datum's own key mapping.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    /**
     * Filled from the nested "meta" object through the inner Meta class; if the key is absent or
     * JSON null, the field stays null.
     */
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Returns the value of the hyphenated top-level key, not any record's porder_number; a
     * record's own value comes from Datum.getPorder_number.
     */
    public String getPorder_number() {
        return porder_number;
    }

    public void setPorder_number(String porder_number) {
        this.porder_number = porder_number;
    }
    public String getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(String recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public String getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(String recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this object's contents.
     */
    public List<Datum> getData() {
        return data;
    }

    /**
     * Keeps the caller's reference as given, so later edits the caller makes to that list show
     * through getData; passing null brings back the same state as JSON with no "data" key.
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * May return null when the JSON carried no "meta" block, so callers reading page values check
     * it first.
     */
    public Meta getMeta() {
        return meta;
    }

    /**
     * Meta is an inner class, so code outside builds one through an existing PurchaseData, as in
     * reply.new Meta(), and that object keeps its hidden reference to the instance it was created
     * from, whichever PurchaseData it is later set on.
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * One record of the "data" array. Being a static nested class, it needs no enclosing
     * PurchaseData, so it can be created with new PurchaseData.Datum() or parsed on its own with
     * gson.fromJson(element, PurchaseData.Datum.class). Each field holds one key of the record as
     * text, or null when the key is missing.
     */
    public static class Datum {

        /**
         * Held as a String even when the JSON sends a number, so comparing two records by id
         * compares text with equals, and "7" and "07" do not match.
         */
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * The key uses underscores in JSON and camel case in Java; the annotation holds the
         * mapping, so the Java name can change without touching parsing.
         */
        @SerializedName("pinv_number")
        @Expose
        private String pinvNumber;
        /**
         * Dates stay as the raw text from the JSON, with no format parsed or checked here;
         * comparing two of them as strings orders them by time only when the text is fixed width
         * and puts the year first.
         */
        @SerializedName("pinv_date")
        @Expose
        private String pinvDate;
        @SerializedName("pinv_due_date")
        @Expose
        private String pinvDueDate;
        @SerializedName("gst_type")
        @Expose
        private String gstType;
        /**
         * cust_id, cust_name, cust_pos and cust_gstin arrive as four independent keys, so one can
         * be present while another is null.
         */
        @SerializedName("cust_id")
        @Expose
        private String custId;
        @SerializedName("cust_name")
        @Expose
        private String custName;
        @SerializedName("cust_pos")
        @Expose
        private String custPos;
        @SerializedName("cust_gstin")
        @Expose
        private String custGstin;
        /**
         * First of the supplier keys, each read on its own; the address lines, city, pincode,
         * state and country stay separate strings and nothing here joins them into one address.
         */
        @SerializedName("supplier_id")
        @Expose
        private String supplierId;
        @SerializedName("supplier_name")
        @Expose
        private String supplierName;
        @SerializedName("supplier_addr1")
        @Expose
        private String supplierAddr1;
        @SerializedName("supplier_addr2")
        @Expose
        private String supplierAddr2;
        @SerializedName("supplier_city")
        @Expose
        private String supplierCity;
        @SerializedName("supplier_pincode")
        @Expose
        private String supplierPincode;
        @SerializedName("supplier_state")
        @Expose
        private String supplierState;
        @SerializedName("supplier_country")
        @Expose
        private String supplierCountry;
        @SerializedName("supplier_gstin")
        @Expose
        private String supplierGstin;
        /**
         * The bill_ and ship_ groups mirror each other key for key, from company through country;
         * each value is taken from the JSON as it is, so the two groups may hold the same address
         * or different ones.
         */
        @SerializedName("bill_company")
        @Expose
        private String billCompany;
        @SerializedName("bill_addr1")
        @Expose
        private String billAddr1;
        @SerializedName("bill_addr2")
        @Expose
        private String billAddr2;
        @SerializedName("bill_city")
        @Expose
        private String billCity;
        @SerializedName("bill_pincode")
        @Expose
        private String billPincode;
        @SerializedName("bill_state")
        @Expose
        private String billState;
        @SerializedName("bill_country")
        @Expose
        private String billCountry;
        @SerializedName("ship_company")
        @Expose
        private String shipCompany;
        @SerializedName("ship_addr1")
        @Expose
        private String shipAddr1;
        @SerializedName("ship_addr2")
        @Expose
        private String shipAddr2;
        @SerializedName("ship_city")
        @Expose
        private String shipCity;
        @SerializedName("ship_pincode")
        @Expose
        private String shipPincode;
        @SerializedName("ship_state")
        @Expose
        private String shipState;
        @SerializedName("ship_country")
        @Expose
        private String shipCountry;
        /**
         * Flag-like values are still Strings: a JSON true arrives as "true" and a JSON 1 as "1",
         * so callers compare against the exact text the JSON uses, not a boolean.
         */
        @SerializedName("reverse_charge")
        @Expose
        private String reverseCharge;
        /**
         * The export keys stay null on a record whose JSON leaves them out; no default is filled
         * in.
         */
        @SerializedName("export_bill_no")
        @Expose
        private String exportBillNo;
        @SerializedName("export_port_code")
        @Expose
        private String exportPortCode;
        @SerializedName("export_bill_date")
        @Expose
        private String exportBillDate;
        @SerializedName("spl_supply")
        @Expose
        private String splSupply;
        /**
         * filing_status, cancel_status and delete_status are three independent keys; nothing here
         * derives one from another or limits them to a set of values.
         */
        @SerializedName("filing_status")
        @Expose
        private String filingStatus;
        @SerializedName("cancel_status")
        @Expose
        private String cancelStatus;
        @SerializedName("delete_status")
        @Expose
        private String deleteStatus;
        @SerializedName("notes")
        @Expose
        private String notes;
        @SerializedName("basic_custom_duty")
        @Expose
        private String basicCustomDuty;
        @SerializedName("counter_duty")
        @Expose
        private String counterDuty;
        @SerializedName("counter_duty_add")
        @Expose
        private String counterDutyAdd;
        @SerializedName("tax_credit_type")
        @Expose
        private String taxCreditType;
        /**
         * The igst, cgst and sgst credit keys are kept apart; this class does not add them up or
         * tie them to tax_credit_type.
         */
        @SerializedName("igst_tax_credit")
        @Expose
        private String igstTaxCredit;
        @SerializedName("cgst_tax_credit")
        @Expose
        private String cgstTaxCredit;
        @SerializedName("sgst_tax_credit")
        @Expose
        private String sgstTaxCredit;
        /**
         * A count kept as text; no item list is parsed in this class, so this value is the only
         * item information a record carries here.
         */
        @SerializedName("num_items")
        @Expose
        private String numItems;
        /**
         * Amounts keep the exact text of the JSON, so "1180.50" stays "1180.50"; converting with
         * new BigDecimal keeps every decimal digit where Double.parseDouble can round, and nothing
         * here checks the component totals against total_amt.
         */
        @SerializedName("total_taxable_amt")
        @Expose
        private String totalTaxableAmt;
        @SerializedName("total_non_taxable_amt")
        @Expose
        private String totalNonTaxableAmt;
        @SerializedName("total_cgst_amt")
        @Expose
        private String totalCgstAmt;
        @SerializedName("total_sgst_amt")
        @Expose
        private String totalSgstAmt;
        @SerializedName("total_igst_amt")
        @Expose
        private String totalIgstAmt;
        @SerializedName("total_adjust_amt")
        @Expose
        private String totalAdjustAmt;
        @SerializedName("total_addvalue_amt")
        @Expose
        private String totalAddvalueAmt;
        @SerializedName("total_cess_amt")
        @Expose
        private String totalCessAmt;
        @SerializedName("total_amt")
        @Expose
        private String totalAmt;
        @SerializedName("ip_address")
        @Expose
        private String ipAddress;
        /**
         * added_on/added_by and updated_on/updated_by are plain text pairs, and setting one value
         * never touches the other.
         */
        @SerializedName("added_on")
        @Expose
        private String addedOn;
        @SerializedName("added_by")
        @Expose
        private String addedBy;
        @SerializedName("updated_on")
        @Expose
        private String updatedOn;
        @SerializedName("updated_by")
        @Expose
        private String updatedBy;
        @SerializedName("data_source")
        @Expose
        private String dataSource;
        /**
         * This record-level key shares the name "status" with PurchaseData's top-level field; that
         * works because Gson checks for duplicate keys only within one class and its superclasses,
         * and a second field in Datum annotated "status" would make Gson throw
         * IllegalArgumentException when it builds the adapter.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("req_by")
        @Expose
        private String reqBy;
        @SerializedName("apr_by")
        @Expose
        private String aprBy;
        @SerializedName("rec_by")
        @Expose
        private String recBy;
        /**
         * Although named json, this is a String field: Gson fills it only from a JSON string,
         * number or boolean, so a nested object or array under "json" makes parsing of the whole
         * document fail with JsonSyntaxException, and a string holding JSON text is kept raw, not
         * parsed further.
         */
        @SerializedName("json")
        @Expose
        private String json;
        @SerializedName("gst_status")
        @Expose
        private String gstStatus;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("business_branch_id")
        @Expose
        private String businessBranchId;
        @SerializedName("supplier_business_name")
        @Expose
        private String supplierBusinessName;
        @SerializedName("supplier_branch_id")
        @Expose
        private String supplierBranchId;
        /**
         * Stored as one opaque string; no structure is read from it here.
         */
        @SerializedName("extra_field")
        @Expose
        private String extraField;
        @SerializedName("contact_name")
        @Expose
        private String contactName;
        /**
         * invoice_total_amt, cash_book_paid, cash_book_balance and vou_amount are separate keys;
         * the class does not compute cash_book_balance from the other values, so a caller needing
         * them consistent compares them itself.
         */
        @SerializedName("invoice_total_amt")
        @Expose
        private String invoiceTotalAmt;
        @SerializedName("cash_book_paid")
        @Expose
        private String cashBookPaid;
        @SerializedName("cash_book_balance")
        @Expose
        private String cashBookBalance;
        @SerializedName("vou_amount")
        @Expose
        private String vouAmount;
        /**
         * The Java name keeps the underscore of the key, unlike most fields here, so its accessors
         * are getConverted_status and setConverted_status with that exact spelling.
         */
        @SerializedName("converted_status")
        @Expose
        private String converted_status;
        /**
         * new_amount, new_paid and new_balance arrive as three independent strings, and nothing
         * here relates them.
         */
        @SerializedName("new_amount")
        @Expose
        private String newAmount;
        @SerializedName("new_paid")
        @Expose
        private String newPaid;
        @SerializedName("new_balance")
        @Expose
        private String newBalance;
        /**
         * These porder_ keys are read from each record, beside the top-level "porder-number"; the
         * record's porder_number uses an underscore and comes from the record itself, so the two
         * can hold different values.
         */
        @SerializedName("porder_date")
        @Expose
        private String porder_date;
        @SerializedName("porder_valid_date")
        @Expose
        private String porder_valid_date;
        @SerializedName("porder_number")
        @Expose
        private String porder_number;
        /**
         * Kept as text, so a leading zero or plus sign survives: "0123" stays "0123", where
         * parsing it as a number would drop the zero.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPorder_date() {
            return porder_date;
        }

        public void setPorder_date(String porder_date) {
            this.porder_date = porder_date;
        }

        public String getPorder_valid_date() {
            return porder_valid_date;
        }

        public void setPorder_valid_date(String porder_valid_date) {
            this.porder_valid_date = porder_valid_date;
        }

        public String getPorder_number() {
            return porder_number;
        }

        public void setPorder_number(String porder_number) {
            this.porder_number = porder_number;
        }

        public String getConverted_status() {
            return converted_status;
        }

        public void setConverted_status(String converted_status) {
            this.converted_status = converted_status;
        }

        public String getNewAmount() {
            return newAmount;
        }

        public void setNewAmount(String newAmount) {
            this.newAmount = newAmount;
        }

        public String getNewPaid() {
            return newPaid;
        }

        public void setNewPaid(String newPaid) {
            this.newPaid = newPaid;
        }

        public String getNewBalance() {
            return newBalance;
        }

        public void setNewBalance(String newBalance) {
            this.newBalance = newBalance;
        }

        /**
         * Returns null for a record whose JSON had no "id" key, so callers using it as a map key
         * or in equals check for null first.
         */
        public String getId() {
            return id;
        }

        /**
         * Setters change only this in-memory record; when the object is written back out with
         * Gson, a field left null is omitted unless the Gson instance was built with
         * serializeNulls.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getPinvNumber() {
            return pinvNumber;
        }

        public void setPinvNumber(String pinvNumber) {
            this.pinvNumber = pinvNumber;
        }

        public String getPinvDate() {
            return pinvDate;
        }

        public void setPinvDate(String pinvDate) {
            this.pinvDate = pinvDate;
        }

        public String getPinvDueDate() {
            return pinvDueDate;
        }

        public void setPinvDueDate(String pinvDueDate) {
            this.pinvDueDate = pinvDueDate;
        }

        public String getGstType() {
            return gstType;
        }

        public void setGstType(String gstType) {
            this.gstType = gstType;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getCustPos() {
            return custPos;
        }

        public void setCustPos(String custPos) {
            this.custPos = custPos;
        }

        public String getCustGstin() {
            return custGstin;
        }

        public void setCustGstin(String custGstin) {
            this.custGstin = custGstin;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getSupplierAddr1() {
            return supplierAddr1;
        }

        public void setSupplierAddr1(String supplierAddr1) {
            this.supplierAddr1 = supplierAddr1;
        }

        public String getSupplierAddr2() {
            return supplierAddr2;
        }

        public void setSupplierAddr2(String supplierAddr2) {
            this.supplierAddr2 = supplierAddr2;
        }

        public String getSupplierCity() {
            return supplierCity;
        }

        public void setSupplierCity(String supplierCity) {
            this.supplierCity = supplierCity;
        }

        public String getSupplierPincode() {
            return supplierPincode;
        }

        public void setSupplierPincode(String supplierPincode) {
            this.supplierPincode = supplierPincode;
        }

        public String getSupplierState() {
            return supplierState;
        }

        public void setSupplierState(String supplierState) {
            this.supplierState = supplierState;
        }

        public String getSupplierCountry() {
            return supplierCountry;
        }

        public void setSupplierCountry(String supplierCountry) {
            this.supplierCountry = supplierCountry;
        }

        public String getSupplierGstin() {
            return supplierGstin;
        }

        public void setSupplierGstin(String supplierGstin) {
            this.supplierGstin = supplierGstin;
        }

        public String getBillCompany() {
            return billCompany;
        }

        public void setBillCompany(String billCompany) {
            this.billCompany = billCompany;
        }

        public String getBillAddr1() {
            return billAddr1;
        }

        public void setBillAddr1(String billAddr1) {
            this.billAddr1 = billAddr1;
        }

        public String getBillAddr2() {
            return billAddr2;
        }

        public void setBillAddr2(String billAddr2) {
            this.billAddr2 = billAddr2;
        }

        public String getBillCity() {
            return billCity;
        }

        public void setBillCity(String billCity) {
            this.billCity = billCity;
        }

        public String getBillPincode() {
            return billPincode;
        }

        public void setBillPincode(String billPincode) {
            this.billPincode = billPincode;
        }

        public String getBillState() {
            return billState;
        }

        public void setBillState(String billState) {
            this.billState = billState;
        }

        public String getBillCountry() {
            return billCountry;
        }

        public void setBillCountry(String billCountry) {
            this.billCountry = billCountry;
        }

        public String getShipCompany() {
            return shipCompany;
        }

        public void setShipCompany(String shipCompany) {
            this.shipCompany = shipCompany;
        }

        public String getShipAddr1() {
            return shipAddr1;
        }

        public void setShipAddr1(String shipAddr1) {
            this.shipAddr1 = shipAddr1;
        }

        public String getShipAddr2() {
            return shipAddr2;
        }

        public void setShipAddr2(String shipAddr2) {
            this.shipAddr2 = shipAddr2;
        }

        public String getShipCity() {
            return shipCity;
        }

        public void setShipCity(String shipCity) {
            this.shipCity = shipCity;
        }

        public String getShipPincode() {
            return shipPincode;
        }

        public void setShipPincode(String shipPincode) {
            this.shipPincode = shipPincode;
        }

        public String getShipState() {
            return shipState;
        }

        public void setShipState(String shipState) {
            this.shipState = shipState;
        }

        public String getShipCountry() {
            return shipCountry;
        }

        public void setShipCountry(String shipCountry) {
            this.shipCountry = shipCountry;
        }

        public String getReverseCharge() {
            return reverseCharge;
        }

        public void setReverseCharge(String reverseCharge) {
            this.reverseCharge = reverseCharge;
        }

        public String getExportBillNo() {
            return exportBillNo;
        }

        public void setExportBillNo(String exportBillNo) {
            this.exportBillNo = exportBillNo;
        }

        public String getExportPortCode() {
            return exportPortCode;
        }

        public void setExportPortCode(String exportPortCode) {
            this.exportPortCode = exportPortCode;
        }

        public String getExportBillDate() {
            return exportBillDate;
        }

        public void setExportBillDate(String exportBillDate) {
            this.exportBillDate = exportBillDate;
        }

        public String getSplSupply() {
            return splSupply;
        }

        public void setSplSupply(String splSupply) {
            this.splSupply = splSupply;
        }

        public String getFilingStatus() {
            return filingStatus;
        }

        public void setFilingStatus(String filingStatus) {
            this.filingStatus = filingStatus;
        }

        public String getCancelStatus() {
            return cancelStatus;
        }

        public void setCancelStatus(String cancelStatus) {
            this.cancelStatus = cancelStatus;
        }

        public String getDeleteStatus() {
            return deleteStatus;
        }

        public void setDeleteStatus(String deleteStatus) {
            this.deleteStatus = deleteStatus;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getBasicCustomDuty() {
            return basicCustomDuty;
        }

        public void setBasicCustomDuty(String basicCustomDuty) {
            this.basicCustomDuty = basicCustomDuty;
        }

        public String getCounterDuty() {
            return counterDuty;
        }

        public void setCounterDuty(String counterDuty) {
            this.counterDuty = counterDuty;
        }

        public String getCounterDutyAdd() {
            return counterDutyAdd;
        }

        public void setCounterDutyAdd(String counterDutyAdd) {
            this.counterDutyAdd = counterDutyAdd;
        }

        public String getTaxCreditType() {
            return taxCreditType;
        }

        public void setTaxCreditType(String taxCreditType) {
            this.taxCreditType = taxCreditType;
        }

        public String getIgstTaxCredit() {
            return igstTaxCredit;
        }

        public void setIgstTaxCredit(String igstTaxCredit) {
            this.igstTaxCredit = igstTaxCredit;
        }

        public String getCgstTaxCredit() {
            return cgstTaxCredit;
        }

        public void setCgstTaxCredit(String cgstTaxCredit) {
            this.cgstTaxCredit = cgstTaxCredit;
        }

        public String getSgstTaxCredit() {
            return sgstTaxCredit;
        }

        public void setSgstTaxCredit(String sgstTaxCredit) {
            this.sgstTaxCredit = sgstTaxCredit;
        }

        public String getNumItems() {
            return numItems;
        }

        public void setNumItems(String numItems) {
            this.numItems = numItems;
        }

        public String getTotalTaxableAmt() {
            return totalTaxableAmt;
        }

        public void setTotalTaxableAmt(String totalTaxableAmt) {
            this.totalTaxableAmt = totalTaxableAmt;
        }

        public String getTotalNonTaxableAmt() {
            return totalNonTaxableAmt;
        }

        public void setTotalNonTaxableAmt(String totalNonTaxableAmt) {
            this.totalNonTaxableAmt = totalNonTaxableAmt;
        }

        public String getTotalCgstAmt() {
            return totalCgstAmt;
        }

        public void setTotalCgstAmt(String totalCgstAmt) {
            this.totalCgstAmt = totalCgstAmt;
        }

        public String getTotalSgstAmt() {
            return totalSgstAmt;
        }

        public void setTotalSgstAmt(String totalSgstAmt) {
            this.totalSgstAmt = totalSgstAmt;
        }

        public String getTotalIgstAmt() {
            return totalIgstAmt;
        }

        public void setTotalIgstAmt(String totalIgstAmt) {
            this.totalIgstAmt = totalIgstAmt;
        }

        public String getTotalAdjustAmt() {
            return totalAdjustAmt;
        }

        public void setTotalAdjustAmt(String totalAdjustAmt) {
            this.totalAdjustAmt = totalAdjustAmt;
        }

        public String getTotalAddvalueAmt() {
            return totalAddvalueAmt;
        }

        public void setTotalAddvalueAmt(String totalAddvalueAmt) {
            this.totalAddvalueAmt = totalAddvalueAmt;
        }

        public String getTotalCessAmt() {
            return totalCessAmt;
        }

        public void setTotalCessAmt(String totalCessAmt) {
            this.totalCessAmt = totalCessAmt;
        }

        /**
         * Returns the raw text; new BigDecimal throws NumberFormatException for empty text and
         * NullPointerException for null, so both cases need handling before a numeric parse.
         */
        public String getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(String totalAmt) {
            this.totalAmt = totalAmt;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getAddedOn() {
            return addedOn;
        }

        public void setAddedOn(String addedOn) {
            this.addedOn = addedOn;
        }

        public String getAddedBy() {
            return addedBy;
        }

        public void setAddedBy(String addedBy) {
            this.addedBy = addedBy;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public void setUpdatedOn(String updatedOn) {
            this.updatedOn = updatedOn;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReqBy() {
            return reqBy;
        }

        public void setReqBy(String reqBy) {
            this.reqBy = reqBy;
        }

        public String getAprBy() {
            return aprBy;
        }

        public void setAprBy(String aprBy) {
            this.aprBy = aprBy;
        }

        public String getRecBy() {
            return recBy;
        }

        public void setRecBy(String recBy) {
            this.recBy = recBy;
        }

        /**
         * Gives the raw text only; a caller wanting its contents runs it through a JSON parser
         * itself, which fails on text that is not valid JSON.
         */
        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getGstStatus() {
            return gstStatus;
        }

        public void setGstStatus(String gstStatus) {
            this.gstStatus = gstStatus;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getBusinessBranchId() {
            return businessBranchId;
        }

        public void setBusinessBranchId(String businessBranchId) {
            this.businessBranchId = businessBranchId;
        }

        public String getSupplierBusinessName() {
            return supplierBusinessName;
        }

        public void setSupplierBusinessName(String supplierBusinessName) {
            this.supplierBusinessName = supplierBusinessName;
        }

        public String getSupplierBranchId() {
            return supplierBranchId;
        }

        public void setSupplierBranchId(String supplierBranchId) {
            this.supplierBranchId = supplierBranchId;
        }

        public String getExtraField() {
            return extraField;
        }

        public void setExtraField(String extraField) {
            this.extraField = extraField;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getInvoiceTotalAmt() {
            return invoiceTotalAmt;
        }

        public void setInvoiceTotalAmt(String invoiceTotalAmt) {
            this.invoiceTotalAmt = invoiceTotalAmt;
        }

        public String getCashBookPaid() {
            return cashBookPaid;
        }

        public void setCashBookPaid(String cashBookPaid) {
            this.cashBookPaid = cashBookPaid;
        }

        public String getCashBookBalance() {
            return cashBookBalance;
        }

        public void setCashBookBalance(String cashBookBalance) {
            this.cashBookBalance = cashBookBalance;
        }

        public String getVouAmount() {
            return vouAmount;
        }

        public void setVouAmount(String vouAmount) {
            this.vouAmount = vouAmount;
        }

    }

    /**
     * Paging block read from "meta". Unlike Datum it is not static, so each instance holds a
     * hidden reference to an enclosing PurchaseData, and code outside this class creates one only
     * through an existing instance.
     */
    public class Meta {
        /**
         * page, pages, perpage and total are four separate text values: total "45" with perpage
         * "10" matches pages "5" only if the JSON says so, since nothing here computes pages from
         * the other two.
         */
        @SerializedName("page")
        @Expose
        private String page;
        @SerializedName("pages")
        @Expose
        private String pages;
        @SerializedName("perpage")
        @Expose
        private String perpage;
        @SerializedName("total")
        @Expose
        private String total;

        /**
         * Returns the text as sent; Integer.parseInt("45") gives 45, while null or "45.0" throws
         * NumberFormatException, so callers guard the parse.
         */
        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Paging code that loops while page is below pages must compare parsed numbers, since
         * comparing the strings puts "10" before "9".
         */
        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public String getPerpage() {
            return perpage;
        }

        public void setPerpage(String perpage) {
            this.perpage = perpage;
        }

        /**
         * Held as text like the other paging values; a caller stepping to the next page parses it
         * first, because "2" + 1 in Java gives "21", not 3.
         */
        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}
