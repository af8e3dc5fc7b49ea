package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class customer_data {
    private ArrayList<customer> customer;
    private String id, msg, status;

    public ArrayList<customer> getCustomer() { return customer; }
    public String getId() { return id; }
    public String getMsg() { return msg; }
    public String getStatus() { return status; }

    public class customer {
        private ArrayList<access> access;
        private ArrayList<address> address;
        private ArrayList<bankdet> bank;
        private String company, currency, display_name, ecomm_gstin, ecomm_status, email, entity, export_type,
                fax, gid, gst_status, gstin, mobile, name, pan, payment_method, phone, reverse_charge,
                salutation, same_address, status, tan, tds, terms;

        public ArrayList<access> getAccess() { return access; }
        public ArrayList<address> getAddress() { return address; }
        public ArrayList<bankdet> getBank() { return bank; }
        public String getCompany() { return company; }
        public String getCurrency() { return currency; }
        public String getDisplay_name() { return display_name; }
        public String getEcomm_gstin() { return ecomm_gstin; }
        public String getEcomm_status() { return ecomm_status; }
        public String getEmail() { return email; }
        public String getEntity() { return entity; }
        public String getExport_type() { return export_type; }
        public String getFax() { return fax; }
        public String getGid() { return gid; }
        public String getGst_status() { return gst_status; }
        public String getGstin() { return gstin; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
        public String getPan() { return pan; }
        public String getPayment_method() { return payment_method; }
        public String getPhone() { return phone; }
        public String getReverse_charge() { return reverse_charge; }
        public String getSalutation() { return salutation; }
        public String getSame_address() { return same_address; }
        public String getStatus() { return status; }
        public String getTan() { return tan; }
        public String getTds() { return tds; }
        public String getTerms() { return terms; }
        public void setEmail(String email) { this.email = email; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public void setName(String name) { this.name = name; }

        public class address {
            private String addr1, addr2, addr_type, branch, city, country, gstin, pincode, state;

            public String getAddr1() { return addr1; }
            public String getAddr2() { return addr2; }
            public String getAddr_type() { return addr_type; }
            public String getBranch() { return branch; }
            public String getCity() { return city; }
            public String getCountry() { return country; }
            public String getGstin() { return gstin; }
            public String getPincode() { return pincode; }
            public String getState() { return state; }
        }

        public class access {
            private String address, gstin, info, tax, user_edit;

            public String getAddress() { return address; }
            public String getGstin() { return gstin; }
            public String getInfo() { return info; }
            public String getTax() { return tax; }
            public String getUser_edit() { return user_edit; }
        }

        public class bankdet {
            private String acc_no, bank, branch, city, ifsc, name, type;

            public String getAcc_no() { return acc_no; }
            public String getBank() { return bank; }
            public String getBranch() { return branch; }
            public String getCity() { return city; }
            public String getIfsc() { return ifsc; }
            public String getName() { return name; }
            public String getType() { return type; }
        }
    }
}
