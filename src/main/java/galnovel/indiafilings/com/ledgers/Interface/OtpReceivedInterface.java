/*
 * Callback for a received OTP or for a timeout while waiting for one.
 */
package galnovel.indiafilings.com.ledgers.Interface;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
