package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class selconbean {
    private String account, branch, count_result, ifsc, name;
    private ArrayList<contacts> contacts;

    public String getAccount() { return account; }
    public String getBranch() { return branch; }
    public ArrayList<contacts> getContacts() { return contacts; }
    public String getCount_result() { return count_result; }
    public String getIfsc() { return ifsc; }
    public String getName() { return name; }

    public static class contacts {
        private String email, gid, id, mobile, text;

        public String getEmail() { return email; }
        public String getGid() { return gid; }
        public String getId() { return id; }
        public String getMobile() { return mobile; }
        public String getText() { return text; }
    }
}
