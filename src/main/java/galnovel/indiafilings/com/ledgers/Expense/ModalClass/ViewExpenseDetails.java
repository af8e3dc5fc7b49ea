package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

import java.util.List;

/** One expense document (api-pettycash-mobile) with its approvers still waiting. */
public class ViewExpenseDetails {
    private String message;
    private Data data;

    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        private String name;
        private String approvedstatus;
        private String designation;
        private String department;
        private String date;
        private String time;
        private String expensetype;
        private String notes;
        private String amount;
        private List<Waiting> waiting;
        private String imagefile;
        private String image;
        private String img;

        public String getName() { return name; }
        public String getApprovedstatus() { return approvedstatus; }
        public String getDesignation() { return designation; }
        public String getDepartment() { return department; }
        public String getDate() { return date; }
        public String getTime() { return time; }
        public String getExpensetype() { return expensetype; }
        public String getNotes() { return notes; }
        public String getAmount() { return amount; }
        public List<Waiting> getWaiting() { return waiting; }
        public String getImagefile() { return imagefile; }
        public String getImg() { return img; }

        public Data() {}

        public Data(String name, String approvedstatus, String designation, String department, String date, String time,
                    String expensetype, String notes, String amount, List<Waiting> waiting, String imagefile, String image, String img) {
            this.name = name;
            this.approvedstatus = approvedstatus;
            this.designation = designation;
            this.department = department;
            this.date = date;
            this.time = time;
            this.expensetype = expensetype;
            this.notes = notes;
            this.amount = amount;
            this.waiting = waiting;
            this.imagefile = imagefile;
            this.image = image;
            this.img = img;
        }
    }

    public static class Waiting {
        private String gid;
        private String name;
        private String status;

        public String getGid() { return gid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getStatus() { return status; }
    }
}
