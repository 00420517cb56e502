/*
 * Holds one page of a conversation list as plain data: the outer type extends BaseCommonResp and
 * adds a result holding a has_next int and a list of entries. Each entry carries con_id, doctor
 * name, department, logo, career, hospital, expert name, hx_user_name and a mes_num count. Getters
 * and setters store and return values unchanged, and there is no shared state or required call
 * order.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

public class DrConversationListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int rather than a boolean, and this bean gives no meaning to particular values, so
         * the caller decides how to read it. It reads 0 when never set.
         */
        private int has_next;
        /**
         * Null when never set. getList hands back this same reference, so changes made through it
         * alter the page held here.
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
         * One list entry. con_id is a String, the same type as con_id in
         * GraphicOrderInfoResp.ResultBean, so the two can be compared with equals without
         * conversion.
         */
        public static class ListBean {
            private String con_id;
            private String doc_name;
            private String dep_name;
            private String doc_logo;
            private String career;
            private String hos_name;
            private String expert_name;
            private String hx_user_name;
            /**
             * Initialised to 0, which equals the Java default for int, so a missing count and an
             * explicit zero look identical.
             */
            private int mes_num=0;

            public int getMes_num() {
                return mes_num;
            }

            public void setMes_num(int mes_num) {
                this.mes_num = mes_num;
            }

            public String getCon_id() {
                return con_id;
            }

            public void setCon_id(String con_id) {
                this.con_id = con_id;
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

            public String getDoc_logo() {
                return doc_logo;
            }

            public void setDoc_logo(String doc_logo) {
                this.doc_logo = doc_logo;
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

            public String getHx_user_name() {
                return hx_user_name;
            }

            public void setHx_user_name(String hx_user_name) {
                this.hx_user_name = hx_user_name;
            }
        }
    }



}
