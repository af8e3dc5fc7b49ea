/*
 * Carries an outgoing UPI update for Gson to write as JSON, with keys that match the snake_case
 * field names.
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass;

import com.google.gson.annotations.SerializedName;

public class UpdateUpi {

    /**
     * Stores the arguments as given. With default settings, Gson leaves any null field out of its
     * output.
     */
    public UpdateUpi(String operation, String upi_id, String vpa_name) {
        this.operation = operation;
        this.upi_id = upi_id;
        this.vpa_name = vpa_name;
    }

    @SerializedName("operation")
    private String operation;
    @SerializedName("upi_id")
    private String upi_id;
    @SerializedName("vpa_name")
    private String vpa_name;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getUpi_id() {
        return upi_id;
    }

    public void setUpi_id(String upi_id) {
        this.upi_id = upi_id;
    }

    public String getVpa_name() {
        return vpa_name;
    }

    public void setVpa_name(String vpa_name) {
        this.vpa_name = vpa_name;
    }
}
