/*
 * Holds a parsed consultation record as plain data: the outer type extends BaseCommonResp and adds
 * one result object. That result carries two parallel groups of name, hospital, department,
 * career, expert and logo strings (prefixed apply_ and bes_), the order number and status, three
 * time strings, patient details and a list of image entries. Every member is a private field with
 * a getter and setter that store and return the value unchanged, with no validation, conversion or
 * copying. No call order is required, and anything never set reads as the Java default: null for
 * objects, 0 for int.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Adds only the result field to whatever BaseCommonResp supplies, so getResult returns null until
 * setResult has been called with a non-null value.
 */
public class ConsultationInfoResp extends BaseCommonResp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Each field's snake_case spelling is repeated in its accessor names (order_no with
     * getOrder_no and setOrder_no). Renaming one side breaks that pairing for any code that reads
     * or writes these values by name.
     */
    public static class ResultBean {

        /**
         * Age is an int here, while FamilyOrderInfoResp and GraphicOrderInfoResp hold age as a
         * String. Code copying age between these beans must convert, for example parse "35" into
         * 35.
         */
        private int age;
        private String allergic_history;
        private String apply_career_name;
        private String apply_dep_name;
        private String apply_doc_name;
        private String apply_expert_name;
        private String apply_hos_name;
        private String apply_hx_name;
        private String apply_logo;
        private String bes_career_name;
        private String bes_dep_name;
        private String bes_doc_name;
        private String bes_expert_name;
        private String bes_hos_name;
        private String bes_hx_name;
        private String bes_logo;
        /**
         * All three time fields are plain strings with no enforced format. Sorting them with
         * String.compareTo orders them as text, which matches time order only if every value uses
         * the same fixed-width layout.
         */
        private String bes_time;
        private String confirm_time;
        private String create_time;
        private String describe;
        private String disease_history;
        /**
         * Stays null, not an empty list, when nothing sets it, so callers iterating it must check
         * for null first.
         */
        private List<ImgsBean> imgs;
        private String liver_func_name;
        private String name;
        private String order_no;
        /**
         * Numeric status code that is paired with the order_status_name text. The bean does not
         * keep the two consistent: setting one leaves the other as it was.
         */
        private int order_status;
        private String order_status_name;
        private String procreate_status_name;
        private String renal_func_name;
        /**
         * Unset sex reads 0, which cannot be told apart from an explicit 0.
         */
        private int sex;
        /**
         * Weight is kept as text and is never parsed here, so any numeric use needs a conversion
         * that may fail on non-numeric input.
         */
        private String weight;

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

        public String getBes_time() {
            return bes_time;
        }

        public void setBes_time(String bes_time) {
            this.bes_time = bes_time;
        }

        public String getApply_hx_name() {
            return apply_hx_name;
        }

        public void setApply_hx_name(String apply_hx_name) {
            this.apply_hx_name = apply_hx_name;
        }

        public String getApply_hos_name() {
            return apply_hos_name;
        }

        public void setApply_hos_name(String apply_hos_name) {
            this.apply_hos_name = apply_hos_name;
        }

        public String getBes_hos_name() {
            return bes_hos_name;
        }

        public void setBes_hos_name(String bes_hos_name) {
            this.bes_hos_name = bes_hos_name;
        }

        public String getApply_doc_name() {
            return apply_doc_name;
        }

        public void setApply_doc_name(String apply_doc_name) {
            this.apply_doc_name = apply_doc_name;
        }

        public String getApply_dep_name() {
            return apply_dep_name;
        }

        public void setApply_dep_name(String apply_dep_name) {
            this.apply_dep_name = apply_dep_name;
        }

        public String getApply_career_name() {
            return apply_career_name;
        }

        public void setApply_career_name(String apply_career_name) {
            this.apply_career_name = apply_career_name;
        }

        public String getApply_expert_name() {
            return apply_expert_name;
        }

        public void setApply_expert_name(String apply_expert_name) {
            this.apply_expert_name = apply_expert_name;
        }

        public String getApply_logo() {
            return apply_logo;
        }

        public void setApply_logo(String apply_logo) {
            this.apply_logo = apply_logo;
        }

        public String getBes_doc_name() {
            return bes_doc_name;
        }

        public void setBes_doc_name(String bes_doc_name) {
            this.bes_doc_name = bes_doc_name;
        }

        public String getBes_hx_name() {
            return bes_hx_name;
        }

        public void setBes_hx_name(String bes_hx_name) {
            this.bes_hx_name = bes_hx_name;
        }

        public String getBes_dep_name() {
            return bes_dep_name;
        }

        public void setBes_dep_name(String bes_dep_name) {
            this.bes_dep_name = bes_dep_name;
        }

        public String getBes_career_name() {
            return bes_career_name;
        }

        public void setBes_career_name(String bes_career_name) {
            this.bes_career_name = bes_career_name;
        }

        public String getBes_expert_name() {
            return bes_expert_name;
        }

        public void setBes_expert_name(String bes_expert_name) {
            this.bes_expert_name = bes_expert_name;
        }

        public String getBes_logo() {
            return bes_logo;
        }

        public void setBes_logo(String bes_logo) {
            this.bes_logo = bes_logo;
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

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the returned
         * list changes this bean's contents.
         */
        public List<ImgsBean> getImgs() {
            return imgs;
        }

        /**
         * Keeps the caller's list reference as given, null included. Later changes the caller
         * makes to that list are visible through getImgs.
         */
        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * One image entry. img_id is an int here but a String in GraphicOrderInfoResp.ImgsBean, so
         * the two image types cannot be swapped without converting the id.
         */
        public static class ImgsBean {

            private int img_id;
            private String logo;

            public int getImg_id() {
                return img_id;
            }

            public void setImg_id(int img_id) {
                this.img_id = img_id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
