package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.instabug.library.Instabug;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.HelperCrunch;
import galnovel.indiafilings.com.ledgers.Activity.ImageViewer;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.MyGSTActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.ProfileActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewInformation;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Firebase.Chat_Intercom;
import galnovel.indiafilings.com.ledgers.Firebase.MyFirebaseInstanceIDService;
import galnovel.indiafilings.com.ledgers.Fragments.FragmentDesigns;
import galnovel.indiafilings.com.ledgers.Fragments.NewDialogFragment;
import stubserver.SignInPool;

/**
 * Jobs N1 (the dashboard shell: tiles, tile dialogs, pages, bottom navigation, toolbar, drawer, help, remember this device),
 * N6 (profile and information screens) and N7 (update gate, app rating, push service, chat, bug reporter at start).
 */
public class ShellTest extends StandInTest {

    /** The screen an intent starts, with its action and its "payment" / "pos" extra where it has one. */
    private static String screen(Intent i) {
        String s = i.getComponent().getClassName().replace("galnovel.indiafilings.com.ledgers.", "");
        if (i.getAction() != null) s += "(" + i.getAction() + ")";
        if (i.hasExtra("payment")) s += " payment=" + i.getStringExtra("payment");
        if (i.hasExtra("pos")) s += " pos=" + i.getStringExtra("pos");
        return s;
    }

