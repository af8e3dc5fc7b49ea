// Stand-in of the program's server (not the real one): what has been paid on documents. A receipt sent with
// reconcile_type 1 (oldest invoice first) or 2 (most recent first) is applied to its customer's unpaid invoices,
// raising each one's paid amount until the receipt is used up; list rows answer the paid state and dates in the form
// their readers take (a purchase invoice's status "0" = paid, the receivables list's inv_date in epoch milliseconds).
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Biz;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

class Balances {
    private Balances() { }

    /** Applies a new receipt to the customer's unpaid invoices as its reconcile_type asks; records the amount used. */
    static void reconcile(Store st, Biz b, JsonObject rec) {
        String type = str(rec, "reconcile_type");
        if (!type.equals("1") && !type.equals("2")) return;
        String cid = str(rec, "contact_id");
        List<JsonObject> unpaid = new ArrayList<>();
        for (JsonObject d : st.all(b, "invoice"))
            if (!cid.isEmpty() && cid.equals(str(d, "cust_id")) && balance(d) > 0) unpaid.add(d);
        unpaid.sort(Comparator.comparing(d -> st.date(d, "invoice"), Comparator.nullsLast(Comparator.naturalOrder())));
        if (type.equals("2")) java.util.Collections.reverse(unpaid);
        double left = Store.dbl(str(rec, "total_amt"));
        for (JsonObject d : unpaid) {
            if (left <= 0) break;
            double pay = Math.min(left, balance(d));
            d.addProperty("paid_amt", money(Store.dbl(str(d, "paid_amt")) + pay));
            left -= pay;
        }
        rec.addProperty("total_utz_amt", money(Store.dbl(str(rec, "total_amt")) - left));
    }

    private static double balance(JsonObject d) { return Store.dbl(str(d, "total_amt")) - Store.dbl(str(d, "paid_amt")); }

    /** A list row of the collection as the list's reader takes it. */
    static void row(String coll, String op, JsonObject v) {
        if (coll.equals("pinvoice")) v.addProperty("status", str(v, "new_balance").equals("0") ? "0" : "1");
        LocalDate day = Store.parse(str(v, "inv_date"));
        if (op.contains("receivable") && day != null)
            v.addProperty("inv_date", String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
    }
}
