package galnovel.indiafilings.com.ledgers.mlkitFaceId.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The employee a face was matched to, with the day's check-in state; Parcelable to pass between attendance screens. */
public class GetEmployeeInfo implements Parcelable {
    private String status;
    private String message;
    private String gid;
    private String bid;
    private String name;
    private String designation;
    private String shift;
    private String branch;
    private String actual_checkin;
    private String actual_checkout;
    @SerializedName("expected_checkout")
    @Expose
    private String expected_checkOut;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getGid() { return gid; }
    public String getBid() { return bid; }
    public String getName() { return name; }
    public String getDesignation() { return designation; }
    public String getShift() { return shift; }
    public String getBranch() { return branch; }
    public String getActual_checkin() { return actual_checkin; }
    public String getActual_checkout() { return actual_checkout; }
    public String getExpected_checkOut() { return expected_checkOut; }
    public void setExpected_checkOut(String expected_checkOut) { this.expected_checkOut = expected_checkOut; }

    public GetEmployeeInfo() {}

    protected GetEmployeeInfo(Parcel in) {
        status = in.readString();
        message = in.readString();
        gid = in.readString();
        bid = in.readString();
        name = in.readString();
        designation = in.readString();
        shift = in.readString();
        branch = in.readString();
        actual_checkin = in.readString();
        actual_checkout = in.readString();
        expected_checkOut = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(gid);
        dest.writeString(bid);
        dest.writeString(name);
        dest.writeString(designation);
        dest.writeString(shift);
        dest.writeString(branch);
        dest.writeString(actual_checkin);
        dest.writeString(actual_checkout);
        dest.writeString(expected_checkOut);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<GetEmployeeInfo> CREATOR = new Creator<GetEmployeeInfo>() {
        @Override
        public GetEmployeeInfo createFromParcel(Parcel in) { return new GetEmployeeInfo(in); }

        @Override
        public GetEmployeeInfo[] newArray(int size) { return new GetEmployeeInfo[size]; }
    };
}
