package galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass;

/** Reply of the document upload: status and the message shown to the user. */
public class UploadData {
    private String status, message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
