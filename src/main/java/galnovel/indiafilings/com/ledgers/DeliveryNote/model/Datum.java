package galnovel.indiafilings.com.ledgers.DeliveryNote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills this class by reflection through the implicit no-argument constructor. Every field
 * therefore starts null and stays null when its key is absent from the response. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and instances serialized earlier then fail to
 * read back with InvalidClassException.
 */
public class Datum implements Serializable
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("dc_number")
@Expose
private String dcNumber;
/**
 * Dates stay as raw strings; no format is checked or parsed here, so a malformed value only fails
 * where a caller parses it.
 */
@SerializedName("dc_date")
@Expose
private String dcDate;
@SerializedName("ref_type")
@Expose
private Integer refType;
@SerializedName("ref_number")
@Expose
private String refNumber;
@SerializedName("veh_no")
@Expose
private String vehNo;
@SerializedName("despatched_by")
@Expose
private String despatchedBy;
@SerializedName("gst_type")
@Expose
private Integer gstType;
@SerializedName("cust_id")
@Expose
private Integer custId;
@SerializedName("cust_name")
@Expose
private String custName;
@SerializedName("cust_pos")
@Expose
private String custPos;
@SerializedName("cust_gstin")
@Expose
private String custGstin;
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
 * This and the other Integer codes below carry no range check. Any value, including null, is
 * accepted and returned unchanged.
 */
@SerializedName("reverse_charge")
@Expose
private Integer reverseCharge;
@SerializedName("export_type")
@Expose
private Integer exportType;
@SerializedName("export_lut")
@Expose
private Integer exportLut;
@SerializedName("export_bill_no")
@Expose
private String exportBillNo;
@SerializedName("export_port_code")
@Expose
private String exportPortCode;
@SerializedName("export_bill_date")
@Expose
private String exportBillDate;
@SerializedName("special_supply")
@Expose
private Integer specialSupply;
@SerializedName("ecomm_status")
@Expose
private Integer ecommStatus;
@SerializedName("ecomm_operator")
@Expose
private Integer ecommOperator;
@SerializedName("filing_status")
@Expose
private Integer filingStatus;
@SerializedName("cancel_status")
@Expose
private Integer cancelStatus;
@SerializedName("delete_status")
@Expose
private Integer deleteStatus;
@SerializedName("notes")
@Expose
private String notes;
@SerializedName("num_items")
@Expose
private Integer numItems;
/**
 * All amounts are kept as the text received, with no parsing or rounding here. Any arithmetic
 * needs explicit parsing, and a null or empty value fails at that point. Parsing with BigDecimal
 * keeps the scale, so "1180.50" and "1180.5" differ under equals but match under compareTo.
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
@SerializedName("total_amt")
@Expose
private String totalAmt;
@SerializedName("ip_address")
@Expose
private String ipAddress;
@SerializedName("sales_by")
@Expose
private Integer salesBy;
@SerializedName("added_on")
@Expose
private String addedOn;
@SerializedName("added_by")
@Expose
private Integer addedBy;
/**
 * Typed as Object, so Gson picks the Java type from the JSON value. A string arrives as String, a
 * number as Double (5 becomes 5.0), an object as a map, an array as a list, and JSON null as null.
 * Callers must check the runtime type before casting.
 */
@SerializedName("updated_on")
@Expose
private Object updatedOn;
@SerializedName("updated_by")
@Expose
private Integer updatedBy;
@SerializedName("data_source")
@Expose
private Integer dataSource;
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("total_non_taxable_amt")
@Expose
private String totalNonTaxableAmt;
/**
 * currency has no default; it is null whenever the key is missing or sent as JSON null.
 */
@SerializedName("currency")
@Expose
private String currency;
/**
 * Same Object typing as updatedOn: the runtime class follows the JSON shape of extra_field. A
 * value set through the setter must be Serializable for this Datum to serialize.
 */
@SerializedName("extra_field")
@Expose
private Object extraField;


/**
*
* @return
* The id
*/
public Integer getId() {
// Boxed Integer, so comparing two ids with == checks identity. That only happens to work for
// values in the cached range -128 to 127; 128 against 128 can be false. Use equals, and check for
// null before unboxing to int.
return id;
}

/**
*
* @param id
* The id
*/
public void setId(Integer id) {
// Like every setter in this class, this stores the argument as given, null included, with no
// validation.
this.id = id;
}

