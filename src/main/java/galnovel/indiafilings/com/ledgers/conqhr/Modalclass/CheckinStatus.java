/*
 * Holds one day's attendance record as Gson maps it from JSON. Each field is bound to its key
 * through @SerializedName, and @Expose marks it for inclusion when the Gson instance is built to
 * honour that annotation. Every value is kept as the raw string the server sends, apart from the
 * checkout image, so dates, times, hours and flags are not parsed or checked here. The getters and
 * setters only read and write the fields, and callers do any conversion.
 */
package galnovel.indiafilings.com.ledgers.conqhr.Modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit default one and fills fields by
 * reflection; any key missing from the JSON leaves its field null.
 */
public class CheckinStatus {
    /**
     * Kept in whatever text form the response uses; nothing in this class turns it into a date.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The status values from here on (absent, check-in and check-out status, permission, on duty,
     * half day, leave, holiday, paid leave) are strings rather than booleans, so a reader must
     * compare their text against the values the server sends.
     */
    @SerializedName("absent")
    @Expose
    private String absent;
    @SerializedName("checkintime")
    @Expose
    private String checkintime;
    @SerializedName("checkouttime")
    @Expose
    private String checkouttime;
    @SerializedName("chkinstatus")
    @Expose
    private String chkinstatus;
    @SerializedName("chkoutstatus")
    @Expose
    private String chkoutstatus;
    @SerializedName("permission")
    @Expose
    private String permission;
    @SerializedName("fulldayonduty")
    @Expose
    private String fulldayonduty;
    @SerializedName("onduty")
    @Expose
    private String onduty;
    @SerializedName("halfday")
    @Expose
    private String halfday;
    @SerializedName("leave")
    @Expose
    private String leave;
    @SerializedName("holiday")
    @Expose
    private String holiday;
    @SerializedName("paidleave")
    @Expose
    private String paidleave;
    /**
     * Worked hours arrive as text, so any arithmetic on them needs the caller to parse the string
     * first.
     */
    @SerializedName("workedhours")
    @Expose
    private String workedhours;
    @SerializedName("forcechkout")
    @Expose
    private String forcechkout;
    @SerializedName("shifttime")
    @Expose
    private String shifttime;
    @SerializedName("checkin_image")
    @Expose
    private String checkinImage;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives: a string, a number as
     * Double, a nested object as a map, or null. Callers must check the runtime type before using
     * it.
     */
    @SerializedName("checkout_image")
    @Expose
    private Object checkoutImage;
    @SerializedName("holidayreason")
    @Expose
    private String holidayreason;
    @SerializedName("branch")
    @Expose
    private String branch;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getCheckintime() {
        return checkintime;
    }

    public void setCheckintime(String checkintime) {
        this.checkintime = checkintime;
    }

    public String getCheckouttime() {
        return checkouttime;
    }

    public void setCheckouttime(String checkouttime) {
        this.checkouttime = checkouttime;
    }

    public String getChkinstatus() {
        return chkinstatus;
    }

    public void setChkinstatus(String chkinstatus) {
        this.chkinstatus = chkinstatus;
    }

    public String getChkoutstatus() {
        return chkoutstatus;
    }

    public void setChkoutstatus(String chkoutstatus) {
        this.chkoutstatus = chkoutstatus;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getFulldayonduty() {
        return fulldayonduty;
    }

    public void setFulldayonduty(String fulldayonduty) {
        this.fulldayonduty = fulldayonduty;
    }

    public String getOnduty() {
        return onduty;
    }

    public void setOnduty(String onduty) {
        this.onduty = onduty;
    }

    public String getHalfday() {
        return halfday;
    }

    public void setHalfday(String halfday) {
        this.halfday = halfday;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getPaidleave() {
        return paidleave;
    }

    public void setPaidleave(String paidleave) {
        this.paidleave = paidleave;
    }

    public String getWorkedhours() {
        return workedhours;
    }

    public void setWorkedhours(String workedhours) {
        this.workedhours = workedhours;
    }

    public String getForcechkout() {
        return forcechkout;
    }

    public void setForcechkout(String forcechkout) {
        this.forcechkout = forcechkout;
    }

    public String getShifttime() {
        return shifttime;
    }

    public void setShifttime(String shifttime) {
        this.shifttime = shifttime;
    }

    public String getCheckinImage() {
        return checkinImage;
    }

    public void setCheckinImage(String checkinImage) {
        this.checkinImage = checkinImage;
    }

    /**
     * Returns the value exactly as Gson built it, so a cast to String can fail when the JSON held
     * another type.
     */
    public Object getCheckoutImage() {
        return checkoutImage;
    }

    public void setCheckoutImage(Object checkoutImage) {
        this.checkoutImage = checkoutImage;
    }

    public String getHolidayreason() {
        return holidayreason;
    }

    public void setHolidayreason(String holidayreason) {
        this.holidayreason = holidayreason;
    }

    public String getBranch() { return branch; }

    public void setBranch(String branch) { this.branch = branch; }
}
