package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

/** Reply of adding an approver to an expense. */
public class AddApprove {
    private String type;

    public String getType() { return type; }
}
