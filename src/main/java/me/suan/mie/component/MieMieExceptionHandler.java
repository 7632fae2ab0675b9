/*
 * Handler for uncaught exceptions that logs the thread name and stack trace, reports the exception
 * through MobclickAgent, then hands it to the handler it wraps.
 */
package me.suan.mie.component;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import me.suan.mie.util.LogUtil;

/**
 * 记录并上报未捕获的异常，再交给原来的处理器
 */
public class MieMieExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public MieMieExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("uncaught exception in", thread.getName(), Log.getStackTraceString(ex));
        MobclickAgent.reportError(MieMieApplication.getAppContext(), ex);
        // Passing it on keeps the wrapped handler's behaviour; with null the exception ends here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
