package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The business's branches (places) with their ids, for branch pickers. */
public class BranchDetails {
    private String status;
    private List<Place> place;

    public String getStatus() { return status; }
    public List<Place> getPlace() { return place; }

    public static class Place {
        private String id;
        @SerializedName("branch_name")
        @Expose
        private String branchName;

        public String getId() { return id; }
        public String getBranchName() { return branchName; }
    }
}
