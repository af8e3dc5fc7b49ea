package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Function;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ViewDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectCustomer;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectItem;

/** Job D8: create a delivery challan, find it in the challan list and open it. */
public class ChallanTest extends StandInTest {

    private static MainActivity openDashboard(String email, String password) {
        NewLogin login = launch();
        signIn(login, email, password);
        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, nextStarted(login)).setup().get();
        RecyclerView list = business.findViewById(R.id.rv13);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(business)).setup().get();
    }

    private static JsonObject doc(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonArray one(String v) { JsonArray a = new JsonArray(); a.add(v); return a; }

    /** Opens the picker the form started for a result, taps its first row and hands the result back. */
    private static void pick(Activity form, Class<? extends Activity> picker, Function<Activity, RecyclerView> list) {
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(picker, asked.intent).setup().get();
        RecyclerView rv = list.apply(p);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private static Intent started(Activity a, Class<?> target) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(target.getName()));
        return next[0];
    }

    @Test
    public void challanFormSavesUnderTheServersNumberAndTheListOpensIt() {
        server.addUser("mala@example.com", "Secret#81", "Mala", "9000000081");
        String bid = server.addBusiness("mala@example.com", "Mala Traders", "AAMPM8001C", "33AAMPM8001C1Z2", "TAMIL NADU");
        String me = server.gid("mala@example.com");
        server.addDoc(bid, "dc", doc("dc_number", "DC-0001", "dc_date", "2026-01-05", "cust_name", "Walk-in", "total_amt", "10", "added_by", me));
        String cid = server.addDoc(bid, "customer", doc("name", "Ravi Agencies", "display_name", "Ravi Agencies", "mobile", "9800000081",
                "email", "ravi@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        JsonObject pipe = doc("goods_name", "PVC Pipe", "service_type", "1", "mode", "1", "gst_rate_apply", "18", "cess", "0", "status", "1");
        pipe.add("name", one("PVC Pipe"));
        pipe.add("price", one("500"));
        pipe.add("net_price", one("500"));
        pipe.add("tax", one("90"));
        pipe.add("non_tax", one("0"));
        pipe.add("code", one(""));
        server.addDoc(bid, "product", pipe);
        openDashboard("mala@example.com", "Secret#81");

        // Nothing in the tree opens the form in create mode (no action); its list's FAB goes through the catalog.
        CreateDeliveryChallan form = Robolectric.buildActivity(CreateDeliveryChallan.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateDeliveryChallan.class)).setup().get();
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("DC-0002"));

        ChallanSelectCustomer.btn.performClick();
        pick(form, CustomersActivity.class, p -> {
            ((ViewPager) p.findViewById(R.id.viewPager)).setCurrentItem(1);
            Fragment ledger = ((CustomersActivity) p).getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LedgerContactsFragment).findFirst().get();
            return ledger.getView().findViewById(R.id.recyclerview);
        });
        waitFor(() -> ChallanSelectCustomer.cusname.getText().toString().equals("Ravi Agencies"));

        ChallanSelectItem.imageView.performClick();
        pick(form, ManageItems.class, p -> p.findViewById(R.id.recyclerview));
        assertEquals(1, ChallanSelectItem.MyArr.size());
        assertEquals("590.00", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        form.findViewById(R.id.fab1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Create Delivery Challan?", ((TextView) confirm.findViewById(R.id.alertmessage)).getText().toString());
        confirm.findViewById(R.id.crane_ok).performClick();
        Intent view = started(form, ViewDeliveryChallan.class);
        assertEquals("DC-0002", view.getStringExtra("dcNumber"));
        JsonObject stored = server.docs(bid, "dc").get(1);
        assertEquals(view.getStringExtra("dcId"), stored.get("id").getAsString());
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("590.00", stored.get("total_amt").getAsString());

        // The list, opened as FragmentDesigns' "Delivery Note" case opens it (no tile in use carries that name), shows the new challan first.
        ManageDN list = Robolectric.buildActivity(ManageDN.class, new Intent(RuntimeEnvironment.getApplication(), ManageDN.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() > 0);
        assertEquals("DC - DC-0002", ((TextView) rv.getChildAt(0).findViewById(R.id.snap_status)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent open = started(list, ViewDeliveryChallan.class);
        assertEquals("DC-0002", open.getStringExtra("dcNumber"));
        assertEquals(stored.get("id").getAsString(), open.getStringExtra("dcId"));

        ViewDeliveryChallan viewer = Robolectric.buildActivity(ViewDeliveryChallan.class, open).setup().get();
        WebView web = viewer.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String bmaster = RuntimeEnvironment.getApplication().getSharedPreferences("Business_Details", 0).getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-dc?bm_d=" + bmaster + "&invid_d=" + stored.get("id").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }
}
