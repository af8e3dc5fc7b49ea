package galnovel.indiafilings.com.ledgers.bean;

import java.io.Serializable;

/** An invoice line, other charge or totals row, told apart by constructor arity. */
public class invoice_data implements Serializable {
    public String cessamt, cgstamt, description, igstamt, igstper, itemcode, itemid, itemtype, netprice,
            nontaxamt, pid, price, quantity, sgstamt, title, addch, adjustment, cgstper, charge_type,
            charge_value, dcItemId, dis, offerPer, offerPrice, orgnontax, orgtax, other_id, rate,
            scr_no, sgstper, taxamt, totalamt;
    public Boolean offer;

    public invoice_data(String other_id, String charge_type, String charge_value) {
        this.other_id = other_id; this.charge_type = charge_type; this.charge_value = charge_value;
    }
    public invoice_data(String nontaxamt, String taxamt, String cgstamt, String sgstamt, String igstamt,
            String cessamt, String adjustment, String addch) {
        this.nontaxamt = nontaxamt; this.taxamt = taxamt; this.cgstamt = cgstamt; this.sgstamt = sgstamt;
        this.igstamt = igstamt; this.cessamt = cessamt; this.adjustment = adjustment; this.addch = addch;
    }
    public invoice_data(String description, String quantity, String rate, String dis, String taxamt,
            String nontaxamt, String cgstamt, String sgstamt, String igstamt, String cessamt, String cgstper,
            String sgstper, String igstper, String price, String pid, String title, String totalamt, String itemtype,
            String itemid, String scr_no, String itemcode, String orgnontax, String orgtax) {
        this.description = description; this.quantity = quantity; this.rate = rate; this.dis = dis;
        this.taxamt = taxamt; this.nontaxamt = nontaxamt; this.cgstamt = cgstamt; this.sgstamt = sgstamt;
        this.igstamt = igstamt; this.cessamt = cessamt; this.cgstper = cgstper; this.sgstper = sgstper;
        this.igstper = igstper; this.price = price; this.pid = pid; this.title = title; this.totalamt = totalamt;
        this.itemtype = itemtype; this.itemid = itemid; this.scr_no = scr_no; this.itemcode = itemcode;
        this.orgnontax = orgnontax; this.orgtax = orgtax;
    }
    public invoice_data(String description, String quantity, String rate, String dis, String taxamt,
            String nontaxamt, String cgstamt, String sgstamt, String igstamt, String cessamt, String cgstper,
            String sgstper, String igstper, String price, String pid, String title, String totalamt, String itemtype,
            String itemid, String scr_no, String itemcode, String orgnontax, String orgtax, String offerPrice,
            String offerPer, Boolean offer) {
        this.description = description; this.quantity = quantity; this.rate = rate; this.dis = dis;
        this.taxamt = taxamt; this.nontaxamt = nontaxamt; this.cgstamt = cgstamt; this.sgstamt = sgstamt;
        this.igstamt = igstamt; this.cessamt = cessamt; this.cgstper = cgstper; this.sgstper = sgstper;
        this.igstper = igstper; this.price = price; this.pid = pid; this.title = title; this.totalamt = totalamt;
        this.itemtype = itemtype; this.itemid = itemid; this.scr_no = scr_no; this.itemcode = itemcode;
        this.orgnontax = orgnontax; this.orgtax = orgtax; this.offerPrice = offerPrice; this.offerPer = offerPer;
        this.offer = offer;
    }
    public invoice_data(String description, String quantity, String rate, String dis, String taxamt,
            String nontaxamt, String cgstamt, String sgstamt, String igstamt, String cessamt, String cgstper,
            String sgstper, String igstper, String price, String pid, String title, String totalamt, String itemtype,
            String itemid, String scr_no, String itemcode, String orgnontax, String orgtax, String netprice,
            String offerPrice, String offerPer, Boolean offer) {
        this.description = description; this.quantity = quantity; this.rate = rate; this.dis = dis;
        this.taxamt = taxamt; this.nontaxamt = nontaxamt; this.cgstamt = cgstamt; this.sgstamt = sgstamt;
        this.igstamt = igstamt; this.cessamt = cessamt; this.cgstper = cgstper; this.sgstper = sgstper;
        this.igstper = igstper; this.price = price; this.pid = pid; this.title = title; this.totalamt = totalamt;
        this.itemtype = itemtype; this.itemid = itemid; this.scr_no = scr_no; this.itemcode = itemcode;
        this.orgnontax = orgnontax; this.orgtax = orgtax; this.netprice = netprice; this.offerPrice = offerPrice;
        this.offerPer = offerPer; this.offer = offer;
    }

    public String getAddch() { return addch; }
    public String getAdjustment() { return adjustment; }
    public String getCessamt() { return cessamt; }
    public String getCgstamt() { return cgstamt; }
    public String getCgstper() { return cgstper; }
    public String getCharge_type() { return charge_type; }
    public String getCharge_value() { return charge_value; }
    public String getDcItemId() { return dcItemId; }
    public String getDescription() { return description; }
    public String getDis() { return dis; }
    public String getIgstamt() { return igstamt; }
    public String getIgstper() { return igstper; }
    public String getItemcode() { return itemcode; }
    public String getItemid() { return itemid; }
    public String getItemtype() { return itemtype; }
    public String getNetprice() { return netprice; }
    public String getNontaxamt() { return nontaxamt; }
    public Boolean getOffer() { return offer; }
    public String getOfferPer() { return offerPer; }
    public String getOfferPrice() { return offerPrice; }
    public String getOrgnontax() { return orgnontax; }
    public String getOrgtax() { return orgtax; }
    public String getOther_id() { return other_id; }
    public String getPid() { return pid; }
    public String getPrice() { return price; }
    public String getQuantity() { return quantity; }
    public String getRate() { return rate; }
    public String getScr_no() { return scr_no; }
    public String getSgstamt() { return sgstamt; }
    public String getSgstper() { return sgstper; }
    public String getTaxamt() { return taxamt; }
    public String getTitle() { return title; }
    public String getTotalamt() { return totalamt; }
    public void setCgstamt(String cgstamt) { this.cgstamt = cgstamt; }
    public void setCgstper(String cgstper) { this.cgstper = cgstper; }
    public void setDcItemId(String dcItemId) { this.dcItemId = dcItemId; }
    public void setDis(String dis) { this.dis = dis; }
    public void setIgstamt(String igstamt) { this.igstamt = igstamt; }
    public void setIgstper(String igstper) { this.igstper = igstper; }
    public void setNetprice(String netprice) { this.netprice = netprice; }
    public void setPrice(String price) { this.price = price; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public void setSgstamt(String sgstamt) { this.sgstamt = sgstamt; }
    public void setSgstper(String sgstper) { this.sgstper = sgstper; }
    public void setTaxamt(String taxamt) { this.taxamt = taxamt; }
}
