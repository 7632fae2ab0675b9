/*
 * Persists app state, user settings, location data and an explore cache in four separate
 * SharedPreferences files, each opened through the application context on every call. Getters
 * return a fixed default when a key is absent. Putters write one key and commit synchronously,
 * returning whether the write reached storage. Related values do not always share a file: the lock
 * on/off flag lives in the user config file while the touch and protect codes live in the app
 * state file, so removing one leaves the others in place. The fake location is stored as Gson
 * JSON; the other list-like values are raw strings whose format callers decide.
 */
package me.suan.mie.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.FakeLocation;
import me.suan.mie.util.LogUtil;

public class LocalConfigUtil {
    /**
     * These strings are the on-disk key names. Renaming one makes any previously stored value
     * unreachable, and its getter silently falls back to the default.
     */
    private static final String KEY_FIRST_LAUNCH = "firstLaunch_v2.1.0";
    private static final String KEY_COMMENT_RANK_HINT_SHOWN = "comment_sort_hint_shown";
    private static final String KEY_LAST_HANDLE_CONTENT = "lastHandleContent";
    private static final String KEY_LAST_HANDLE_CONTENT_POST = "lastHandleContentPost";
    private static final String KEY_LAST_EDIT_CONTENT = "lastEditContent";
    private static final String KEY_DEBUG_MODE = "debugMode";
    private static final String KEY_DETAIL_IMG_WIDTH = "detailImgWidth";
    private static final String KEY_FAKE_MODE = "fakeMode";
    /**
     * Despite its text, this key holds the JSON form of the fake location in the user config file.
     */
    private static final String KEY_FAKE_LOCATION = "anyProblem?";
    private static final String KEY_USER_SCORE = "user_score";
    private static final String KEY_AUTHENTICATED = "authenticated";
    private static final String KEY_AGREE_RULE = "agree_rule";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_VOTE_EFFECT = "vote_effect";
    private static final String KEY_NIGHT_THEME = "night_theme";
    private static final String KEY_LOCK_STATUS = "lock_status";
    private static final String KEY_LOCK_TOUCH_CODE = "touch_code";
    private static final String KEY_LOCK_PROTECT_CODE = "protect_code";
    private static final String KEY_PUSH_ON = "push_on";
    private static final String KEY_TRAFFIC_SAVE_MODE = "traffic_save_mode";
    private static final String KEY_MESSAGE_LIST = "message";
    private static final String KEY_NOTIFICATION_LIST = "notification";
    private static final String KEY_AREA = "area";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_AREA_SHORT_NAME = "areaShortname";
    private static final String KEY_LOCK_IS_SET = "lock_is_set";
    private static final String KEY_EXPLORE_CACHE = "explore_cache";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    /**
     * The four SharedPreferences file names; each getter helper below opens exactly one of them.
     */
    private static final String SHAREDPREF_APP_STATE = "app_state";
    private static final String SHAREDPREF_CACHE = "local_cache";
    private static final String SHAREDPREF_USER_CONFIG = "user_config";

    private static final String SHAREDPREF_LOCATION = "location_data";

    /**
     * Passed to every getSharedPreferences call, so all four files are opened in the same mode.
     */
    private static final int SHAREDPREF_OPEN_MODE = Context.MODE_MULTI_PROCESS;

    // //////////////////////////////////////////////////////////////////////////////////////
    // /////////////以下是非用户额配置//////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////

    private static SharedPreferences getAppStateSharedpref() {
        // Fetched anew on each call rather than cached in a field, and it depends on
        // MieMieApplication.getAppContext() returning a usable context at the time of the call.
        return MieMieApplication.getAppContext().getSharedPreferences(
                SHAREDPREF_APP_STATE, SHAREDPREF_OPEN_MODE);
    }

    private static SharedPreferences getUserConfigSharedpref() {
        return MieMieApplication.getAppContext().getSharedPreferences(
                SHAREDPREF_USER_CONFIG, SHAREDPREF_OPEN_MODE);
    }

    private static SharedPreferences getLocationSharedpref() {
        return MieMieApplication.getAppContext().getSharedPreferences(
                SHAREDPREF_LOCATION, SHAREDPREF_OPEN_MODE);
    }