/**
*
* @return
* The dcNumber
*/
public String getDcNumber() {
return dcNumber;
}

/**
*
* @param dcNumber
* The dc_number
*/
public void setDcNumber(String dcNumber) {
this.dcNumber = dcNumber;
}

/**
*
* @return
* The dcDate
*/
public String getDcDate() {
return dcDate;
}

/**
*
* @param dcDate
* The dc_date
*/
public void setDcDate(String dcDate) {
this.dcDate = dcDate;
}

/**
*
* @return
* The refType
*/
public Integer getRefType() {
return refType;
}

/**
*
* @param refType
* The ref_type
*/
public void setRefType(Integer refType) {
this.refType = refType;
}

/**
*
* @return
* The refNumber
*/
public String getRefNumber() {
return refNumber;
}

/**
*
* @param refNumber
* The ref_number
*/
public void setRefNumber(String refNumber) {
this.refNumber = refNumber;
}

/**
*
* @return
* The vehNo
*/
public String getVehNo() {
return vehNo;
}

/**
*
* @param vehNo
* The veh_no
*/
public void setVehNo(String vehNo) {
this.vehNo = vehNo;
}

/**
*
* @return
* The despatchedBy
*/
public String getDespatchedBy() {
return despatchedBy;
}

/**
*
* @param despatchedBy
* The despatched_by
*/
public void setDespatchedBy(String despatchedBy) {
this.despatchedBy = despatchedBy;
}

/**
*
* @return
* The gstType
*/
public Integer getGstType() {
return gstType;
}

/**
*
* @param gstType
* The gst_type
*/
public void setGstType(Integer gstType) {
this.gstType = gstType;
}

/**
*
* @return
* The custId
*/
public Integer getCustId() {
return custId;
}

/**
*
* @param custId
* The cust_id
*/
public void setCustId(Integer custId) {
this.custId = custId;
}

/**
*
* @return
* The custName
*/
public String getCustName() {
return custName;
}

/**
*
* @param custName
* The cust_name
*/
public void setCustName(String custName) {
this.custName = custName;
}

/**
*
* @return
* The custPos
*/
public String getCustPos() {
return custPos;
}

/**
*
* @param custPos
* The cust_pos
*/
public void setCustPos(String custPos) {
this.custPos = custPos;
}

/**
*
* @return
* The custGstin
*/
public String getCustGstin() {
return custGstin;
}

/**
*
* @param custGstin
* The cust_gstin
*/
public void setCustGstin(String custGstin) {
this.custGstin = custGstin;
}

/**
*
* @return
* The busiName
*/
public String getBusiName() {
return busiName;
}

/**
*
* @param busiName
* The busi_name
*/
public void setBusiName(String busiName) {
this.busiName = busiName;
}

/**
*
* @return
* The busiAddr1
*/
public String getBusiAddr1() {
return busiAddr1;
}

/**
*
* @param busiAddr1
* The busi_addr1
*/
public void setBusiAddr1(String busiAddr1) {
this.busiAddr1 = busiAddr1;
}

/**
*
* @return
* The busiAddr2
*/
public String getBusiAddr2() {
return busiAddr2;
}

/**
*
* @param busiAddr2
* The busi_addr2
*/
public void setBusiAddr2(String busiAddr2) {
this.busiAddr2 = busiAddr2;
}

/**
*
* @return
* The busiCity
*/
public String getBusiCity() {
return busiCity;
}

/**
*
* @param busiCity
* The busi_city
*/
public void setBusiCity(String busiCity) {
this.busiCity = busiCity;
}

/**
*
* @return
* The busiPincode
*/
public String getBusiPincode() {
return busiPincode;
}

/**
*
* @param busiPincode
* The busi_pincode
*/
public void setBusiPincode(String busiPincode) {
this.busiPincode = busiPincode;
}

/**
*
* @return
* The busiState
*/
public String getBusiState() {
return busiState;
}

/**
*
* @param busiState
* The busi_state
*/
public void setBusiState(String busiState) {
this.busiState = busiState;
}

/**
*
* @return
* The busiCountry
*/
public String getBusiCountry() {
return busiCountry;
}

/**
*
* @param busiCountry
* The busi_country
*/
public void setBusiCountry(String busiCountry) {
this.busiCountry = busiCountry;
}

/**
*
* @return
* The busiGstin
*/
public String getBusiGstin() {
return busiGstin;
}

