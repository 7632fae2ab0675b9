// Stand-in for LeanCloud's PushService: channel subscriptions of this installation.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    // 推送都带action，交给应用自己的receiver处理，不需要默认的Activity
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    /**
     * The cls argument is ignored here, whereas LeanCloud records it as the Activity that
     * notifications on this channel open.
     */
    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        installation.addChannel(channel);
        installation.saveInBackground();
        AVOSCloud.log("subscribe " + channel);
    }

    public static void unsubscribe(Context context, String channel) {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        installation.removeChannel(channel);
        installation.saveInBackground();
        AVOSCloud.log("unsubscribe " + channel);
    }
}
