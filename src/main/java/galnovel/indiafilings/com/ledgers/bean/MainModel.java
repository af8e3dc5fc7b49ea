package galnovel.indiafilings.com.ledgers.bean;

/** A menu tile: icon, name and new-item marker. */
public class MainModel {
    private int dots, images;
    private String names;

    public int getDots() { return dots; }
    public int getImages() { return images; }
    public String getNames() { return names; }
    public void setImages(int images) { this.images = images; }
    public void setNames(String names) { this.names = names; }
}
