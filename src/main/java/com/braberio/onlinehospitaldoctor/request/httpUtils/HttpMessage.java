/*
 * Holds server status codes; getResultMessage reports success only for "200", and failure for any
 * other code or null.
 */
package com.braberio.onlinehospitaldoctor.request.httpUtils;

public class HttpMessage {
    public static String TIME_OUT = "请求超时";

    public static String  getResultMessage(String code){
        return ResultCode.SUCCESS.equals(code)?"成功":"操作失败";
    }

    public static class ResultCode{
        public static final String SUCCESS = "200";//请求成功
        public static final String Loginout = "-100003";//未登录
    }
}
