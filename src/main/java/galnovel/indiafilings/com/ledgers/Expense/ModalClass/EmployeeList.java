package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

import java.util.List;

/** Employees of the business (employee-livelist) to pick approvers and payees from. */
public class EmployeeList {
    private List<details> data;

    public List<details> getData() { return data; }

    public static class details {
        private String gid;
        private String name;
        private String designation;
        private String image;

        public String getGid() { return gid; }
        public String getName() { return name; }
        public String getDesignation() { return designation; }
        public String getImage() { return image; }
    }
}
