package me.garvinor.common.component;

import android.app.Application;
import android.content.Context;

import me.garvinor.common.io.http.RequestManager;

public abstract class BaseApplication extends Application {

    private static Context appContext;
    private static RequestManager requestManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        requestManager = initRequestManager();
    }

    /**
     * Called once in {@link #onCreate()}, after the app context is set.
     *
     * @return the request manager that the whole app runs its requests through
     */
    protected abstract RequestManager initRequestManager();

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestManager getRequestManager() {
        return requestManager;
    }
}
