package galnovel.indiafilings.com.ledgers.bean;

public class Gid {
    private data data;
    private String status;

    public data getData() { return data; }
    public String getStatus() { return status; }

    public static class giddata {
        private String status;

        public String getStatus() { return status; }
    }

    public static class data {
        private String gid, mobile, name;

        public String getGid() { return gid; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
    }
}