    @Test
    public void everyTileOfAnAdminOpensItsScreen() {
        server.addUser("asha@example.com", "Secret#41", "Asha", "9000000041");
        String bid = server.addBusiness("asha@example.com", "Asha Traders", "AAAPA4101A", "", "TAMIL NADU");
        server.setModule(bid, "epayments", "1");
        MainActivity main = openFirstBusiness("asha@example.com", "Secret#41");

        GridView grid = main.findViewById(R.id.gridView1);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridText6)).getText().toString();
            opened.add(name + " -> " + screen(openTile(main, name)));
        }
        assertEquals(List.of("Contacts -> Contacts.Activity.ManageContactsActivity", "Employees -> Contacts.Activity.ManageEmployee",
                "Items -> Catalog.activity.ManageCatalog(pos)", "Estimates -> Activity.ManageEstimate",
                "Invoices -> Activity.Manage_Invoice(invoice)", "Bills -> BillOfSupply.Activity.ManageBillSupply",
                "UPI -> Payment_Gateway.Activity.PaymentActivity payment=upi",
                "ePayments -> Payment_Gateway.Activity.PaymentActivity payment=gateway", "Receipts -> Receipt.Activity.ManageReceipt",
                "Receivables -> Receivables.activity.ManageReceivables", "Issue PO -> PurchaseInvoice.ManagePurchaseInvoice(Purchase Order)",
                "Purchases -> PurchaseInvoice.ManagePurchaseInvoice(Purchase Invoice)", "Payments -> Voucher.Acticity.ManageSupplierActivity()",
                "Payables -> PurchaseInvoice.ManagePurchaseInvoice(Accounts Payable)", "GST Portal -> GSTINConnecting.GSTINActivity",
                "GST Status -> Activity.NewBusiness pos=1", "GST Rates -> Activity.GstRateActivity",
                "Credit Note -> CreditNote.Activity.ManageCreditNote(Credit Note)", "Debit Note -> CreditNote.Activity.ManageCreditNote(Debit Note)",
                "Documents -> CloudRecord.Activity.NewCloudRecord", "Settings -> Settings.Activity.ManageSettingsActivity",
                "Switch -> Activity.NewBusiness", "Logout -> Activity.NewLogin"), opened);
        // The two that leave the business clear it (GST Status also closes the dashboard); Logout signs out.
        assertTrue(main.isFinishing());
        assertTrue(preferences("Business_Details").getAll().isEmpty());
        assertTrue(preferences("Gid_Details").getAll().isEmpty());
        assertNull(AppHelper.getPool().getCurrentUser().getUserId());
    }

    @Test
    public void revenueAndExpenseDialogsAndTheCatalogSheetOpenTheirScreens() {
        server.addUser("bala@example.com", "Secret#42", "Bala", "9000000042");
        server.addBusiness("bala@example.com", "Bala Agencies", "AABPB4202B", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("bala@example.com", "Secret#42");
        FragmentDesigns home = fragment(main, FragmentDesigns.class);

        // The dashboard's "Revenue" and "Expenses" cases show NewDialogFragment; each entry opens its list and closes the dashboard.
        List<String> opened = new ArrayList<>();
        for (String action : new String[]{"revenue", "expenses"}) {
            for (int at = 0; ; at++) {
                NewDialogFragment.newInstance(action).show(home.getChildFragmentManager(), action);
                waitFor(() -> home.getChildFragmentManager().findFragmentByTag(action) != null
                        && home.getChildFragmentManager().findFragmentByTag(action).getView() != null);
                DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag(action);
                RecyclerView rv = dialog.getView().findViewById(R.id.rv10);
                if (at == 0) assertEquals(action.equals("revenue") ? "Revenue" : "Expenses",
                        ((TextView) dialog.getView().findViewById(R.id.tv23)).getText().toString());
                if (at == rv.getAdapter().getItemCount()) { dialog.dismiss(); break; }
                View row = rowAt(rv, at);
                String name = ((TextView) row.findViewById(R.id.account_id)).getText().toString();
                row.findViewById(R.id.AccountOne).performClick();
                opened.add(name + " -> " + screen(nextStarted(main)));
                waitFor(() -> home.getChildFragmentManager().findFragmentByTag(action) == null);
            }
        }
        assertEquals(List.of("Estimates -> Activity.ManageEstimate", "Invoices -> Activity.Manage_Invoice(invoice)",
                "Bill of Supply -> BillOfSupply.Activity.ManageBillSupply", "Delivery Note -> DeliveryNote.activity.ManageDN",
                "Receipt -> Receipt.Activity.ManageReceipt", "Credit Note -> CreditNote.Activity.ManageCreditNote(Credit Note)",
                "Payment link -> PaymentLinks.ManagePaymentLinks(Payment Link)", "Voucher -> Voucher.Acticity.ManageSupplierActivity(Vendor)",
                "Purchase Invoice -> PurchaseInvoice.ManagePurchaseInvoice(Purchase Invoice)",
                "Debit Note -> CreditNote.Activity.ManageCreditNote(Debit Note)", "Overdue Invoices -> Activity.Manage_Invoice(overdue invoice)",
                "Accounts Payable -> PurchaseInvoice.ManagePurchaseInvoice(Accounts Payable)",
                "Payments Due -> PurchaseInvoice.ManagePurchaseInvoice(Payments Due)",
                "Purchase Order -> PurchaseInvoice.ManagePurchaseInvoice(Purchase Order)"), opened);
        assertTrue(main.isFinishing());

        // Items -> the catalog's create sheet (FragmentBottomSheet): service, purchase goods and purchase service.
        ManageCatalog catalog = Robolectric.buildActivity(ManageCatalog.class, openTile(main, "Items")).setup().get();
        List<String> created = new ArrayList<>();
        for (int row : new int[]{R.id.rl_permission, R.id.purchase, R.id.purchaseservice}) {
            catalog.findViewById(R.id.my).performClick();
            waitFor(() -> catalog.getSupportFragmentManager().findFragmentByTag("dialog") != null
                    && catalog.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
            catalog.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(row).performClick();
            created.add(screen(nextStarted(catalog)) + " type " + common.getProductType());
            waitFor(() -> catalog.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        }
        assertEquals(List.of("Catalog.activity.CreateGoodsServiceActivity(pos) type 1",
                "Catalog.activity.CreateGoodsServiceActivity(pinvoice) type 0", "Catalog.activity.CreateGoodsServiceActivity(pinvoice) type 1"), created);
    }

    private static void fling(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void swipesChangePagesAndTheBottomBarAndToolbarLeadOn() {
        server.addUser("chitra@example.com", "Secret#43", "Chitra", "9000000043");
        server.addBusiness("chitra@example.com", "Chitra Prints", "AACPC4303C", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("chitra@example.com", "Secret#43");
        ViewPager pager = main.findViewById(R.id.container11);
        BottomNavigationView bottom = main.findViewById(R.id.fab_bottom);

        // Pages change only by a fling: left to BANKING (the bottom bar shows), right back to LEDGERS (it hides).
        fling(pager, 500, 300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(" BANKING ", ((TextView) main.findViewById(R.id.tool_name)).getText().toString());
        fling(pager, 300, 500);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, bottom.getVisibility());

        bottom.setSelectedItemId(R.id.gstrate);
        assertEquals("Activity.GstRateActivity", screen(nextStarted(main)));
        bottom.setSelectedItemId(R.id.switbusi);
        assertEquals("Activity.NewBusiness", screen(nextStarted(main)));
        assertTrue(preferences("Business_Details").getAll().isEmpty());
        bottom.setSelectedItemId(R.id.gststatus);
        Intent gst = nextStarted(main);
        assertEquals("Activity.NewBusiness pos=1", screen(gst));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, gst.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Toolbar: chat builds the chat attributes and opens nothing; the person icon opens the quick-add sheet.
        shadowOf(main).clickMenuItem(R.id.chat);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.logout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cust_name) != null);

        // The scan button, and a right fling on the first page, open the barcode scanner (the fling closes the dashboard).
        main.findViewById(R.id.ib_cloud).performClick();
        assertEquals("barcode1.ZBarCodeScanner", screen(nextStarted(main)));
        fling(pager, 300, 500);
        assertEquals("barcode1.ZBarCodeScanner(fromMain)", screen(nextStarted(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void documentsModuleTurnsTheToolbarButtonIntoCloudRecords() {
        server.addUser("esai@example.com", "Secret#54", "Esai", "9000000054");
        String bid = server.addBusiness("esai@example.com", "Esai Papers", "AAEPE5414E", "", "TAMIL NADU");
        server.setModule(bid, "ipaperless", "1");
        MainActivity main = openFirstBusiness("esai@example.com", "Secret#54");
        shadowOf(main).clickMenuItem(R.id.logout);
        assertEquals("CloudRecord.Activity.CloudRecordActivity", screen(nextStarted(main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        server.addUser("deepa@example.com", "Secret#44", "Deepa", "9000000044");
        server.addBusiness("deepa@example.com", "Deepa Foods", "AADPD4404D", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("deepa@example.com", "Secret#44");
        NavigationView nav = main.findViewById(R.id.nav_main);

        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.mancust, R.id.manvend, R.id.manest, R.id.maninv, R.id.catalog, R.id.receipt, R.id.voucher,
                R.id.paygate, R.id.settings, R.id.home}) {
            nav.getMenu().performIdentifierAction(id, 0);
            opened.add(nav.getMenu().findItem(id).getTitle() + " -> " + screen(nextStarted(main)));
        }
        assertEquals(List.of("Customers -> Customer.Activity.CustomersActivity", "Vendors -> Activity.ManageSupplier",
                "Estimates -> Activity.ManageEstimate", "Invoices -> Activity.Manage_Invoice(invoice)", "Catalog -> Catalog.activity.ManageCatalog",
                "Receipts -> Receipt.Activity.ManageReceipt", "Vouchers -> Voucher.Acticity.ManageSupplierActivity()",
                "Payment Gateway -> Payment_Gateway.Activity.PaymentActivity payment=gateway", "Settings -> Settings.Activity.ManageSettingsActivity",
                "Home -> Activity.MainActivity"), opened);

        // Help hands on to the bug reporter set up at start (no "not available" message); chat opens nothing.
        nav.getMenu().performIdentifierAction(R.id.help, 0);
        nav.getMenu().performIdentifierAction(R.id.chat, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ShadowToast.showedToast("Help is not available right now"));

        nav.getMenu().performIdentifierAction(R.id.codex_logout, 0);
        Intent out = nextStarted(main);
        assertEquals("Activity.NewLogin", screen(out));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(preferences("Gid_Details").getAll().isEmpty());
        assertNull(AppHelper.getPool().getCurrentUser().getUserId());
    }

    @Test
    public void drawerRefusesListsTheEmployeeMayNotView() {
        server.addUser("owner2@example.com", "Secret#45", "Owner", "9000000045");
        String bid = server.addBusiness("owner2@example.com", "Esha Mills", "AAEPE4505E", "", "TAMIL NADU");
        server.addUser("gopi@example.com", "Secret#46", "Gopi", "9000000046");
        server.addMember(bid, "gopi@example.com", "3");
        MainActivity main = openFirstBusiness("gopi@example.com", "Secret#46");
        NavigationView nav = main.findViewById(R.id.nav_main);

        for (int id : new int[]{R.id.mancust, R.id.manvend, R.id.manest, R.id.maninv}) nav.getMenu().performIdentifierAction(id, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        for (String what : new String[]{"customer", "vendor", "estimate", "invoice"})
            assertTrue(what, ShadowToast.showedToast("You do not have access to view " + what + ". Contact your LEDGERS administrator."));
        assertFalse(main.isFinishing());
    }

    @Test
    public void rememberThisDeviceMarksItInTheSignInPool() {
        server.addUser("hema@example.com", "Secret#47", "Hema", "9000000047");
        server.addBusiness("hema@example.com", "Hema Stores", "AAHPH4707H", "", "TAMIL NADU");
        server.addUser("ilan@example.com", "Secret#48", "Ilan", "9000000048");
        server.addBusiness("ilan@example.com", "Ilan Stores", "AAIPI4808I", "", "TAMIL NADU");

        // A device new to the pool is offered once: "No" leaves it unremembered and the next sign-in does not ask again.
        openFirstBusiness("hema@example.com", "Secret#47");
        remember(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SignInPool.deviceRemembered("hema@example.com"));
        assertEquals("Activity.NewBusiness", screen(nextStarted(launch())));
        assertNull(AppHelper.getNewDevice());

        AppHelper.getPool().getCurrentUser().signOut();
        openFirstBusiness("ilan@example.com", "Secret#48");
        remember(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> SignInPool.deviceRemembered("ilan@example.com"));
    }

    private static void remember(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remember this device?", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        d.getButton(button).performClick();
    }

    @Test
    public void helpOpensTheHelpPage() {
        server.addUser("jaya@example.com", "Secret#49", "Jaya", "9000000049");
        server.addBusiness("jaya@example.com", "Jaya Stores", "AAJPJ4909J", "", "TAMIL NADU");
        NewBusiness business = myBusinesses("jaya@example.com", "Secret#49");
        // Its own help button (the My Business page has another fab_main, the chat button).
        ViewGroup root = (ViewGroup) business.findViewById(R.id.fab_bottom).getParent();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.fab_main) root.getChildAt(i).performClick();
        HelperCrunch help = Robolectric.buildActivity(HelperCrunch.class, nextStarted(business)).setup().get();
        assertEquals("https://www.help.example/c/android.php",
                shadowOf((WebView) help.findViewById(R.id.webview_helpcrunch)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- N6: profile and information screens

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void profileAndGstCardShowTheSignedInUserAndBusiness() {
        server.addUser("kala@example.com", "Secret#50", "Kala", "9000000050");
        server.addBusiness("kala@example.com", "Kala Silks", "AAKPK5010K", "33AAKPK5010K1Z5", "TAMIL NADU");
        MainActivity main = openFirstBusiness("kala@example.com", "Secret#50");

        // Nothing in the program starts these two; they run from their plain intents.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(main, ProfileActivity.class)).setup().get();
        assertEquals(List.of("Kala", "Kala Silks", "33AAKPK5010K1Z5", "kala@example.com", "9000000050"),
                List.of(text(profile, R.id.profile_name), text(profile, R.id.profile_id), text(profile, R.id.profile_designation),
                        text(profile, R.id.profile_office), text(profile, R.id.profile_doj)));
        profile.findViewById(R.id.close_profile).performClick();
        assertTrue(profile.isFinishing());

        MyGSTActivity card = Robolectric.buildActivity(MyGSTActivity.class, new Intent(main, MyGSTActivity.class)).setup().get();
        assertEquals("33AAKPK5010K1Z5", text(card, R.id.gsttext));
        assertEquals("Kala Silks", text(card, R.id.businesstxt));
        assertEquals("\n,TAMIL NADU,INDIA-", text(card, R.id.message));
        ((BottomNavigationView) card.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.whatsapp);
        Intent share = nextStarted(card);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
    }

    @Test
    public void informationScreenShowsTheStoredDocumentsPage() {
        server.addUser("lal@example.com", "Secret#51", "Lal", "9000000051");
        String bid = server.addBusiness("lal@example.com", "Lal Hardware", "AALPL5111L", "", "TAMIL NADU");
        String id = server.addDoc(bid, "invoice", json("inv_number", "INV-7", "inv_date", "2024-04-01", "total_amt", "800"));
        MainActivity main = openFirstBusiness("lal@example.com", "Secret#51");
        String bmaster = preferences("Business_Details").getString("bmaster", "");

        Intent show = new Intent(main, ViewInformation.class).putExtra("inv_id", id).putExtra("inv_num", "INV-7").putExtra("type", "invoice");
        ViewInformation info = Robolectric.buildActivity(ViewInformation.class, show).setup().get();
        WebView web = info.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/m/app/public/public-document?bm_d=" + bmaster + "&doc_d=" + id + "&type=invoice", shadowOf(web).getLastLoadedUrl());

        // The document viewer shows a PDF through the online viewer, other files directly.
        String file = server.url() + "/documents/report.pdf?a=1&b=2";
        Intent view = new Intent(main, ImageViewer.class).putExtra("url", file);
        ImageViewer pdf = Robolectric.buildActivity(ImageViewer.class, new Intent(view).putExtra("type", "pdf")).setup().get();
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + URLEncoder.encode(file),
                shadowOf((WebView) pdf.findViewById(R.id.webView1)).getLastLoadedUrl());
        ImageViewer png = Robolectric.buildActivity(ImageViewer.class, new Intent(view).putExtra("type", "png")).setup().get();
        assertEquals(file, shadowOf((WebView) png.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- N7: update gate, rating, push, chat

    @Test
    public void newerForcedVersionBlocksWithTheUpdateDialog() {
        server.addUser("mani@example.com", "Secret#52", "Mani", "9000000052");
        server.addBusiness("mani@example.com", "Mani Motors", "AAMPM5212M", "", "TAMIL NADU");
        server.setConfig("empVersion", "2.5");
        server.setConfig("empForce", "1");
        try {
            NewBusiness business = myBusinesses("mani@example.com", "Secret#52");
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals("A new version 2.5 is available. Please update the app to continue.",
                    ((TextView) update.findViewById(R.id.text_app_upadte)).getText().toString());
            assertFalse(shadowOf(update).isCancelable());
            update.onBackPressed();
            assertTrue(update.isShowing());
            update.findViewById(R.id.app_upate_button).performClick();
            Intent store = nextStarted(business);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=galnovel.indiafilings.com.ledgers", store.getDataString());
        } finally {
            server.setConfig("empVersion", "0");
            server.setConfig("empForce", "0");
        }
    }

    @Test
    public void newerOptionalVersionCanBeDismissedAndTheAppGoesOn() {
        server.addUser("nila2@example.com", "Secret#53", "Nila", "9000000053");
        server.addBusiness("nila2@example.com", "Nila Tiles", "AANPN5313N", "", "TAMIL NADU");
        server.setConfig("empVersion", "1.1");
        try {
            NewBusiness business = myBusinesses("nila2@example.com", "Secret#53");
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(update).isCancelable());
            update.onBackPressed();
            assertFalse(update.isShowing());
            tapFirstBusiness(business);
            assertEquals("Activity.MainActivity", screen(nextStarted(business)));
        } finally {
            server.setConfig("empVersion", "0");
        }
    }

    @Test
    public void appRaterAsksFromTheThirdLaunchUntilDeclined() {
        launch();
        launch();
        Dialog before = ShadowDialog.getLatestDialog();
        launch();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate != before && rate.isShowing());
        assertEquals(3, preferences("apprater").getLong("launch_count", 0));
        ViewGroup buttons = (ViewGroup) ((ViewGroup) rate.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("If you enjoy using Ledgers, please take a moment to rate it. Thanks for your support!",
                ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("No, thanks", ((TextView) buttons.getChildAt(3)).getText().toString());
        buttons.getChildAt(3).performClick();
        assertFalse(rate.isShowing());
        assertTrue(preferences("apprater").getBoolean("dontshowagain", false));
        launch();
        assertTrue(ShadowDialog.getLatestDialog() == rate);
    }

    @Test
    public void rateOnADeviceWithoutAnAppStoreClosesTheDialog() {
        launch();
        launch();
        launch();
        Dialog rate = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) rate.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Rate Ledgers", ((TextView) buttons.getChildAt(1)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        buttons.getChildAt(1).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void pushServiceTakesTokensAndMessagesAndChatOpens() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("galnovel.indiafilings.com.ledgers");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, found.size());
        assertEquals(MyFirebaseInstanceIDService.class.getName(), found.get(0).serviceInfo.name);
        MyFirebaseInstanceIDService push = Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().get();
        push.onNewToken("token-1");
        push.onMessageReceived(new RemoteMessage.Builder("ledgers@fcm.googleapis.com").addData("title", "Hello").build());
        assertTrue(ShadowLog.getLogsForTag("TestTag").stream().anyMatch(l -> l.msg.equals("Refreshed token received")));

        Chat_Intercom chat = Robolectric.buildActivity(Chat_Intercom.class).setup().get();
        assertTrue(chat.findViewById(android.R.id.content) != null);
        assertTrue(Instabug.isBuilt());
    }
}
