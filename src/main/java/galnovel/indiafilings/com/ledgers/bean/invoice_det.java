package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class invoice_det {
    private String contact_id, doc_id, error_code, id, inv_number, message, mobile, porderid, status;

    public String getContact_id() { return contact_id; }
    public String getDoc_id() { return doc_id; }
    public String getError_code() { return error_code; }
    public String getId() { return id; }
    public String getInv_number() { return inv_number; }
    public String getMessage() { return message; }
    public String getMobile() { return mobile; }
    public String getPorderid() { return porderid; }
    public String getStatus() { return status; }

    public static class inv_data {
        private ArrayList<invoice> invoice;
        private String message, status;

        public ArrayList<invoice> getInvoice() { return invoice; }
        public String getMessage() { return message; }
        public String getStatus() { return status; }

        public static class invoice {
            public String total_amt;
            private String added_by, added_on, bill_addr1, bill_addr2, bill_city, bill_company, bill_country,
                    bill_name, bill_pincode, bill_state, busi_addr1, busi_addr2, busi_city,
                    busi_country, busi_gstin, busi_name, busi_pincode, busi_state, cancel_status,
                    cust_gstin, cust_id, cust_name, cust_pos, data_source, delete_status,
                    ecomm_operator, ecomm_status, export_bill_date, export_bill_no, export_lut,
                    export_port_code, export_type, filing_status, gst_type, id, inv_date, inv_due_date,
                    inv_number, ip_address, notes, num_items, reverse_charge, revised_inv_id, sales_by,
                    ship_addr1, ship_addr2, ship_city, ship_company, ship_country, ship_name,
                    ship_pincode, ship_state, special_supply, status, total_addvalue_amt,
                    total_adjust_amt, total_cess_amt, total_cgst_amt, total_igst_amt,
                    total_non_taxable_amt, total_sgst_amt, total_taxable_amt, updated_by, updated_on,
                    url, amend_inv_id, ship_branch;
            private ArrayList<items> items;
            private ArrayList<others> others;

            public invoice() {}
            public invoice(String added_by, String added_on, String amend_inv_id, String bill_addr1,
                    String bill_addr2, String bill_city, String bill_company, String bill_country, String bill_name,
                    String bill_pincode, String bill_state, String busi_addr1, String busi_addr2, String busi_city,
                    String busi_country, String busi_gstin, String busi_name, String busi_pincode, String busi_state,
                    String cancel_status, String cust_gstin, String cust_id, String cust_name, String cust_pos,
                    String data_source, String delete_status, String ecomm_operator, String ecomm_status,
                    String export_bill_date, String export_bill_no, String export_lut, String export_port_code,
                    String export_type, String filing_status, String gst_type, String id, String inv_date,
                    String inv_due_date, String inv_number, String ip_address, String notes, String num_items,
                    String reverse_charge, String revised_inv_id, String sales_by, String ship_addr1,
                    String ship_addr2, String ship_branch, String ship_city, String ship_company,
                    String ship_country, String ship_name, String ship_pincode, String ship_state,
                    String special_supply, String status, String total_addvalue_amt, String total_adjust_amt,
                    String total_amt, String total_cess_amt, String total_cgst_amt, String total_igst_amt,
                    String total_sgst_amt, String total_taxable_amt, String updated_by, String updated_on,
                    ArrayList<items> items, ArrayList<others> others) {
                this.added_by = added_by; this.added_on = added_on; this.amend_inv_id = amend_inv_id;
                this.bill_addr1 = bill_addr1; this.bill_addr2 = bill_addr2; this.bill_city = bill_city;
                this.bill_company = bill_company; this.bill_country = bill_country; this.bill_name = bill_name;
                this.bill_pincode = bill_pincode; this.bill_state = bill_state; this.busi_addr1 = busi_addr1;
                this.busi_addr2 = busi_addr2; this.busi_city = busi_city; this.busi_country = busi_country;
                this.busi_gstin = busi_gstin; this.busi_name = busi_name; this.busi_pincode = busi_pincode;
                this.busi_state = busi_state; this.cancel_status = cancel_status; this.cust_gstin = cust_gstin;
                this.cust_id = cust_id; this.cust_name = cust_name; this.cust_pos = cust_pos;
                this.data_source = data_source; this.delete_status = delete_status;
                this.ecomm_operator = ecomm_operator; this.ecomm_status = ecomm_status;
                this.export_bill_date = export_bill_date; this.export_bill_no = export_bill_no;
                this.export_lut = export_lut; this.export_port_code = export_port_code;
                this.export_type = export_type; this.filing_status = filing_status; this.gst_type = gst_type;
                this.id = id; this.inv_date = inv_date; this.inv_due_date = inv_due_date;
                this.inv_number = inv_number; this.ip_address = ip_address; this.notes = notes;
                this.num_items = num_items; this.reverse_charge = reverse_charge;
                this.revised_inv_id = revised_inv_id; this.sales_by = sales_by; this.ship_addr1 = ship_addr1;
                this.ship_addr2 = ship_addr2; this.ship_branch = ship_branch; this.ship_city = ship_city;
                this.ship_company = ship_company; this.ship_country = ship_country; this.ship_name = ship_name;
                this.ship_pincode = ship_pincode; this.ship_state = ship_state; this.special_supply = special_supply;
                this.status = status; this.total_addvalue_amt = total_addvalue_amt;
                this.total_adjust_amt = total_adjust_amt; this.total_amt = total_amt;
                this.total_cess_amt = total_cess_amt; this.total_cgst_amt = total_cgst_amt;
                this.total_igst_amt = total_igst_amt; this.total_sgst_amt = total_sgst_amt;
                this.total_taxable_amt = total_taxable_amt; this.updated_by = updated_by;
                this.updated_on = updated_on; this.items = items; this.others = others;
            }

            public String getAdded_by() { return added_by; }
            public String getAdded_on() { return added_on; }
            public String getBill_addr1() { return bill_addr1; }
            public String getBill_addr2() { return bill_addr2; }
            public String getBill_city() { return bill_city; }
            public String getBill_company() { return bill_company; }
            public String getBill_country() { return bill_country; }
            public String getBill_name() { return bill_name; }
            public String getBill_pincode() { return bill_pincode; }
            public String getBill_state() { return bill_state; }
            public String getBusi_addr1() { return busi_addr1; }
            public String getBusi_addr2() { return busi_addr2; }
            public String getBusi_city() { return busi_city; }
            public String getBusi_country() { return busi_country; }
            public String getBusi_gstin() { return busi_gstin; }
            public String getBusi_name() { return busi_name; }
            public String getBusi_pincode() { return busi_pincode; }
            public String getBusi_state() { return busi_state; }
            public String getCancel_status() { return cancel_status; }
            public String getCust_gstin() { return cust_gstin; }
            public String getCust_id() { return cust_id; }
            public String getCust_name() { return cust_name; }
            public String getCust_pos() { return cust_pos; }
            public String getData_source() { return data_source; }
            public String getDelete_status() { return delete_status; }
            public String getEcomm_operator() { return ecomm_operator; }
            public String getEcomm_status() { return ecomm_status; }
            public String getExport_bill_date() { return export_bill_date; }
            public String getExport_bill_no() { return export_bill_no; }
            public String getExport_lut() { return export_lut; }
            public String getExport_port_code() { return export_port_code; }
            public String getExport_type() { return export_type; }
            public String getFiling_status() { return filing_status; }
            public String getGst_type() { return gst_type; }
            public String getId() { return id; }
            public String getInv_date() { return inv_date; }
            public String getInv_due_date() { return inv_due_date; }
            public String getInv_number() { return inv_number; }
            public String getIp_address() { return ip_address; }
            public ArrayList<items> getItems() { return items; }
            public String getNotes() { return notes; }
            public String getNum_items() { return num_items; }
            public ArrayList<others> getOthers() { return others; }
            public String getReverse_charge() { return reverse_charge; }
            public String getRevised_inv_id() { return revised_inv_id; }
            public String getSales_by() { return sales_by; }
            public String getShip_addr1() { return ship_addr1; }
            public String getShip_addr2() { return ship_addr2; }
            public String getShip_city() { return ship_city; }
            public String getShip_company() { return ship_company; }
            public String getShip_country() { return ship_country; }
            public String getShip_name() { return ship_name; }
            public String getShip_pincode() { return ship_pincode; }
            public String getShip_state() { return ship_state; }
            public String getSpecial_supply() { return special_supply; }
            public String getStatus() { return status; }
            public String getTotal_addvalue_amt() { return total_addvalue_amt; }
            public String getTotal_adjust_amt() { return total_adjust_amt; }
            public String getTotal_amt() { return total_amt; }
            public String getTotal_cess_amt() { return total_cess_amt; }
            public String getTotal_cgst_amt() { return total_cgst_amt; }
            public String getTotal_igst_amt() { return total_igst_amt; }
            public String getTotal_non_taxable_amt() { return total_non_taxable_amt; }
            public String getTotal_sgst_amt() { return total_sgst_amt; }
            public String getTotal_taxable_amt() { return total_taxable_amt; }
            public String getUpdated_by() { return updated_by; }
            public String getUpdated_on() { return updated_on; }
            public String getUrl() { return url; }
            public void setBill_name(String bill_name) { this.bill_name = bill_name; }
            public void setShip_name(String ship_name) { this.ship_name = ship_name; }
            public void setTotal_non_taxable_amt(String total_non_taxable_amt) { this.total_non_taxable_amt = total_non_taxable_amt; }

            public static class items {
                private String added_by, added_on, cess_amt, cgst_amt, cgst_rate, discount, gst_rate, id,
                        igst_amt, igst_rate, inv_id, item_code, item_description, item_name, item_scr,
                        item_total_amt, item_type, non_taxable_amt, pid, quantity, rate, sgst_amt,
                        sgst_rate, sno, taxable_amt;

                public items() {}
                public items(String id, String added_on, String added_by, String cess_amt, String cgst_amt,
                        String cgst_rate, String discount, String gst_rate, String igst_amt, String igst_rate,
                        String inv_id, String item_code, String item_description, String item_name,
                        String item_total_amt, String item_type, String pid, String quantity, String rate,
                        String sgst_amt, String sno, String sgst_rate, String taxable_amt) {
                    this.id = id; this.added_on = added_on; this.added_by = added_by; this.cess_amt = cess_amt;
                    this.cgst_amt = cgst_amt; this.cgst_rate = cgst_rate; this.discount = discount;
                    this.gst_rate = gst_rate; this.igst_amt = igst_amt; this.igst_rate = igst_rate;
                    this.inv_id = inv_id; this.item_code = item_code; this.item_description = item_description;
                    this.item_name = item_name; this.item_total_amt = item_total_amt; this.item_type = item_type;
                    this.pid = pid; this.quantity = quantity; this.rate = rate; this.sgst_amt = sgst_amt;
                    this.sno = sno; this.sgst_rate = sgst_rate; this.taxable_amt = taxable_amt;
                }

                public String getAdded_by() { return added_by; }
                public String getAdded_on() { return added_on; }
                public String getCess_amt() { return cess_amt; }
                public String getCgst_amt() { return cgst_amt; }
                public String getCgst_rate() { return cgst_rate; }
                public String getDiscount() { return discount; }
                public String getGst_rate() { return gst_rate; }
                public String getId() { return id; }
                public String getIgst_amt() { return igst_amt; }
                public String getIgst_rate() { return igst_rate; }
                public String getInv_id() { return inv_id; }
                public String getItem_code() { return item_code; }
                public String getItem_description() { return item_description; }
                public String getItem_name() { return item_name; }
                public String getItem_scr() { return item_scr; }
                public String getItem_total_amt() { return item_total_amt; }
                public String getItem_type() { return item_type; }
                public String getNon_taxable_amt() { return non_taxable_amt; }
                public String getPid() { return pid; }
                public String getQuantity() { return quantity; }
                public String getRate() { return rate; }
                public String getSgst_amt() { return sgst_amt; }
                public String getSgst_rate() { return sgst_rate; }
                public String getSno() { return sno; }
                public String getTaxable_amt() { return taxable_amt; }
            }

            public static class others {
                private String charge_type, charge_value, id, status;

                public String getCharge_type() { return charge_type; }
                public String getCharge_value() { return charge_value; }
                public String getId() { return id; }
                public String getStatus() { return status; }
                public void setCharge_type(String charge_type) { this.charge_type = charge_type; }
                public void setCharge_value(String charge_value) { this.charge_value = charge_value; }
                public void setId(String id) { this.id = id; }
                public void setStatus(String status) { this.status = status; }
            }
        }
    }
}
