package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One catalog product (get-product) with its variants. */
public class CatalogItem {
    private String status;
    private List<Product> product;

    public String getStatus() { return status; }
    public List<Product> getProduct() { return product; }

    public static class Product {
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("hsn_code")
        @Expose
        private String hsnCode;
        @SerializedName("gst_rate_apply")
        @Expose
        private String gstRateApply;
        @SerializedName("branch_id")
        @Expose
        private String branchId;
        @SerializedName("branch_name")
        @Expose
        private String branchName;
        @SerializedName("added_on")
        @Expose
        private String addedOn;
        private String cess, units, description, category, status;
        @SerializedName("variants_values")
        @Expose
        private List<VariantsValue> variantsValues;

        public String getProductName() { return productName; }
        public String getHsnCode() { return hsnCode; }
        public String getGstRateApply() { return gstRateApply; }
        public String getCess() { return cess; }
        public String getBranchId() { return branchId; }
        public String getBranchName() { return branchName; }
        public String getUnits() { return units; }
        public String getDescription() { return description; }
        public String getCategory() { return category; }
        public String getStatus() { return status; }
        public String getAddedOn() { return addedOn; }
        public List<VariantsValue> getVariantsValues() { return variantsValues; }
    }

    public static class VariantsValue {
        private String name, price, tax;
        @SerializedName("price_type")
        @Expose
        private String priceType;
        @SerializedName("net_price")
        @Expose
        private String netPrice;
        @SerializedName("non_tax")
        @Expose
        private String nonTax;
        @SerializedName("code_type")
        @Expose
        private String codeType;
        @SerializedName("sku_id")
        @Expose
        private String skuId;

        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getPriceType() { return priceType; }
        public String getNetPrice() { return netPrice; }
        public String getTax() { return tax; }
        public String getNonTax() { return nonTax; }
        public String getCodeType() { return codeType; }
        public String getSkuId() { return skuId; }
    }
}
