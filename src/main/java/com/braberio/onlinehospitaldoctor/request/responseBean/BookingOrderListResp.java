/*
 * Maps the booking order list reply onto these classes by field name: result holds the paging flag
 * and one summary per order, with fewer fields than GetBookingOrderInfo's single order.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetBookingOrderList: one page of booking orders under result.orders.
 */
public class BookingOrderListResp extends BaseCommonResp {

    /**
     * Null when the reply has no result key.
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
         * An int flag rather than a boolean; a missing key reads 0, the same as a sent 0.
         */
        private int has_next;
        /**
         * Null when the key is missing and an empty list for [], so both cases must be handled
         * before iterating.
         */
        private List<OrdersBean> orders;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public static class OrdersBean {

            /**
             * order_id and order_no are separate values, both kept as text so leading zeros and
             * long digit runs survive.
             */
            private String order_id;
            private String order_no;
            /**
             * 0 when missing; order_status_name carries the server's text for the same state.
             */
            private int order_status;
            private String order_status_name;
            private String name;
            /**
             * bes_time stays the server's string and describe is free text, both null when absent.
             */
            private String bes_time;
            private String describe;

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

            public String getBes_time() {
                return bes_time;
            }

            public void setBes_time(String bes_time) {
                this.bes_time = bes_time;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }
        }
    }
}
