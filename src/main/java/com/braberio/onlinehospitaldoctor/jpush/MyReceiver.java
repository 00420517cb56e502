package com.braberio.onlinehospitaldoctor.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Push receiver (the JPush custom receiver; the push SDK itself is not part of this build). Declared
 * in the manifest with the JPush action names:
 * <ul>
 * <li>{@link #ACTION_REGISTRATION} with extra {@link #EXTRA_REGISTRATION_ID} (String): the device's
 * push id, saved as UserCache push token (sent at login as push_device_id).</li>
 * <li>{@link #ACTION_MESSAGE_RECEIVED} or {@link #ACTION_NOTIFICATION_RECEIVED} with extra
 * {@link #EXTRA_EXTRA} (String, a JSON object of string values such as {"con_id":"12"}): posted on
 * EventBus as a {@link MessageEvent} (ImageTextDetailActivity reloads when con_id is its own).</li>
 * </ul>
 */
public class MyReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Implemented by ImageTextFragment, whose onChange does nothing; nothing registers it. */
    public interface onChangeInterface {
        void onChange();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            UserCache.savePushToken(intent.getStringExtra(EXTRA_REGISTRATION_ID), context);
        } else if (ACTION_MESSAGE_RECEIVED.equals(action) || ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            Map<String, String> extraMap = new Gson().fromJson(intent.getStringExtra(EXTRA_EXTRA),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            // A push without extras still gives subscribers a map.
            if (extraMap == null) {
                extraMap = new HashMap<>();
            }
            EventBus.getDefault().post(new MessageEvent(extraMap));
        }
    }
}
