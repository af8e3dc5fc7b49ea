package galnovel.indiafilings.com.ledgers.EQL;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** EQL card KYC: the submitted request, the people-id reply, and the bodies of the PAN, ticket, people and KYC-status calls. */
public class InsertEql {
    @SerializedName("op_type")
    @Expose
    private String opType;
    @SerializedName("kyc_request_id")
    @Expose
    private String kycRequestId;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    private String peopleid;
    private String status;
    private Promoter promoter;
    private Documents documents;

    public void setOpType(String opType) { this.opType = opType; }
    public void setKycRequestId(String kycRequestId) { this.kycRequestId = kycRequestId; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public String getPeopleid() { return peopleid; }
    public void setPeopleid(String peopleid) { this.peopleid = peopleid; }
    public String getStatus() { return status; }
    public void setPromoter(Promoter promoter) { this.promoter = promoter; }
    public void setDocuments(Documents documents) { this.documents = documents; }

    public static class CheckEqlKyc {
        @SerializedName("operation_type")
        @Expose
        private String operationType;
        private String gid;
        private String status;

        public void setOperationType(String operationType) { this.operationType = operationType; }
        public void setGid(String gid) { this.gid = gid; }
        public String getStatus() { return status; }
    }

    public class Documents {
        @SerializedName("aadhaar_file_name")
        @Expose
        private String aadhaarFileName;
        @SerializedName("pan_file_name")
        @Expose
        private String panFileName;

        public void setAadhaarFileName(String aadhaarFileName) { this.aadhaarFileName = aadhaarFileName; }
        public void setPanFileName(String panFileName) { this.panFileName = panFileName; }
    }

    public class PanDetails {
        private String pan;
        private String source;
        private String status;
        private String message;
        private Data data;

        public void setPan(String pan) { this.pan = pan; }
        public void setSource(String source) { this.source = source; }
        public String getStatus() { return status; }
        public String getMessage() { return message; }
        public Data getData() { return data; }

        public class Data {
            @SerializedName("applicant_first_name")
            @Expose
            private String applicantFirstName;
            @SerializedName("applicant_midname")
            @Expose
            private String applicantMidname;
            @SerializedName("applicant_surname")
            @Expose
            private String applicantSurname;

            public String getApplicantFirstName() { return applicantFirstName; }
            public String getApplicantMidname() { return applicantMidname; }
            public String getApplicantSurname() { return applicantSurname; }
        }
    }

    public class Promoter {
        private String gid;
        private String source;
        private String name;
        @SerializedName("nameof_pan")
        @Expose
        private String nameofPan;
        @SerializedName("pan_first_name")
        @Expose
        private String panFirstName;
        @SerializedName("pan_midname")
        @Expose
        private String panMidname;
        @SerializedName("pan_surname")
        @Expose
        private String panSurname;
        @SerializedName("unverified_pan")
        @Expose
        private String unverifiedPan;
        private String pan;
        private String dob;
        private String gender;
        private String email;
        private String mobile;
        @SerializedName("aadhaar_number")
        @Expose
        private String aadhaarNumber;
        @SerializedName("aadhaar_zip")
        @Expose
        private String aadhaarZip;
        @SerializedName("share_code")
        @Expose
        private String shareCode;
        @SerializedName("ticket_id")
        @Expose
        private String ticketId;
        @SerializedName("same_addr")
        @Expose
        private String sameAddr;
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

        public void setGid(String gid) { this.gid = gid; }
        public void setSource(String source) { this.source = source; }
        public void setName(String name) { this.name = name; }
        public void setNameofPan(String nameofPan) { this.nameofPan = nameofPan; }
        public void setPanFirstName(String panFirstName) { this.panFirstName = panFirstName; }
        public void setPanMidname(String panMidname) { this.panMidname = panMidname; }
        public void setPanSurname(String panSurname) { this.panSurname = panSurname; }
        public void setUnverifiedPan(String unverifiedPan) { this.unverifiedPan = unverifiedPan; }
        public void setPan(String pan) { this.pan = pan; }
        public void setDob(String dob) { this.dob = dob; }
        public void setGender(String gender) { this.gender = gender; }
        public void setEmail(String email) { this.email = email; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public void setAadhaarNumber(String aadhaarNumber) { this.aadhaarNumber = aadhaarNumber; }
        public void setAadhaarZip(String aadhaarZip) { this.aadhaarZip = aadhaarZip; }
        public void setShareCode(String shareCode) { this.shareCode = shareCode; }
        public void setTicketId(String ticketId) { this.ticketId = ticketId; }
        public void setSameAddr(String sameAddr) { this.sameAddr = sameAddr; }
        public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
        public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
        public void setCity(String city) { this.city = city; }
        public void setDistrict(String district) { this.district = district; }
        public void setState(String state) { this.state = state; }
        public void setPincode(String pincode) { this.pincode = pincode; }
        public void setDeliveryLine1(String deliveryLine1) { this.deliveryLine1 = deliveryLine1; }
        public void setDeliveryLine2(String deliveryLine2) { this.deliveryLine2 = deliveryLine2; }
        public void setDeliveryCity(String deliveryCity) { this.deliveryCity = deliveryCity; }
        public void setDeliveryDistrict(String deliveryDistrict) { this.deliveryDistrict = deliveryDistrict; }
        public void setDeliveryState(String deliveryState) { this.deliveryState = deliveryState; }
        public void setDeliveryPincode(String deliveryPincode) { this.deliveryPincode = deliveryPincode; }
    }

    public class TicketID {
        private String opt;
        private String user;
        private String username;
        private String member;
        private String membername;
        @SerializedName("task_type")
        @Expose
        private String taskType;
        @SerializedName("task_name")
        @Expose
        private String taskName;
        @SerializedName("sub_task_name")
        @Expose
        private String subTaskName;
        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("category_name")
        @Expose
        private String categoryName;
        @SerializedName("service_id")
        @Expose
        private String serviceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        private String status;
        private String source;
        private String bid;
        @SerializedName("workspace_id")
        @Expose
        private String workspaceId;
        @SerializedName("responsible_person")
        @Expose
        private String responsiblePerson;
        @SerializedName("responsible_person_name")
        @Expose
        private String responsiblePersonName;
        @SerializedName("next_followup")
        @Expose
        private String nextFollowup;
        @SerializedName("due_date")
        @Expose
        private String dueDate;
        @SerializedName("added_by")
        @Expose
        private String addedBy;
        @SerializedName("added_by_name")
        @Expose
        private String addedByName;
        @SerializedName("added_on")
        @Expose
        private String addedOn;
        @SerializedName("created_by")
        @Expose
        private String createdBy;
        @SerializedName("created_by_name")
        @Expose
        private String createdByName;
        @SerializedName("created_on")
        @Expose
        private String createdOn;
        @SerializedName("onboarding_data")
        @Expose
        private String onboardingData;
        private String information;

        public void setOpt(String opt) { this.opt = opt; }
        public void setUser(String user) { this.user = user; }
        public void setUsername(String username) { this.username = username; }
        public void setMember(String member) { this.member = member; }
        public void setMembername(String membername) { this.membername = membername; }
        public void setTaskType(String taskType) { this.taskType = taskType; }
        public void setTaskName(String taskName) { this.taskName = taskName; }
        public void setSubTaskName(String subTaskName) { this.subTaskName = subTaskName; }
        public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
        public void setServiceId(String serviceId) { this.serviceId = serviceId; }
        public void setServiceName(String serviceName) { this.serviceName = serviceName; }
        public void setStatus(String status) { this.status = status; }
        public void setSource(String source) { this.source = source; }
        public void setBid(String bid) { this.bid = bid; }
        public void setWorkspaceId(String workspaceId) { this.workspaceId = workspaceId; }
        public void setResponsiblePerson(String responsiblePerson) { this.responsiblePerson = responsiblePerson; }
        public void setResponsiblePersonName(String responsiblePersonName) { this.responsiblePersonName = responsiblePersonName; }
        public void setNextFollowup(String nextFollowup) { this.nextFollowup = nextFollowup; }
        public void setDueDate(String dueDate) { this.dueDate = dueDate; }
        public void setAddedBy(String addedBy) { this.addedBy = addedBy; }
        public void setAddedByName(String addedByName) { this.addedByName = addedByName; }
        public void setAddedOn(String addedOn) { this.addedOn = addedOn; }
        public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
        public void setCreatedByName(String createdByName) { this.createdByName = createdByName; }
        public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }
        public void setOnboardingData(String onboardingData) { this.onboardingData = onboardingData; }
        public void setInformation(String information) { this.information = information; }
    }

    public class people_data {
        @SerializedName("op_type")
        @Expose
        private String opType;
        private String salutation;
        private String name;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("middle_name")
        @Expose
        private String middleName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        private String gender;
        private String dob;
        @SerializedName("marital_status")
        @Expose
        private String maritalStatus;
        @SerializedName("father_name")
        @Expose
        private String fatherName;
        private String occupation;
        private String qualification;
        private String email;
        private String mobile;
        private String pan;
        @SerializedName("pan_name")
        @Expose
        private String panName;
        private String aadhaar;
        @SerializedName("aadhaar_name")
        @Expose
        private String aadhaarName;
        @SerializedName("place_of_birth_country")
        @Expose
        private String placeOfBirthCountry;
        @SerializedName("place_of_birth_state")
        @Expose
        private String placeOfBirthState;
        @SerializedName("place_of_birth_district")
        @Expose
        private String placeOfBirthDistrict;
        private String bid;
        private String status;
        @SerializedName("created_by")
        @Expose
        private String createdBy;
        @SerializedName("created_on")
        @Expose
        private String createdOn;
        @SerializedName("primary_address")
        @Expose
        private PrimaryAddress primaryAddress;
        @SerializedName("secondary_address")
        @Expose
        private SecondaryAddress secondaryAddress;

        public void setOpType(String opType) { this.opType = opType; }
        public void setSalutation(String salutation) { this.salutation = salutation; }
        public void setName(String name) { this.name = name; }
        public void setFirstName(String firstName) { this.firstName = firstName; }
        public void setMiddleName(String middleName) { this.middleName = middleName; }
        public void setLastName(String lastName) { this.lastName = lastName; }
        public void setGender(String gender) { this.gender = gender; }
        public void setDob(String dob) { this.dob = dob; }
        public void setMaritalStatus(String maritalStatus) { this.maritalStatus = maritalStatus; }
        public void setFatherName(String fatherName) { this.fatherName = fatherName; }
        public void setOccupation(String occupation) { this.occupation = occupation; }
        public void setQualification(String qualification) { this.qualification = qualification; }
        public void setEmail(String email) { this.email = email; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public void setPan(String pan) { this.pan = pan; }
        public void setPanName(String panName) { this.panName = panName; }
        public void setAadhaar(String aadhaar) { this.aadhaar = aadhaar; }
        public void setAadhaarName(String aadhaarName) { this.aadhaarName = aadhaarName; }
        public void setPlaceOfBirthCountry(String placeOfBirthCountry) { this.placeOfBirthCountry = placeOfBirthCountry; }
        public void setPlaceOfBirthState(String placeOfBirthState) { this.placeOfBirthState = placeOfBirthState; }
        public void setPlaceOfBirthDistrict(String placeOfBirthDistrict) { this.placeOfBirthDistrict = placeOfBirthDistrict; }
        public void setBid(String bid) { this.bid = bid; }
        public void setStatus(String status) { this.status = status; }
        public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
        public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }
        public void setPrimaryAddress(PrimaryAddress primaryAddress) { this.primaryAddress = primaryAddress; }
        public void setSecondaryAddress(SecondaryAddress secondaryAddress) { this.secondaryAddress = secondaryAddress; }

        public class PrimaryAddress {
            @SerializedName("address_line1")
            @Expose
            private String addressLine1;
            @SerializedName("address_line2")
            @Expose
            private String addressLine2;
            private String city;
            private String district;
            private String state;
            private String country;
            private String pincode;

            public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
            public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
            public void setCity(String city) { this.city = city; }
            public void setDistrict(String district) { this.district = district; }
            public void setState(String state) { this.state = state; }
            public void setCountry(String country) { this.country = country; }
            public void setPincode(String pincode) { this.pincode = pincode; }
        }

        public class SecondaryAddress {
            @SerializedName("address_line1")
            @Expose
            private String addressLine1;
            @SerializedName("address_line2")
            @Expose
            private String addressLine2;
            private String city;
            private String district;
            private String state;
            private String country;
            private String pincode;

            public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
            public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
            public void setCity(String city) { this.city = city; }
            public void setDistrict(String district) { this.district = district; }
            public void setState(String state) { this.state = state; }
            public void setCountry(String country) { this.country = country; }
            public void setPincode(String pincode) { this.pincode = pincode; }
        }
    }
}
