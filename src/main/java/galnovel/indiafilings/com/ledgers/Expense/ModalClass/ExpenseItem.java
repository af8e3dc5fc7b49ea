package galnovel.indiafilings.com.ledgers.Expense.ModalClass;

/** One expense category tile: its label, icon, background drawable and icon tint colour. */
public class ExpenseItem {
    private String name;
    private int image, color, tintColor;

    public ExpenseItem(String name, Integer image, Integer color, Integer tintColor) {
        this.name = name;
        this.image = image;
        this.color = color;
        this.tintColor = tintColor;
    }

    public String getName() { return name; }
    public int getImage() { return image; }
    public int getColor() { return color; }
    public int getTintColor() { return tintColor; }
}
