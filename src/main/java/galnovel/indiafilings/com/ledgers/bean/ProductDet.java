package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class ProductDet {
    public ArrayList<items> items;
    private String total_count;

    public ArrayList<items> getItems() { return items; }
    public String getTotal_count() { return total_count; }

    public static class items {
        private String cess, code, description, id, name, net_price, non_tax, pid, price, quantity, rate, tax,
                text, type;

        public String getCess() { return cess; }
        public String getCode() { return code; }
        public String getDescription() { return description; }
        public String getId() { return id; }
        public String getName() { return name; }
        public String getNet_price() { return net_price; }
        public String getNon_tax() { return non_tax; }
        public String getPid() { return pid; }
        public String getPrice() { return price; }
        public String getQuantity() { return quantity; }
        public String getRate() { return rate; }
        public String getTax() { return tax; }
        public String getText() { return text; }
        public String getType() { return type; }
        public void setQuantity(String quantity) { this.quantity = quantity; }
    }
}
