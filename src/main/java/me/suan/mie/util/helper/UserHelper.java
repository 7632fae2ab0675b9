/*
 * Keeps the logged-in user's account model, caching it in a static field and persisting it as a
 * JSON string through LocalConfigUtil. Reads go through getUser, which parses the stored string
 * lazily and treats an empty, unparsable or invalid record as logged out. saveUser and clearUser
 * update both the cache and the stored string. It also reports the device model and a non-loopback
 * IP address.
 */
package me.suan.mie.util.helper;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import me.suan.mie.ui.mvvm.model.UserAccountModel;
import me.suan.mie.util.config.LocalConfigUtil;

public class UserHelper {

    /**
     * Null means either not yet loaded or no valid user, so while it is null each read goes back
     * to storage.
     */
    public static UserAccountModel cachedUser;

    private UserHelper() {
    }

    public static boolean isUserLogin() {
        return getUser() != null;
    }

    /**
     *获取用户的登录信息
     */
    public static UserAccountModel getCurrentUser() {
        return getUser();
    }

    public static String getCurrentUserToken() {
        UserAccountModel userModel = getUser();
        // Returns an empty string rather than null when nobody is logged in.
        return userModel != null ? userModel.token : "";
    }

    /**
     * 保存用户的登录信息
     */
    public static boolean saveUser(UserAccountModel userModel) {

        Gson gson = new Gson();

        String content = gson.toJson(userModel);
        // The cache is set before the write, so a failed write still leaves this user in memory.
        cachedUser = userModel;
        return LocalConfigUtil.putUserAccountString(content);
    }

    /**
     * 获得IP地址
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first address that is neither loopback nor link-local, which may
                    // be IPv4 or IPv6 depending on enumeration order.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        // Reached when no such address exists or the interfaces cannot be listed.
        return null;
    }

    private static UserAccountModel getUser() {
        if (cachedUser == null) {
            String content = LocalConfigUtil.getUserAccountString();
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                try {
                    UserAccountModel model = gson.fromJson(content, UserAccountModel.class);
                    // A model that parses but fails isValid is not cached, and the method falls
                    // through to return null.
                    if (model.isValid()) {
                        cachedUser = model;
                        return model;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cachedUser = null;
            return null;
        } else {
            return cachedUser;
        }
    }


    /**
     * 获得设备型号
     */
    public static String getUserDevice() {
        new Build();
        return Build.MODEL;
    }


    /**
     * 去除用户的登录信息
     */
    public static void clearUser() {
        cachedUser = null;
        // Storing an empty string makes getUser's isEmpty check skip parsing, so later reads
        // report no user.
        LocalConfigUtil.putUserAccountString("");
    }
}
