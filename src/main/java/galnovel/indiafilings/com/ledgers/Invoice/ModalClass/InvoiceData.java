package galnovel.indiafilings.com.ledgers.Invoice.ModalClass;

/** The customer (or supplier) and item a document being built is for; filled by the screens, not parsed. */
public class InvoiceData {
    private CustomerDetails customerDetails;

    public CustomerDetails getCustomerDetails() { return customerDetails; }
    public void setCustomerDetails(CustomerDetails customerDetails) { this.customerDetails = customerDetails; }

    public class CustomerDetails {
        private String cusId;
        private String name;
        private String email;
        private String mobile;
        private String gst;
        private String reverseCharge;
        private String billCompany;
        private String billingAdd1;
        private String billingAdd2;
        private String billCity;
        private String billState;
        private String billPin;
        private String billCountry;
        private String shipCompany;
        private String shipAdd1;
        private String shipAdd2;
        private String shipCity;
        private String shipState;
        private String shipPin;
        private String shipCountry;
        private String status;
        private String gstin;
        private String exportType;

        public String getCusId() { return cusId; }
        public void setCusId(String cusId) { this.cusId = cusId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getGst() { return gst; }
        public void setGst(String gst) { this.gst = gst; }
        public String getReverseCharge() { return reverseCharge; }
        public void setReverseCharge(String reverseCharge) { this.reverseCharge = reverseCharge; }
        public String getBillCompany() { return billCompany; }
        public void setBillCompany(String billCompany) { this.billCompany = billCompany; }
        public String getBillingAdd1() { return billingAdd1; }
        public void setBillingAdd1(String billingAdd1) { this.billingAdd1 = billingAdd1; }
        public String getBillingAdd2() { return billingAdd2; }
        public void setBillingAdd2(String billingAdd2) { this.billingAdd2 = billingAdd2; }
        public String getBillCity() { return billCity; }
        public void setBillCity(String billCity) { this.billCity = billCity; }
        public String getBillState() { return billState; }
        public void setBillState(String billState) { this.billState = billState; }
        public String getBillPin() { return billPin; }
        public void setBillPin(String billPin) { this.billPin = billPin; }
        public String getBillCountry() { return billCountry; }
        public void setBillCountry(String billCountry) { this.billCountry = billCountry; }
        public String getShipCompany() { return shipCompany; }
        public void setShipCompany(String shipCompany) { this.shipCompany = shipCompany; }
        public String getShipAdd1() { return shipAdd1; }
        public void setShipAdd1(String shipAdd1) { this.shipAdd1 = shipAdd1; }
        public String getShipAdd2() { return shipAdd2; }
        public void setShipAdd2(String shipAdd2) { this.shipAdd2 = shipAdd2; }
        public String getShipCity() { return shipCity; }
        public void setShipCity(String shipCity) { this.shipCity = shipCity; }
        public String getShipState() { return shipState; }
        public void setShipState(String shipState) { this.shipState = shipState; }
        public String getShipPin() { return shipPin; }
        public void setShipPin(String shipPin) { this.shipPin = shipPin; }
        public String getShipCountry() { return shipCountry; }
        public void setShipCountry(String shipCountry) { this.shipCountry = shipCountry; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public void setGstin(String gstin) { this.gstin = gstin; }
        public void setExportType(String exportType) { this.exportType = exportType; }
    }

    public class ItemDetails {
    }
}
