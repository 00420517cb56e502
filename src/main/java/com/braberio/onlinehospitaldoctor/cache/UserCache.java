package com.braberio.onlinehospitaldoctor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.braberio.onlinehospitaldoctor.request.responseBean.SysConfigResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.UserInfoResp;
import com.google.gson.Gson;

/**
 * Session cache: token, doctor profile (UserInfoResp as JSON), system config (JSON), city and the
 * push registration id. The city has no writer in this app yet, so getCity gives "".
 */
public class UserCache {

    private static final String NAME = "hospital_doctor_user";

    private static final String TOKEN = "token";
    private static final String USER_INFO = "userinfo";
    private static final String SYS_CONFIG = "sysconfig";
    private static final String CITY = "city";
    private static final String PUSH_TOKEN = "push_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token, Context context) {
        prefs(context).edit().putString(TOKEN, token).apply();
    }

    /** "" when logged out. */
    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, "");
    }

    public static void saveUserinfo(UserInfoResp userInfoResp, Context context) {
        prefs(context).edit().putString(USER_INFO, new Gson().toJson(userInfoResp)).apply();
    }

    /** null when nothing was saved. */
    public static UserInfoResp getUserinfo(Context context) {
        return new Gson().fromJson(prefs(context).getString(USER_INFO, ""), UserInfoResp.class);
    }

    public static void saveSysConfig(SysConfigResp.ResultBean resultBean, Context context) {
        prefs(context).edit().putString(SYS_CONFIG, new Gson().toJson(resultBean)).apply();
    }

    /**
     * An empty config (all fields null) when none was saved yet, so the audit screen can still
     * read its phone.
     */
    public static SysConfigResp.ResultBean getSysConfig(Context context) {
        String json = prefs(context).getString(SYS_CONFIG, "");
        if ("".equals(json)) {
            return new SysConfigResp.ResultBean();
        }
        return new Gson().fromJson(json, SysConfigResp.ResultBean.class);
    }

    public static String getCity(Context context) {
        return prefs(context).getString(CITY, "");
    }

    /** Written by jpush.MyReceiver when the push registration id arrives. */
    public static void savePushToken(String pushToken, Context context) {
        prefs(context).edit().putString(PUSH_TOKEN, pushToken).apply();
    }

    public static String getPushToken(Context context) {
        return prefs(context).getString(PUSH_TOKEN, "");
    }

    /**
     * Logout: drops the session (token and profile). The system config, city and the device's push
     * registration id are not tied to the doctor and stay.
     */
    public static void clear(Context context) {
        prefs(context).edit().remove(TOKEN).remove(USER_INFO).apply();
    }
}
