package galnovel.indiafilings.com.ledgers.Contacts.ModalClass;

import java.util.List;

/** One page of a contact list (employees, creditors, promoters); meta.total is the full count. */
public class CommonDataModal {
    private Meta meta;
    private List<Datum> data;

    public Meta getMeta() { return meta; }
    public List<Datum> getData() { return data; }

    public static class Meta {
        private String total;

        public String getTotal() { return total; }
    }

    public static class Datum {
        private String name, email, mobile, designation;

        public String getName() { return name; }
        public String getEmail() { return email; }
        public String getMobile() { return mobile; }
        public String getDesignation() { return designation; }
    }
}
