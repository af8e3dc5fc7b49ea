package galnovel.indiafilings.com.ledgers.bean;

/** The tax page of an invoice, estimate or challan. */
public class tax_data {
    private String bondletpos, ecomoppos, ecomsuppos, ratesuppos, revchpos, salesby, shipbildate, shipbilno,
            shipportcode, spessup, addvalue, notify;

    public tax_data(String revchpos, String ratesuppos, String bondletpos, String shipbilno, String shipportcode,
            String shipbildate, String spessup, String ecomsuppos, String ecomoppos, String addvalue, String salesby,
            String notify) {
        this.revchpos = revchpos; this.ratesuppos = ratesuppos; this.bondletpos = bondletpos;
        this.shipbilno = shipbilno; this.shipportcode = shipportcode; this.shipbildate = shipbildate;
        this.spessup = spessup; this.ecomsuppos = ecomsuppos; this.ecomoppos = ecomoppos; this.addvalue = addvalue;
        this.salesby = salesby; this.notify = notify;
    }

    public String getBondletpos() { return bondletpos; }
    public String getEcomoppos() { return ecomoppos; }
    public String getEcomsuppos() { return ecomsuppos; }
    public String getRatesuppos() { return ratesuppos; }
    public String getRevchpos() { return revchpos; }
    public String getSalesby() { return salesby; }
    public String getShipbildate() { return shipbildate; }
    public String getShipbilno() { return shipbilno; }
    public String getShipportcode() { return shipportcode; }
    public String getSpessup() { return spessup; }
}
