/*
 * Models one medicine as a flat bean with no nested lists. ResultBean holds nineteen String
 * fields: identity fields (pre_type_name, brand, med_name, factory, specs, approval_number), a
 * price, a logo, the instruction text sections and a content_url. It has only getters and setters
 * and no logic; readers call getResult and then the field getters they need.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of GetMedicineInfo: one medicine with its instructions.
 */
public class MedicineInfoResp extends BaseCommonResp {

    /**
     * Null until setResult is called, so check it before reading any medicine field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A flat record: unlike the other detail replies here it has no list fields, so result is the
     * only level that needs a null check before the per-field checks.
     */
    public static class ResultBean {

        /**
         * Every field is a String with no initializer, so each getter returns null for a section
         * the reply never set; display code needs a null check per field.
         */
        private String pre_type_name;
        private String brand;
        private String med_name;
        private String factory;
        private String specs;
        /**
         * Held as a String, as is the price in InquiryOrderInfoResp.MedsBean; parse it before
         * arithmetic, e.g. Float.parseFloat("8.50") gives 8.5, and a value with a currency sign
         * throws NumberFormatException.
         */
        private String price;
        private String approval_number;
        private String logo;
        /**
         * component through storage are free text sections held as given; nothing here trims or
         * formats them.
         */
        private String component;
        private String properties;
        private String indication;
        /**
         * Its accessors are getUseage and setUseage, matching the field as it is spelled; renaming
         * the field alone would put it out of step with them.
         */
        private String useage;
        private String untoward_effect;
        private String taboo;
        private String matters;
        private String interaction;
        private String toxicology;
        private String storage;
        /**
         * Stored as a plain String; nothing here checks that it is a well-formed URL.
         */
        private String content_url;

        public String getPre_type_name() {
            return pre_type_name;
        }

        public void setPre_type_name(String pre_type_name) {
            this.pre_type_name = pre_type_name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getMed_name() {
            return med_name;
        }

        public void setMed_name(String med_name) {
            this.med_name = med_name;
        }

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getApproval_number() {
            return approval_number;
        }

        public void setApproval_number(String approval_number) {
            this.approval_number = approval_number;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getComponent() {
            return component;
        }

        public void setComponent(String component) {
            this.component = component;
        }

        public String getProperties() {
            return properties;
        }

        public void setProperties(String properties) {
            this.properties = properties;
        }

        public String getIndication() {
            return indication;
        }

        public void setIndication(String indication) {
            this.indication = indication;
        }

        public String getUseage() {
            return useage;
        }

        public void setUseage(String useage) {
            this.useage = useage;
        }

        public String getUntoward_effect() {
            return untoward_effect;
        }

        public void setUntoward_effect(String untoward_effect) {
            this.untoward_effect = untoward_effect;
        }

        public String getTaboo() {
            return taboo;
        }

        public void setTaboo(String taboo) {
            this.taboo = taboo;
        }

        public String getMatters() {
            return matters;
        }

        public void setMatters(String matters) {
            this.matters = matters;
        }

        public String getInteraction() {
            return interaction;
        }

        public void setInteraction(String interaction) {
            this.interaction = interaction;
        }

        public String getToxicology() {
            return toxicology;
        }

        public void setToxicology(String toxicology) {
            this.toxicology = toxicology;
        }

        public String getStorage() {
            return storage;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }
    }
}
