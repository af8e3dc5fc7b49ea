package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A category level (get-category): status "1" gives sub-categories, "0" the variants of the leaf. */
public class CategoryList {
    private String status;
    @SerializedName("category_level_1")
    @Expose
    private List<CategoryLevel1> categoryLevel1;
    private List<Datum> data;
    private List<Variant> variants;

    public String getStatus() { return status; }
    public List<CategoryLevel1> getCategoryLevel1() { return categoryLevel1; }
    public List<Datum> getData() { return data; }
    public List<Variant> getVariants() { return variants; }

    public static class CategoryLevel1 {
        private String key;

        public String getKey() { return key; }
    }

    public static class Datum {
        private String key;

        public String getKey() { return key; }
    }

    public static class Variant {
        private String name;
        private List<String> values;

        public String getName() { return name; }
        public List<String> getValues() { return values; }
    }
}
