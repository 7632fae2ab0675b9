/*
 * Application that starts the push-message and location singletons, installs a chained crash
 * handler and supplies the base class's HTTP request manager. A shared static list of activities
 * decides when location updates run: they start when the first activity registers and stop when
 * the list empties.
 */
package me.suan.mie.component;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.io.http.api.MieRequestService;
import me.suan.mie.location.LocationManager;
import me.suan.mie.push.PushMessageManager;
import me.garvinor.common.component.BaseApplication;
import me.garvinor.common.io.http.RequestManager;
import me.garvinor.common.util.FileUtil;

public class SApplication extends BaseApplication {

    private PushMessageManager mPushMessageManager;

    private static List<Activity> components = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        mPushMessageManager = PushMessageManager.getInstance(this);

        LocationManager.getInstance(this.getAppContext());

        setExceptionHandler();

    }

    @Override
    protected RequestManager initRequestManager() {
        return new RequestManager(MieRequestService.class,MieRequestService.getOkHttpClient(), FileUtil.getAppRootDirectory("miemie"));
    }

    public static void registerComponent(Activity act){

        // The check runs before the add, so locating starts only when the list goes from empty to
        // one entry.
        if (components.size() == 0){
            LocationManager.getInstance(SApplication.getAppContext()).startLocating();
        }

        if(!components.contains(act)){
            components.add(act);
        }
    }

    public static void unregisterComponent(Activity act){

        if (components.contains(act)){
            components.remove(act);
        }

        // This also runs when act was never registered, so stopLocating can be called on an
        // already empty list.
        if (components.size() == 0){
            LocationManager.getInstance(SApplication.getAppContext()).stopLocating();
        }


    }

    private void setExceptionHandler(){
        // Handler() uses the calling thread's looper. After 200 ms, the default handler in place
        // at that moment is wrapped by MieMieExceptionHandler, not discarded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread.setDefaultUncaughtExceptionHandler(
                        new MieMieExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));

            }
        },200);
    }

}
