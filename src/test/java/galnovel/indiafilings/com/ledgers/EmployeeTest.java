package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddEmployee;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageEmployee;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.EmployeesFragment;
import galnovel.indiafilings.com.ledgers.Employee.Fragment.Employee_Address;
import galnovel.indiafilings.com.ledgers.Employee.Fragment.Employee_Bank;
import galnovel.indiafilings.com.ledgers.Employee.Fragment.Employee_Information;

/** Job C8 (employees: add one through the form, going from page to page with Next, see it in the employees list). */
public class EmployeeTest extends StandInTest {


    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(intent.toString(), screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the page's add card and returns the sheet it opens. */
    private static Dialog sheet(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) {
                f.getView().findViewById(R.id.add_item).performClick();
                Dialog d = ShadowDialog.getLatestDialog();
                assertTrue(d.isShowing());
                return d;
            }
        throw new AssertionError("no page " + page);
    }

    private static void pick(Dialog d, int id, String item) {
        d.findViewById(id).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) { list.performItemClick(null, i, i); return; }
        throw new AssertionError("no " + item + " in the list");
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            n.add(((TextView) rv.getChildAt(i).findViewById(R.id.snap_name)).getText() + " / "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.snap_time)).getText());
        return n;
    }

    private static void waitForRows(RecyclerView rv, String... expected) {
        try {
            waitFor(() -> rows(rv).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(rv) + ", expected " + Arrays.asList(expected));
        }
    }

    /** Taps the dashboard tile "Employees" (second tile for an owner) and opens the list it starts. */
    private static ManageEmployee employees(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.gridOnClick2).performClick();
        return open(ManageEmployee.class, nextStarted(main));
    }

    private static RecyclerView list(ManageEmployee screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof EmployeesFragment) return f.getView().findViewById(R.id.recyclerview);
        throw new AssertionError("no employees page");
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for both rows of the list
    public void addedEmployeeIsStoredAndListed() {
        server.addUser("hema@example.com", "Secret#41", "Hema", "9000000041");
        String bid = server.addBusiness("hema@example.com", "Hema Traders", "AAHPH1041A", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("hema@example.com", "Secret#41");
        ManageEmployee screen = employees(main);
        RecyclerView list = list(screen);
        waitForRows(list, "Hema / ");

        screen.findViewById(R.id.fab11).performClick();
        AddEmployee form = open(AddEmployee.class, nextStarted(screen));
        Dialog d = sheet(form, Employee_Information.class);
        fill(d, R.id.emp_name, "Karthik");
        fill(d, R.id.emp_desig, "Accountant");
        fill(d, R.id.emp_email, "karthik@example.com");
        fill(d, R.id.emp_mob, "984001111");
        d.findViewById(R.id.btn_add).performClick();
        assertEquals("Invalid mobile number", ShadowToast.getTextOfLatestToast());
        fill(d, R.id.emp_mob, "9840011111");
        pick(d, R.id.userlevel, "Billing");
        d.findViewById(R.id.btn_add).performClick();
        assertFalse(d.isShowing());
        d = sheet(form, Employee_Address.class);
        fill(d, R.id.bill_addline1, "4 Mint Street");
        fill(d, R.id.bill_city, "Chennai");
        fill(d, R.id.bill_pin, "600001");
        d.findViewById(R.id.btn_add).performClick();
        assertFalse(d.isShowing());
        // The address page's Next goes on to the bank page, where the account type list starts with its prompt.
        for (Fragment f : form.getSupportFragmentManager().getFragments())
            if (f instanceof Employee_Address) f.getView().findViewById(R.id.next).performClick();
        assertEquals(2, ((ViewPager) form.findViewById(R.id.container11)).getCurrentItem());
        d = sheet(form, Employee_Bank.class);
        fill(d, R.id.accholname, "Karthik");
        fill(d, R.id.accno, "60200011223344");
        pick(d, R.id.account_type_btn, "Savings");
        d.findViewById(R.id.btn_add).performClick();
        assertFalse(d.isShowing());
        form.findViewById(R.id.fab1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Create employee?", ((TextView) ask.findViewById(R.id.alertmessage)).getText().toString());
        ask.findViewById(R.id.crane_ok).performClick();

        open(ManageContactsActivity.class, nextStarted(form));
        assertTrue(ShadowToast.showedToast("Employee added successfully"));
        assertEquals(2, server.docs(bid, "employee").size());
        JsonObject e = server.docs(bid, "employee").get(1);
        assertEquals(Arrays.asList("Karthik", "Accountant", "karthik@example.com", "9840011111", "3", "4 Mint Street", "Chennai", "600001", "TAMIL NADU",
                        "60200011223344", "1"),
                Arrays.asList(e.get("name").getAsString(), e.get("designation").getAsString(), e.get("email").getAsString(),
                        e.get("mobile").getAsString(), e.get("user_level").getAsString(), e.get("baddr1").getAsString(),
                        e.get("bcity").getAsString(), e.get("bpincode").getAsString(), e.get("bstate").getAsString(),
                        e.get("bank_acc_no").getAsString(), e.get("account_type").getAsString()));
        RecyclerView again = list(employees(main));
        waitForRows(again, "Hema / ", "Karthik / Accountant");
    }
}
