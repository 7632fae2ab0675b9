/*
 * Logs any mix of values under one tag. Each line is prefixed with the thread id and the calling
 * class and method, then passed to the android.util.Log call for the chosen level.
 */
package me.suan.mie.util;

import android.support.annotation.IntDef;
import android.util.Log;

public class LogUtil {
    public static final int D = 1;
    public static final int E = 4;
    public static final int I = 2;
    public static final int W = 3;
    public static final String LOG_TAG = "MieMie";

    @IntDef({D, E, I, W})
    public @interface LogLevel {}

    public static void e(Object... msgs){
        logInLevel(E, msgs);
    }

    public static void d(Object... msgs){
        logInLevel(D, msgs);
    }

    public static void i(Object... msgs){
        logInLevel(I, msgs);
    }

    public static void w(Object... msgs){
        logInLevel(W, msgs);
    }

    /**
     * Values are joined with a trailing space after each one. A level outside the four constants
     * logs nothing, since the switch has no default.
     */
    public static void logInLevel(@LogLevel int level, Object... msgs) {
        String msg = "";
        for (int i = 0; i < msgs.length; i++) {
            msg += msgs[i] + " ";
        }
        String caller = "<unknown>";
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        // Frame 0 is this method, so when logging goes through e, d, i or w, index 2 is their
        // caller. The package and outer class are stripped, so pkg.Foo$Bar.run becomes Bar.run and
        // the line reads like "12|Bar.run: hello ".
        for (int i = 2; i < trace.length; i++) {
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(LogUtil.class)) {
                caller = trace[i].getClassName();
                caller = caller.substring(caller.lastIndexOf('.') + 1);
                caller = caller.substring(caller.lastIndexOf('$') + 1);
                caller += "." + trace[i].getMethodName();
                break;
            }
        }
        msg = String.format("%d|%s: %s", Thread.currentThread().getId(), caller, msg);
        switch (level) {
            case E:
                Log.e(LOG_TAG, msg);
                break;
            case D:
                Log.d(LOG_TAG, msg);
                break;
            case I:
                Log.i(LOG_TAG, msg);
                break;
            case W:
                Log.w(LOG_TAG, msg);
                break;
        }
    }
}
