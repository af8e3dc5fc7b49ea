package galnovel.indiafilings.com.ledgers.EQL;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Parsed offline Aadhaar file (zip-extractor): details, delivery address and permanent address. */
public class AadhaarDetails {
    private String status;
    private Data data;

    public String getStatus() { return status; }
    public Data getData() { return data; }

    public static class Data {
        @SerializedName("aadhaar_info")
        @Expose
        private AadhaarInfo aadhaarInfo;
        @SerializedName("delivery_address")
        @Expose
        private DeliveryAddress deliveryAddress;
        @SerializedName("permnent_address")
        @Expose
        private PermnentAddress permnentAddress;

        public AadhaarInfo getAadhaarInfo() { return aadhaarInfo; }
        public DeliveryAddress getDeliveryAddress() { return deliveryAddress; }
        public PermnentAddress getPermnentAddress() { return permnentAddress; }
    }

    public static class AadhaarInfo {
        private String dob;
        private String gender;

        public String getDob() { return dob; }
        public String getGender() { return gender; }
    }

    public static class DeliveryAddress {
        @SerializedName("delivery_line1")
        @Expose
        private String deliveryLine1;
        @SerializedName("delivery_line2")
        @Expose
        private String deliveryLine2;
        @SerializedName("delivery_city")
        @Expose
        private String deliveryCity;
        @SerializedName("delivery_district")
        @Expose
        private String deliveryDistrict;
        @SerializedName("delivery_state")
        @Expose
        private String deliveryState;
        @SerializedName("delivery_pincode")
        @Expose
        private String deliveryPincode;

        public String getDeliveryLine1() { return deliveryLine1; }
        public String getDeliveryLine2() { return deliveryLine2; }
        public String getDeliveryCity() { return deliveryCity; }
        public String getDeliveryDistrict() { return deliveryDistrict; }
        public String getDeliveryState() { return deliveryState; }
        public String getDeliveryPincode() { return deliveryPincode; }
    }

    public static class PermnentAddress {
        @SerializedName("address_line1")
        @Expose
        private String addressLine1;
        @SerializedName("address_line2")
        @Expose
        private String addressLine2;
        private String city;
        private String district;
        private String state;
        private String pincode;

        public String getAddressLine1() { return addressLine1; }
        public String getAddressLine2() { return addressLine2; }
        public String getCity() { return city; }
        public String getDistrict() { return district; }
        public String getState() { return state; }
        public String getPincode() { return pincode; }
    }
}
