/*
 * Wraps a single token string inside a ResultBean, with getters and setters and no logic;
 * getResult stays null until setResult is called.
 */
package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Reply of DoctorLogin: the session token.
 */
public class LoginResp extends BaseCommonResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
