/*
 * Holds one reply that lists prescriptions. A ResultBean pairs has_next with ListBean rows, one
 * per prescription, each keyed by pre_id and carrying patient, hospital and diagnosis text. The
 * class only stores and returns values, so missing strings read as null and missing ints read as
 * 0.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetPrescriptionList: the prescriptions written.
 */
public class PrescriptionListResp extends BaseCommonResp {

    /**
     * Null until setResult runs.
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
         * Int that reads as 0 when unset.
         */
        private int has_next;
        private List<ListBean> list;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String pre_id;
            private String hos_name;
            private String name;
            /**
             * Int code with no text name stored beside it, unlike MemberInfoResp, so turning it
             * into a label is up to the caller. An unset value reads as 0.
             */
            private int sex;
            /**
             * Age is a string that nothing here parses.
             */
            private String age;
            private String dep_name;
            private String diagnosis;

            public String getPre_id() {
                return pre_id;
            }

            public void setPre_id(String pre_id) {
                this.pre_id = pre_id;
            }

            public String getHos_name() {
                return hos_name;
            }

            public void setHos_name(String hos_name) {
                this.hos_name = hos_name;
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
