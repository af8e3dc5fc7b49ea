package galnovel.indiafilings.com.ledgers.bean;

public class EmployeeDetails {
    private branch brancDetail;
    private String msg, status;

    public branch getBrancDetail() { return brancDetail; }
    public String getMsg() { return msg; }
    public String getStatus() { return status; }

    public static class branch {
        private String branch, id, state;

        public String getBranch() { return branch; }
        public String getId() { return id; }
        public String getState() { return state; }
    }
}
