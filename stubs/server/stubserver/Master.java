// Stand-in of the program's server (not the real one): the master lists its helper endpoint serves
// (Indian states with GST state codes, countries, payment methods).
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
    /** bank:branch:city:IFSC */
    static final String[] BRANCHES = {"STATE BANK OF INDIA:ANNA NAGAR:CHENNAI:SBIN0001234", "STATE BANK OF INDIA:MADURAI MAIN:MADURAI:SBIN0002345",
            "INDIAN BANK:T NAGAR:CHENNAI:IDIB000T012", "CANARA BANK:GANDHIPURAM:COIMBATORE:CNRB0001456"};

    /** listing=bank_list (bank), branch_list of bank_name (branch), branch_detail of branch_name (city, ifsc). */
    static JsonObject banks(String listing, String bank, String branch) {
        JsonArray a = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String s : BRANCHES) {
            String[] x = s.split(":");
            if (listing.equals("bank_list") && seen.add(x[0])) a.add(obj("bank", x[0]));
            if (listing.equals("branch_list") && x[0].equals(bank)) a.add(obj("branch", x[1], "branch_name", x[1]));
            if (listing.equals("branch_detail") && x[1].equals(branch)) a.add(obj("city", x[2], "ifsc", x[3]));
        }
        JsonObject o = obj("status", "1");
        o.add(listing.equals("bank_list") ? "bank" : listing.equals("branch_list") ? "branch" : "branch_detail", a);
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
