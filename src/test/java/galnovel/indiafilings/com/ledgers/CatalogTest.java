package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;

/** Jobs K1 (browse and search the catalog, and its item picker) and K2 (create an item with a variant through the form, then edit it). */
public class CatalogTest extends StandInTest {

    /** Taps the LEDGERS tile "Items" and opens the catalog with the intent it sends. */
    private static ManageCatalog openItems(MainActivity main) {
        Intent next = openTile(main, "Items");
        assertEquals("pos", next.getAction());
        return Robolectric.buildActivity(ManageCatalog.class, next).setup().get();
    }

    /** The visible catalog tab's list. */
    private static RecyclerView tabList(ManageCatalog catalog) {
        ViewPager pager = catalog.findViewById(R.id.viewPager);
        Fragment tab = catalog.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.recyclerview) != null
                        && f.getClass().getSimpleName().equals(pager.getCurrentItem() == 0 ? "SalesGoodsFragment" : "SalesServiceFragment"))
                .findFirst().get();
        return tab.getView().findViewById(R.id.recyclerview);
    }

    /** The shown list's rows, each bound by its adapter as scrolling would. */
    @SuppressWarnings("unchecked")
    private static List<View> rowViews(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<View> views = new ArrayList<>();
        for (int i = 0; rv.getVisibility() == View.VISIBLE && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            views.add(h.itemView);
        }
        return views;
    }

    /** "name / Price: x" of each item row (not the loading row of a next page). */
    private static List<String> rows(ManageCatalog catalog) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(tabList(catalog)))
            if (row.findViewById(R.id.recycler_name1) != null) names.add(((TextView) row.findViewById(R.id.recycler_name1)).getText() + " / " + ((TextView) row.findViewById(R.id.tv_rate)).getText());
        return names;
    }

    private static JsonObject product(String name, String type, String price) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_name", name);
        o.addProperty("service_type", type);
        o.addProperty("mode", "1");
        o.addProperty("gst_rate_apply", "18.0");
        JsonArray p = new JsonArray();
        p.add(price);
        o.add("price", p);
        return o;
    }

    @Test
    public void catalogListsGoodsAndSearchNarrowsThem() {
        server.addUser("gita@example.com", "Secret#21", "Gita", "9000000021");
        String bid = server.addBusiness("gita@example.com", "Gita Traders", "AAGPG2001A", "", "TAMIL NADU");
        server.addDoc(bid, "product", product("Basmati Rice", "1", "120"));
        server.addDoc(bid, "product", product("Toor Dal", "1", "95"));
        server.addDoc(bid, "product", product("Delivery", "2", "50"));

        ManageCatalog catalog = openItems(openFirstBusiness("gita@example.com", "Secret#21"));
        waitFor(() -> rows(catalog).size() == 2);
        assertEquals(Arrays.asList("Basmati Rice / Price: 120", "Toor Dal / Price: 95"), rows(catalog));

        ((SearchView) catalog.findViewById(R.id.search_bar)).setQuery("rice", false);
        waitFor(() -> rows(catalog).size() == 1);
        assertEquals(Arrays.asList("Basmati Rice / Price: 120"), rows(catalog));

        // The document forms' item picker (sales mode) lists goods and services and hands the tapped item back.
        ManageItems picker = Robolectric.buildActivity(ManageItems.class, new Intent(catalog, ManageItems.class)).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View delivery = rowViews(list).get(2);
        assertEquals("Delivery", ((TextView) delivery.findViewById(R.id.snap_status)).getText().toString());
        delivery.findViewById(R.id.lyt_parent).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("Delivery", picked.getStringExtra("itemname"));
        assertEquals("50", picked.getStringExtra("item_price"));
        assertEquals("2", picked.getStringExtra("item_type"));
    }

    @Test
    public void itemCreatedThroughTheFormIsListedAndCanBeRenamed() {
        server.addUser("ravi@example.com", "Secret#22", "Ravi", "9000000022");
        String bid = server.addBusiness("ravi@example.com", "Ravi Stores", "AARPR2002B", "", "TAMIL NADU");
        ManageCatalog catalog = openItems(openFirstBusiness("ravi@example.com", "Secret#22"));

        // Menu icon -> bottom sheet -> "sales goods".
        catalog.findViewById(R.id.my).performClick();
        waitFor(() -> catalog.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && catalog.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        catalog.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.rl_calendar).performClick();
        Intent create = nextStarted(catalog);
        assertEquals(CreateGoodsServiceActivity.class.getName(), create.getComponent().getClassName());
        CreateGoodsServiceActivity form = Robolectric.buildActivity(CreateGoodsServiceActivity.class, create).setup().get();

        Button branch = form.findViewById(R.id.inv_sales_man);
        waitFor(() -> branch.getText().toString().equals("Ravi Stores"));
        ((EditText) form.findViewById(R.id.gnameEdt)).setText("sona masoori");
        form.findViewById(R.id.btn_addVariant).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_catName)).setText("5 kg bag");
        ((EditText) sheet.findViewById(R.id.et_catPrice)).setText("450");
        sheet.findViewById(R.id.btn_catUpdate).performClick();
        form.findViewById(R.id.fab1).performClick();

        Intent back = nextStarted(form);
        assertEquals(ManageCatalog.class.getName(), back.getComponent().getClassName());
        assertEquals("pos", back.getAction());
        assertEquals("Product added successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.docs(bid, "product").get(0);
        assertEquals("Sona masoori", stored.get("goods_name").getAsString());
        assertEquals("1", stored.get("service_type").getAsString());
        assertEquals("UNT-UNITS", stored.get("units").getAsString());

        ManageCatalog again = Robolectric.buildActivity(ManageCatalog.class, back).setup().get();
        waitFor(() -> rows(again).size() == 1);
        assertEquals(Arrays.asList("5 kg bag / Price: 450"), rows(again));

        // Tapping the row opens the same form for the stored item; a new name is saved with edit-product.
        rowViews(tabList(again)).get(0).findViewById(R.id.itemLay).performClick();
        CreateGoodsServiceActivity edit = Robolectric.buildActivity(CreateGoodsServiceActivity.class, nextStarted(again)).setup().get();
        // The form's pages are built once get-product has answered.
        waitFor(() -> edit.findViewById(R.id.gnameEdt) != null && ((EditText) edit.findViewById(R.id.gnameEdt)).getText().toString().equals("Sona masoori"));
        EditText name = edit.findViewById(R.id.gnameEdt);
        name.setText("sona masoori raw");
        // A cess of a lone "." is refused and nothing is sent; a number is then saved with the rest.
        EditText cess = edit.findViewById(R.id.cessRateEdt);
        cess.setText(".");
        edit.findViewById(R.id.fab1).performClick();
        assertEquals("Enter a valid CESS Rate", ShadowToast.getTextOfLatestToast());
        cess.setText("1.5");
        edit.findViewById(R.id.fab1).performClick();
        assertEquals(ManageCatalog.class.getName(), nextStarted(edit).getComponent().getClassName());
        assertEquals("Product updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.docs(bid, "product").size());
        stored = server.docs(bid, "product").get(0);
        assertEquals("Sona masoori raw", stored.get("goods_name").getAsString());
        assertEquals("1.5", stored.get("cess").getAsString());
        assertEquals("[\"5 kg bag\"]", stored.get("name").toString());
        assertEquals("[\"450.0\"]", stored.get("price").toString());
    }

    /** Taps the first row of the catalog and opens the item form it starts. */
    private static CreateGoodsServiceActivity editFirst(ManageCatalog catalog) {
        waitFor(() -> rows(catalog).size() == 1);
        rowViews(tabList(catalog)).get(0).findViewById(R.id.itemLay).performClick();
        return Robolectric.buildActivity(CreateGoodsServiceActivity.class, nextStarted(catalog)).setup().get();
    }

    @Test
    public void itemWithADecimalPriceOpensInItsForm() {
        server.addUser("hari@example.com", "Secret#23", "Hari", "9000000023");
        String bid = server.addBusiness("hari@example.com", "Hari Spices", "AAHPH2003C", "", "TAMIL NADU");
        server.addDoc(bid, "product", product("Cumin", "1", "5", "42.5", "2.13", ""));

        CreateGoodsServiceActivity edit = editFirst(openItems(openFirstBusiness("hari@example.com", "Secret#23")));
        waitFor(() -> edit.findViewById(R.id.gnameEdt) != null && ((EditText) edit.findViewById(R.id.gnameEdt)).getText().toString().equals("Cumin"));
        assertEquals("42.5", ((TextView) edit.findViewById(R.id.total_amount)).getText().toString());
    }

    @Test
    public void itemSavedWithoutCessKeepsItsFormsPickers() {
        server.addUser("mani@example.com", "Secret#24", "Mani", "9000000024");
        String bid = server.addBusiness("mani@example.com", "Mani Foods", "AAMPM2004D", "", "TAMIL NADU");
        JsonObject item = product("Jaggery", "1", "5", "60", "3", "");
        item.addProperty("cess", "");
        server.addDoc(bid, "product", item);

        CreateGoodsServiceActivity edit = editFirst(openItems(openFirstBusiness("mani@example.com", "Secret#24")));
        waitFor(() -> edit.findViewById(R.id.gnameEdt) != null && ((EditText) edit.findViewById(R.id.gnameEdt)).getText().toString().equals("Jaggery"));
        choose(edit.findViewById(R.id.inv_ecom_supp), "12%");
        assertEquals("12%", ((TextView) edit.findViewById(R.id.inv_no)).getText().toString());
    }
}
