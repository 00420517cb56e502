/*
 * Holds one archive entry's detail in a single ResultBean. Its time and name fields fall into
 * three groups (the in_, rep_ and data_ fields), alongside shared hospital, department and
 * diagnosis text and a list of ImgsBean pictures, each with img_id and logo. Because one bean
 * serves several replies, fields a reply does not send stay null. A reader must therefore use the
 * group that matches the request it made.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetMedicalRecord, GetPhyExaReport, GetInspectReport and GetImageData; each fills its own fields, and all
 * their pictures (imgs).
 */
public class RecordDetailResp extends BaseCommonResp {

    /**
     * Null until setResult is called.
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
         * Each of these time and name fields is plain text. Nothing here parses dates or checks
         * that only one group is filled.
         */
        private String in_time;
        private String rep_time;
        private String rep_name;
        private String data_time;
        private String data_name;
        private String data_part;
        private String hos_name;
        private String dep_name;
        private String diagnosis;
        /**
         * Null until set, and returned as the same list reference. An entry with no pictures may
         * hold either null or an empty list, so check for both.
         */
        private List<ImgsBean> imgs;

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getRep_time() {
            return rep_time;
        }

        public void setRep_time(String rep_time) {
            this.rep_time = rep_time;
        }

        public String getRep_name() {
            return rep_name;
        }

        public void setRep_name(String rep_name) {
            this.rep_name = rep_name;
        }

        public String getData_time() {
            return data_time;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        public String getData_name() {
            return data_name;
        }

        public void setData_name(String data_name) {
            this.data_name = data_name;
        }

        public String getData_part() {
            return data_part;
        }

        public void setData_part(String data_part) {
            this.data_part = data_part;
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

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * One picture: img_id identifies it and logo holds its image string. Both are stored as
         * given.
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
