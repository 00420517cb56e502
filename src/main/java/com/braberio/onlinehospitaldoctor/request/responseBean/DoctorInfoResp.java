/*
 * Holds one doctor's detail as GetDoctorDetail returns it: the outer object wraps a single
 * ResultBean with names, texts and the hospital's phone, address and position. The whole object is
 * turned into JSON and back when it is handed on as an extra. Every field therefore has both a
 * getter and a setter and a plain type, so the copy read on the other side carries the same values
 * as the one written.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GetDoctorDetail; also passed on whole as the "doctorInfo" extra (Gson).
 */
public class DoctorInfoResp extends BaseCommonResp {

    /**
     * Null when the reply has no result; the setter lets code build or replace the detail before
     * passing it on.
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
         * doc_id is the only id field in the detail; the rest are display text and links.
         */
        private String doc_id;
        private String logo;
        private String doc_name;
        private String dep_name;
        private String career;
        private String hos_name;
        private String expert_name;
        private String introduction;
        private String article;
        private String prize;
        /**
         * The JSON key stays "message" while the Java field is messageX. Without the annotation,
         * Gson would read and write the key "messageX" instead, so the server's "message" value
         * would no longer reach this field.
         */
        @SerializedName("message")
        private String messageX;
        private String hos_phone;
        private String hos_address;
        /**
         * Both coordinates are Strings, so code that needs numbers must parse them and handle null
         * or empty text; for example, Double.parseDouble("") throws NumberFormatException.
         */
        private String longitude;
        private String latitude;
        private String hos_city_name;

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }

        public String getHos_phone() {
            return hos_phone;
        }

        public void setHos_phone(String hos_phone) {
            this.hos_phone = hos_phone;
        }

        public String getHos_address() {
            return hos_address;
        }

        public void setHos_address(String hos_address) {
            this.hos_address = hos_address;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getHos_city_name() {
            return hos_city_name;
        }

        public void setHos_city_name(String hos_city_name) {
            this.hos_city_name = hos_city_name;
        }
    }
}
