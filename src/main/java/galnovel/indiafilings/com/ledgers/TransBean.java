package galnovel.indiafilings.com.ledgers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of a type byte, a text and an optional byte array. The stored length travels
 * ahead of the bytes, so the reading constructor knows whether any bytes follow.
 */
public class TransBean implements Parcelable
{
    private byte type=0;
    private String text="";
    private byte[] data=null;
    private int datalength=0;

    public TransBean() {
        type=0;
        data=null;
        text="";
        datalength=0;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte t) {
        type=t;
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        text=s;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Keeps its own copy, so later changes to the caller's array do not reach this bean. A null
     * argument leaves the current data and length unchanged.
     */
    public void setData(byte[] bytes) {
        if(bytes!=null) {
            datalength=bytes.length;
            data=new byte[datalength];
            System.arraycopy(bytes,0,data,0,datalength);
        }
    }

    public TransBean(byte t, String s, byte[] d) {
        type=t;
        text=s;
        if(d!=null) {
            datalength=d.length;
            data=new byte[datalength];
            System.arraycopy(d,0,data,0,datalength);
        }
    }

    public static Creator<TransBean> CREATOR = new Creator<TransBean>() {
        public TransBean createFromParcel(Parcel in) {
            return new TransBean(in);
        }
        public TransBean[] newArray(int size) {
            return new TransBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: type, length, text, then bytes. The bytes are
     * written only when the stored length is above zero.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(type);
        out.writeInt(datalength);
        out.writeString(text);
        if(datalength>0) out.writeByteArray(data);
    }

    public TransBean(Parcel in) {
        type=in.readByte();
        datalength=in.readInt();
        text=in.readString();
        // A length of 0 means no bytes were written, so data stays null.
        if(datalength>0) {
            data=new byte[datalength];
            in.readByteArray(data);
        }
    }
    
}
