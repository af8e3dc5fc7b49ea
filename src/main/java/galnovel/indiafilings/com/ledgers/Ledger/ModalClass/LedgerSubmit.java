package galnovel.indiafilings.com.ledgers.Ledger.ModalClass;

/** Reply of creating a business (ledger). */
public class LedgerSubmit {
    private String status;
    private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
