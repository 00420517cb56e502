/*
 * Holds one reply that lists patient archive entries. A ResultBean pairs has_next with ListBean
 * rows. Each row has three id fields (rec_id, rep_id, data_id), three time and name groups, and
 * shared patient, hospital, department and diagnosis text. One row type serves several lists, so
 * only the fields a given list sends are set and the rest stay null. A caller must read the id and
 * time fields that match the list it asked for.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of the patient archive lists (medical records, reports, image data); each fills its own fields.
 */
public class RecordListResp extends BaseCommonResp {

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
         * Int that reads as 0 when unset, so a missing flag and an explicit 0 look the same.
         */
        private int has_next;
        private List<ListBean> list;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        /**
         * Returns the stored reference without copying it.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Three separate id fields with no check between them. The class does not ensure that
             * exactly one is set, so code that reads a row has to test each for null.
             */
            private String rec_id;
            private String rep_id;
            private String data_id;
            /**
             * Patient fields: age is text, and sex comes only as sex_name, since this row type has
             * no int code for it.
             */
            private String name;
            private String sex_name;
            private String age;
            /**
             * in_time, rep_time and data_time are kept as separate strings, and nothing merges
             * them into one date. Code that shows or sorts rows must pick whichever field is set.
             */
            private String in_time;
            private String rep_time;
            private String rep_name;
            private String data_time;
            private String data_name;
            private String hos_name;
            private String dep_name;
            private String diagnosis;

            public String getRec_id() {
                return rec_id;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public String getRep_id() {
                return rep_id;
            }

            public void setRep_id(String rep_id) {
                this.rep_id = rep_id;
            }

            public String getData_id() {
                return data_id;
            }

            public void setData_id(String data_id) {
                this.data_id = data_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex_name() {
                return sex_name;
            }

            public void setSex_name(String sex_name) {
                this.sex_name = sex_name;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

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
        }
    }
}
