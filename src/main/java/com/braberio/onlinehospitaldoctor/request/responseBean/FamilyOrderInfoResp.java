/*
 * Holds the details of one order as plain data: the outer type extends BaseCommonResp and adds a
 * single result object. The result covers the order (number, status code and name, time type code
 * and name, three amounts, create and confirm times), the doctor (name, logo, department, career,
 * hospital, expert name) and two separate hx names, one user_ and one doc_. It also holds patient
 * details and the nickname and user_logo strings. Each member is a private field with a getter and
 * setter that pass values through unchanged; nothing is derived, checked or synchronised between
 * fields.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Only result is added on top of BaseCommonResp, and it stays null until setResult supplies one.
 */
public class FamilyOrderInfoResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
    /**
     * Unlike ConsultationInfoResp.ResultBean, this bean has no image list and keeps age as a
     * String. Code sharing logic across the two must handle each shape separately.
     */
    public static class ResultBean {

        private String nickname;
        private String order_no;
        /**
         * Status code and its display text are independent fields. Updating order_status does not
         * touch order_status_name, so a caller changing one must change both to keep them in step.
         */
        private int order_status;
        private String order_status_name;
        /**
         * Same split as the status pair: time_type is the code and time_type_name the text, with
         * no link kept between them.
         */
        private int time_type;
        private String time_type_name;
        /**
         * total_amount and actual_amount are strings, while cou_amount is a float. Arithmetic
         * across them, such as checking that total minus cou_amount equals actual, first requires
         * parsing the strings. Even then, float cannot hold every decimal exactly (0.1f is not
         * exactly 0.1), so exact equality can fail.
         */
        private String total_amount;
        private String actual_amount;
        private float cou_amount;
        private String doc_name;
        private String doc_logo;
        private String dep_name;
        private String career;
        private String hos_name;
        private String expert_name;
        /**
         * Two separate hx names, one for the user side and one for the doctor side. Swapping them
         * at a call site compiles without complaint because both are String.
         */
        private String user_hx_name;
        private String doc_hx_name;
        private String name;
        private int sex;
        /**
         * Held as text here, unlike the int age in ConsultationInfoResp, so "35" and 35 need
         * conversion to match.
         */
        private String age;
        private String weight;
        private String liver_func_name;
        private String renal_func_name;
        private String procreate_status_name;
        private String allergic_history;
        private String disease_history;
        private String describe;
        /**
         * Both times are unformatted strings. Ordering them with String.compareTo is only
         * time-correct when every value has the same fixed-width layout.
         */
        private String create_time;
        private String confirm_time;
        /**
         * user_logo and nickname appear in this bean only, not in the other order beans here.
         */
        private String user_logo;

        public String getUser_logo() {
            return user_logo;
        }

        public void setUser_logo(String user_logo) {
            this.user_logo = user_logo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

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

        public int getTime_type() {
            return time_type;
        }

        public void setTime_type(int time_type) {
            this.time_type = time_type;
        }

        public String getTime_type_name() {
            return time_type_name;
        }

        public void setTime_type_name(String time_type_name) {
            this.time_type_name = time_type_name;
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

        /**
         * Reads 0.0f when never set, so an absent value and a real zero cannot be told apart.
         */
        public float getCou_amount() {
            return cou_amount;
        }

        public void setCou_amount(float cou_amount) {
            this.cou_amount = cou_amount;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getDoc_logo() {
            return doc_logo;
        }

        public void setDoc_logo(String doc_logo) {
            this.doc_logo = doc_logo;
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

        public String getUser_hx_name() {
            return user_hx_name;
        }

        public void setUser_hx_name(String user_hx_name) {
            this.user_hx_name = user_hx_name;
        }

        public String getDoc_hx_name() {
            return doc_hx_name;
        }

        public void setDoc_hx_name(String doc_hx_name) {
            this.doc_hx_name = doc_hx_name;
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

        /**
         * Stores the string as given, with no check that it is numeric.
         */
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

        public String getProcreate_status_name() {
            return procreate_status_name;
        }

        public void setProcreate_status_name(String procreate_status_name) {
            this.procreate_status_name = procreate_status_name;
        }
    }

}
