/*
 * Reads the state and microphone extras of a received broadcast, then logs and toasts whether a
 * device is plugged in and has a microphone.
 */
package com.braberio.onlinehospitaldoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("state", 0);

        // Any nonzero state counts as plugged in; a missing extra defaults to 0.
        boolean hasDevice = state != 0;


        String intentName = intent.getStringExtra("name");

        boolean hasMicrophone = intent.getIntExtra("microphone", 0) != 0;

        String templateStr = "耳机插入: %b, 有麦克风: %b";

        String text = String.format(templateStr, hasDevice, hasMicrophone);
        EMLog.d("HeadsetReceiver", text);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
