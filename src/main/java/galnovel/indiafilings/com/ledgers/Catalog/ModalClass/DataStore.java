/*
 * Groups a catalog item's data in two parts: a list of variant rows, and the item's descriptive
 * fields such as name, units, branch, HSN code, description, active flag, and GST and cess rates.
 * Both parts are inner, non-static classes, so each instance needs an enclosing DataStore, as in
 * store.new VariantsData(). Both outer fields stay null until their setters are called.
 */
package galnovel.indiafilings.com.ledgers.Catalog.ModalClass;

import java.util.List;

public class DataStore {

        private VariantsData variantsData;
        private InformationData informationData;

        public VariantsData getVariantsData() {
            return variantsData;
        }

        public void setVariantsData(VariantsData variantsData) {
            this.variantsData = variantsData;
        }

        public InformationData getInformationData() {
            return informationData;
        }

        public void setInformationData(InformationData informationData) {
            this.informationData = informationData;
        }

        /**
         * Holds the variant rows exactly as passed to the setter; the list is null until set.
         */
        public class VariantsData {
            List<ExpandableChildModel> totalVariantList;

            public List<ExpandableChildModel> getTotalVariantList() {
                return totalVariantList;
            }

            public void setTotalVariantList(List<ExpandableChildModel> totalVariantList) {
                this.totalVariantList = totalVariantList;
            }

        }

        /**
         * String fields default to null and the two rates default to 0.0 until set, so an unset
         * rate cannot be told apart from a rate of zero.
         */
        public class InformationData {

            private String goodsName, units, branchName, hsnCode, description,branchId;
            private double gstRate, cessRate;
            /**
             * active is kept as a String; its getter uses the name isActive yet returns that
             * String, not a boolean.
             */
            private String active;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public double getGstRate() {
                return gstRate;
            }

            public void setGstRate(double gstRate) {
                this.gstRate = gstRate;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getHsnCode() {
                return hsnCode;
            }

            public void setHsnCode(String hsnCode) {
                this.hsnCode = hsnCode;
            }

            public double getCessRate() {
                return cessRate;
            }

            public void setCessRate(double cessRate) {
                this.cessRate = cessRate;
            }

            public String isActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getDescription() {
                return description;
            }

            public String getBranchId() {
                return branchId;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
}
