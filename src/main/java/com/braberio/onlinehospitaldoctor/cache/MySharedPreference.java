package com.braberio.onlinehospitaldoctor.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string key/value store for app settings and drafts ("medicineList", "drugList",
 * "isRefresh", "isChange", "lat", "lng", "uuid"). It is not cleared on logout.
 */
public class MySharedPreference {

    private static final String NAME = "hospital_doctor_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void save(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
