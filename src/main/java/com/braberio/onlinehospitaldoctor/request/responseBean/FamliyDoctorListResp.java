/*
 * Maps one page of chat partners: an int has_next and a list of rows. Each row holds hx_user_name,
 * an avatar link, a nickname, content, a time and an int mes_num. Callers read
 * getResult().getList() to draw the rows.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetFamliyDoctorList: the signed users to chat with.
 */
public class FamliyDoctorListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int flag; it reads 0 when the key is absent.
         */
        private int has_next;
        /**
         * Returned as stored, so changes made to it through the getter change this reply; null
         * when the key is absent.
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

        public static class ListBean {

            private String hx_user_name;
            private String user_logo;
            private String nickname;
            private String content;
            /**
             * Kept as text and not parsed here, so sorting rows by it compares characters, not
             * points in time.
             */
            private String time;
            /**
             * An int, so a missing key reads as 0, the same as an explicit zero.
             */
            private int mes_num;

            public String getHx_user_name() {
                return hx_user_name;
            }

            public void setHx_user_name(String hx_user_name) {
                this.hx_user_name = hx_user_name;
            }

            public String getUser_logo() {
                return user_logo;
            }

            public void setUser_logo(String user_logo) {
                this.user_logo = user_logo;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getMes_num() {
                return mes_num;
            }

            public void setMes_num(int mes_num) {
                this.mes_num = mes_num;
            }
        }
    }
}
