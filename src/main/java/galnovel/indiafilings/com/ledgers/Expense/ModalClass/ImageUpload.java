package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

/** Reply of the expense image upload. */
public class ImageUpload {
    private String status, filename;

    public String getStatus() { return status; }
    public String getFilename() { return filename; }
}
