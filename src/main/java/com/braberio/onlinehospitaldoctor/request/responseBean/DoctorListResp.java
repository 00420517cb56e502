/*
 * Maps one page of the doctor list: a result holding an int has_next beside a list of short doctor
 * entries. A caller reads getResult().getList() to fill rows. Each entry carries the display
 * fields for a row plus doc_id.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetDoctorList: one page of doctors.
 */
public class DoctorListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int, not a boolean, so callers compare it to a number; it reads 0 when the key is
         * absent.
         */
        private int has_next;
        /**
         * The getter returns the stored list itself, so adding to or clearing it changes this
         * reply. It is null when the key is absent, so check it before iterating.
         */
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

        /**
         * Has the same seven keys as the first seven fields of DoctorInfoResp.ResultBean, but it
         * is a separate class. An entry cannot be passed where a detail is expected; values must
         * be copied across field by field.
         */
        public static class ListBean {

            private String doc_id;
            private String logo;
            private String doc_name;
            private String dep_name;
            private String career;
            private String hos_name;
            private String expert_name;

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
        }
    }
}
