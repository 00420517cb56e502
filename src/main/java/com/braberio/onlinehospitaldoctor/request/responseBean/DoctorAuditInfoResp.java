/*
 * Holds the profile that GetDoctorInfoAuditInfo sends back, wrapped in one result object. Callers
 * reach every value through getResult() and then one getter per key. There are no setters, so code
 * outside the class cannot change a value once the reply object exists.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of GetDoctorInfoAuditInfo: the profile last submitted with DoctorInfoAudit (same keys as
 * its parameters, plus the display names).
 */
public class DoctorAuditInfoResp extends BaseCommonResp {

    /**
     * Null when the reply carries no result, so check getResult() before reading any field from
     * it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Ids and names come in pairs, such as pro_id with pro_name, city_id with city_name or dep_id
     * with dep_name, so a form can restore a choice by its id while showing its name. hos_type has
     * no name field beside it.
     */
    public static class ResultBean {
        private String doc_name;
        /**
         * The only int in the profile, so a missing key leaves it at 0 rather than null; the code
         * gives no meaning to its numbers.
         */
        private int sex;
        private String hos_id;
        private String hos_type;
        private String pro_id;
        private String city_id;
        private String reg_id;
        private String pro_name;
        private String city_name;
        private String reg_name;
        private String hos_name;
        private String dep_id;
        private String dep_name;
        private String career_id;
        private String career_name;
        /**
         * expert is the value paired with expert_name, the same way career_id pairs with
         * career_name.
         */
        private String expert;
        private String expert_name;
        private String introduction;
        private String prize;
        private String article;
        private String message;

        public String getDoc_name() {
            return doc_name;
        }

        public int getSex() {
            return sex;
        }

        public String getHos_id() {
            return hos_id;
        }

        public String getHos_type() {
            return hos_type;
        }

        public String getPro_id() {
            return pro_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getReg_id() {
            return reg_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getReg_name() {
            return reg_name;
        }

        public String getHos_name() {
            return hos_name;
        }

        public String getDep_id() {
            return dep_id;
        }

        public String getDep_name() {
            return dep_name;
        }

        public String getCareer_id() {
            return career_id;
        }

        public String getCareer_name() {
            return career_name;
        }

        public String getExpert() {
            return expert;
        }

        public String getExpert_name() {
            return expert_name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getPrize() {
            return prize;
        }

        public String getArticle() {
            return article;
        }

        public String getMessage() {
            return message;
        }
    }
}
