package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

import java.io.Serializable;

/** Catalog listing reply; its SelectedCatalog is one cart entry of the catalog screen. */
public class SalesGoodsList {

    public static class SelectedCatalog implements Serializable {
        private String id, name, count, gstRate, offPrice, offPercentage;
        private boolean offer;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
        public String getGSTRate() { return gstRate; }
        public void setGSTRate(String gstRate) { this.gstRate = gstRate; }
        public void setOffer(boolean offer) { this.offer = offer; }
        public void setOffPrice(String offPrice) { this.offPrice = offPrice; }
        public void setOffPercentage(String offPercentage) { this.offPercentage = offPercentage; }
    }
}
