// Stand-in for ShareSDK's ShareSDK: holds the share platforms.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Map<String, Platform> platforms;

    public static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new LinkedHashMap<>();
            addPlatform(new SinaWeibo());
            addPlatform(new Wechat());
            addPlatform(new WechatMoments());
            addPlatform(new QZone());
        }
    }

    private static void addPlatform(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static List<Platform> getPlatformList() {
        return new ArrayList<>(platforms.values());
    }
}
