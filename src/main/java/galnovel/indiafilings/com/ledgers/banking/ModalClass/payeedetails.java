package galnovel.indiafilings.com.ledgers.banking.ModalClass;

import java.util.List;

/** One page of the bank payee list (list-customer, operation listing_bank). */
public class payeedetails {
    private String recordsFiltered;
    private List<Datum> data;

    public String getRecordsFiltered() { return recordsFiltered; }
    public List<Datum> getData() { return data; }

    public static class Datum {
        private String id, name, email, mobile;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getEmail() { return email; }
        public String getMobile() { return mobile; }
    }
}