/**
*
* @param busiGstin
* The busi_gstin
*/
public void setBusiGstin(String busiGstin) {
this.busiGstin = busiGstin;
}

/**
*
* @return
* The billCompany
*/
public String getBillCompany() {
return billCompany;
}

/**
*
* @param billCompany
* The bill_company
*/
public void setBillCompany(String billCompany) {
this.billCompany = billCompany;
}

/**
*
* @return
* The billAddr1
*/
public String getBillAddr1() {
return billAddr1;
}

/**
*
* @param billAddr1
* The bill_addr1
*/
public void setBillAddr1(String billAddr1) {
this.billAddr1 = billAddr1;
}

/**
*
* @return
* The billAddr2
*/
public String getBillAddr2() {
return billAddr2;
}

/**
*
* @param billAddr2
* The bill_addr2
*/
public void setBillAddr2(String billAddr2) {
this.billAddr2 = billAddr2;
}

/**
*
* @return
* The billCity
*/
public String getBillCity() {
return billCity;
}

/**
*
* @param billCity
* The bill_city
*/
public void setBillCity(String billCity) {
this.billCity = billCity;
}

/**
*
* @return
* The billPincode
*/
public String getBillPincode() {
return billPincode;
}

/**
*
* @param billPincode
* The bill_pincode
*/
public void setBillPincode(String billPincode) {
this.billPincode = billPincode;
}

/**
*
* @return
* The billState
*/
public String getBillState() {
return billState;
}

/**
*
* @param billState
* The bill_state
*/
public void setBillState(String billState) {
this.billState = billState;
}

/**
*
* @return
* The billCountry
*/
public String getBillCountry() {
return billCountry;
}

/**
*
* @param billCountry
* The bill_country
*/
public void setBillCountry(String billCountry) {
this.billCountry = billCountry;
}

/**
*
* @return
* The shipCompany
*/
public String getShipCompany() {
return shipCompany;
}

/**
*
* @param shipCompany
* The ship_company
*/
public void setShipCompany(String shipCompany) {
this.shipCompany = shipCompany;
}

/**
*
* @return
* The shipAddr1
*/
public String getShipAddr1() {
return shipAddr1;
}

/**
*
* @param shipAddr1
* The ship_addr1
*/
public void setShipAddr1(String shipAddr1) {
this.shipAddr1 = shipAddr1;
}

/**
*
* @return
* The shipAddr2
*/
public String getShipAddr2() {
return shipAddr2;
}

/**
*
* @param shipAddr2
* The ship_addr2
*/
public void setShipAddr2(String shipAddr2) {
this.shipAddr2 = shipAddr2;
}

/**
*
* @return
* The shipCity
*/
public String getShipCity() {
return shipCity;
}

/**
*
* @param shipCity
* The ship_city
*/
public void setShipCity(String shipCity) {
this.shipCity = shipCity;
}

/**
*
* @return
* The shipPincode
*/
public String getShipPincode() {
return shipPincode;
}

/**
*
* @param shipPincode
* The ship_pincode
*/
public void setShipPincode(String shipPincode) {
this.shipPincode = shipPincode;
}

/**
*
* @return
* The shipState
*/
public String getShipState() {
return shipState;
}

/**
*
* @param shipState
* The ship_state
*/
public void setShipState(String shipState) {
this.shipState = shipState;
}

/**
*
* @return
* The shipCountry
*/
public String getShipCountry() {
return shipCountry;
}

/**
*
* @param shipCountry
* The ship_country
*/
public void setShipCountry(String shipCountry) {
this.shipCountry = shipCountry;
}

/**
*
* @return
* The reverseCharge
*/
public Integer getReverseCharge() {
return reverseCharge;
}

/**
*
* @param reverseCharge
* The reverse_charge
*/
public void setReverseCharge(Integer reverseCharge) {
this.reverseCharge = reverseCharge;
}

/**
*
* @return
* The exportType
*/
public Integer getExportType() {
return exportType;
}

/**
*
* @param exportType
* The export_type
*/
public void setExportType(Integer exportType) {
this.exportType = exportType;
}

/**
*
* @return
* The exportLut
*/
public Integer getExportLut() {
return exportLut;
}

/**
*
* @param exportLut
* The export_lut
*/
public void setExportLut(Integer exportLut) {
this.exportLut = exportLut;
}

