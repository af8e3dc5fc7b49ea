// Stand-in of the program's server (not the real one): the master lists its helper endpoint serves
// (Indian states with GST state codes, countries, payment methods, bank branches with their IFSC).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.obj;

class Master {
    static final String[] STATES = {"01:JAMMU AND KASHMIR", "02:HIMACHAL PRADESH", "03:PUNJAB", "04:CHANDIGARH", "05:UTTARAKHAND",
            "06:HARYANA", "07:DELHI", "08:RAJASTHAN", "09:UTTAR PRADESH", "10:BIHAR", "11:SIKKIM", "12:ARUNACHAL PRADESH",
            "13:NAGALAND", "14:MANIPUR", "15:MIZORAM", "16:TRIPURA", "17:MEGHALAYA", "18:ASSAM", "19:WEST BENGAL", "20:JHARKHAND",
            "21:ODISHA", "22:CHHATTISGARH", "23:MADHYA PRADESH", "24:GUJARAT", "26:DADRA AND NAGAR HAVELI AND DAMAN AND DIU",
            "27:MAHARASHTRA", "29:KARNATAKA", "30:GOA", "31:LAKSHADWEEP", "32:KERALA", "33:TAMIL NADU", "34:PUDUCHERRY",
            "35:ANDAMAN AND NICOBAR ISLANDS", "36:TELANGANA", "37:ANDHRA PRADESH", "38:LADAKH", "97:OTHER TERRITORY"};
    static final String[] COUNTRIES = {"INDIA", "BANGLADESH", "BHUTAN", "NEPAL", "SRI LANKA", "SINGAPORE", "UNITED ARAB EMIRATES",
            "UNITED KINGDOM", "UNITED STATES"};
    static final String[] PAYMENT = {"Cash", "Cheque", "Bank Transfer", "UPI", "Card"};
    /** bank:branch:city:IFSC:address */
    static final String[] BRANCHES = {"STATE BANK OF INDIA:ANNA NAGAR:CHENNAI:SBIN0001234:2ND AVENUE, ANNA NAGAR", "STATE BANK OF INDIA:MADURAI MAIN:MADURAI:SBIN0002345:WEST VELI STREET",
            "INDIAN BANK:T NAGAR:CHENNAI:IDIB000T012:USMAN ROAD, T NAGAR", "CANARA BANK:GANDHIPURAM:COIMBATORE:CNRB0001456:CROSS CUT ROAD",
            "ICICI BANK:NUNGAMBAKKAM:CHENNAI:ICIC0000011:KHADER NAWAZ KHAN ROAD"};

    /** listing=bank_list (bank), branch_list of bank_name (branch), branch_detail of branch_name (city, ifsc, address);
     *  bank_list_select2 (bank: id, text), branch_list_select2 of branch_val (company: id, text), bank_list_ifsc_code of ifsc_code. */
    static JsonObject banks(Req r) {
        String listing = r.p("listing"), bank = r.p("bank_name").isEmpty() ? r.p("branch_val") : r.p("bank_name"), branch = r.p("branch_name");
        JsonArray a = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String s : BRANCHES) {
            String[] x = s.split(":");
            if (listing.equals("bank_list") && seen.add(x[0])) a.add(obj("bank", x[0]));
            if (listing.equals("bank_list_select2") && seen.add(x[0])) a.add(obj("id", x[0], "text", x[0]));
            if (listing.equals("branch_list") && x[0].equals(bank)) a.add(obj("branch", x[1], "branch_name", x[1]));
            if (listing.equals("branch_list_select2") && x[0].equals(bank)) a.add(obj("id", x[1], "text", x[1]));
            if (listing.equals("branch_detail") && x[1].equals(branch)) a.add(obj("city", x[2], "ifsc", x[3], "address", x[4]));
            if (listing.equals("bank_list_ifsc_code") && x[3].equalsIgnoreCase(r.p("ifsc_code").trim())) a.add(obj("bank", x[0], "branch", x[1], "city", x[2], "ifsc", x[3], "address", x[4]));
        }
        JsonObject o = obj("status", a.size() == 0 && listing.equals("bank_list_ifsc_code") ? "0" : "1", "total_count", String.valueOf(a.size()));
        o.add(listing.startsWith("bank_list") ? "bank" : listing.equals("branch_list") ? "branch" : listing.equals("branch_list_select2") ? "company" : "branch_detail", a);
        return o;
    }

    /** listing=state_country_payment: state (states/state, code), country (countries/country), paymentmethod (value). */
    static JsonObject stateCountry(StubServer.Biz b) {
        JsonArray st = new JsonArray(), co = new JsonArray(), pm = new JsonArray();
        for (String s : STATES) { String[] x = s.split(":"); st.add(obj("states", x[1], "state", x[1], "code", x[0])); }
        for (String c : COUNTRIES) co.add(obj("countries", c, "country", c));
        for (String p : PAYMENT) pm.add(obj("value", p));
        JsonObject o = obj("status", "1", "business_country", "INDIA", "business_state", b == null ? "" : b.state);
        o.add("state", st);
        o.add("country", co);
        o.add("paymentmethod", pm);
        return o;
    }
}
