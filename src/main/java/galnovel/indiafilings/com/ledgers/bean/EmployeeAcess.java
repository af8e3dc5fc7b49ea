package galnovel.indiafilings.com.ledgers.bean;

public class EmployeeAcess {
    private employeemaster employeemaster;

    public employeemaster getEmployeemaster() { return employeemaster; }

    public static class employeemaster {
        private String status;

        public String getStatus() { return status; }
    }
}
