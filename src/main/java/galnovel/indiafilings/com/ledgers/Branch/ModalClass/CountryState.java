package galnovel.indiafilings.com.ledgers.Branch.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Country and state pick lists from the helper service, with the business's own country and state. */
public class CountryState {
    private String status;
    @SerializedName("business_country")
    @Expose
    private String businessCountry;
    @SerializedName("business_state")
    @Expose
    private String businessState;
    private List<Country> country;
    private List<State> state;

    public String getStatus() { return status; }
    public String getBusinessCountry() { return businessCountry; }
    public String getBusinessState() { return businessState; }
    public List<Country> getCountry() { return country; }
    public List<State> getState() { return state; }

    public static class Country {
        private String country;

        public String getCountry() { return country; }
    }

    public static class State {
        private String state, code;

        public String getState() { return state; }
        public String getCode() { return code; }
    }
}
