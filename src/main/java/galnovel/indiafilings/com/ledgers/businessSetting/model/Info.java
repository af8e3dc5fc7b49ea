package galnovel.indiafilings.com.ledgers.businessSetting.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The business record (get-business); the settings screens edit its first entry and send it back. */
public class Info {
    private List<Business> business;

    public List<Business> getBusiness() { return business; }

    public static class Business {
        private String id, uid, bname, pan, email, gstin, mobile, constitution, composition, district, addr1, addr2,
                city, pincode, state, country, gbid, gid, status;
        @SerializedName("gstin_status")
        @Expose
        private String gstinStatus;
        @SerializedName("trade_name")
        @Expose
        private String tradeName;
        @SerializedName("reg_person")
        @Expose
        private String regPerson;
        @SerializedName("jurisdiction_state")
        @Expose
        private String jurisdictionState;
        @SerializedName("jurisdiction_district")
        @Expose
        private String jurisdictionDistrict;
        @SerializedName("date_of_commencement")
        @Expose
        private String dateOfCommencement;
        @SerializedName("date_of_register")
        @Expose
        private String dateOfRegister;
        @SerializedName("taxable_person")
        @Expose
        private String taxablePerson;
        @SerializedName("added_by")
        @Expose
        private String addedBy;
        @SerializedName("added_on")
        @Expose
        private String addedOn;

        public String getId() { return id; }
        public String getUid() { return uid; }
        public String getBname() { return bname; }
        public String getPan() { return pan; }
        public String getEmail() { return email; }
        public String getGstin() { return gstin; }
        public void setGstin(String gstin) { this.gstin = gstin; }
        public String getGstinStatus() { return gstinStatus; }
        public void setGstinStatus(String gstinStatus) { this.gstinStatus = gstinStatus; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getTradeName() { return tradeName; }
        public void setTradeName(String tradeName) { this.tradeName = tradeName; }
        public String getConstitution() { return constitution; }
        public void setConstitution(String constitution) { this.constitution = constitution; }
        public String getComposition() { return composition; }
        public void setComposition(String composition) { this.composition = composition; }
        public String getDistrict() { return district; }
        public String getRegPerson() { return regPerson; }
        public String getJurisdictionState() { return jurisdictionState; }
        public String getJurisdictionDistrict() { return jurisdictionDistrict; }
        public String getAddr1() { return addr1; }
        public void setAddr1(String addr1) { this.addr1 = addr1; }
        public String getAddr2() { return addr2; }
        public void setAddr2(String addr2) { this.addr2 = addr2; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getPincode() { return pincode; }
        public void setPincode(String pincode) { this.pincode = pincode; }
        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public String getDateOfCommencement() { return dateOfCommencement; }
        public String getDateOfRegister() { return dateOfRegister; }
        public String getTaxablePerson() { return taxablePerson; }
        public String getGbid() { return gbid; }
        public String getGid() { return gid; }
        public String getAddedBy() { return addedBy; }
        public String getAddedOn() { return addedOn; }
        public String getStatus() { return status; }
    }
}
