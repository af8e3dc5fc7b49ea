package galnovel.indiafilings.com.ledgers.conqhr.Modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Employee ID-card record: sent with bid, gid and api_key, and read back filled with the employee's details. */
public class GetEmployeeData {
    private String bid, gid;
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    private String name, designation, dob, doj, phone, email, shift, branch, reporting, blood, image;
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    @SerializedName("check_in")
    @Expose
    private String checkIn;
    @SerializedName("check_out")
    @Expose
    private String checkOut;
    @SerializedName("expected_checkout")
    @Expose
    private String expectedCheckout;
    @SerializedName("emg_contact")
    @Expose
    private String emgContact;
    @SerializedName("office_address")
    @Expose
    private String officeAddress;
    @SerializedName("report_mail")
    @Expose
    private String reportMail;
    @SerializedName("report_mobile")
    @Expose
    private String reportMobile;
    @SerializedName("address_line1")
    @Expose
    private String addressLine1;
    @SerializedName("address_line2")
    @Expose
    private String addressLine2;
    @SerializedName("location_tracking")
    @Expose
    private String locationTracking;
    @SerializedName("call_tracking")
    @Expose
    private String callTracking;
    @SerializedName("index_face")
    @Expose
    private String indexFace;

    public void setBid(String bid) { this.bid = bid; }
    public void setGid(String gid) { this.gid = gid; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesignation() { return designation; }
    public String getDob() { return dob; }
    public void setDob(String dob) { this.dob = dob; }
    public String getDoj() { return doj; }
    public void setDoj(String doj) { this.doj = doj; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getShift() { return shift; }
    public void setShift(String shift) { this.shift = shift; }
    public String getBranch() { return branch; }
    public void setBranch(String branch) { this.branch = branch; }
    public String getReporting() { return reporting; }
    public void setReporting(String reporting) { this.reporting = reporting; }
    public String getBlood() { return blood; }
    public void setBlood(String blood) { this.blood = blood; }
    public String getImage() { return image; }
    public String getEmployeeId() { return employeeId; }
    public void setEmployeeId(String employeeId) { this.employeeId = employeeId; }
    public String getCheckIn() { return checkIn; }
    public String getCheckOut() { return checkOut; }
    public String getExpectedCheckout() { return expectedCheckout; }
    public void setExpectedCheckout(String expectedCheckout) { this.expectedCheckout = expectedCheckout; }
    public String getEmgContact() { return emgContact; }
    public void setEmgContact(String emgContact) { this.emgContact = emgContact; }
    public String getOfficeAddress() { return officeAddress; }
    public void setOfficeAddress(String officeAddress) { this.officeAddress = officeAddress; }
    public String getReportMail() { return reportMail; }
    public void setReportMail(String reportMail) { this.reportMail = reportMail; }
    public String getReportMobile() { return reportMobile; }
    public void setReportMobile(String reportMobile) { this.reportMobile = reportMobile; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public String getLocationTracking() { return locationTracking; }
    public void setLocationTracking(String locationTracking) { this.locationTracking = locationTracking; }
    public String getCallTracking() { return callTracking; }
    public void setCallTracking(String callTracking) { this.callTracking = callTracking; }
    public String getIndexFace() { return indexFace; }
    public void setIndexFace(String indexFace) { this.indexFace = indexFace; }
}
