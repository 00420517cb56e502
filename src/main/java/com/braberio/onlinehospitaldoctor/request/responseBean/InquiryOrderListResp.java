/*
 * Models one page of orders as plain nested beans with no logic: the outer class wraps a
 * ResultBean holding a has_next number and a list of ListBean rows. Each row has the same six
 * fields as GraphicOrderListResp.ListBean but is a separate type, so rows from one reply cannot be
 * passed where the other is expected without copying. Readers go from getResult to getList and
 * then to each row.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetInquiryOrderList: one page of open-drug orders.
 */
public class InquiryOrderListResp extends BaseCommonResp {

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
         * Primitive int, so it reads 0 when never set.
         */
        private int has_next;
        /**
         * No initializer, so getList returns null rather than an empty list; check for null before
         * looping.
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

            private String order_id;
            /**
             * The numeric status and order_status_name are separate; updating one leaves the other
             * unchanged.
             */
            private int order_status;
            private String order_status_name;
            private String name;
            private String describe;
            /**
             * Raw string with no parsing here.
             */
            private String create_time;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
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
        }
    }
}
