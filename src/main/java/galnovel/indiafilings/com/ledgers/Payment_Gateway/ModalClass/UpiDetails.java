/*
 * Models a UPI details response, in which a top-level message and status wrap a nested data
 * object. That object holds the UPI id, an integration flag, a VPA name and its own status.
 * Callers reach the nested object through getData().
 */
package galnovel.indiafilings.com.ledgers.Payment_Gateway.ModalClass;

import com.google.gson.annotations.SerializedName;

public class UpiDetails {

    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    /**
     * This field is null when the response has no data key, so check getData() before reading its
     * fields.
     */
    @SerializedName("data")
    private UpiDetails.data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UpiDetails.data getData() {
        return data;
    }

    public void setData(UpiDetails.data data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so creating one in code needs an enclosing UpiDetails,
     * as in outer.new data().
     */
    public class data {
        @SerializedName("upi_id")
        private String upi_id;
        @SerializedName("integrated")
        private String integrated;
        @SerializedName("vpa_name")
        private String vpa_name;
        /**
         * This status belongs to the nested data and is separate from the outer response status.
         */
        @SerializedName("status")
        private String status;

        public String getIntegrated() {
            return integrated;
        }

        public void setIntegrated(String integrated) {
            this.integrated = integrated;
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


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }


}
