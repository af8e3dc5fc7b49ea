package galnovel.indiafilings.com.ledgers.Ledger.ModalClass;

/** Reply of the mobile OTP request during business creation; otp_auth goes back with the OTP. */
public class VerifyOtp {
    private String status;
    private String message;
    private String otp_auth;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getOtp_auth() { return otp_auth; }
}
