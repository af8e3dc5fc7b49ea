package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import galnovel.indiafilings.com.ledgers.Activity.GstRateActivity;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.BusinessDashboard.GstList;

/** Job T1: find a goods rate by description, and browse the HSN chapters of the asset down to an item's rate. */
public class GstRateTest extends StandInTest {

    private static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Waits for the row of the list showing the text and taps it. */
    private static void tapRow(RecyclerView rv, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++)
                if (((TextView) rv.getChildAt(i).findViewById(R.id.app_text)).getText().toString().equals(text)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        });
        row[0].findViewById(R.id.lyt_parent).performClick();
    }

    @Test
    public void findsAGoodsRateByDescriptionAndByBrowsingTheHsnChapters() {
        server.addUser("gita@example.com", "Secret#51", "Gita", "9000000051");
        server.addBusiness("gita@example.com", "Gita Stores", "AAGPG5001A", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("gita@example.com", "Secret#51");
        ((BottomNavigationView) main.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.gstrate);
        GstRateActivity finder = Robolectric.buildActivity(GstRateActivity.class, nextStarted(main)).setup().get();

        finder.findViewById(R.id.type).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, 0, 0);
        assertEquals("Goods", text(finder, R.id.type));
        AutoCompleteTextView search = finder.findViewById(R.id.input_edit);
        search.requestFocus();
        shadowOf(finder).setCurrentFocus(search); // Robolectric's getCurrentFocus reads only what is set here
        search.setText("motor cars");
        waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
        assertEquals("Motor cars, petrol, not exceeding 1000 cc and 4 m in length", search.getAdapter().getItem(0));
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("GST Rate is 28%", text(finder, R.id.gstrate));
        assertEquals("HSN code is 870321", text(finder, R.id.saccode));
        assertEquals("Cess is applicable : 1%", text(finder, R.id.cess));

        finder.findViewById(R.id.browse).performClick();
        GstList list = Robolectric.buildActivity(GstList.class, nextStarted(finder)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycle);
        tapRow(rv, "Coffee, tea, mate and spices");
        tapRow(rv, "Tea");
        tapRow(rv, "Black tea (fermented) in packings not exceeding 3 kg");
        tapRow(rv, "Tea bags");
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin).getVisibility());
        assertEquals("GST Rate is 5%", text(list, R.id.gstrate));
        assertEquals("HSN code is 09023010", text(list, R.id.saccode));
        assertEquals(View.GONE, list.findViewById(R.id.cesslay).getVisibility());
    }

    @Test
    public void aSearchWithNoMatchShowsNoSuggestionsAndTheNextSearchStillFindsTheRate() {
        server.addUser("ravi@example.com", "Secret#52", "Ravi", "9000000052");
        server.addBusiness("ravi@example.com", "Ravi Travels", "AARPR5201A", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("ravi@example.com", "Secret#52");
        ((BottomNavigationView) main.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.gstrate);
        GstRateActivity finder = Robolectric.buildActivity(GstRateActivity.class, nextStarted(main)).setup().get();

        assertEquals("Services", text(finder, R.id.type));
        AutoCompleteTextView search = finder.findViewById(R.id.input_edit);
        search.requestFocus();
        shadowOf(finder).setCurrentFocus(search);
        search.setText("helicopter");
        waitFor(() -> search.getAdapter() != null);
        assertEquals(0, search.getAdapter().getCount());

        search.setText("taxi");
        waitFor(() -> search.getAdapter().getCount() == 1);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("GST Rate is 5%", text(finder, R.id.gstrate));
        assertEquals("SAC code is 996412", text(finder, R.id.saccode));
    }
}
