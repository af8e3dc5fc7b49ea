// Stand-in of the program's server (not the real one): the expense heads a voucher is booked under (the server's
// chart of expense accounts, grouped), served by expense-new-list with operation expense-list-voucher; filter
// "purchase" gives the heads of supplier payments. The voucher stores the chosen head's id as expense_head.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Sess;

import static stubserver.StubServer.*;

class ExpenseHeads {
    /** Group, filter it belongs to, then id:head pairs. */
    static final String[][] HEADS = {
            {"Direct expenses", "purchase", "201:Purchase of goods", "202:Freight inward"},
            {"Indirect expenses", "purchase", "301:Rent"},
            {"Employee expenses", "employee", "401:Salaries", "402:Travel"}};

    private ExpenseHeads() { }

    /** The calls served here; null for any other. */
    static Resp handle(Req r, Sess s) {
        if (!r.last().equals("expense-new-list") || !r.p("operation").equals("expense-list-voucher")) return null;
        if (s == null) return new Resp(msg("0", "Session expired. Please login again"));
        JsonArray data = new JsonArray();
        for (String[] g : HEADS) {
            if (!r.p("filter").isEmpty() && !r.p("filter").equals(g[1])) continue;
            JsonArray recs = new JsonArray();
            for (int i = 2; i < g.length; i++) recs.add(obj("id", g[i].split(":")[0], "type", g[i].split(":")[1]));
            JsonObject d = obj("group", g[0]);
            d.add("record_id", recs);
            data.add(d);
        }
        JsonObject o = msg("1", "");
        o.add("data", data);
        return new Resp(o);
    }
}
