/*
 * Reads device and build facts through the context kept by BaseApplication, so
 * BaseApplication.onCreate must have run before any call. The device id prefers the system's
 * ANDROID_ID and otherwise falls back to a random id kept in private shared preferences. That id
 * feeds a name-based UUID together with the build fingerprint. The channel check reads the app's
 * own manifest meta-data.
 */
package me.garvinor.common.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import me.garvinor.common.component.BaseApplication;

public class SystemHelper {

    private static final String PREF_NAME = "system_helper";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String META_CHANNEL = "UMENG_CHANNEL";
    private static final String CLOSE_CHANNEL = "close";

    private SystemHelper() {
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's ANDROID_ID; where the system has none, a random id made once and kept.
     */
    public static String getDeviceId() {
        Context context = BaseApplication.getAppContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Reached only when ANDROID_ID is null or empty; storing the random id makes every later
        // call return the same value.
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // Removing the hyphens leaves a 32-character hex string.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * An id of this device and system build, made from the device id and the build fingerprint.
     */
    public static String getDeviceUniqueString() {
        // The same id and fingerprint always give the same name-based UUID, while a different
        // fingerprint gives a different one.
        return UUID.nameUUIDFromBytes((getDeviceId() + Build.FINGERPRINT).getBytes()).toString();
    }

    /**
     * Whether this build is of the closed (internal) channel, named by the manifest's UMENG_CHANNEL meta-data.
     */
    public static boolean isCloseChannel() {
        Context context = BaseApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data, or an absent or different channel value, counts as not closed.
            return info.metaData != null && CLOSE_CHANNEL.equals(info.metaData.getString(META_CHANNEL));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
