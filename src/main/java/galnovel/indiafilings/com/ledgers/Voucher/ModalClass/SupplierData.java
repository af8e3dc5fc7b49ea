package galnovel.indiafilings.com.ledgers.Voucher.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One supplier in full (get-supplier): info, tax details, addresses (billing first, shipping second), access flags and bank accounts. */
public class SupplierData {
    private List<Supplier> supplier;

    public List<Supplier> getSupplier() { return supplier; }

    public static class Supplier {
        private String id;
        private String status;
        private String salutation;
        private String name;
        private String company;
        @SerializedName("display_name")
        @Expose
        private String displayName;
        private String entity;
        private String email;
        private String mobile;
        private String phone;
        private String fax;
        @SerializedName("gst_status")
        @Expose
        private String gstStatus;
        private String gstin;
        @SerializedName("ecomm_status")
        @Expose
        private String ecommStatus;
        @SerializedName("ecomm_gstin")
        @Expose
        private String ecommGstin;
        @SerializedName("reverse_charge")
        @Expose
        private String reverseCharge;
        @SerializedName("export_type")
        @Expose
        private String exportType;
        private String pan;
        private String tan;
        private String tds;
        private String currency;
        @SerializedName("payment_method")
        @Expose
        private String paymentMethod;
        private String terms;
        @SerializedName("same_address")
        @Expose
        private String sameAddress;
        private List<Address> address;
        private List<Access> access;
        private List<Bank> bank;

        public String getId() { return id; }
        public String getStatus() { return status; }
        public String getSalutation() { return salutation; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCompany() { return company; }
        public String getDisplayName() { return displayName; }
        public String getEntity() { return entity; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getPhone() { return phone; }
        public String getFax() { return fax; }
        public String getGstStatus() { return gstStatus; }
        public String getGstin() { return gstin; }
        public String getEcommStatus() { return ecommStatus; }
        public String getEcommGstin() { return ecommGstin; }
        public String getReverseCharge() { return reverseCharge; }
        public String getExportType() { return exportType; }
        public String getPan() { return pan; }
        public String getTan() { return tan; }
        public String getTds() { return tds; }
        public String getCurrency() { return currency; }
        public String getPaymentMethod() { return paymentMethod; }
        public String getTerms() { return terms; }
        public String getSameAddress() { return sameAddress; }
        public List<Address> getAddress() { return address; }
        public List<Access> getAccess() { return access; }
        public List<Bank> getBank() { return bank; }
    }

    public static class Address {
        private String id;
        private String branch;
        private String addr1;
        private String addr2;
        private String city;
        private String state;
        private String country;
        private String pincode;
        private String gstin;

        public String getId() { return id; }
        public String getBranch() { return branch; }
        public String getAddr1() { return addr1; }
        public String getAddr2() { return addr2; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getCountry() { return country; }
        public String getPincode() { return pincode; }
        public String getGstin() { return gstin; }
    }

    public static class Access {
        private String info;
        private String address;
        private String tax;
        private String gstin;
        @SerializedName("user_edit")
        @Expose
        private String userEdit;

        public String getInfo() { return info; }
        public String getAddress() { return address; }
        public String getTax() { return tax; }
        public String getGstin() { return gstin; }
        public String getUserEdit() { return userEdit; }
    }

    public static class Bank {
        private String name;
        @SerializedName("acc_no")
        @Expose
        private String accNo;
        private String bank;
        private String branch;
        private String city;
        private String ifsc;
        private String type;

        public String getName() { return name; }
        public String getAccNo() { return accNo; }
        public String getBank() { return bank; }
        public String getBranch() { return branch; }
        public String getCity() { return city; }
        public String getIfsc() { return ifsc; }
        public String getType() { return type; }
    }
}
