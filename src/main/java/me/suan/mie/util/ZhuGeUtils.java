/*
 * Wraps ZhugeSDK analytics calls. identify binds a user token once per process, and each other
 * method builds a JSONObject of event properties, most including the region name, and tracks it
 * under a fixed event name. Any exception from building or sending is printed and swallowed, so
 * callers never see a failure and the event is simply not recorded.
 */
package me.suan.mie.util;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

public class ZhuGeUtils {
    /**
     * Process-wide flag, set only after identify returns without throwing, so a failed call is
     * tried again on the next invocation.
     */
    private static boolean isidentified = false;

    public static void identify(Context mContext, String token) {

        if(!isidentified) {
            try {
                // Sent with no properties; only the token distinguishes the user.
                JSONObject person = new JSONObject();
                //传递id，用于区分不同的用户
                ZhugeSDK.getInstance().identify(mContext, token, person);
                isidentified=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void register(Context mContext, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            // Registration carries only the region property.
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "注册", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single region property as register, under its own event name.
     */
    public static void readNewTimeline(Context mContext, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "阅读最新TL", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to readNewTimeline except for the event name.
     */
    public static void readHotTimeline(Context mContext, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "阅读最热TL", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends mie id, topic id, topic, current count and region; voteDownMie sends the same set
     * under a different event name.
     */
    public static void voteUpMie(Context mContext, String mieid, String topicid, String topic, int currentinteraction, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("咩ID", mieid);
            prop.put("话题ID", topicid);
            prop.put("话题", topic);
            // Put as an int, so it is a JSON number, unlike the score in viewScore.
            prop.put("当前赞数", currentinteraction);
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "赞咩", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void voteDownMie(Context mContext, String mieid, String topicid, String topic, int currentinteraction, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("咩ID", mieid);
            prop.put("话题ID", topicid);
            prop.put("话题", topic);
            prop.put("当前赞数", currentinteraction);
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "踩咩", prop);
            // Only vote-down also writes a log line, and only after tracking did not throw.
            LogUtil.e("votedown");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the source the detail was opened from to the mie, topic and region properties.
     */
    public static void watchMieDetail(Context mContext, String mieid, String source, String topicid, String topic, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("咩ID", mieid);
            prop.put("来源", source);
            prop.put("话题ID", topicid);
            prop.put("话题", topic);
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "查看咩详情", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the poster's nickname alongside the mie and topic ids.
     */
    public static void postMie(Context mContext, String mieid, String nickname, String topicid, String topic, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("咩ID", mieid);
            prop.put("话题ID", topicid);
            prop.put("话题", topic);
            prop.put("昵称", nickname);
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "发布咩", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Topic id, topic and region only; no mie id.
     */
    public static void watchTopic(Context mContext, String topicid, String topic, String regionname) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("话题ID", topicid);
            prop.put("话题", topic);
            prop.put("地区", regionname);
            ZhugeSDK.getInstance().track(mContext, "阅读话题", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The score arrives as a string and is stored as a JSON string; no region is sent.
     */
    public static void viewScore(Context mContext, String score) {

        try {
            JSONObject prop = new JSONObject();
            prop.put("马力值", score);
            ZhugeSDK.getInstance().track(mContext, "查看马力值", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
