package galnovel.indiafilings.com.ledgers.conqhr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Businesses the user has attendance access to; Parcelable so it can travel in a fragment's arguments. */
public class ListOfBusiness implements Parcelable {
    private String status;
    private List<Conqhr> conqhr;

    public String getStatus() { return status; }
    public List<Conqhr> getConqhr() { return conqhr; }

    public ListOfBusiness() {}

    protected ListOfBusiness(Parcel in) {
        status = in.readString();
        conqhr = in.createTypedArrayList(Conqhr.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeTypedList(conqhr);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ListOfBusiness> CREATOR = new Creator<ListOfBusiness>() {
        @Override
        public ListOfBusiness createFromParcel(Parcel in) { return new ListOfBusiness(in); }

        @Override
        public ListOfBusiness[] newArray(int size) { return new ListOfBusiness[size]; }
    };

    public static class Conqhr implements Parcelable {
        private String bid, name, pan, logo;

        public String getBid() { return bid; }
        public String getName() { return name; }
        public String getPan() { return pan; }
        public String getLogo() { return logo; }

        public Conqhr() {}

        protected Conqhr(Parcel in) {
            bid = in.readString();
            name = in.readString();
            pan = in.readString();
            logo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bid);
            dest.writeString(name);
            dest.writeString(pan);
            dest.writeString(logo);
        }

        @Override
        public int describeContents() { return 0; }

        public static final Creator<Conqhr> CREATOR = new Creator<Conqhr>() {
            @Override
            public Conqhr createFromParcel(Parcel in) { return new Conqhr(in); }

            @Override
            public Conqhr[] newArray(int size) { return new Conqhr[size]; }
        };
    }
}
