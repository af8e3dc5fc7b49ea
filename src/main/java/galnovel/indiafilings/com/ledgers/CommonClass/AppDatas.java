/*
 * Builds the fixed menu entries for several screens, each as a fresh ArrayList of MainModel
 * pairing a drawable resource with a label. Every method follows the same pattern: parallel arrays
 * of images and names are walked by index, creating one MainModel per index in array order.
 * Nothing is cached or shared between calls, so each call returns a new list the caller may change
 * freely.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.MainModel;

public class AppDatas {

    public static ArrayList<MainModel> getData(){
        ArrayList<MainModel> arrayList=new ArrayList<>();
        int image[]={R.drawable.ic_contacts1, R.drawable.catalog, R.drawable.add_invoice2, R.drawable.bill_supply, R.drawable.sales,
                R.drawable.gst_portal, R.drawable.icons_gststatus, R.drawable.wallet};
        String[] name={"Contacts","POS Catalog","Revenue","Expenses","Payment Gateway","GST Portal","GST Status", "Wallet"};
        int updates[]={0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0};
        // The loop length comes from the names, so the image array must be at least as long;
        // image[i] and name[i] form one entry, and reordering one array without the other
        // mismatches icons and labels.
        for (int i=0; i<name.length; i++){
            MainModel model=new MainModel();
            model.setImages(image[i]);
            model.setNames(name[i]);
            arrayList.add(model);
        }
        return arrayList;
    }

    public static ArrayList<MainModel> getDashboard(){
        ArrayList<MainModel> arrayList=new ArrayList<>();
        int image[]={R.drawable.ic_contacts1, R.drawable.employees_1, R.drawable.icons_item, R.drawable.bill, R.drawable.manage_estimate,
                R.drawable.add_invoice2, R.drawable.icons_upi, R.drawable.sales, R.drawable.icons_receipt,
                R.drawable.receivables, R.drawable.ic_payment_due, R.drawable.ic_purchase_order,
                R.drawable.puchase_invoice, R.drawable.voucherimg, R.drawable.payables,
                R.drawable.icons_gststatus, R.drawable.gst_portal, R.drawable.icons_gst_rate, R.drawable.debitnote, R.drawable.creditnote, R.drawable.icons_product, R.drawable.settings, R.drawable.switch1, R.drawable.logout};
        String[] name={"Contacts","Employees", "Items","Estimates","Invoices","Bills","UPI","ePayments","Receipts","Receivables", "Overdues","Issue PO","Purchases","Payments", "Payables", "GST Portal","GST Status", "GST Rates", "Credit Note", "Debit Note", "Documents", "Settings", "Switch", "Logout"};
        // Both arrays hold 24 items, so the dashboard list has 24 entries in the order written,
        // ending with Settings, Switch and Logout.
        for (int i=0; i<name.length; i++){
            MainModel model=new MainModel();
            model.setImages(image[i]);
            model.setNames(name[i]);
            arrayList.add(model);
        }
        return arrayList;
    }

    public static ArrayList<MainModel> getRevenues(){
        ArrayList<MainModel> arrayList=new ArrayList<>();
        int[] images={R.drawable.manage_estimate, R.drawable.add_invoice2, R.drawable.bill_supply, R.drawable.delivery_note, R.drawable.icons_receipt, R.drawable.debitnote, R.drawable.payment1};
        String[] names={"Estimates","Invoices", "Bill of Supply","Delivery Note","Receipt","Credit Note", "Payment link"};
        // Seven images and seven names give seven revenue entries, starting with Estimates on the
        // manage_estimate drawable.
        for (int i=0; i<names.length; i++){
            MainModel model=new MainModel();
            model.setImages(images[i]);
            model.setNames(names[i]);
            arrayList.add(model);
        }
        return arrayList;
    }

    public static ArrayList<MainModel> getExpenses(){
        ArrayList<MainModel> arrayList=new ArrayList<>();
        int[] images={R.drawable.voucherimg, R.drawable.add_invoice2, R.drawable.creditnote, R.drawable.creditnote, R.drawable.creditnote,
                R.drawable.ic_payment_due, R.drawable.ic_purchase_order};
        String[] names={"Voucher","Purchase Invoice", "Debit Note","Overdue Invoices","Accounts Payable","Payments Due", "Purchase Order"};
        // Three entries share the creditnote drawable, so those rows differ only in their labels.
        for (int i=0; i<names.length; i++){
            MainModel model=new MainModel();
            model.setImages(images[i]);
            model.setNames(names[i]);
            arrayList.add(model);
        }
        return arrayList;
    }

    public static ArrayList<MainModel> getSettings(){
        ArrayList<MainModel> arrayList=new ArrayList<>();
        int[] images={R.drawable.shop_location, R.drawable.business_setting, R.drawable.settings};
        String[] names={"Branches","Business Settings"};
        // The loop stops after the two names, so the list has two entries: Branches with
        // shop_location and Business Settings with business_setting.
        for (int i=0; i<names.length; i++){
            MainModel model=new MainModel();
            model.setImages(images[i]);
            model.setNames(names[i]);
            arrayList.add(model);
        }
        return arrayList;
    }

    public static ArrayList<MainModel> getMoreOptions(){
        ArrayList<MainModel> arrayList=new ArrayList<>();
        int[] images={R.drawable.ic_contacts1, R.drawable.catalog, R.drawable.add_invoice2, R.drawable.bill_supply, R.drawable.sales,
                R.drawable.icons_gststatus, R.drawable.wallet};
        String[] names={"My Account Details","Manage Debit card","Passbook", "Send Account Statement on Email","Monthly Average Balance Details","Interest Certificate", "Update Employer Name"};
        // Seven images pair with seven labels in index order; for example the first entry is My
        // Account Details with the ic_contacts1 drawable.
        for (int i=0; i<names.length; i++){
            MainModel model=new MainModel();
            model.setImages(images[i]);
            model.setNames(names[i]);
            arrayList.add(model);
        }
        return arrayList;
    }
}
