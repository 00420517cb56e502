package com.braberio.onlinehospitaldoctor;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application class: keeps the application context and starts the chat helper.
 */
public class MyApplication extends Application {

    public static Context applicationContext;
    /** Nick sent to the chat push service after login; never null. */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        DemoHelper.getInstance().init(applicationContext);
    }
}
