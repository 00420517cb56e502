/*
 * Models one page of consultation summaries as plain nested beans without logic: the outer class
 * wraps a ResultBean holding a has_next number and a list of ListBean rows. Each row identifies a
 * consultation by con_id and carries the user's logo and nickname, a description, a creation time,
 * a numeric status with its display name, and an is_answer number. Readers go from getResult to
 * getList and then to each row.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetGraphicsConsultList: one page of image-text consultations.
 */
public class GraphicsConsultListResp extends BaseCommonResp {

    /**
     * Null until setResult runs; has_next and list are reachable only through a non-null value
     * here.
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
         * No initializer, so getList returns null rather than an empty list when nothing was set;
         * check for null before looping.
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

            /**
             * con_id is a String, so two ids must be compared with equals, not ==.
             */
            private String con_id;
            private String user_logo;
            private String nickname;
            private String describe;
            private String create_time;
            /**
             * Paired with con_status_name, which is stored separately; changing the code does not
             * change the status name shown.
             */
            private int con_status;
            private String con_status_name;
            /**
             * An int flag rather than a boolean; it reads 0 when never set.
             */
            private int is_answer;

            public String getCon_id() {
                return con_id;
            }

            public void setCon_id(String con_id) {
                this.con_id = con_id;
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

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getCon_status() {
                return con_status;
            }

            public void setCon_status(int con_status) {
                this.con_status = con_status;
            }

            public String getCon_status_name() {
                return con_status_name;
            }

            public void setCon_status_name(String con_status_name) {
                this.con_status_name = con_status_name;
            }

            public int getIs_answer() {
                return is_answer;
            }

            public void setIs_answer(int is_answer) {
                this.is_answer = is_answer;
            }
        }
    }
}
