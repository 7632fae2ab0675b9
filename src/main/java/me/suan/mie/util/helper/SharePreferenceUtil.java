/*
 * Wraps two SharedPreferences files opened through the application context. The default file,
 * named by SHAREDPREF_USER_SORT, holds booleans, longs and ints, and a separate file holds
 * favourite-topic flags. Every call fetches the preferences object again. Writes go through apply,
 * so they are queued to disk rather than committed before the method returns.
 */
package me.suan.mie.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import me.suan.mie.component.MieMieApplication;

public class SharePreferenceUtil {

    /**
     * MODE_MULTI_PROCESS makes Android reload the file on open when another process has changed
     * it.
     */
    private static final int SHAREDPREF_OPEN_MODE = Context.MODE_MULTI_PROCESS;
    private static final String SHAREDPREF_USER_SORT = "user_sort";

    private static final String SHAREDPREF_USER_FAV_TOPIC = "user_fav_topic";
    public static final String KEY_LOAD_TIMELINE_START_TIME = "lastLoadTLStartTime";

    public static SharedPreferences getDefaultPref() {
        return MieMieApplication.getAppContext().getSharedPreferences(SHAREDPREF_USER_SORT, SHAREDPREF_OPEN_MODE);
    }

    public static SharedPreferences getFavTopicPref() {
        return MieMieApplication.getAppContext().getSharedPreferences(SHAREDPREF_USER_FAV_TOPIC, SHAREDPREF_OPEN_MODE);
    }

    public static boolean containsKey(String key) {
        return getDefaultPref().contains(key);
    }

    public static boolean containsTopicKey(String key) {
        return getFavTopicPref().contains(key);
    }

    public static void putTopicKeyBoolean(String key, boolean value) {
        getFavTopicPref().edit().putBoolean(key, value).apply();
    }

    public static void removeTopicKey(String key) {
        getFavTopicPref().edit().remove(key).apply();
    }

    public static void clearAllTopicKey() {
        getFavTopicPref().edit().clear().apply();
    }

    public static void putBoolean(String key, boolean value) {
        getDefaultPref().edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, Long value) {
        // The value is unboxed for putLong, so callers must pass a non-null Long.
        getDefaultPref().edit().putLong(key, value).apply();
    }

    public static Long getLong(String key) {
        // Returns 0 for an absent key, so use containsKey to tell a stored zero from a missing
        // entry.
        return getDefaultPref().getLong(key, 0);
    }

    public static void putInt(String key, int value) {
        getDefaultPref().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // Also returns 0 for a missing key.
        return getDefaultPref().getInt(key, 0);
    }

    public static void removeKey(String key) {
        getDefaultPref().edit().remove(key).apply();
    }

    public static void clearAll() {
        // Clears only the default file; topic flags in the other file are kept.
        getDefaultPref().edit().clear().apply();
    }

}
