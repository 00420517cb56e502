/*
 * Maps the verify-code reply by field name onto result and its code_token.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of CheckVerifyCode: the one-use code_token for the next step.
 */
public class CheckVerifyCodeResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null when the key is absent; result itself is null when the reply lacks it, so check
         * that first.
         */
        private String code_token;

        public String getCode_token() {
            return code_token;
        }

        public void setCode_token(String code_token) {
            this.code_token = code_token;
        }
    }
}
