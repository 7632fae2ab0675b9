/*
 * Picks the server base URL from system properties.
 */
package me.suan.mie.io.http.api;

import me.suan.mie.util.config.LocalConfigUtil;

/**
 * 服务器地址：由系统属性设置，debug模式下用debug服务器
 */
public class APIConstants {
    public static final String KEY_RELEASE_URL = "mie.api.url";
    public static final String KEY_DEBUG_URL = "mie.api.debug.url";

    private APIConstants() {
    }

    public static String getBaseUrl() {
        String releaseUrl = System.getProperty(KEY_RELEASE_URL);
        // In debug mode the debug URL wins, falling back to the release URL when it is unset;
        // either may be null if its property is absent.
        if (LocalConfigUtil.isDebugMode()) {
            return System.getProperty(KEY_DEBUG_URL, releaseUrl);
        }
        return releaseUrl;
    }
}
