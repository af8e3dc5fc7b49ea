package galnovel.indiafilings.com.ledgers.bean;

/** One section of the customer/supplier editor, told apart by constructor arity. */
public class cust_data {
    private String accname, accnum, acctype, addtype, bankcity, bankname, billadd1, billadd2, billbranch,
            billcity, billcoun, billgst, billpin, billst, branchname, curr, custbusi, custemail,
            custgstno, custgsttype, custname, custsal, custstatus, custtype, cususerid, dispname,
            ecomgst, ecomsup, editaddst, editgstst, editinfost, editportst, edittaxst, expdev, fax,
            ifsccode, mobi, pan, paymethod, payterms, phonenum, revchst, sameadd, shipadd1, shipadd2,
            shipbranch, shipcity, shipcoun, shipgst, shippin, shipst, tan, tds;

    public cust_data(String cususerid, String editportst, String editinfost, String editaddst, String edittaxst,
            String editgstst) {
        this.cususerid = cususerid; this.editportst = editportst; this.editinfost = editinfost;
        this.editaddst = editaddst; this.edittaxst = edittaxst; this.editgstst = editgstst;
    }
    public cust_data(String accname, String accnum, String bankname, String branchname, String acctype,
            String ifsccode, String bankcity) {
        this.accname = accname; this.accnum = accnum; this.bankname = bankname; this.branchname = branchname;
        this.acctype = acctype; this.ifsccode = ifsccode; this.bankcity = bankcity;
    }
    public cust_data(String billadd1, String billadd2, String billcity, String billpin, String billst,
            String billcoun, String addtype, String sameadd) {
        this.billadd1 = billadd1; this.billadd2 = billadd2; this.billcity = billcity; this.billpin = billpin;
        this.billst = billst; this.billcoun = billcoun; this.addtype = addtype; this.sameadd = sameadd;
    }
    public cust_data(String ecomsup, String ecomgst, String revchst, String expdev, String pan, String tan,
            String tds, String curr, String paymethod, String payterms) {
        this.ecomsup = ecomsup; this.ecomgst = ecomgst; this.revchst = revchst; this.expdev = expdev; this.pan = pan;
        this.tan = tan; this.tds = tds; this.curr = curr; this.paymethod = paymethod; this.payterms = payterms;
    }
    public cust_data(String custgsttype, String custgstno, String custsal, String custname, String custtype,
            String custbusi, String dispname, String custemail, String mobi, String phonenum, String custstatus,
            String fax) {
        this.custgsttype = custgsttype; this.custgstno = custgstno; this.custsal = custsal; this.custname = custname;
        this.custtype = custtype; this.custbusi = custbusi; this.dispname = dispname; this.custemail = custemail;
        this.mobi = mobi; this.phonenum = phonenum; this.custstatus = custstatus; this.fax = fax;
    }
    public cust_data(String billadd1, String billadd2, String billbranch, String billgst, String billcity,
            String billpin, String billst, String billcoun, String shipadd1, String shipadd2, String shipbranch,
            String shipgst, String shipcity, String shippin, String shipst, String shipcoun, String sameadd) {
        this.billadd1 = billadd1; this.billadd2 = billadd2; this.billbranch = billbranch; this.billgst = billgst;
        this.billcity = billcity; this.billpin = billpin; this.billst = billst; this.billcoun = billcoun;
        this.shipadd1 = shipadd1; this.shipadd2 = shipadd2; this.shipbranch = shipbranch; this.shipgst = shipgst;
        this.shipcity = shipcity; this.shippin = shippin; this.shipst = shipst; this.shipcoun = shipcoun;
        this.sameadd = sameadd;
    }

    public String getAccname() { return accname; }
    public String getAccnum() { return accnum; }
    public String getAcctype() { return acctype; }
    public String getAddtype() { return addtype; }
    public String getBankcity() { return bankcity; }
    public String getBankname() { return bankname; }
    public String getBilladd1() { return billadd1; }
    public String getBilladd2() { return billadd2; }
    public String getBillbranch() { return billbranch; }
    public String getBillcity() { return billcity; }
    public String getBillcoun() { return billcoun; }
    public String getBillgst() { return billgst; }
    public String getBillpin() { return billpin; }
    public String getBillst() { return billst; }
    public String getBranchname() { return branchname; }
    public String getCurr() { return curr; }
    public String getCustbusi() { return custbusi; }
    public String getCustemail() { return custemail; }
    public String getCustgstno() { return custgstno; }
    public String getCustgsttype() { return custgsttype; }
    public String getCustname() { return custname; }
    public String getCustsal() { return custsal; }
    public String getCuststatus() { return custstatus; }
    public String getCusttype() { return custtype; }
    public String getCususerid() { return cususerid; }
    public String getDispname() { return dispname; }
    public String getEcomgst() { return ecomgst; }
    public String getEcomsup() { return ecomsup; }
    public String getEditaddst() { return editaddst; }
    public String getEditgstst() { return editgstst; }
    public String getEditinfost() { return editinfost; }
    public String getEditportst() { return editportst; }
    public String getEdittaxst() { return edittaxst; }
    public String getExpdev() { return expdev; }
    public String getFax() { return fax; }
    public String getIfsccode() { return ifsccode; }
    public String getMobi() { return mobi; }
    public String getPan() { return pan; }
    public String getPaymethod() { return paymethod; }
    public String getPayterms() { return payterms; }
    public String getPhonenum() { return phonenum; }
    public String getRevchst() { return revchst; }
    public String getSameadd() { return sameadd; }
    public String getShipadd1() { return shipadd1; }
    public String getShipadd2() { return shipadd2; }
    public String getShipbranch() { return shipbranch; }
    public String getShipcity() { return shipcity; }
    public String getShipcoun() { return shipcoun; }
    public String getShipgst() { return shipgst; }
    public String getShippin() { return shippin; }
    public String getShipst() { return shipst; }
    public String getTan() { return tan; }
    public String getTds() { return tds; }
}
