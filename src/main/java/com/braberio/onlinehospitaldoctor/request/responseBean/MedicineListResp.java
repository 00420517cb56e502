/*
 * Holds one reply that carries a page of medicines. The outer class wraps a single ResultBean,
 * which pairs a has_next flag with a list of ListBean rows, and each row gives one medicine's
 * display fields as text. Callers read it from the top down through getResult, getList and the row
 * getters. Nothing here fetches, checks or transforms data, so a missing part reads as null, or as
 * 0 for has_next.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetMedicineList: one page of medicines.
 */
public class MedicineListResp extends BaseCommonResp {

    /**
     * Null until setResult is called, so callers that reach into getResult().getList() must check
     * each step for null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Plain int, so an absent value and an explicit 0 both read as 0. This class only stores
         * it and does not decide when another page is fetched.
         */
        private int has_next;
        private List<ListBean> list;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes show up in this
         * bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String med_id;
            private String pre_type_name;
            private String brand;
            private String med_name;
            private String factory;
            private String specs;
            /**
             * Kept as a String and never parsed here, so any sums or comparisons need the caller
             * to convert it first.
             */
            private String price;
            private String logo;
            private String med_unit;

            public String getMed_id() {
                return med_id;
            }

            public void setMed_id(String med_id) {
                this.med_id = med_id;
            }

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getMed_unit() {
                return med_unit;
            }

            public void setMed_unit(String med_unit) {
                this.med_unit = med_unit;
            }
        }
    }
}
