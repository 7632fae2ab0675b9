/*
 * Sets up app-wide services at startup: a push message manager, location tracking when the user is
 * authenticated, the analytics context, a crash handler installed after a short delay, and the
 * image loader. It also supplies the base class with a RequestManager built from the API service
 * and an app root directory. A static list of registered activities drives location tracking:
 * locating starts when the first activity registers and stops whenever the list is left empty.
 * Foreground state is sampled each time an activity stops and read back through wasInForeground.
 */
package me.suan.mie.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.suan.mie.io.http.api.MieRequestService;
import me.suan.mie.location.LocationManager;
import me.suan.mie.push.PushMessageManager;
import me.suan.mie.util.ZhugeUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.garvinor.common.component.BaseApplication;
import me.garvinor.common.io.http.RequestManager;
import me.garvinor.common.util.FileUtil;

public class MieMieApplication extends BaseApplication {
    private PushMessageManager mPushMessageManager;

    /**
     * Starts true, so wasInForeground reports true until the first activity stop has been sampled.
     */
    private boolean inForeground = true;

    public void onActivityPause() { }

    public void onActivityResume() { }

    /**
     * Samples the process importance at the moment an activity stops and keeps the result until
     * the next stop.
     */
    public void onActivityStop() {
        inForeground = checkIfAppOnForeGround();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPushMessageManager = new PushMessageManager(MieMieApplication.this);
        // getInstance is called only for its side effect here and the returned object is
        // discarded; unauthenticated users get no location manager at startup.
        if (LocalConfigUtil.isAuthenticated()) {
            LocationManager.getInstance(getAppContext());
        }
        ZhugeUtil.setAppContext(this);
        setExceptionHandler();
        initImageLoader(this);
    }

    @Override
    protected RequestManager initRequestManager() {
        return new RequestManager(MieRequestService.class, MieRequestService.getOkHttpClient(), FileUtil.getAppRootDirectory("miemie"));
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Static and shared by the whole process; it holds strong references to each registered
     * activity until that activity is unregistered.
     */
    private static List<Activity> components = new ArrayList<>();

    public static void registerComponent(Activity activity) {
        // The size is checked before adding, so locating starts only on the change from no
        // registered activities to one, and only if the location manager reports ready.
        if (components.size() == 0 && LocationManager.isReady()) {
            LocationManager.getInstance(getAppContext()).startLocating();
        }
        // A second registration of the same activity is ignored, so a single unregister removes
        // it.
        if (!components.contains(activity)) {
            components.add(activity);
        }
    }

    public static void unregisterComponent(Activity activity) {
        if (components.contains(activity)) {
            components.remove(activity);
        }
        // Runs after every unregister, including one for an activity that was never registered, so
        // locating stops whenever the list ends up empty.
        if (components.size() == 0) {
            LocationManager.getInstance(getAppContext()).stopLocating();
        }
    }

    private void setExceptionHandler() {
        // The Handler is created in onCreate on the main thread, so the runnable runs there 200 ms
        // later and wraps whatever default handler is installed at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread.setDefaultUncaughtExceptionHandler(
                        new MieMieExceptionHandler(
                                Thread.getDefaultUncaughtExceptionHandler()));
            }
        }, 200);
    }

    public boolean wasInForeground() {
        return inForeground;
    }

    /**
     * Returns true only when a running process has this package's name and foreground importance;
     * a null process list gives false.
     */
    private boolean checkIfAppOnForeGround() {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) return result ;

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result = true;
                break;
            }
        }
        return result;
    }
}
