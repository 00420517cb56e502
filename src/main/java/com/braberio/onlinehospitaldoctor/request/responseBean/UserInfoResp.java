/*
 * Holds the signed-in doctor's profile as parsed from the reply. UserCache stores the whole
 * object, and MainActivity reads doc_name and logo from result to fill the drawer header. Shared
 * status and message come from BaseCommonResp. Because the object is cached whole, a field added
 * here is kept in the cache too. A renamed field reads back null from a copy cached under the old
 * name.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of GetDoctorInfo: the signed-in doctor; cached whole (Gson).
 */
public class UserInfoResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * hx_user_name and hx_user_pwd travel together as one name and password pair.
         */
        private String hx_user_name;
        private String hx_user_pwd;
        private String doc_name;
        /**
         * MainActivity passes logo to Tools.loadCircleImage as the source of the header image.
         */
        private String logo;
        /**
         * sex is an int code as sent; this class does not define what its values mean.
         */
        private int sex;
        private String phone;
        private String hos_name;
        private String dep_name;
        private String career_name;
        private String expert_name;
        /**
         * check_status is a numeric code, and check_remarks is free text sent with it.
         */
        private int check_status;
        private String check_remarks;
        /**
         * balance is kept as the reply's text, not a number, so any arithmetic on it needs parsing
         * first.
         */
        private String balance;

        public String getHx_user_name() {
            return hx_user_name;
        }

        public void setHx_user_name(String hx_user_name) {
            this.hx_user_name = hx_user_name;
        }

        public String getHx_user_pwd() {
            return hx_user_pwd;
        }

        public void setHx_user_pwd(String hx_user_pwd) {
            this.hx_user_pwd = hx_user_pwd;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHos_name() {
            return hos_name;
        }

        public void setHos_name(String hos_name) {
            this.hos_name = hos_name;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getCareer_name() {
            return career_name;
        }

        public void setCareer_name(String career_name) {
            this.career_name = career_name;
        }

        public String getExpert_name() {
            return expert_name;
        }

        public void setExpert_name(String expert_name) {
            this.expert_name = expert_name;
        }

        public int getCheck_status() {
            return check_status;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

        public String getCheck_remarks() {
            return check_remarks;
        }

        public void setCheck_remarks(String check_remarks) {
            this.check_remarks = check_remarks;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
