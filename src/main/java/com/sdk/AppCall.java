package com.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The SDK's application: every class reaches the running application through GetInstance(), and
 * debug logging follows the app's debuggable flag.
 */
public class AppCall extends Application {
    private static AppCall sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static AppCall GetInstance() {
        return sInstance;
    }

    public static boolean IsLogging() {
        return sInstance != null && (sInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
