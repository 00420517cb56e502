/*
 * Models one page of hospitals as plain nested beans: the outer class wraps a ResultBean, which
 * holds a has_next number and a hosps list of HospsBean rows. Each row carries a hospital id and
 * name, a logo, remarks, pro_name, city_name and reg_name fields and an address, all as strings.
 * There is no logic beyond getters and setters; readers go from getResult to getHosps and then to
 * each row.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetHospitals: one page of hospitals under result.hosps.
 */
public class HospitalResp extends BaseCommonResp {

    /**
     * Null until setResult is called, so check it before reading the page.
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
         * Primitive int, so it reads 0 when never set.
         */
        private int has_next;
        /**
         * Named hosps rather than list as in the other page replies here, so paging code shared
         * with them cannot read it through the same getter name. It is null when never set.
         */
        private List<HospsBean> hosps;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<HospsBean> getHosps() {
            return hosps;
        }

        public void setHosps(List<HospsBean> hosps) {
            this.hosps = hosps;
        }

        public static class HospsBean {

            /**
             * Every field of a row, the id included, is a String, so ids are compared with equals,
             * not ==.
             */
            private String hos_id;
            private String hos_name;
            private String logo;
            private String remarks;
            private String pro_name;
            private String city_name;
            private String reg_name;
            private String address;

            public String getHos_id() {
                return hos_id;
            }

            public void setHos_id(String hos_id) {
                this.hos_id = hos_id;
            }

            public String getHos_name() {
                return hos_name;
            }

            public void setHos_name(String hos_name) {
                this.hos_name = hos_name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getPro_name() {
                return pro_name;
            }

            public void setPro_name(String pro_name) {
                this.pro_name = pro_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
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
