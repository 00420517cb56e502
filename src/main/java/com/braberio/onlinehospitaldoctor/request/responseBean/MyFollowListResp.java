/*
 * Holds one reply that lists followed doctors. A single ResultBean carries has_next and a list of
 * ListBean rows, each with one doctor's id, picture and name fields as text. Data only goes in
 * through setters and comes out through getters; nothing is computed, so empty or missing parts
 * read as null or 0.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetDrFollowList: one page of followed doctors.
 */
public class MyFollowListResp extends BaseCommonResp {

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
         * Int with a default of 0, so an unset value cannot be told apart from an explicit 0.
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
         * Returns the held list itself, so a caller that clears or sorts it changes what later
         * getList calls return.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * con_doc_id is the only identifier in each row; the other fields are display text.
             */
            private String con_doc_id;
            private String logo;
            private String doc_name;
            private String dep_name;
            private String career_name;
            private String hos_name;

            public String getCon_doc_id() {
                return con_doc_id;
            }

            public void setCon_doc_id(String con_doc_id) {
                this.con_doc_id = con_doc_id;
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

            public String getCareer_name() {
                return career_name;
            }

            public void setCareer_name(String career_name) {
                this.career_name = career_name;
            }

            public String getHos_name() {
                return hos_name;
            }

            public void setHos_name(String hos_name) {
                this.hos_name = hos_name;
            }
        }
    }
}
