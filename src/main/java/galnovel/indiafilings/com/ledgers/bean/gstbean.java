package galnovel.indiafilings.com.ledgers.bean;

public class gstbean {

    public static class data {
        private String cess, description, etar, hsn, rate;

        public data() {}
        public data(String hsn, String description) {
            this.hsn = hsn; this.description = description;
        }

        public String getCess() { return cess; }
        public String getDescription() { return description; }
        public String getEtar() { return etar; }
        public String getHsn() { return hsn; }
        public String getRate() { return rate; }
    }
}
