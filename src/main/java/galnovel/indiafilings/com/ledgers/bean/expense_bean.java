package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

/** Body of the cash/expense calls and answer of the expense list. */
public class expense_bean {
    private String key, bid, gid, status, type, empgid, expensetype, amount, notes, date, imagefile;

    public expense_bean() {}
    public expense_bean(String key, String bid, String gid, String status, String type) {
        this.key = key; this.bid = bid; this.gid = gid; this.status = status; this.type = type;
    }
    public expense_bean(String key, String bid, String gid, String status, String type, String empgid, String expensetype,
                        String amount, String notes, String date, String imagefile) {
        this(key, bid, gid, status, type);
        this.empgid = empgid; this.expensetype = expensetype; this.amount = amount; this.notes = notes; this.date = date; this.imagefile = imagefile;
    }

    public static class Example {
    }

    public static class data2 {
        private ArrayList<count> count;
        private String message;
        private ArrayList<output> output;

        public ArrayList<count> getCount() { return count; }
        public String getMessage() { return message; }
        public ArrayList<output> getOutput() { return output; }

        public static class count {
            private String approved, cashload, cashsettle, expen, reicount, reim, reject;

            public String getApproved() { return approved; }
            public String getCashload() { return cashload; }
            public String getCashsettle() { return cashsettle; }
            public String getExpen() { return expen; }
            public String getReicount() { return reicount; }
            public String getReim() { return reim; }
            public String getReject() { return reject; }
        }

        public static class output {
            private String amount, approvedstatus, bmaster, createdon, expensetype, gid, request_notes,
                    requeston, status;

            public String getAmount() { return amount; }
            public String getApprovedstatus() { return approvedstatus; }
            public String getBmaster() { return bmaster; }
            public String getCreatedon() { return createdon; }
            public String getExpensetype() { return expensetype; }
            public String getGid() { return gid; }
            public String getRequest_notes() { return request_notes; }
            public String getRequeston() { return requeston; }
            public String getStatus() { return status; }
        }
    }
}
