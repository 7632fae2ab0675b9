/*
 * Sends analytics events to the Zhuge SDK. Each tracking method packs its arguments into a new
 * JSONObject under fixed Chinese property keys and passes it, with a fixed event name, to
 * ZhugeSDK.track using the shared static appContext. setAppContext must be called before any
 * tracking method, because every track call reads that field; identify instead uses the context
 * handed to it. Every method catches and prints any exception, so a failed event never propagates
 * to the caller.
 */
package me.suan.mie.util;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

public class ZhugeUtil {

    /**
     * Set only after the SDK identify call returns without throwing. A failed attempt is therefore
     * retried on the next call, while every call after a success does nothing for the rest of the
     * process.
     */
    private static boolean isIdentified = false;

    /**
     * Shared by all tracking methods. It stays null until setAppContext runs, and is replaced by
     * each later call.
     */
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Identifies the device with an empty property object, at most once per process thanks to
     * isIdentified.
     */
    public static void identify(Context mContext, String deviceID) {
        if (isIdentified == false) {
            try {
                ZhugeSDK.getInstance().identify(mContext, deviceID, new JSONObject());
                isIdentified = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void register(String area) {
        try {
            // JSONObject.put declares a checked JSONException, so the puts must sit inside the try
            // together with the track call.
            JSONObject pro = new JSONObject();
            pro.put("地区", area);
            ZhugeSDK.getInstance().track(appContext, "注册", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void readNewTimeline(String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("地区", area);
            ZhugeSDK.getInstance().track(appContext, "阅读最新TL", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void readHotTimeline(String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("地区", area);
            ZhugeSDK.getInstance().track(appContext, "阅读最热TL", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current vote count under the same key that voteDownMie uses, so the up and down
     * events differ only by event name.
     */
    public static void voteUpMie(String mieid, String topicid, String topic, int voteCount, String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("咩ID", mieid);
            pro.put("话题ID", topicid);
            pro.put("话题", topic);
            pro.put("当前赞数", voteCount);
            pro.put("地区", area);

            ZhugeSDK.getInstance().track(appContext, "赞咩", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void voteDownMie(String mieid, String topicid, String topic, int voteCount, String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("咩ID", mieid);
            pro.put("话题ID", topicid);
            pro.put("话题", topic);
            pro.put("当前赞数", voteCount);
            pro.put("地区", area);

            ZhugeSDK.getInstance().track(appContext, "踩咩", pro);
            // Logged only after track returns; if a put or the track call throws, control jumps to
            // the catch and nothing is logged.
            LogUtil.e("votedown");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source argument is the only property here that the other mie events do not send.
     */
    public static void watchMieDetail(String mieid, String source, String topicid, String topic, String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("咩ID", mieid);
            pro.put("来源", source);
            pro.put("话题ID", topicid);
            pro.put("话题", topic);
            pro.put("地区", area);

            ZhugeSDK.getInstance().track(appContext, "查看咩详情", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postMie(String mieid, String nickname, String topicid, String topic, String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("咩ID", mieid);
            pro.put("话题ID", topicid);
            pro.put("话题", topic);
            pro.put("昵称", nickname);
            pro.put("地区", area);

            ZhugeSDK.getInstance().track(appContext, "发布咩", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void watchTopic(String topicid, String topic, String area) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("话题ID", topicid);
            pro.put("话题", topic);
            pro.put("地区", area);

            ZhugeSDK.getInstance().track(appContext, "阅读话题", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The score is forwarded as the caller's string without being parsed, so the stored property
     * is text rather than a number.
     */
    public static void viewScore(String nowscoreStr) {
        try {
            JSONObject pro = new JSONObject();
            pro.put("马力值", nowscoreStr);

            ZhugeSDK.getInstance().track(appContext, "查看马力值", pro);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
