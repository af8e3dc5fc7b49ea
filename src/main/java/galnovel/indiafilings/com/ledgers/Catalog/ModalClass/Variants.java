package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

/** One selectable value of a category variant; checkable is its checked state. */
public class Variants {
    private String name;
    private boolean checkable;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isCheckable() { return checkable; }
    public void setCheckable(boolean checkable) { this.checkable = checkable; }
}
