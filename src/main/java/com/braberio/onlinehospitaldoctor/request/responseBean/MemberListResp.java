/*
 * Holds one reply that lists patients. The outer class wraps a ResultBean that pairs a has_next
 * flag with ListBean rows, each a short summary of one patient. mem_id is the only identifier each
 * row carries; the other fields are display text stored without checks.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetMemberList: the doctor's patients.
 */
public class MemberListResp extends BaseCommonResp {

    /**
     * Null until set, so check it before reading the list.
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
         * Int that defaults to 0 when unset, so 0 covers both an absent flag and an explicit 0.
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
         * Returns the stored list reference, so any edits a caller makes change this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String mem_id;
            private String mem_name;
            private String sex_name;
            private String age;
            private String phone;

            public String getMem_id() {
                return mem_id;
            }

            public void setMem_id(String mem_id) {
                this.mem_id = mem_id;
            }

            public String getMem_name() {
                return mem_name;
            }

            public void setMem_name(String mem_name) {
                this.mem_name = mem_name;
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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
