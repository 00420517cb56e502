/*
 * Holds one parsed page of wallet entries. has_next marks whether more pages follow, and details
 * lists each entry with a title, a time, a balance and an amount. Shared status and message come
 * from BaseCommonResp.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

import java.util.List;

/**
 * Reply of GetWalletDetails: one page of wallet entries under result.details.
 */
public class WalletDetailResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * has_next stays an int as sent rather than a boolean.
         */
        private int has_next;
        private List<Detail> details;

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<Detail> getDetails() {
            return details;
        }

        public void setDetails(List<Detail> details) {
            this.details = details;
        }

        public static class Detail {

            private String title;
            /**
             * create_time is text as sent and is not parsed.
             */
            private String create_time;
            /**
             * balance is kept as text while amount is parsed as a float, so the two need different
             * handling when shown or compared.
             */
            private String balance;
            private float amount;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public float getAmount() {
                return amount;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }
        }
    }
}
