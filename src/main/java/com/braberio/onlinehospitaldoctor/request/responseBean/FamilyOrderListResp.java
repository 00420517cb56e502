/*
 * Maps one page of family doctor orders: a result with an int has_next and a list of order rows.
 * Each row mixes ints for codes (order_status, sex, time_type) with Strings for text and money.
 * order_status_name carries the text for order_status, so the app need not map the numbers to
 * words itself.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetFamilyOrderList: one page of family doctor orders.
 */
public class FamilyOrderListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int flag, not a boolean; it reads 0 when the key is absent.
         */
        private int has_next;
        /**
         * The getter hands back the stored list, not a copy; null when the key is absent.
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
             * order_id and order_no are kept side by side as Strings; nothing here derives one
             * from the other.
             */
            private String order_id;
            private String order_no;
            /**
             * A numeric code that reads 0 when the key is absent, the same as an explicit 0.
             */
            private int order_status;
            private String order_status_name;
            private String name;
            private int sex;
            /**
             * age and weight are text, so any arithmetic on them needs parsing first, and parsing
             * null or "" throws.
             */
            private String age;
            private String weight;
            /**
             * An int whose values are not explained here; it reads 0 if the key is absent.
             */
            private int time_type;
            /**
             * As a String it keeps the server's digits exactly. Summing amounts as double turns
             * 0.1 + 0.2 into 0.30000000000000004, while BigDecimal gives 0.3.
             */
            private String total_amount;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public String getOrder_status_name() {
                return order_status_name;
            }

            public void setOrder_status_name(String order_status_name) {
                this.order_status_name = order_status_name;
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

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public int getTime_type() {
                return time_type;
            }

            public void setTime_type(int time_type) {
                this.time_type = time_type;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }
        }
    }
}
