/*
 * Holds the details of one order as plain data: the outer type extends BaseCommonResp and adds one
 * result object. The result carries order number, status code and text, three amounts, create and
 * confirm times, an is_overt flag, a con_id, a single logo, the doctor's name, department, career,
 * hospital and expert name, patient details and a list of image entries. Accessors store and
 * return fields unchanged, with no validation or copying, and nothing needs to be called in any
 * order.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Getting result before setResult runs returns null.
 */
public class GraphicOrderInfoResp extends BaseCommonResp {


    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Shares most field names with FamilyOrderInfoResp.ResultBean but adds con_id, is_overt, logo
     * and imgs, and has no hx names or nickname.
     */
    public static class ResultBean {

        private String actual_amount;
        private String age;
        private String allergic_history;
        private String career;
        /**
         * A String like con_id in DrConversationListResp.ListBean, so a value from either bean can
         * be matched with equals directly.
         */
        private String con_id;
        private String confirm_time;
        /**
         * A float, while the other two amounts are strings, so comparing them needs parsing. Float
         * rounding (0.1f is not exactly 0.1) makes exact equality checks unreliable.
         */
        private float cou_amount;
        private String create_time;
        private String dep_name;
        private String describe;
        private String disease_history;
        private String doc_name;
        private String expert_name;
        private String hos_name;
        /**
         * An int flag whose values carry no meaning inside this bean. It reads 0 when unset.
         */
        private int is_overt;
        private String liver_func_name;
        private String logo;
        private String name;
        private String order_no;
        /**
         * Code and display text are stored separately, and setting one does not update the other.
         */
        private int order_status;
        private String order_status_name;
        private String procreate_status_name;
        private String renal_func_name;
        private int sex;
        private String total_amount;
        private String weight;
        /**
         * Null until set, not an empty list, so loops over it need a null check.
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

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public float getCou_amount() {
            return cou_amount;
        }

        public void setCou_amount(float cou_amount) {
            this.cou_amount = cou_amount;
        }

        public int getIs_overt() {
            return is_overt;
        }

        public void setIs_overt(int is_overt) {
            this.is_overt = is_overt;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public String getHos_name() {
            return hos_name;
        }

        public void setHos_name(String hos_name) {
            this.hos_name = hos_name;
        }

        public String getExpert_name() {
            return expert_name;
        }

        public void setExpert_name(String expert_name) {
            this.expert_name = expert_name;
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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }


        public String getCon_id() {
            return con_id;
        }

        public void setCon_id(String con_id) {
            this.con_id = con_id;
        }

        /**
         * Returns the stored list reference, so changes through it alter this bean.
         */
        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * img_id is a String here, but an int in ConsultationInfoResp's image type, so ids from
         * the two beans need conversion before comparing.
         */
        public static class ImgsBean {

            private String img_id;
            private String logo;

            public String getImg_id() {
                return img_id;
            }

            public void setImg_id(String img_id) {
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
