package galnovel.indiafilings.com.ledgers.bean;

import java.util.List;

/** Body of the SMS OTP request. */
public class OTPBody {
    private String country, route, sender;
    private List<Sm> sms;

    public void setCountry(String country) { this.country = country; }
    public void setRoute(String route) { this.route = route; }
    public void setSender(String sender) { this.sender = sender; }
    public void setSms(List<Sm> sms) { this.sms = sms; }

    public class Sm {
        private String message;
        private List<String> to;

        public void setMessage(String message) { this.message = message; }
        public void setTo(List<String> to) { this.to = to; }
    }
}
