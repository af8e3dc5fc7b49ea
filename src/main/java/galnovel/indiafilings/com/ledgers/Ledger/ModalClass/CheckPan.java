/*
 * Holds the result of a PAN lookup as Gson maps it from JSON: a status and a message at the top
 * level, and a nested data object with the PAN details. Every field is a String or the nested
 * object, and plain getters and setters set it with no checks. Any key missing from the JSON
 * leaves its field null. Both classes implement Serializable, so a parsed result can be put into
 * an Intent or Bundle as one object.
 */
package galnovel.indiafilings.com.ledgers.Ledger.ModalClass;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckPan implements Serializable {

    /**
     * The SerializedName keys must match the JSON keys exactly; renaming the Java field changes
     * nothing on the wire, but editing the key string changes what is read.
     */
    @SerializedName("data")
    private CheckPan.Data data;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public CheckPan.Data getData ()
    {
        return data;
    }

    public void setData (CheckPan.Data data)
    {
        this.data = data;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Data is a non-static inner class, so each instance holds a reference to its enclosing
     * CheckPan, and Java serialization of a Data also writes that CheckPan.
     */
    public class Data implements Serializable {

        @SerializedName("ao_code")
        private String ao_code;

        @SerializedName("ao_type")
        private String ao_type;

        @SerializedName("applicant_category")
        private String applicant_category;

        @SerializedName("applicant_surname")
        private String applicant_surname;

        @SerializedName("area_code")
        private String area_code;

        /**
         * The allotment date stays the raw JSON string; no date format is parsed or checked here.
         */
        @SerializedName("pan_alloted_date")
        private String pan_alloted_date;

        /**
         * The PAN number is stored exactly as received, with no format or length check.
         */
        @SerializedName("pan_no")
        private String pan_no;

        @SerializedName("range_code")
        private String range_code;

        public String getAo_code ()
        {
            return ao_code;
        }

        public void setAo_code (String ao_code)
        {
            this.ao_code = ao_code;
        }

        public String getAo_type ()
        {
            return ao_type;
        }

        public void setAo_type (String ao_type)
        {
            this.ao_type = ao_type;
        }

        public String getApplicant_category ()
        {
            return applicant_category;
        }

        public void setApplicant_category (String applicant_category)
        {
            this.applicant_category = applicant_category;
        }

        public String getApplicant_surname ()
        {
            return applicant_surname;
        }

        public void setApplicant_surname (String applicant_surname)
        {
            this.applicant_surname = applicant_surname;
        }

        public String getArea_code ()
        {
            return area_code;
        }

        public void setArea_code (String area_code)
        {
            this.area_code = area_code;
        }

        public String getPan_alloted_date ()
        {
            return pan_alloted_date;
        }

        public void setPan_alloted_date (String pan_alloted_date)
        {
            this.pan_alloted_date = pan_alloted_date;
        }

        public String getPan_no ()
        {
            return pan_no;
        }

        public void setPan_no (String pan_no)
        {
            this.pan_no = pan_no;
        }

        public String getRange_code ()
        {
            return range_code;
        }

        public void setRange_code (String range_code)
        {
            this.range_code = range_code;
        }

    }
}
