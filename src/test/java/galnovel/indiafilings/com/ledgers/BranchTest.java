package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Branch.activity.CreateBranchActivity;
import galnovel.indiafilings.com.ledgers.Branch.activity.ManageBranch;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;

/** Job N4: branches list and create (a tall screen, as the list keeps 180 px of bottom padding). */
@Config(qualifiers = "h1200dp")
public class BranchTest extends StandInTest {

    /** Signs in, opens the first business, taps the dashboard tile "Settings" and its item "Branches". */
    private static ManageBranch openBranches(String email, String password) {
        MainActivity main = openFirstBusiness(email, password);
        ManageSettingsActivity settings = Robolectric.buildActivity(ManageSettingsActivity.class, openTile(main, "Settings")).setup().get();
        RecyclerView items = settings.findViewById(R.id.rv1);
        waitFor(() -> items.getChildCount() > 0);
        assertEquals("Branches", ((TextView) items.getChildAt(0).findViewById(R.id.names)).getText().toString());
        items.getChildAt(0).performClick();
        Intent next = nextStarted(settings);
        assertEquals(ManageBranch.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ManageBranch.class, next).setup().get();
    }

    /** Waits for the branch list and returns the row texts (name, GSTIN line, city, pincode, status). */
    private static String rows(ManageBranch screen, int count) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rowAt(rv, i);
            for (int id : new int[]{R.id.snap_name, R.id.snap_status, R.id.snap_time, R.id.snap_amt, R.id.status})
                s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.status ? "\n" : "|");
        }
        return s.toString();
    }

    @Test
    public void createdBranchIsListed() {
        server.addUser("siva@example.com", "Secret#41", "Siva", "9000000041");
        String bid = server.addBusiness("siva@example.com", "Siva Stores", "AASPS4001A", "", "TAMIL NADU");
        ManageBranch branches = openBranches("siva@example.com", "Secret#41");
        assertEquals("Siva Stores|GSTIN - |||Active\n", rows(branches, 1));

        branches.findViewById(R.id.fab_branch).performClick();
        Intent next = nextStarted(branches);
        assertEquals(CreateBranchActivity.class.getName(), next.getComponent().getClassName());
        CreateBranchActivity create = Robolectric.buildActivity(CreateBranchActivity.class, next).setup().get();
        waitFor(() -> ((TextView) create.findViewById(R.id.countryBtn)).getText().toString().equals("INDIA"));
        ((EditText) create.findViewById(R.id.branchEdt)).setText("Siva Stores Salem");
        ((EditText) create.findViewById(R.id.addressLine1Edt)).setText("4 Car Street");
        ((EditText) create.findViewById(R.id.cityEdt)).setText("Salem");
        ((EditText) create.findViewById(R.id.pincodeEdt)).setText("636001");
        create.findViewById(R.id.fab1).performClick();

        waitFor(create::isFinishing);
        assertEquals("Branch added successfully", ShadowToast.getTextOfLatestToast());
        List<JsonObject> places = server.docs(bid, "place");
        assertEquals(2, places.size());
        JsonObject p = places.get(1);
        assertEquals("Siva Stores Salem|4 Car Street|Salem|636001|TAMIL NADU|INDIA|1",
                String.join("|", p.get("branch_name").getAsString(), p.get("baddr1").getAsString(), p.get("bcity").getAsString(),
                        p.get("bpincode").getAsString(), p.get("bstate").getAsString(), p.get("bcountry").getAsString(), p.get("status").getAsString()));

        next = nextStarted(create);
        assertEquals(ManageBranch.class.getName(), next.getComponent().getClassName());
        ManageBranch again = Robolectric.buildActivity(ManageBranch.class, next).setup().get();
        assertEquals("Siva Stores|GSTIN - |||Active\nSiva Stores Salem|GSTIN - |Salem|636001|Active\n", rows(again, 2));
    }
}
