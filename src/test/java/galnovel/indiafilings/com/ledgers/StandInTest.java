package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import stubserver.SignInPool;
import stubserver.StubServer;

/** Runs the program under Robolectric against the stand-in server, which the ledgers.server setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("ledgers.server", server.url());
    }

    /** The names (snap_name) of the list rows shown. */
    protected static List<String> names(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.snap_name);
            if (t != null) n.add(t.getText().toString());
        }
        return n;
    }

    protected static void waitForNames(RecyclerView rv, String... expected) {
        try {
            waitFor(() -> names(rv).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + names(rv) + ", expected " + Arrays.asList(expected));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ledgers.server");
    }

    @Before
    public void noRestartOnCrash() {
        // BaseApplication's crash handler kills the process; a test reports the crash instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignInPool.reset();
        // The pool is static in AppHelper and outlives a test; the program's own sign-out forgets the last user.
        if (AppHelper.getPool() != null) AppHelper.getPool().getCurrentUser().signOut();
    }

    /** Starts the launcher and waits for the sign-in page. */
    protected static NewLogin launch() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(() -> login.findViewById(R.id.bank_login) != null);
        return login;
    }

    protected static void signIn(NewLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.bank_email)).setText(email);
        ((EditText) login.findViewById(R.id.bank_password)).setText(password);
        login.findViewById(R.id.bank_login).performClick();
    }

    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through NewLogin and opens My Business with the intent the sign-in started. */
    protected static NewBusiness myBusinesses(String email, String password) {
        NewLogin login = launch();
        signIn(login, email, password);
        Intent next = nextStarted(login);
        assertEquals(NewBusiness.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewBusiness.class, next).setup().get();
    }

    /** Taps the first business of My Business (its page is built once the screen's first answers are in). */
    protected static void tapFirstBusiness(NewBusiness business) {
        businessList(business).getChildAt(0).findViewById(R.id.lyt_parent).performClick();
    }

    /** My Business's list once it shows rows (its page is built after the config read). */
    protected static RecyclerView businessList(NewBusiness business) {
        waitFor(() -> business.findViewById(R.id.rv13) != null && ((RecyclerView) business.findViewById(R.id.rv13)).getChildCount() > 0);
        return business.findViewById(R.id.rv13);
    }

    /** Signs in, taps the first business of My Business and opens the dashboard it starts. */
    protected static MainActivity openFirstBusiness(String email, String password) {
        NewBusiness business = myBusinesses(email, password);
        tapFirstBusiness(business);
        Intent main = nextStarted(business);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Taps the dashboard tile with the name and returns the intent it started. */
    protected static Intent openTile(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((TextView) tile.findViewById(R.id.gridText6)).getText().toString().equals(name))
                tile.findViewById(R.id.gridOnClick2).performClick();
        }
        return nextStarted(main);
    }

    protected static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** An item with one variant as the item form stores it: price exclusive of GST, its tax amount and its barcode (SKU). */
    protected static JsonObject product(String name, String mode, String gst, String price, String tax, String sku) {
        JsonObject p = json("goods_name", name, "service_type", "1", "mode", mode, "gst_rate_apply", gst, "cess", "0", "status", "1",
                "description", name, "hsncode", "1006", "units", "UNT-UNITS");
        p.add("name", array(name));
        p.add("price", array(price));
        p.add("net_price", array(price));
        p.add("tax", array(tax));
        p.add("non_tax", array("0"));
        p.add("price_type", array("1"));
        p.add("code", array(""));
        p.add("sku", array(sku));
        return p;
    }

    protected static JsonArray array(String v) { JsonArray a = new JsonArray(); a.add(v); return a; }

    protected static void fill(Dialog d, int id, String text) { ((EditText) d.findViewById(id)).setText(text); }

    /** A phone-book contact with one mobile number (stubs/device's phone book), the contacts permission given. */
    protected static void addPhoneContact(String name, String mobile) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContentValues v = new ContentValues();
        v.put(Data.CONTACT_ID, "1");
        v.put(Data.DISPLAY_NAME, name);
        v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        v.put(Data.DATA1, mobile);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, v);
    }

    /** Opens the picker the form started for a result, taps the row view of its first list row and hands the result back. */
    protected static void pickFirst(Activity form, Class<? extends Activity> picker, int row, Function<Activity, RecyclerView> list) {
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(picker, asked.intent).setup().get();
        RecyclerView rv = list.apply(p);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(row) != null);
        rv.getChildAt(0).findViewById(row).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(form).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** The next started intent for the screen, past others (permission requests, pickers). */
    protected static Intent startedFor(Activity a, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Taps the entry of the list dialog the tap opened. */
    protected static void choose(View button, String entry) {
        button.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(entry)) list.performItemClick(null, i, i);
        assertEquals(entry, ((TextView) button).getText().toString());
    }

    /** Turns the picker to its second page and returns the list of that page's fragment. */
    protected static RecyclerView secondPageList(Activity picker, Class<? extends Fragment> page) {
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        return fragment((FragmentActivity) picker, page).getView().findViewById(R.id.recyclerview);
    }

    /** Taps the form's save button and confirms the question it asks. */
    protected static void confirmSave(Activity form, String question) {
        form.findViewById(R.id.fab1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.alertmessage)).getText().toString());
        d.findViewById(R.id.crane_ok).performClick();
    }

    /** On the form's first item line, a discount typed while the quantity is 0 is refused: the field goes back to 0 and the editor stays usable. */
    protected static void discountOnAZeroQuantityIsRefused(Activity form) {
        rowAt(form.findViewById(R.id.rv23), 0).findViewById(R.id.lyt_parent).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        fill(editor, R.id.add_quantity, "0");
        editor.findViewById(R.id.add_dis).requestFocus();
        fill(editor, R.id.add_dis, "5");
        assertEquals("0", ((EditText) editor.findViewById(R.id.add_dis)).getText().toString());
        assertEquals("Item total value in negative not allowed", ShadowToast.getTextOfLatestToast());
        editor.dismiss();
    }

    /** Page 1 of the receipt / voucher form: amount, remarks, payment mode and reconciliation. */
    protected static void fillAmountPage(FragmentActivity form, Class<? extends Fragment> type, String amount, String remarks, String mode, String reconcile) {
        ((ViewPager) form.findViewById(R.id.container11)).setCurrentItem(1);
        View page = fragment(form, type).getView();
        ((EditText) page.findViewById(R.id.amtEdt)).setText(amount);
        ((EditText) page.findViewById(R.id.remarks)).setText(remarks);
        assertEquals("Rs." + amount, ((TextView) form.findViewById(R.id.total_amount)).getText().toString());
        waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        choose(page.findViewById(R.id.paymentMode), mode);
        choose(page.findViewById(R.id.reconcileType), reconcile);
    }

    /** The row view at the adapter position, scrolled into view. */
    protected static View rowAt(RecyclerView rv, int at) {
        rv.scrollToPosition(at);
        waitFor(() -> rv.findViewHolderForAdapterPosition(at) != null);
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    @After
    public void idleAtEnd() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
