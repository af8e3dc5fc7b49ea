package galnovel.indiafilings.com.ledgers.Branch.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the branch (place) list; recordsFiltered is the total that matches the search. */
public class BranchList {
    private String recordsFiltered;
    private List<Datum> data;

    public String getRecordsFiltered() { return recordsFiltered; }
    public List<Datum> getData() { return data; }

    public static class Datum {
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        private String city, pincode, gstin, status;

        public String getBranchName() { return branchName; }
        public String getCity() { return city; }
        public String getPincode() { return pincode; }
        public String getGstin() { return gstin; }
        public String getStatus() { return status; }
    }
}
