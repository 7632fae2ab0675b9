/*
 * Sends analytics events to the Umeng MobclickAgent, each with a map of string attributes. log
 * builds that map from optional device details from getDeviceInfo, one entry keyed by the event
 * name and a formatted timestamp, then hands it to onEvent. The event names themselves are the
 * string constants grouped in LogKey.
 */
package me.suan.mie.data.event.log;

import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import me.suan.mie.BuildConfig;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.io.http.api.APIConstants;
import me.suan.mie.util.DateUtil;
import me.garvinor.common.util.helper.SystemHelper;

public class EventLogUtil {

    // 下面是用户信息变量
    private static final String KEY_SYSTEM_VERSION = "systemVersion";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_SERVER_URL = "serverUrl";
    private static final String KEY_DEVICE_INFO = "deviceInfo";
    private static final String KEY_EVENT_TIME = "eventTime";

    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private EventLogUtil() {
    }

    /**
     * The event name is both the Umeng event id and the key of its own attribute, with eventTag as
     * that attribute's value.
     */
    public static void log(String event, String eventTag, boolean isAttachDeviceInfo) {

        Map<String, String> map = new HashMap<>();

        if (isAttachDeviceInfo) {
            // Device entries go in first, so the event entry and the timestamp put afterwards win
            // if a key collides.
            map.putAll(getDeviceInfo());
        }
        map.put(event, eventTag);

        // The timestamp is written last, so it always replaces an event that happens to be named
        // "eventTime".
        map.put(KEY_EVENT_TIME, DateUtil.getDate(System.currentTimeMillis(), "MM-dd.HH:mm:ss"));

        // The application context is used rather than a caller's context, so any thread or
        // component can log without passing one.
        MobclickAgent.onEvent(MieMieApplication.getAppContext(), event, map);
    }

    /**
     * Builds a new map on each call with four entries: system version, app version name, current
     * base server URL and a device tag.
     */
    public static Map<String, String> getDeviceInfo() {

        String systemVersion = SystemHelper.getSystemVersion();
        String appVersion = BuildConfig.VERSION_NAME;
        String serverUrl = APIConstants.getBaseUrl();
        // The tag joins device, manufacturer and model with "|" so all three fit in one attribute
        // value.
        String deviceTag = Build.DEVICE + "|" + Build.MANUFACTURER + "|" + Build.MODEL;

        Map<String, String> map = new HashMap<>();
        map.put(KEY_SYSTEM_VERSION, systemVersion);
        map.put(KEY_APP_VERSION, appVersion);
        map.put(KEY_SERVER_URL, serverUrl);
        map.put(KEY_DEVICE_INFO, deviceTag);

        return map;
    }

    /**
     * String values here are the event ids passed to log as its event argument; changing one
     * changes the name under which Umeng groups the event.
     */
    public class LogKey {

        // condition
        public final static String TEST = "_test_event";

        /**
         * 用户主动冷启动，此时无法获取用户信息
         */
        public final static String LAUNCH = "launch";

        public final static String FIRST_LOCATE_FAILED = "first_locate_failed";

        public final static String REQUEST_EXCEPTION = "request_exception";


        // 刷新相关
        public final static String ACTION_REFRESH_MAIN_TIMELINE = "refresh_main_timeline";
        public final static String ACTION_REFRESH_HOT_TIMELINE = "refresh_hot_timeline";
        public final static String ACTION_SUB_POST_MIE = "sub_post_mie";
        public final static String ACTION_POST_MIE = "post_mie";
        public final static String ACTION_REPLY_COMMENT = "reply_comment";
        public final static String ACTION_COMMENT_MIE = "reply_mie";
        public final static String ACTION_RECEIVE_NOTIFICATION = "receive_notification";

        // 客户端基本事件
        public final static String VIEW_MALI = "my_mie_credit";
        public final static String VIEW_MY_COMMENT_MIE = "my_reply";
        public final static String VIEW_MY_FAV_MIE = "my_fav";
        public final static String VIEW_MY_POST_MIE = "my_mie";
        public final static String VIEW_POST_PAGE = "check_discover";
        public final static String VIEW_MIE_DETAIL = "view_mie";
        public final static String CLICK_TOPIC = "view_topic";
        public final static String CLICK_SCHOOL = "view_other_school";
        public final static String CLICK_UP_VOTE = "up_vote";
        public final static String CLICK_DOWN_VOTE = "down_vote";
        public final static String CLICK_CANCEL_LIKE = "repeal_up_vote";
        public final static String CLICK_CANCEL_DISLIKE = "repeal_down_vote";
        public final static String CLICK_SHARE_BUTTON = "click_share_button";
        public final static String CLICK_NOTIFICATION_ITEM = "click_notification";
        public final static String CLICK_WECHAT_FOLLOW = "click_follow_wechat";
    }
}
