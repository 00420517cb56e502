/*
 * Holds the booking order reply as nested classes matched to JSON keys by field name: result holds
 * one order with its status, times and amounts, the patient's data and a list of image entries.
 * Under Gson, primitive fields read 0 when their key is absent and object fields read null. A
 * field whose name stops matching its key silently stays at that default.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetBookingOrderInfo: one booking order with the patient's data.
 */
public class BookingOrderInfoResp extends BaseCommonResp {

    /**
     * Null when the reply carries no result key; read it only after checking.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String order_no;
        /**
         * An int: under Gson a JSON number or numeric string is accepted, a missing key leaves 0
         * and non-numeric text makes parsing throw; order_status_name is the server's text for the
         * same state.
         */
        private int order_status;
        private String order_status_name;
        /**
         * The three times stay as the server's strings; nothing here parses them.
         */
        private String create_time;
        private String confirm_time;
        /**
         * total_amount stays text as sent while cou_amount is parsed to a float, which holds a
         * value such as 0.1 only approximately; convert total_amount before comparing or adding
         * the two.
         */
        private String total_amount;
        private float cou_amount;
        private String bes_time;
        private String describe;
        private String name;
        /**
         * 0 when the key is missing, so a missing sex reads the same as a sent 0.
         */
        private int sex;
        /**
         * Age and weight are text, so units or empty values come through unchanged.
         */
        private String age;
        private String weight;
        /**
         * The *_name fields are the server's display text for the patient's conditions, and the
         * two histories are free text; each is null when absent.
         */
        private String liver_func_name;
        private String renal_func_name;
        private String procreate_status_name;
        private String allergic_history;
        private String disease_history;
        /**
         * Null when the key is missing and empty for [], so test both before iterating.
         */
        private List<ImgsBean> imgs;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public void setOrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public float getCou_amount() {
            return cou_amount;
        }

        public void setCou_amount(float cou_amount) {
            this.cou_amount = cou_amount;
        }

        public String getBes_time() {
            return bes_time;
        }

        public void setBes_time(String bes_time) {
            this.bes_time = bes_time;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getLiver_func_name() {
            return liver_func_name;
        }

        public void setLiver_func_name(String liver_func_name) {
            this.liver_func_name = liver_func_name;
        }

        public String getRenal_func_name() {
            return renal_func_name;
        }

        public void setRenal_func_name(String renal_func_name) {
            this.renal_func_name = renal_func_name;
        }

        public String getProcreate_status_name() {
            return procreate_status_name;
        }

        public void setProcreate_status_name(String procreate_status_name) {
            this.procreate_status_name = procreate_status_name;
        }

        public String getAllergic_history() {
            return allergic_history;
        }

        public void setAllergic_history(String allergic_history) {
            this.allergic_history = allergic_history;
        }

        public String getDisease_history() {
            return disease_history;
        }

        public void setDisease_history(String disease_history) {
            this.disease_history = disease_history;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * One image entry whose only field is logo, the string the server sends for that image.
         */
        public static class ImgsBean {

            private String logo;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
