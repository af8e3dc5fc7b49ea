// Stand-in of the GST rate look-ups (the program's gst-description-service2 and the rate site's
// find-gst-rate-android.php; neither is available): a small table of real HSN / SAC codes with their GST rates
// (and cess), searched by description or code and browsed one level of the code tree at a time.
package stubserver;

import com.google.gson.JsonArray;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.obj;

class GstRates {
    /** code|description|rate (empty for a heading with sub-codes)|cess */
    static final String[] GOODS = {
            "0102|Live bovine animals|0|", "0401|Milk and cream, not concentrated nor sweetened|0|",
            "0402|Milk and cream, concentrated or sweetened (milk powder)|5|", "0405|Butter, ghee and other fats derived from milk|12|",
            "0406|Cheese and curd|12|", "0901|Coffee, roasted|5|", "0902|Tea||", "090210|Green tea (not fermented) in packings not exceeding 3 kg|5|",
            "090230|Black tea (fermented) in packings not exceeding 3 kg||", "09023010|Tea bags|5|", "09023090|Black tea, other|5|",
            "0904|Pepper, dried or crushed|5|", "0910|Ginger, saffron, turmeric, thyme, bay leaves|5|",
            "1001|Wheat and meslin, not pre-packaged and labelled|0|", "1006|Rice, not pre-packaged and labelled|0|",
            "3002|Vaccines for human medicine|5|", "3004|Medicaments, in measured doses or packed for retail sale|12|",
            "4820|Registers, exercise books and note books of paper|12|", "6109|T-shirts and vests, knitted, sale value not exceeding Rs. 1000|5|",
            "7108|Gold, unwrought or in semi-manufactured forms|3|", "7113|Articles of jewellery of precious metal|3|",
            "8415|Air conditioning machines|28|", "8418|Refrigerators and freezers|18|", "8471|Computers and units thereof|18|",
            "8516|Electric water heaters and immersion heaters|18|", "8517|Telephone sets, including mobile phones|18|",
            "8703|Motor cars||", "870321|Motor cars, petrol, not exceeding 1000 cc and 4 m in length|28|1%",
            "8711|Motorcycles, not exceeding 350 cc|28|", "8712|Bicycles, not motorised|12|"};
    static final String[] SERVICES = {
            "995411|Construction services of residential buildings|18|", "996311|Room accommodation, tariff above Rs. 7500 per day|18|",
            "996331|Services provided by restaurants|5|", "996412|Taxi services including radio taxi|5|",
            "996511|Road transport of goods by a goods transport agency|5|", "997133|Motor vehicle insurance services|18|",
            "998311|Management consulting and management services|18|", "998313|Information technology consulting and support services|18|",
            "998511|Executive search services|18|", "999210|Pre-primary education services|0|", "999311|Inpatient health services|0|"};

    /** gst-description-service2: leaves whose description holds the query (Goods/Services) or whose code starts with it (txtHsn/txtserviceCode). */
    static JsonArray describe(String query, String section) {
        JsonArray a = new JsonArray();
        boolean byCode = section.equals("txtHsn") || section.equals("txtserviceCode");
        String[] table = section.equals("Goods") || section.equals("txtHsn") ? GOODS : SERVICES;
        String q = query.trim().toLowerCase();
        for (String row : table) {
            String[] x = row.split("\\|", -1);
            if (x[2].isEmpty() || !(byCode ? x[0].startsWith(q) : x[1].toLowerCase().contains(q))) continue;
            a.add(obj("hsn", x[0], "description", x[1], "rate", x[2], "cess", x[3]));
        }
        return a;
    }

    /** find-gst-rate-android.php: the codes one level below hsn, values URL-encoded; etar "" marks a row with sub-codes, cess "undefined" none. */
    static JsonArray below(String hsn, String group) {
        String[] table = group.equals("services") ? SERVICES : GOODS;
        String parent = URLDecoder.decode(hsn, StandardCharsets.UTF_8);
        JsonArray a = new JsonArray();
        for (String row : table) {
            String[] x = row.split("\\|", -1);
            if (!x[0].startsWith(parent) || x[0].equals(parent)) continue;
            boolean direct = true;
            for (String o : table) {
                String c = o.substring(0, o.indexOf('|'));
                if (c.length() > parent.length() && c.length() < x[0].length() && x[0].startsWith(c) && c.startsWith(parent)) direct = false;
            }
            if (direct) a.add(obj("hsn", enc(x[0]), "description", enc(x[1]), "etar", enc(x[2]), "cess", x[3].isEmpty() ? "undefined" : enc(x[3])));
        }
        return a;
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
