/*
 * Holds one parsed page of the doctor's withdrawals. has_next marks whether more pages follow, and
 * orders holds one entry per withdrawal; the other paged replies use list instead. Each entry
 * carries both bank and alipay account fields alongside with_type, the amount, a status text and a
 * time. Shared status and message come from BaseCommonResp.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetDrWithdrawList: one page of withdrawals under result.orders.
 */
public class WithdrawListResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int has_next;
        /**
         * The reply's key is orders, so the field must keep that name for parsing to fill it, even
         * though its element type is called ListBean.
         */
        private List<ListBean> orders;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<ListBean> getOrders() {
            return orders;
        }

        public void setOrders(List<ListBean> orders) {
            this.orders = orders;
        }

        public static class ListBean {

            /**
             * with_type is an int code; this class does not tie it to which account fields are
             * filled.
             */
            private int with_type;
            private String with_status_name;
            private String with_time;
            /**
             * amount is text here, unlike the float amount in wallet details, so it needs parsing
             * before any arithmetic.
             */
            private String amount;
            /**
             * account_holder, bank_account and bank_name form one account group, and alipay_name
             * with alipay forms another; nothing here checks that either group is filled.
             */
            private String account_holder;
            private String bank_account;
            private String bank_name;
            private String alipay_name;
            private String alipay;

            public int getWith_type() {
                return with_type;
            }

            public void setWith_type(int with_type) {
                this.with_type = with_type;
            }

            public String getWith_status_name() {
                return with_status_name;
            }

            public void setWith_status_name(String with_status_name) {
                this.with_status_name = with_status_name;
            }

            public String getWith_time() {
                return with_time;
            }

            public void setWith_time(String with_time) {
                this.with_time = with_time;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAccount_holder() {
                return account_holder;
            }

            public void setAccount_holder(String account_holder) {
                this.account_holder = account_holder;
            }

            public String getBank_account() {
                return bank_account;
            }

            public void setBank_account(String bank_account) {
                this.bank_account = bank_account;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getAlipay_name() {
                return alipay_name;
            }

            public void setAlipay_name(String alipay_name) {
                this.alipay_name = alipay_name;
            }

            public String getAlipay() {
                return alipay;
            }

            public void setAlipay(String alipay) {
                this.alipay = alipay;
            }
        }
    }
}
