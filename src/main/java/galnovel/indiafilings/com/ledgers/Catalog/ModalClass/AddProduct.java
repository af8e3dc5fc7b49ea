package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

/** Reply of the add/edit calls (product, branch, creditor, promoter): status "1" and a message. */
public class AddProduct {
    private String status, msg;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
}
