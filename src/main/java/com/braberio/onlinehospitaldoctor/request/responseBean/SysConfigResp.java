/*
 * Carries the reply to a system configuration request as one result object. The nested ResultBean
 * holds nine text settings: a phone entry, plus agreement, about-us, help and statement texts in a
 * user_ set and a doctor_ set. The accessors only read and replace fields. Nothing is validated,
 * trimmed or defaulted here.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

public class SysConfigResp extends BaseCommonResp {

    /**
     * errmsg : SUCCESS
     * errcode : 0
     * result : {"phone":"","user_agreement":"ces","user_about_us":"ces","user_help":"ces","user_statement":"ces","doctor_agreement":"ces","doctor_about_us":"ces","doctor_help":"ces","doctor_statement":"ces"}
     */

    private ResultBean result;

    /**
     * Returns null until a result is set, so any code reading the configuration needs a null check
     * first.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole settings group. A ResultBean with some fields unset yields null for those
     * fields afterwards.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Fields mirror the keys of the sample reply one to one. Each user_ field and its doctor_
     * counterpart are independent, so setting one never changes the other.
     */
    public static class ResultBean {
        /**
         * phone :
         * user_agreement : ces
         * user_about_us : ces
         * user_help : ces
         * user_statement : ces
         * doctor_agreement : ces
         * doctor_about_us : ces
         * doctor_help : ces
         * doctor_statement : ces
         */

        private String phone;
        private String user_agreement;
        private String user_about_us;
        private String user_help;
        private String user_statement;
        private String doctor_agreement;
        private String doctor_about_us;
        private String doctor_help;
        private String doctor_statement;

        /**
         * The sample carries an empty string for phone. An empty value and a missing one (null)
         * are different states here, so code that shows or dials the number should test for both.
         */
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUser_agreement() {
            return user_agreement;
        }

        public void setUser_agreement(String user_agreement) {
            this.user_agreement = user_agreement;
        }

        public String getUser_about_us() {
            return user_about_us;
        }

        public void setUser_about_us(String user_about_us) {
            this.user_about_us = user_about_us;
        }

        public String getUser_help() {
            return user_help;
        }

        public void setUser_help(String user_help) {
            this.user_help = user_help;
        }

        public String getUser_statement() {
            return user_statement;
        }

        public void setUser_statement(String user_statement) {
            this.user_statement = user_statement;
        }

        public String getDoctor_agreement() {
            return doctor_agreement;
        }

        public void setDoctor_agreement(String doctor_agreement) {
            this.doctor_agreement = doctor_agreement;
        }

        public String getDoctor_about_us() {
            return doctor_about_us;
        }

        public void setDoctor_about_us(String doctor_about_us) {
            this.doctor_about_us = doctor_about_us;
        }

        public String getDoctor_help() {
            return doctor_help;
        }

        public void setDoctor_help(String doctor_help) {
            this.doctor_help = doctor_help;
        }

        public String getDoctor_statement() {
            return doctor_statement;
        }

        public void setDoctor_statement(String doctor_statement) {
            this.doctor_statement = doctor_statement;
        }
    }
}
