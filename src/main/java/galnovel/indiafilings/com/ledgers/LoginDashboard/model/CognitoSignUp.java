package galnovel.indiafilings.com.ledgers.LoginDashboard.model;

/** JSON body asking the sign-in service to create or sign up a user (operation, email, state, optional data). */
public class CognitoSignUp {
    private String operation;
    private String email;
    private String state;
    private Data data;

    public void setOperation(String operation) { this.operation = operation; }
    public void setEmail(String email) { this.email = email; }
    public void setState(String state) { this.state = state; }
    public void setData(Data data) { this.data = data; }

    public class Data {
        private String email;
        private String name;

        public void setEmail(String email) { this.email = email; }
        public void setName(String name) { this.name = name; }
    }
}
