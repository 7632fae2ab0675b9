/*
 * A thin facade: one compile-time switch, plus getters and setters that pass straight through to
 * LocalConfigUtil.
 */
package me.suan.mie.util.config;

/**
 * 本地配置的简短入口：开关常量，其余存取交给 LocalConfigUtil
 */
public class LocalConfig {

    // 图片mie在列表里随滚动视差移动(ParallaxImageView)，关掉则显示固定大小的图
    private static final boolean MYSTERIOUS_SCROLL_ON = true;

    private LocalConfig() {
    }

    public static boolean getMysteriousScrollOn() {
        // Always true, because the flag is a constant; changing it needs a rebuild.
        return MYSTERIOUS_SCROLL_ON;
    }

    public static int getDetailImgWidth() {
        return LocalConfigUtil.getDetailImgWidth();
    }

    public static boolean putDetailImgWidth(int width) {
        return LocalConfigUtil.putDetailImgWidth(width);
    }

    public static String getNotificationString() {
        return LocalConfigUtil.getNotificationString();
    }

    public static boolean putNotificationString(String notificationString) {
        return LocalConfigUtil.putNotificationString(notificationString);
    }
}
