package com.braberio.onlinehospitaldoctor.request.responseBean;

/**
 * Envelope of every reply: status ("200" = success, "-100003" = token unknown), message and the
 * server time. Replies without a payload are parsed as this class directly.
 */
public class BaseCommonResp {

    private String status;
    private String message;
    private String returntime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReturntime() {
        return returntime;
    }

    public void setReturntime(String returntime) {
        this.returntime = returntime;
    }
}
