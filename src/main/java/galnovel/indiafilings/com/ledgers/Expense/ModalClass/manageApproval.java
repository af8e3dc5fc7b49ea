package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

import java.util.ArrayList;

/** Expense documents waiting for approval (manage-approval). */
public class manageApproval {
    private ArrayList<data> data;

    public ArrayList<data> getData() { return data; }

    public static class data {
        private String doc_id;
        private String gid;
        private String name;
        private String expensetype;
        private String amount;
        private String date;
        private String bmaster;
        private String status;

        public String getDoc_id() { return doc_id; }
        public String getGid() { return gid; }
        public String getName() { return name; }
        public String getExpensetype() { return expensetype; }
        public String getAmount() { return amount; }
        public String getDate() { return date; }
        public String getBmaster() { return bmaster; }
        public String getStatus() { return status; }
    }
}