/**
*
* @return
* The exportBillNo
*/
public String getExportBillNo() {
return exportBillNo;
}

/**
*
* @param exportBillNo
* The export_bill_no
*/
public void setExportBillNo(String exportBillNo) {
this.exportBillNo = exportBillNo;
}

/**
*
* @return
* The exportPortCode
*/
public String getExportPortCode() {
return exportPortCode;
}

/**
*
* @param exportPortCode
* The export_port_code
*/
public void setExportPortCode(String exportPortCode) {
this.exportPortCode = exportPortCode;
}

/**
*
* @return
* The exportBillDate
*/
public String getExportBillDate() {
return exportBillDate;
}

/**
*
* @param exportBillDate
* The export_bill_date
*/
public void setExportBillDate(String exportBillDate) {
this.exportBillDate = exportBillDate;
}

/**
*
* @return
* The specialSupply
*/
public Integer getSpecialSupply() {
return specialSupply;
}

/**
*
* @param specialSupply
* The special_supply
*/
public void setSpecialSupply(Integer specialSupply) {
this.specialSupply = specialSupply;
}

/**
*
* @return
* The ecommStatus
*/
public Integer getEcommStatus() {
return ecommStatus;
}

/**
*
* @param ecommStatus
* The ecomm_status
*/
public void setEcommStatus(Integer ecommStatus) {
this.ecommStatus = ecommStatus;
}

/**
*
* @return
* The ecommOperator
*/
public Integer getEcommOperator() {
return ecommOperator;
}

/**
*
* @param ecommOperator
* The ecomm_operator
*/
public void setEcommOperator(Integer ecommOperator) {
this.ecommOperator = ecommOperator;
}

/**
*
* @return
* The filingStatus
*/
public Integer getFilingStatus() {
return filingStatus;
}

/**
*
* @param filingStatus
* The filing_status
*/
public void setFilingStatus(Integer filingStatus) {
this.filingStatus = filingStatus;
}

/**
*
* @return
* The cancelStatus
*/
public Integer getCancelStatus() {
return cancelStatus;
}

/**
*
* @param cancelStatus
* The cancel_status
*/
public void setCancelStatus(Integer cancelStatus) {
this.cancelStatus = cancelStatus;
}

/**
*
* @return
* The deleteStatus
*/
public Integer getDeleteStatus() {
return deleteStatus;
}

/**
*
* @param deleteStatus
* The delete_status
*/
public void setDeleteStatus(Integer deleteStatus) {
this.deleteStatus = deleteStatus;
}

/**
*
* @return
* The notes
*/
public String getNotes() {
return notes;
}

/**
*
* @param notes
* The notes
*/
public void setNotes(String notes) {
this.notes = notes;
}

/**
*
* @return
* The numItems
*/
public Integer getNumItems() {
// numItems is taken as sent and is not derived from or checked against any other field here.
return numItems;
}

/**
*
* @param numItems
* The num_items
*/
public void setNumItems(Integer numItems) {
this.numItems = numItems;
}

/**
*
* @return
* The totalTaxableAmt
*/
public String getTotalTaxableAmt() {
return totalTaxableAmt;
}

/**
*
* @param totalTaxableAmt
* The total_taxable_amt
*/
public void setTotalTaxableAmt(String totalTaxableAmt) {
this.totalTaxableAmt = totalTaxableAmt;
}

/**
*
* @return
* The totalCgstAmt
*/
public String getTotalCgstAmt() {
return totalCgstAmt;
}

/**
*
* @param totalCgstAmt
* The total_cgst_amt
*/
public void setTotalCgstAmt(String totalCgstAmt) {
this.totalCgstAmt = totalCgstAmt;
}

/**
*
* @return
* The totalSgstAmt
*/
public String getTotalSgstAmt() {
return totalSgstAmt;
}

/**
*
* @param totalSgstAmt
* The total_sgst_amt
*/
public void setTotalSgstAmt(String totalSgstAmt) {
this.totalSgstAmt = totalSgstAmt;
}

/**
*
* @return
* The totalIgstAmt
*/
public String getTotalIgstAmt() {
return totalIgstAmt;
}

/**
*
* @param totalIgstAmt
* The total_igst_amt
*/
public void setTotalIgstAmt(String totalIgstAmt) {
this.totalIgstAmt = totalIgstAmt;
}

/**
*
* @return
* The totalAdjustAmt
*/
public String getTotalAdjustAmt() {
return totalAdjustAmt;
}

