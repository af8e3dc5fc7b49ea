/*
 * Holds string constants only: one two-segment, slash-separated path in documentName and a set of
 * key names, grouped by blank lines. Among the code shown, GetToken uses encKey as the preference
 * key under which it stores its Base64-encoded key.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

public class FireStore {
    /**
     * Two segments separated by a single slash, with no leading slash.
     */
    public static final String documentName = "NewKeyStore/DataStore";

    public static final String force = "empForce";
    public static final String version = "empVersion";
    public static final String pettyCash = "pettyCash";
    public static final String pettyCashMobile = "pettyCashMobile";
    public static final String expenseApprove = "expenseApprove";
    public static final String insertExpense = "insertExpense";
    public static final String cashApprove = "cashApprove";
    public static final String cashLoad = "cashLoad";

    public static final String email = "email";
    public static final String emailPass = "emailPass";
    public static final String peopleId = "peopleId";
    public static final String checkIn = "checkInToken";
    public static final String checkOut = "checkOutToken";
    public static final String faceID = "getFaceId";
    public static final String idCard = "getIdCardKey";
    public static final String empCalender = "empCalendar";

    public static final String conqHRBusiness = "conqHRBusinessList";
    public static final String panData = "panData";
    public static final String gstRate = "gstRateToken";
    public static final String eqlCardExist="eqlCardExist";
    public static final String msg91="msg91Token";
    public static final String wallet="walletToken";
    public static final String employeeList = "employeeList";
    public static final String ticketId="ticketId";
    public static final String locationPin="locationPin";
    public static final String locationInsert="locationInsert";

    public static final String pinPoint = "pinPoint";
    /**
     * Changing this value makes GetToken look under a new name, so a key stored under the old name
     * is no longer found.
     */
    public static final String encKey = "encKey";
    public static final String callRecordUrl = "callRecordUrl";
    public static final String toEmail = "toEmail";
    public static final String manageExpense = "manageExpense";
    public static final String expenseFileUpload = "expenseFileUpload";
    public static final String walletApiKey = "insertWalletKey";
}
