/*
 * Models one order in full as plain nested beans with no logic. ResultBean holds the order's
 * status, description, three amount fields, department name, cancel time length, count, diagnosis
 * and the same patient profile fields as the consultation detail reply. It also holds three lists:
 * meds of MedsBean, pre_meds of PreMedsBean and imgs of ImgsBean. MedsBean carries a full medicine
 * row while PreMedsBean carries only a med_name, so the two lists are not interchangeable. A
 * reader walks result and then each list, checking each for null.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetInquiryOrderInfo: one open-drug order with the wanted and prescribed medicines.
 */
public class InquiryOrderInfoResp extends BaseCommonResp {

    /**
     * Null until setResult is called; all order data is reached through it.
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
         * The status code and order_status_name are stored separately and are not kept in step
         * here.
         */
        private int order_status;
        private String order_status_name;
        private String describe;
        /**
         * total_amount and actual_amount are Strings while cou_amount is a float, so any sum or
         * difference must parse the strings first. For example, Float.parseFloat("20.00") minus a
         * cou_amount of 5.0f gives 15.0f. Nothing in this class checks that the three agree.
         */
        private String total_amount;
        /**
         * Primitive float, so it reads 0.0 when never set, which looks the same as an explicit
         * zero.
         */
        private float cou_amount;
        private String actual_amount;
        private String dep_name;
        /**
         * A String, unlike the int time length fields elsewhere in this package; parse it before
         * doing arithmetic on it.
         */
        private String cancel_time_len;
        /**
         * Primitive int, 0 when never set; nothing here ties it to the size of meds or pre_meds.
         */
        private int count;
        private String diagnosis;
        private String name;
        /**
         * A numeric code; no label mapping exists in this class.
         */
        private int sex;
        /**
         * age and weight are Strings, so numeric use needs parsing, e.g. Integer.parseInt("35")
         * gives 35.
         */
        private String age;
        private String weight;
        private String liver_func_name;
        private String renal_func_name;
        private String procreate_status_name;
        private String allergic_history;
        private String disease_history;
        /**
         * meds, pre_meds and imgs have no initializers, so each getter returns null when its list
         * was never set.
         */
        private List<MedsBean> meds;
        private List<PreMedsBean> pre_meds;
        private List<ImgsBean> imgs;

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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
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

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getCancel_time_len() {
            return cancel_time_len;
        }

        public void setCancel_time_len(String cancel_time_len) {
            this.cancel_time_len = cancel_time_len;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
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

        public List<MedsBean> getMeds() {
            return meds;
        }

        public void setMeds(List<MedsBean> meds) {
            this.meds = meds;
        }

        public List<PreMedsBean> getPre_meds() {
            return pre_meds;
        }

        public void setPre_meds(List<PreMedsBean> pre_meds) {
            this.pre_meds = pre_meds;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * One medicine row. price and number are Strings, so a line total needs parsing: a price
         * of "12.50" and a number of "2" give 25.0 after Float.parseFloat and Integer.parseInt.
         */
        public static class MedsBean {

            /**
             * med_id is a String, so compare ids with equals.
             */
            private String med_id;
            private String brand;
            private String med_name;
            private String med_unit;
            private String price;
            private String logo;
            private String specs;
            private String factory;
            private String number;

            public String getMed_id() {
                return med_id;
            }

            public void setMed_id(String med_id) {
                this.med_id = med_id;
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

            public String getMed_unit() {
                return med_unit;
            }

            public void setMed_unit(String med_unit) {
                this.med_unit = med_unit;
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

            public String getSpecs() {
                return specs;
            }

            public void setSpecs(String specs) {
                this.specs = specs;
            }

            public String getFactory() {
                return factory;
            }

            public void setFactory(String factory) {
                this.factory = factory;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }

        /**
         * Holds only a name, with no med_id, so its rows can be matched to MedsBean rows only by
         * med_name.
         */
        public static class PreMedsBean {

            private String med_name;

            public String getMed_name() {
                return med_name;
            }

            public void setMed_name(String med_name) {
                this.med_name = med_name;
            }
        }

        /**
         * One image reference in logo. It has the same shape as the image beans of the
         * consultation reply but is a separate type.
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
