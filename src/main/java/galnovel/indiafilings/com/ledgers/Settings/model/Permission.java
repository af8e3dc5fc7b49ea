package galnovel.indiafilings.com.ledgers.Settings.model;

/** One row of the permissions screen: a switch row (system permission or service) or an info text row. */
public class Permission {
    private boolean isSwitch;
    private String textName;
    private int icon;
    private boolean checked;
    private String[] permission;

    public Permission(boolean isSwitch, String textName, int icon, boolean checked) {
        this.isSwitch = isSwitch;
        this.textName = textName;
        this.icon = icon;
        this.checked = checked;
    }

    public boolean isSwitch() { return isSwitch; }
    public String getTextName() { return textName; }
    public int getIcon() { return icon; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String[] getPermission() { return permission; }
    public void setPermission(String[] permission) { this.permission = permission; }
}
