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
