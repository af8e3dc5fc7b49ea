package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

/** One variant of a catalog item as edited in the variant sheet. */
public class ExpandableChildModel {
    private String name, description, priceType, code_type, sku, variantTitle;
    private double price, netPrice, tax, non_taxable;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPriceType() { return priceType; }
    public void setPriceType(String priceType) { this.priceType = priceType; }
    public String getCode_type() { return code_type; }
    public void setCode_type(String code_type) { this.code_type = code_type; }
    public String getSku() { return sku; }
    public void setSku(String sku) { this.sku = sku; }
    public String getVariantTitle() { return variantTitle; }
    public void setVariantTitle(String variantTitle) { this.variantTitle = variantTitle; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getNetPrice() { return netPrice; }
    public void setNetPrice(double netPrice) { this.netPrice = netPrice; }
    public double getTax() { return tax; }
    public void setTax(double tax) { this.tax = tax; }
    public double getNon_taxable() { return non_taxable; }
    public void setNon_taxable(double non_taxable) { this.non_taxable = non_taxable; }
}
