package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.BusinessDashboard.MyBusiness;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;

/** Job S3 (open a business, reach the dashboard), its gates, logout, switch business and the drawer. */
public class BusinessTest extends StandInTest {

    private static List<String> tiles(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridText6)).getText().toString());
        return names;
    }

    private static List<String> pages(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.container11);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString().trim());
        return titles;
    }

    @Test
    public void openingABusinessShowsTheDashboardWithTodaysTotals() {
        server.addUser("kavi@example.com", "Secret#3", "Kavi", "9000000003");
        String bid = server.addBusiness("kavi@example.com", "Kavi Stores", "AAKPK1001A", "", "TAMIL NADU");
        String today = LocalDate.now().toString();
        server.addDoc(bid, "invoice", json("inv_date", today, "total_amt", "1500.40"));
        server.addDoc(bid, "invoice", json("inv_date", today, "total_amt", "250"));
        server.addDoc(bid, "invoice", json("inv_date", LocalDate.now().minusDays(1).toString(), "total_amt", "999"));
        server.addDoc(bid, "receipt", json("rec_date", today, "total_amt", "700"));

        MainActivity main = openFirstBusiness("kavi@example.com", "Secret#3");
        TextView sales = main.findViewById(R.id.salesdet), payments = main.findViewById(R.id.custdet);
        waitFor(() -> sales.getText().toString().startsWith("Rs. ") && payments.getText().toString().startsWith("Rs. "));

        assertEquals("Rs. 1750", sales.getText().toString());
        assertEquals("Rs. 700", payments.getText().toString());
        SharedPreferences business = preferences("Business_Details");
        assertEquals(bid, business.getString("bidconvert", null));
        assertTrue(business.getString("sessid", "").startsWith("PHPSESSID="));
        assertEquals("1", business.getString("userlevel", null));
        assertEquals("Kavi Stores", business.getString("buss_name", null));
        assertTrue(preferences("Access_Details").getString("accesslist", "").contains("view-invoices"));
        assertEquals(Arrays.asList("Contacts", "Employees", "Items", "Estimates", "Invoices", "Bills", "UPI", "Receipts",
                "Receivables", "Issue PO", "Purchases", "Payments", "Payables", "GST Portal", "GST Status", "GST Rates",
                "Credit Note", "Debit Note", "Documents", "Settings", "Switch", "Logout"), tiles(main));
        assertEquals(Arrays.asList("LEDGERS", "BANKING"), pages(main));
    }

    @Test
    public void expiredSessionIsRenewedBeforeTheDashboardLoads() {
        server.addUser("dev@example.com", "Secret#12", "Dev", "9000000012");
        String bid = server.addBusiness("dev@example.com", "Dev Agencies", "AADPD1008H", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("dev@example.com", "Secret#12");
        String sessid = preferences("Business_Details").getString("sessid", "");
        server.expireSessions();
        server.addDoc(bid, "invoice", json("inv_date", LocalDate.now().toString(), "total_amt", "300"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        TextView sales = again.findViewById(R.id.salesdet);
        waitFor(() -> sales.getText().toString().equals("Rs. 300"));
        assertTrue(preferences("Business_Details").getString("sessid", "").startsWith("PHPSESSID="));
        assertFalse(sessid.equals(preferences("Business_Details").getString("sessid", "")));
    }

    @Test
    public void employeeGetsTheTilesOfTheirLevelAndAccessAndTheExpensePageWhenItIsOn() {
        server.addUser("lata@example.com", "Secret#4", "Lata", "9000000004");
        String bid = server.addBusiness("lata@example.com", "Lata Exports", "AALPL1002B", "", "TAMIL NADU");
        server.addUser("sam@example.com", "Secret#11", "Sam", "9000000011");
        server.addMember(bid, "sam@example.com", "3");
        server.setAccess(bid, "sam@example.com", "view-invoices", "1");
        server.setModule(bid, "expense", "1");

        MainActivity main = openFirstBusiness("sam@example.com", "Secret#11");
        assertEquals(Arrays.asList("Contacts", "Items", "Invoices", "GST Status", "GST Rates", "Documents", "Settings", "Switch",
                "Logout"), tiles(main));
        assertEquals(Arrays.asList("LEDGERS", "BANKING", "EXPENSE"), pages(main));
    }

    @Test
    public void userWithoutAccessIsDenied() {
        server.addUser("owner@example.com", "Secret#5", "Owner", "9000000005");
        String bid = server.addBusiness("owner@example.com", "Owner Works", "AAOPO1003C", "", "TAMIL NADU");
        server.addUser("clerk@example.com", "Secret#6", "Clerk", "9000000006");
        server.addMember(bid, "clerk@example.com", "3");
        server.setUserAccess(bid, "clerk@example.com", "0");

        NewBusiness business = myBusinesses("clerk@example.com", "Secret#6");
        tapFirstBusiness(business);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(business.getString(R.string.employee_access), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(business).getNextStartedActivity());
        assertEquals("", preferences("Business_Details").getString("sessid", ""));
    }

    @Test
    public void businessThatMustUpgradeIsRefusedWithError210AndOpensOnTheNextTapOnceUpgraded() {
        server.addUser("hari@example.com", "Secret#7", "Hari", "9000000007");
        String bid = server.addBusiness("hari@example.com", "Hari Mills", "AAHPH1004D", "", "TAMIL NADU");
        server.setErrorCode(bid, "705");

        NewBusiness business = myBusinesses("hari@example.com", "Secret#7");
        tapFirstBusiness(business);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error 210"));
        assertNull(shadowOf(business).getNextStartedActivity());
        assertEquals("", preferences("Business_Details").getString("sessid", ""));

        server.setErrorCode(bid, null);
        tapFirstBusiness(business);
        assertEquals(MainActivity.class.getName(), nextStarted(business).getComponent().getClassName());
    }

    @Test
    public void businessListThatCannotBeFetchedSignsOutToTheSignInScreen() {
        server.addUser("ravi@example.com", "Secret#13", "Ravi", "9000000013");
        server.addBusiness("ravi@example.com", "Ravi Traders", "AARPR1009J", "", "TAMIL NADU");
        NewBusiness business = myBusinesses("ravi@example.com", "Secret#13");
        businessList(business);
        // Every request goes to the ledgers.server address: a closed port refuses the next list request.
        System.setProperty("ledgers.server", "http://127.0.0.1:1");
        try {
            fragment(business, MyBusiness.class).getView().findViewById(R.id.retry).performClick();
            assertEquals(NewLogin.class.getName(), nextStarted(business).getComponent().getClassName());
        } finally {
            System.setProperty("ledgers.server", server.url());
        }
        assertTrue(preferences("Gid_Details").getAll().isEmpty());
    }

    @Test
    public void logoutClearsUserAndBusinessAndReturnsToSignIn() {
        server.addUser("neel@example.com", "Secret#8", "Neel", "9000000008");
        server.addBusiness("neel@example.com", "Neel Foods", "AANPN1005E", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("neel@example.com", "Secret#8");
        assertFalse(preferences("Gid_Details").getString("gid", "").isEmpty());

        ((BottomNavigationView) main.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.logout);
        Intent next = nextStarted(main);
        assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(preferences("Gid_Details").getAll().isEmpty());
        assertTrue(preferences("Business_Details").getAll().isEmpty());
        assertNull(AppHelper.getPool().getCurrentUser().getUserId());
    }

    @Test
    public void businessAwaitingMigrationIsMigratedThenOpened() {
        server.addUser("uma@example.com", "Secret#10", "Uma", "9000000010");
        String bid = server.addBusiness("uma@example.com", "Uma Textiles", "AAUPU1007G", "", "TAMIL NADU");
        server.setMigrationStatus(bid, "1");
        MainActivity main = openFirstBusiness("uma@example.com", "Secret#10");
        assertTrue(ShadowToast.showedToast("Business has been migrated successfully"));
        assertEquals(bid, preferences("Business_Details").getString("bidconvert", null));
        assertEquals(Arrays.asList("LEDGERS", "BANKING"), pages(main));
    }

    @Test
    public void drawerOpensAndItsSwitchBusinessReturnsToMyBusiness() {
        server.addUser("ira@example.com", "Secret#9", "Ira", "9000000009");
        server.addBusiness("ira@example.com", "Ira Crafts", "AAIPI1006F", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("ira@example.com", "Secret#9");
        DrawerLayout drawer = main.findViewById(R.id.drawer_main);

        // Robolectric does not draw: computeScroll is the drawing pass's step that slides the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
        NavigationView nav = main.findViewById(R.id.nav_main);
        assertEquals("Ira Crafts", ((TextView) nav.getHeaderView(0).findViewById(R.id.busi_name)).getText().toString());
        nav.getMenu().performIdentifierAction(R.id.switbusi, 0);
        Intent next = nextStarted(main);
        assertEquals(NewBusiness.class.getName(), next.getComponent().getClassName());
        assertTrue(preferences("Business_Details").getAll().isEmpty());
        assertFalse(preferences("Gid_Details").getString("gid", "").isEmpty());
        waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(GravityCompat.START); });
    }
}
