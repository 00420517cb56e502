/*
 * Under Gson, the app's JSON library, each field is matched to the reply key of the same name, so
 * every snake_case field must equal its JSON key exactly; a renamed field is left null without any
 * error.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of GetDrAccountInfo: the doctor's bound withdrawal accounts.
 */
public class AccountInfoResp extends BaseCommonResp {

    /**
     * Null when the reply has no result key, so check it before reading any account.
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
         * alipay and alipay_name describe one account, while bank_name, bank_account and
         * account_holder describe the card account; any key absent from the reply leaves its field
         * null.
         */
        private String alipay;
        private String alipay_name;
        private String bank_name;
        private String bank_account;
        private String account_holder;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public void setAlipay_name(String alipay_name) {
            this.alipay_name = alipay_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getAccount_holder() {
            return account_holder;
        }

        public void setAccount_holder(String account_holder) {
            this.account_holder = account_holder;
        }
    }
}
