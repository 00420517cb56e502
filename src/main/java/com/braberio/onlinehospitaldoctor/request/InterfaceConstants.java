/*
 * Supplies the API base path and the two upload addresses; each getter returns its JVM system
 * property when that is set, otherwise the built-in default.
 */
package com.braberio.onlinehospitaldoctor.request;

/**
 * 应用域名
 */

public class InterfaceConstants {
    /*
    * 接口根路径
    * */
    private static final String HTTP_BASEURL_DEBUG = "http://203.0.113.10:8015/api/drinterface/v1/";//测试地址
    private static final String HTTP_UP_IMAGE = "http://203.0.113.10:8016/upload_ajax.ashx?action=UpLoadImgs";//上传图片的地址
    private static final String HTTP_UP_VIDEO = "http://203.0.113.10:8016/upload_ajax.ashx?action=UpLoadVideos";//上传视频的地址

    /**
     * 返回接口基路径；系统属性 hospital.api.url、hospital.upimage.url、hospital.upvideo.url 可把应用指向别的服务器
     */
    public static String getBaseHttpUrl() {
            // getProperty falls back only when the property is absent; a property set to an empty
            // string is returned as is.
            return System.getProperty("hospital.api.url", HTTP_BASEURL_DEBUG);
    }

    /**
     * 返回上传图片的基路径
     */
    public static String getUpImageBaseHttpUrl() {
        // The upload methods use this address whole, query included.
        return System.getProperty("hospital.upimage.url", HTTP_UP_IMAGE);
    }

    /**
     * 返回上传视频的基路径
     */
    public static String getUpVideoBaseHttpUrl() {
        return System.getProperty("hospital.upvideo.url", HTTP_UP_VIDEO);
    }
}
