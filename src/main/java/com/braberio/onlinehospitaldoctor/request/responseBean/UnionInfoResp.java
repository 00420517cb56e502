/*
 * Holds the parsed alliance page reply. result carries a memo text, a list of image URLs, a list
 * of alliance names, and the doctor's own application under apply. Shared status and message come
 * from BaseCommonResp. The image and alliance entries are one-field wrappers because each is sent
 * as an object with a single key, not as a bare string. Field names mirror the reply's keys.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetUnionInfo: the alliance page and the doctor's application.
 */
public class UnionInfoResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String memo;
        /**
         * Both lists start null and stay null unless parsing or the setters fill them.
         */
        private List<ImgsBean> imgs;
        private List<UnionsBean> unions;
        /**
         * apply holds the doctor's application: a check_status code with its display name, the
         * hospital and contact fields, and the location fields.
         */
        private ApplyBean apply;

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        public List<UnionsBean> getUnions() {
            return unions;
        }

        public void setUnions(List<UnionsBean> unions) {
            this.unions = unions;
        }

        public ApplyBean getApply() {
            return apply;
        }

        public void setApply(ApplyBean apply) {
            this.apply = apply;
        }

        public static class ImgsBean {

            private String img_url;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }

        public static class UnionsBean {

            private String union_name;

            public String getUnion_name() {
                return union_name;
            }

            public void setUnion_name(String union_name) {
                this.union_name = union_name;
            }
        }

        public static class ApplyBean {

            /**
             * check_status is the numeric code and check_status_name its text as sent; they are
             * separate fields and nothing here keeps them consistent.
             */
            private int check_status;
            private String check_status_name;
            private String hos_name;
            private String linkman;
            private String phone;
            /**
             * Each location part comes as an id and name pair (pro_id/pro_name, city_id/city_name,
             * reg_id/reg_name), with the ids kept as strings.
             */
            private String pro_id;
            private String pro_name;
            private String city_id;
            private String city_name;
            private String reg_id;
            private String reg_name;
            /**
             * address is free text beside the id and name pairs above.
             */
            private String address;

            public int getCheck_status() {
                return check_status;
            }

            public void setCheck_status(int check_status) {
                this.check_status = check_status;
            }

            public String getCheck_status_name() {
                return check_status_name;
            }

            public void setCheck_status_name(String check_status_name) {
                this.check_status_name = check_status_name;
            }

            public String getHos_name() {
                return hos_name;
            }

            public void setHos_name(String hos_name) {
                this.hos_name = hos_name;
            }

            public String getLinkman() {
                return linkman;
            }

            public void setLinkman(String linkman) {
                this.linkman = linkman;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPro_id() {
                return pro_id;
            }

            public void setPro_id(String pro_id) {
                this.pro_id = pro_id;
            }

            public String getPro_name() {
                return pro_name;
            }

            public void setPro_name(String pro_name) {
                this.pro_name = pro_name;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getReg_id() {
                return reg_id;
            }

            public void setReg_id(String reg_id) {
                this.reg_id = reg_id;
            }

            public String getReg_name() {
                return reg_name;
            }

            public void setReg_name(String reg_name) {
                this.reg_name = reg_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