    private static SharedPreferences getCacheSharedPref() {
        return MieMieApplication.getAppContext().getSharedPreferences(
                SHAREDPREF_CACHE, SHAREDPREF_OPEN_MODE);
    }

    /**
     * 获得本应用是否初次启动应用。
     *
     * @return 如果是初次启动（true)，如果不是初次启动(false)。
     */
    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install, or any install where this key was never written,
        // reads as a first launch until setFirstLaunch(false) is committed.
        return getAppStateSharedpref().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    /**
     * 设定本应用是否已初次启动应用。
     *
     * @return 如果设置成功返回true，失败则返回false。
     */
    public static boolean setFirstLaunch(boolean isFirst) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_FIRST_LAUNCH, isFirst);
        // commit writes synchronously on the calling thread and returns false if the write did not
        // persist. Every putter and remover in this class ends this way and returns that result.
        return editor.commit();
    }

    /**
     * 获得本应用是否已认证。
     *
     * @return 如果已认证（true)，如果未认证(false)。
     */
    public static boolean isAuthenticated() {
        // Defaults to false, so an install that never stored this flag counts as not
        // authenticated.
        return getAppStateSharedpref().getBoolean(KEY_AUTHENTICATED, false);
    }

    /**
     * 设定本应用是否已认证。
     *
     * @return 如果设置成功返回true，失败则返回false。
     */
    public static boolean setAuthenticated(boolean isAuthenticated) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_AUTHENTICATED, isAuthenticated);
        return editor.commit();
    }

    public static boolean isCommentRankHintShown() {
        return getAppStateSharedpref().getBoolean(KEY_COMMENT_RANK_HINT_SHOWN,
                false);
    }

    public static boolean setCommentRankHintShown(boolean isShown) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_COMMENT_RANK_HINT_SHOWN, isShown);
        return editor.commit();
    }

    public static String getLastHandleContent() {
        return getAppStateSharedpref().getString(KEY_LAST_HANDLE_CONTENT, "");
    }

    /**
     * Tests for the key rather than its value. A stored empty string still counts as present,
     * although getLastHandleContent returns "" whether the key is missing or holds "". Only
     * removeLastHandleContent makes this return false again.
     */
    public static boolean checkLastHandleContent() {
        return getAppStateSharedpref().contains(KEY_LAST_HANDLE_CONTENT);
    }

    public static boolean putLastHandleContent(String content) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putString(KEY_LAST_HANDLE_CONTENT, content);
        return editor.commit();
    }

    public static boolean removeLastHandleContent() {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.remove(KEY_LAST_HANDLE_CONTENT);
        return editor.commit();
    }

    public static boolean checkPostLastHandleContent() {
        return getAppStateSharedpref().getBoolean(KEY_LAST_HANDLE_CONTENT_POST,
                false);
    }

    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws a
     * NullPointerException instead of storing anything.
     */
    public static boolean putPostLastHandleContent(Boolean content) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_LAST_HANDLE_CONTENT_POST, content);
        return editor.commit();
    }

    public static String getLastEditContent() {
        return getAppStateSharedpref().getString(KEY_LAST_EDIT_CONTENT, "");
    }

    public static boolean putLastEditContent(String content) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putString(KEY_LAST_EDIT_CONTENT, content);
        return editor.commit();
    }

    /**
     * Returns "" when no token has been stored, so callers cannot tell a missing token from an
     * empty one.
     */
    public static String getDeviceToken() {
        return getAppStateSharedpref().getString(KEY_DEVICE_TOKEN, "");
    }

    public static boolean putDeviceToken(String content) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putString(KEY_DEVICE_TOKEN, content);
        return editor.commit();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // ///////////////以下是Debug相关的一些设置////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean isDebugMode() {
        // Debug and fake mode flags both default to off and live in the app state file.
        return getAppStateSharedpref().getBoolean(KEY_DEBUG_MODE, false);
    }

    public static boolean setDebugMode(boolean flag) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_DEBUG_MODE, flag);
        return editor.commit();
    }

    public static boolean isFakeMode() {
        return getAppStateSharedpref().getBoolean(KEY_FAKE_MODE, false);
    }

    public static boolean setFakeMode(boolean flag) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putBoolean(KEY_FAKE_MODE, flag);
        return editor.commit();
    }

    /**
     * Returns null both when nothing is stored and when the stored string is empty. Otherwise Gson
     * rebuilds a FakeLocation from the JSON that putFakeLocation wrote.
     */
    public static FakeLocation getFakeLocation() {
        String json = getUserConfigSharedpref().getString(KEY_FAKE_LOCATION,
                "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(json, FakeLocation.class);
        }
    }

    /**
     * Serializes the location with a new Gson instance, so getFakeLocation can restore it with the
     * same class.
     */
    public static boolean putFakeLocation(FakeLocation location) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        Gson gson = new Gson();
        editor.putString(KEY_FAKE_LOCATION, gson.toJson(location));
        return editor.commit();
    }

    /**
     * 以下属于各种设置
     */

    public static int getUserScore() {
        // Returns 0 when no score has been stored, which cannot be told apart from a stored score
        // of zero.
        return getUserConfigSharedpref().getInt(KEY_USER_SCORE, 0);
    }

    public static boolean putUserScore(int score) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putInt(KEY_USER_SCORE, score);
        return editor.commit();
    }

    public static String getUserAccountString() {
        return getUserConfigSharedpref().getString(KEY_USER_ACCOUNT, "");
    }

    public static boolean putUserAccountString(String content) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putString(KEY_USER_ACCOUNT, content);
        return editor.commit();
    }

    /**
     * Defaults to false, so the rules count as not agreed to until putAgreeRule(true) is
     * committed.
     */
    public static boolean getAgreeRule() {
        return getUserConfigSharedpref().getBoolean(KEY_AGREE_RULE, false);
    }

    public static boolean putAgreeRule(boolean isOn) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putBoolean(KEY_AGREE_RULE, isOn);
        return editor.commit();
    }

    /**
     * Defaults to true: the vote effect is on until the user stores false.
     */
    public static boolean getVoteEffectOn() {
        return getUserConfigSharedpref().getBoolean(KEY_VOTE_EFFECT, true);
    }

    public static boolean putVoteEffectOn(boolean isOn) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putBoolean(KEY_VOTE_EFFECT, isOn);
        return editor.commit();
    }

    public static boolean getNightThemeOn() {
        return getUserConfigSharedpref().getBoolean(KEY_NIGHT_THEME, false);
    }

    public static boolean putNightThemeOn(boolean isOn) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        // Logs the requested value before the editor writes it.
        LogUtil.e("put boolean", isOn);
        editor.putBoolean(KEY_NIGHT_THEME, isOn);
        return editor.commit();
    }

    /**
     * Defaults to false, so a missing key, whether never written or removed by removeLockStatus,
     * reads as lock off.
     */
    public static boolean userLockIsOn() {
        return getUserConfigSharedpref().getBoolean(KEY_LOCK_STATUS, false);
    }

    /**
     * Removes only the on/off flag from the user config file. The touch and protect codes in the
     * app state file stay stored.
     */
    public static boolean removeLockStatus() {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.remove(KEY_LOCK_STATUS);
        return editor.commit();
    }

    public static boolean putLockStatus(boolean isOn) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putBoolean(KEY_LOCK_STATUS, isOn);
        return editor.commit();
    }

    /**
     * Read from the app state file, not the user config file that holds the lock flag; returns ""
     * when no code has been stored.
     */
    public static String getLockTouchCode() {
        return getAppStateSharedpref().getString(KEY_LOCK_TOUCH_CODE, "");
    }

    public static boolean putLockTouchCode(String coordinate) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putString(KEY_LOCK_TOUCH_CODE, coordinate);
        return editor.commit();
    }

    public static String getLockProtectCode() {
        return getAppStateSharedpref().getString(KEY_LOCK_PROTECT_CODE, "");
    }

    public static boolean putLockProtectCode(String code) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putString(KEY_LOCK_PROTECT_CODE, code);
        return editor.commit();
    }

    /**
     * Removes only the protect code; the touch code and the lock flag are left as they are.
     */
    public static boolean removeProtectCode() {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.remove(KEY_LOCK_PROTECT_CODE);
        return editor.commit();
    }

    public static boolean getPushOn() {
        // Defaults to true, so push counts as on until the user stores false.
        return getUserConfigSharedpref().getBoolean(KEY_PUSH_ON, true);
    }

    public static boolean putPushOn(boolean isOn) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putBoolean(KEY_PUSH_ON, isOn);
        return editor.commit();
    }

    public static boolean getTrafficSaveMode() {
        return getUserConfigSharedpref().getBoolean(KEY_TRAFFIC_SAVE_MODE,
                false);
    }

    public static boolean putTrafficSaveMode(boolean isOn) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putBoolean(KEY_TRAFFIC_SAVE_MODE, isOn);
        return editor.commit();
    }

    /**
     * The message list is kept as the caller's raw string and returned as "" when absent; parsing
     * it is left to the caller.
     */
    public static String getMessageString() {
        return getUserConfigSharedpref().getString(KEY_MESSAGE_LIST, "");
    }

    public static boolean putMessageString(String messagejsonstr) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putString(KEY_MESSAGE_LIST, messagejsonstr);
        return editor.commit();
    }

    /**
     * 下面是关于notiflist和location的一些信息
     */

    public static String getNotificationString() {
        // Same raw-string handling as the message list, under its own key in the user config file.
        return getUserConfigSharedpref().getString(KEY_NOTIFICATION_LIST, "");
    }

    public static boolean putNotificationString(String notiflistjsonstr) {
        SharedPreferences.Editor editor = getUserConfigSharedpref().edit();
        editor.putString(KEY_NOTIFICATION_LIST, notiflistjsonstr);
        return editor.commit();
    }

    public static String getLocationString() {
        // Location and area values sit in their own location file, apart from the user settings.
        return getLocationSharedpref().getString(KEY_LOCATION, "");
    }

    public static boolean putLocationString(String locationjsonstr) {
        SharedPreferences.Editor editor = getLocationSharedpref().edit();
        editor.putString(KEY_LOCATION, locationjsonstr);
        return editor.commit();
    }

    public static String getAreaString() {
        return getLocationSharedpref().getString(KEY_AREA, "");
    }

    /**
     * Tests for the key, so an area stored as "" still counts as set even though getAreaString
     * returns "" in both cases.
     */
    public static boolean areaCheck() {
        return getLocationSharedpref().contains(KEY_AREA);
    }

    public static boolean putAreaString(String area) {
        SharedPreferences.Editor editor = getLocationSharedpref().edit();
        editor.putString(KEY_AREA, area);
        return editor.commit();
    }

    //区的缩写
    public static String getAreaShortname() {
        return getLocationSharedpref().getString(KEY_AREA_SHORT_NAME, "");
    }

    public static boolean putAreaShortname(String areaShortname) {
        SharedPreferences.Editor editor = getLocationSharedpref().edit();
        editor.putString(KEY_AREA_SHORT_NAME, areaShortname);
        return editor.commit();
    }

    /**
     * The explore cache is the only value kept in the cache file; it is returned as "" when
     * nothing has been stored.
     */
    public static String getExploreCache() {
        return getCacheSharedPref().getString(KEY_EXPLORE_CACHE, "");
    }

    public static boolean putExploreCache(String cache) {
        SharedPreferences.Editor editor = getCacheSharedPref().edit();
        editor.putString(KEY_EXPLORE_CACHE, cache);
        return editor.commit();
    }

    public static int getDetailImgWidth() {
        // Returns 0 when no width has been stored yet, so callers must treat 0 as "unknown" rather
        // than as a real width.
        return getAppStateSharedpref().getInt(KEY_DETAIL_IMG_WIDTH, 0);
    }

    public static boolean putDetailImgWidth(int width) {
        SharedPreferences.Editor editor = getAppStateSharedpref().edit();
        editor.putInt(KEY_DETAIL_IMG_WIDTH, width);
        return editor.commit();
    }
}
