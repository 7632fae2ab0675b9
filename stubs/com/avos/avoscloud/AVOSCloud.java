// Stand-in for LeanCloud's AVOSCloud: keeps the application context; there is no LeanCloud server, so the keys are not used.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AVOSCloud {

    private static final String TAG = "AVOSCloud";

    public static Context applicationContext;

    private static boolean debugLog;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLog = enabled;
    }

    static void log(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    // 回调都在主线程
    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