/**
*
* @param totalAdjustAmt
* The total_adjust_amt
*/
public void setTotalAdjustAmt(String totalAdjustAmt) {
this.totalAdjustAmt = totalAdjustAmt;
}

/**
*
* @return
* The totalAddvalueAmt
*/
public String getTotalAddvalueAmt() {
return totalAddvalueAmt;
}

/**
*
* @param totalAddvalueAmt
* The total_addvalue_amt
*/
public void setTotalAddvalueAmt(String totalAddvalueAmt) {
this.totalAddvalueAmt = totalAddvalueAmt;
}

/**
*
* @return
* The totalCessAmt
*/
public String getTotalCessAmt() {
return totalCessAmt;
}

/**
*
* @param totalCessAmt
* The total_cess_amt
*/
public void setTotalCessAmt(String totalCessAmt) {
this.totalCessAmt = totalCessAmt;
}

/**
*
* @return
* The totalAmt
*/
public String getTotalAmt() {
return totalAmt;
}

/**
*
* @param totalAmt
* The total_amt
*/
public void setTotalAmt(String totalAmt) {
this.totalAmt = totalAmt;
}

/**
*
* @return
* The ipAddress
*/
public String getIpAddress() {
return ipAddress;
}

/**
*
* @param ipAddress
* The ip_address
*/
public void setIpAddress(String ipAddress) {
this.ipAddress = ipAddress;
}

/**
*
* @return
* The salesBy
*/
public Integer getSalesBy() {
return salesBy;
}

/**
*
* @param salesBy
* The sales_by
*/
public void setSalesBy(Integer salesBy) {
this.salesBy = salesBy;
}

/**
*
* @return
* The addedOn
*/
public String getAddedOn() {
return addedOn;
}

/**
*
* @param addedOn
* The added_on
*/
public void setAddedOn(String addedOn) {
this.addedOn = addedOn;
}

/**
*
* @return
* The addedBy
*/
public Integer getAddedBy() {
return addedBy;
}

/**
*
* @param addedBy
* The added_by
*/
public void setAddedBy(Integer addedBy) {
this.addedBy = addedBy;
}

/**
*
* @return
* The updatedOn
*/
public Object getUpdatedOn() {
// Returns whatever runtime type Gson produced for updated_on, or null, so the result needs an
// instanceof check before use.
return updatedOn;
}

/**
*
* @param updatedOn
* The updated_on
*/
public void setUpdatedOn(Object updatedOn) {
// Whatever is stored here must itself be Serializable, or serializing the whole Datum throws
// NotSerializableException.
this.updatedOn = updatedOn;
}

/**
*
* @return
* The updatedBy
*/
public Integer getUpdatedBy() {
return updatedBy;
}

/**
*
* @param updatedBy
* The updated_by
*/
public void setUpdatedBy(Integer updatedBy) {
this.updatedBy = updatedBy;
}

/**
*
* @return
* The dataSource
*/
public Integer getDataSource() {
return dataSource;
}

/**
*
* @param dataSource
* The data_source
*/
public void setDataSource(Integer dataSource) {
this.dataSource = dataSource;
}

/**
*
* @return
* The status
*/
public Integer getStatus() {
// status is mapped independently of cancelStatus and deleteStatus; nothing here keeps the three
// consistent with each other.
return status;
}

/**
*
* @param status
* The status
*/
public void setStatus(Integer status) {
this.status = status;
}

/**
*
* @return
* The totalNonTaxableAmt
*/
public String getTotalNonTaxableAmt() {
// Gson matches keys by name, not position, so this total sitting apart from the other totals has
// no effect on mapping.
return totalNonTaxableAmt;
}

/**
*
* @param totalNonTaxableAmt
* The total_non_taxable_amt
*/
public void setTotalNonTaxableAmt(String totalNonTaxableAmt) {
this.totalNonTaxableAmt = totalNonTaxableAmt;
}

/**
*
* @return
* The currency
*/
public String getCurrency() {
return currency;
}

/**
*
* @param currency
* The currency
*/
public void setCurrency(String currency) {
this.currency = currency;
}

/**
*
* @return
* The extraField
*/
public Object getExtraField() {
return extraField;
}

/**
*
* @param extraField
* The extra_field
*/
public void setExtraField(Object extraField) {
this.extraField = extraField;
}

}
