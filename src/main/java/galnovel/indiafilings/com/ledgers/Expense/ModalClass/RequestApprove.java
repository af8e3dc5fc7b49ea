package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

/** Reply of an expense approve/reject request. */
public class RequestApprove {
}
