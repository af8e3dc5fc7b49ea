/*
 * Holds one parsed JSON response for bills as plain Java objects, with no logic beyond storing and
 * returning values. A JSON library such as Gson fills a BillDetails from the top-level object: the
 * two record counts, the "meta" object as a Meta, and each element of the "data" array as one
 * Datum. Callers read the result through the getters. The setters can replace any part of it.
 * Every scalar value, amounts and counts included, is kept as the raw String from the JSON.
 * Nothing is parsed, checked or computed here, so callers must convert and validate what they
 * read.
 */
package galnovel.indiafilings.com.ledgers.BillOfSupply.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillDetails{
    /**
     * Record count sent by the server, kept as text. If the key is absent the field stays null, so
     * callers that parse it must handle null as well as non-numeric text.
     */
    @SerializedName("recordsTotal")
    @Expose
    private String recordsTotal;
    /**
     * Second record count, also kept as unparsed text. Nothing here relates it to recordsTotal or
     * to the size of data, so a caller that needs them to agree must compare them itself.
     */
    @SerializedName("recordsFiltered")
    @Expose
    private String recordsFiltered;
    /**
     * Bill records from the "data" array, in JSON order, one Datum per element. The explicit null
     * means a response without a "data" key leaves this null rather than empty. Callers should
     * null-check before iterating, while an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    /**
     * Paging block read from the "meta" key. It is a non-static inner class, so code outside
     * BillDetails can only create one through an enclosing instance, as in outer.new Meta(),
     * unlike the static Datum.
     */
    public class Meta {
        /**
         * All four paging values are Strings taken as sent. To compute, for example, the next
         * page, a caller must parse page and pages itself, e.g. page "2" of pages "5" gives 3 only
         * after Integer.parseInt on both.
         */
        @SerializedName("total")
        @Expose
        private String total;
        @SerializedName("pages")
        @Expose
        private String pages;
        @SerializedName("perpage")
        @Expose
        private String perpage;
        @SerializedName("page")
        @Expose
        private String page;
        /**
         * The Meta accessors only read or overwrite one field each. A missing key in "meta" comes
         * back as null from its getter.
         */
        public String getTotal() {
            return total;
        }
        public void setTotal(String total) {
            this.total = total;
        }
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
        public String getPage() {
            return page;
        }
        public void setPage(String page) {
            this.page = page;
        }
    }
    /**
     * Paging data for the response. It stays null when the JSON has no "meta" object, so
     * getMeta().getPage() throws a NullPointerException in that case unless the caller checks
     * first.
     */
    @SerializedName("meta")
    @Expose
    private Meta meta;

    /**
     * Returns the stored text unchanged, or null when the key was missing.
     */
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
     * Returns the stored list itself, not a copy. Adding or removing elements through the returned
     * list changes what every later getData() caller sees.
     */
    public List<Datum> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show through this object. Passing null restores the state of a response without "data".
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Replaces the paging block. Passing null is accepted and makes getMeta() return null.
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * One bill record, one per element of the "data" array. Being a static nested class, it can be
     * created with new BillDetails.Datum() without any BillDetails instance. That also lets Gson
     * build it on its own when reading the array.
     */
    public static class Datum {

        /**
         * Record key and document fields. They are kept as text, so any date fields come back in
         * whatever format the server used, with no parsing or time zone handling here.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("inv_number")
        @Expose
        private String invNumber;
        @SerializedName("inv_date")
        @Expose
        private String invDate;
        @SerializedName("inv_due_date")
        @Expose
        private String invDueDate;
        /**
         * Stored exactly as received. No set of allowed values is enforced here, so callers
         * comparing it must match the server's exact spelling and case.
         */
        @SerializedName("gst_type")
        @Expose
        private String gstType;
        /**
         * Customer block: cust_id, cust_name, cust_pos and cust_gstin from the same record, each
         * nullable independently if its key is missing.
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
         * Address and identity of the issuing business, split into lines, city, pincode, state and
         * country. The pincode is a String, so leading zeros survive, whereas an int field would
         * drop them.
         */
        @SerializedName("busi_name")
        @Expose
        private String busiName;
        @SerializedName("busi_addr1")
        @Expose
        private String busiAddr1;
        @SerializedName("busi_addr2")
        @Expose
        private String busiAddr2;
        @SerializedName("busi_city")
        @Expose
        private String busiCity;
        @SerializedName("busi_pincode")
        @Expose
        private String busiPincode;
        @SerializedName("busi_state")
        @Expose
        private String busiState;
        @SerializedName("busi_country")
        @Expose
        private String busiCountry;
        @SerializedName("busi_gstin")
        @Expose
        private String busiGstin;
        /**
         * Billing address block, parallel in shape to the busi_ and ship_ groups but read from its
         * own bill_ keys. Values are never copied between groups, so a missing bill_ key stays
         * null even when the matching busi_ value is present.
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
        /**
         * Shipping address block from the ship_ keys. Like the billing block, it is filled only
         * from its own keys and has no fallback to another address.
         */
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
         * Flag stored as raw text. Its meaning depends on the values the server sends, and nothing
         * here turns it into a boolean.
         */
        @SerializedName("reverse_charge")
        @Expose
        private String reverseCharge;
        /**
         * Export group: export_type, export_lut, export_bill_no, export_port_code and
         * export_bill_date. Each is held separately as text, and no rule here requires them to be
         * present together.
         */
        @SerializedName("export_type")
        @Expose
        private String exportType;
        @SerializedName("export_lut")
        @Expose
        private String exportLut;
        @SerializedName("export_bill_no")
        @Expose
        private String exportBillNo;
        @SerializedName("export_port_code")
        @Expose
        private String exportPortCode;
        @SerializedName("export_bill_date")
        @Expose
        private String exportBillDate;
        /**
         * These flags and the operator value are stored as received. Any checks between them, such
         * as whether an operator must be present, are left to callers.
         */
        @SerializedName("special_supply")
        @Expose
        private String specialSupply;
        @SerializedName("ecomm_status")
        @Expose
        private String ecommStatus;
        @SerializedName("ecomm_operator")
        @Expose
        private String ecommOperator;
        /**
         * Three separate status fields, each a String. No combined state is derived from them, so
         * code deciding whether a bill is active must read all three together with status.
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
        /**
         * Links to other bill records, kept as text ids. Nothing here resolves them to Datum
         * objects; a caller must look them up, e.g. in the same data list by id.
         */
        @SerializedName("amend_inv_id")
        @Expose
        private String amendInvId;
        @SerializedName("revised_inv_id")
        @Expose
        private String revisedInvId;
        @SerializedName("notes")
        @Expose
        private String notes;
        /**
         * Item count as text. To use it as a number, call Integer.parseInt, which throws on null
         * or non-numeric input, so check first.
         */
        @SerializedName("num_items")
        @Expose
        private String numItems;
        /**
         * Start of the amount fields. All are Strings so that the server's text, such as
         * "1180.00", comes back exactly as sent with no floating-point rounding. Parse with new
         * BigDecimal(value) for arithmetic. The class never checks that the parts add up to
         * totalAmt.
         */
        @SerializedName("total_taxable_amt")
        @Expose
        private String totalTaxableAmt;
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
        /**
         * Grand total as sent. It is not recomputed from the tax, adjust, addvalue and cess totals
         * above, so a mismatch in the server data passes through unchanged.
         */
        @SerializedName("total_amt")
        @Expose
        private String totalAmt;
        /**
         * Audit and origin fields: who added or updated the record and when, plus ip_address,
         * sales_by and data_source. They are stored as received and have no effect elsewhere in
         * the class.
         */
        @SerializedName("ip_address")
        @Expose
        private String ipAddress;
        @SerializedName("sales_by")
        @Expose
        private String salesBy;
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
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Listed after status because it comes from its own key, total_non_taxable_amt. It is
         * unrelated in code to totalTaxableAmt, and the class never sums the two.
         */
        @SerializedName("total_non_taxable_amt")
        @Expose
        private String totalNonTaxableAmt;
        @SerializedName("busi_branch_id")
        @Expose
        private String busiBranchId;
        /**
         * Currency code as text. The amount Strings carry no currency of their own, so formatting
         * them needs this value alongside.
         */
        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * Free-form value kept as a String field, although its getter below is typed Object.
         */
        @SerializedName("extra_field")
        @Expose
        private String extraField;
        /**
         * Bill total from its own key, separate from totalAmt. The two are never compared, so
         * callers choose which one to show.
         */
        @SerializedName("bill_total_amt")
        @Expose
        private String billTotalAmt;
        /**
         * Cash book figures: paid, balance, unmanaged balance and total, all as text. The class
         * derives none of them from the others; for example, balance is not computed as total
         * minus paid.
         */
        @SerializedName("cash_book_paid")
        @Expose
        private String cashBookPaid;
        @SerializedName("cash_book_balance")
        @Expose
        private String cashBookBalance;
        @SerializedName("cash_book_unmanaged_balance")
        @Expose
        private String cashBookUnmanagedBalance;
        @SerializedName("cash_book_total")
        @Expose
        private String cashBookTotal;
        /**
         * Last mapped key of the record, read and written like the other audit fields.
         */
        @SerializedName("doc_added_by")
        @Expose
        private String docAddedBy;

        /**
         * The accessors that follow each read or overwrite exactly one field. None of them
         * validates, trims or converts, so a null or empty value from the JSON is returned as is.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvNumber() {
            return invNumber;
        }

        public void setInvNumber(String invNumber) {
            this.invNumber = invNumber;
        }

        public String getInvDate() {
            return invDate;
        }

        public void setInvDate(String invDate) {
            this.invDate = invDate;
        }

        public String getInvDueDate() {
            return invDueDate;
        }

        public void setInvDueDate(String invDueDate) {
            this.invDueDate = invDueDate;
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

        public String getBusiName() {
            return busiName;
        }

        public void setBusiName(String busiName) {
            this.busiName = busiName;
        }

        public String getBusiAddr1() {
            return busiAddr1;
        }

        public void setBusiAddr1(String busiAddr1) {
            this.busiAddr1 = busiAddr1;
        }

        public String getBusiAddr2() {
            return busiAddr2;
        }

        public void setBusiAddr2(String busiAddr2) {
            this.busiAddr2 = busiAddr2;
        }

        public String getBusiCity() {
            return busiCity;
        }

        public void setBusiCity(String busiCity) {
            this.busiCity = busiCity;
        }

        public String getBusiPincode() {
            return busiPincode;
        }

        public void setBusiPincode(String busiPincode) {
            this.busiPincode = busiPincode;
        }

        public String getBusiState() {
            return busiState;
        }

        public void setBusiState(String busiState) {
            this.busiState = busiState;
        }

        public String getBusiCountry() {
            return busiCountry;
        }

        public void setBusiCountry(String busiCountry) {
            this.busiCountry = busiCountry;
        }

        public String getBusiGstin() {
            return busiGstin;
        }

        public void setBusiGstin(String busiGstin) {
            this.busiGstin = busiGstin;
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

        public String getExportType() {
            return exportType;
        }

        public void setExportType(String exportType) {
            this.exportType = exportType;
        }

        public String getExportLut() {
            return exportLut;
        }

        public void setExportLut(String exportLut) {
            this.exportLut = exportLut;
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

        public String getSpecialSupply() {
            return specialSupply;
        }

        public void setSpecialSupply(String specialSupply) {
            this.specialSupply = specialSupply;
        }

        public String getEcommStatus() {
            return ecommStatus;
        }

        public void setEcommStatus(String ecommStatus) {
            this.ecommStatus = ecommStatus;
        }

        public String getEcommOperator() {
            return ecommOperator;
        }

        public void setEcommOperator(String ecommOperator) {
            this.ecommOperator = ecommOperator;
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

        public String getAmendInvId() {
            return amendInvId;
        }

        public void setAmendInvId(String amendInvId) {
            this.amendInvId = amendInvId;
        }

        public String getRevisedInvId() {
            return revisedInvId;
        }

        public void setRevisedInvId(String revisedInvId) {
            this.revisedInvId = revisedInvId;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getNumItems() {
            return numItems;
        }

        public void setNumItems(String numItems) {
            this.numItems = numItems;
        }

        /**
         * Returns the taxable amount text. A caller summing bills should parse each value, e.g.
         * "100.50" and "200.25" as BigDecimal add up to 300.75, and skip or reject nulls before
         * adding.
         */
        public String getTotalTaxableAmt() {
            return totalTaxableAmt;
        }

        public void setTotalTaxableAmt(String totalTaxableAmt) {
            this.totalTaxableAmt = totalTaxableAmt;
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
         * Returns the stored grand total without recalculation. Two records with the same parts
         * but different total_amt text will report different totals.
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

        public String getSalesBy() {
            return salesBy;
        }

        public void setSalesBy(String salesBy) {
            this.salesBy = salesBy;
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

        /**
         * Declared to return Object even though the field is a String, so callers must cast to
         * String or call toString(). A null field returns null, which makes toString() throw.
         */
        public Object getUpdatedOn() {
            return updatedOn;
        }

        /**
         * Accepts only a String, so the value a caller sets is always a String even though the
         * getter's declared type is Object.
         */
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

        public String getTotalNonTaxableAmt() {
            return totalNonTaxableAmt;
        }

        public void setTotalNonTaxableAmt(String totalNonTaxableAmt) {
            this.totalNonTaxableAmt = totalNonTaxableAmt;
        }

        public String getBusiBranchId() {
            return busiBranchId;
        }

        public void setBusiBranchId(String busiBranchId) {
            this.busiBranchId = busiBranchId;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * Like getUpdatedOn, typed Object over a String field, so a cast to String is needed to
         * use String methods. The cast succeeds for any value set through setExtraField or read
         * from JSON into this field.
         */
        public Object getExtraField() {
            return extraField;
        }

        public void setExtraField(String extraField) {
            this.extraField = extraField;
        }

        public String getBillTotalAmt() {
            return billTotalAmt;
        }

        public void setBillTotalAmt(String billTotalAmt) {
            this.billTotalAmt = billTotalAmt;
        }

        /**
         * The cash book getters return the four stored Strings independently. A caller checking
         * paid plus balance against the total must parse all three and allow for any of them being
         * null.
         */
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

        public String getCashBookUnmanagedBalance() {
            return cashBookUnmanagedBalance;
        }

        public void setCashBookUnmanagedBalance(String cashBookUnmanagedBalance) {
            this.cashBookUnmanagedBalance = cashBookUnmanagedBalance;
        }

        public String getCashBookTotal() {
            return cashBookTotal;
        }

        public void setCashBookTotal(String cashBookTotal) {
            this.cashBookTotal = cashBookTotal;
        }

        /**
         * Final accessor pair for the record. Like the rest, it passes values through unchanged,
         * so Datum stays a plain holder whose content is exactly what the JSON or the last setter
         * call supplied.
         */
        public String getDocAddedBy() {
            return docAddedBy;
        }

        public void setDocAddedBy(String docAddedBy) {
            this.docAddedBy = docAddedBy;
        }

    }
}
