/*
 * Holds a doctor's service settings as plain data: the outer type extends BaseCommonResp and adds
 * one result. The result pairs int switches (is_service, is_med_inqury, is_image_consult,
 * is_bespeak_treat, is_famliy_doctor) with price strings for image, bespeak and one-week,
 * one-month and three-month terms. Accessors store and return values unchanged, with no
 * cross-field checks.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

public class ServiceSetInfoResp extends BaseCommonResp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Each switch is an int with no meaning fixed here, and it reads 0 when unset. No switch
         * is tied to its price, so a price can be present while its switch reads 0.
         */
        private int is_service;
        private int is_med_inqury;
        private int is_image_consult;
        /**
         * Prices are strings and are never parsed here. Numeric comparison or arithmetic needs
         * parsing that can fail on non-numeric text.
         */
        private String image_price;
        private int is_bespeak_treat;
        private String bespeak_treat_price;
        private int is_famliy_doctor;
        /**
         * The three term prices are independent fields, and nothing here keeps them in any order
         * relative to one another.
         */
        private String one_week_price;
        private String one_month_price;
        private String three_month_price;

        public int getIs_service() {
            return is_service;
        }

        public void setIs_service(int is_service) {
            this.is_service = is_service;
        }

        public int getIs_med_inqury() {
            return is_med_inqury;
        }

        public void setIs_med_inqury(int is_med_inqury) {
            this.is_med_inqury = is_med_inqury;
        }

        public int getIs_image_consult() {
            return is_image_consult;
        }

        public void setIs_image_consult(int is_image_consult) {
            this.is_image_consult = is_image_consult;
        }

        public String getImage_price() {
            return image_price;
        }

        public void setImage_price(String image_price) {
            this.image_price = image_price;
        }

        public int getIs_bespeak_treat() {
            return is_bespeak_treat;
        }

        public void setIs_bespeak_treat(int is_bespeak_treat) {
            this.is_bespeak_treat = is_bespeak_treat;
        }

        public String getBespeak_treat_price() {
            return bespeak_treat_price;
        }

        public void setBespeak_treat_price(String bespeak_treat_price) {
            this.bespeak_treat_price = bespeak_treat_price;
        }

        public int getIs_famliy_doctor() {
            return is_famliy_doctor;
        }

        public void setIs_famliy_doctor(int is_famliy_doctor) {
            this.is_famliy_doctor = is_famliy_doctor;
        }

        public String getOne_week_price() {
            return one_week_price;
        }

        public void setOne_week_price(String one_week_price) {
            this.one_week_price = one_week_price;
        }

        public String getOne_month_price() {
            return one_month_price;
        }

        public void setOne_month_price(String one_month_price) {
            this.one_month_price = one_month_price;
        }

        public String getThree_month_price() {
            return three_month_price;
        }

        public void setThree_month_price(String three_month_price) {
            this.three_month_price = three_month_price;
        }
    }

}
