package galnovel.indiafilings.com.ledgers.DeliveryNote.model;

import java.util.List;

/** One page of the delivery challan list (list-dc). */
public class DeliveryChallan {
    private int recordsFiltered;
    private List<Datum> data;

    public int getRecordsFiltered() { return recordsFiltered; }
    public List<Datum> getData() { return data; }
}
