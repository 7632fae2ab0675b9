/*
 * Sets up the AVOSCloud SDK, subscribes this device to one push channel, and sends a test
 * notification aimed back at the same installation. Construction through getInstance stores the
 * Context in a static field and initializes the SDK. The static start, stop and sendMsg methods
 * all read that field, so getInstance must run before any of them. The payload is a JSON object
 * with an action string and a notification model, laid out as described in AVConstants.
 */
package me.suan.mie.push;

import android.content.Context;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SendCallback;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.mvvm.model.NotificationModel;
import me.suan.mie.util.LogUtil;

import org.json.JSONObject;

public class PushMessageManager {

    /**
     * Channel used by subscribe, unsubscribe and the outgoing push, so sender and receiver meet on
     * the same name.
     */
    private static final String SUBSCRIBE_CHANNEL = "test";

    private static PushMessageManager mInstance;
    /**
     * Static so the static methods can reach it; it is replaced each time the constructor runs.
     */
    private static Context mContext;

    public class AVConstants {
        private static final String AVID = "YOUR_AVOS_APP_ID";

        private static final String AV_KEY = "YOUR_AVOS_APP_KEY";

        /**
         * 结构
         * {
         *    "action": $action
         *    "notification" {$notification_data}
         * }
         */
        public static final String DATA_KEY = "com.avos.avoscloud.Data";
        public static final String NOTIFICATION_KEY = "notification";

        /**
         *  不同action处理不同的通知
         */
        public static final String AV_ACTION = "lala.miemie.haha";
    }

    /**
     * Values for NotificationModel.targetHost; sendMsg uses ME.
     */
    public class TargetHost {
        public static final String ME = "notification";
        public static final String ROAR = "index";
        public static final String EXPLORE = "explore";
    }

    public PushMessageManager(Context ctx) {
        mContext = ctx;
        initAV(mContext);
    }

    /**
     * Lazily creates the single instance; later calls return it and ignore their ctx argument.
     */
    public static PushMessageManager getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new PushMessageManager(ctx);
        return mInstance;
    }

    private void initAV(Context ctx) {
        AVOSCloud.initialize(ctx, AVConstants.AVID,
                AVConstants.AV_KEY);
        AVOSCloud.setDebugLogEnabled(true);
    }

    public static void start() {
        // Saves the current installation record in the background before subscribing; the callback
        // ignores e and saves it once more.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                AVInstallation.getCurrentInstallation().saveInBackground();
            }
        });
        PushService.subscribe(mContext, SUBSCRIBE_CHANNEL, MainActivity.class);
    }

    public static void stop() {
        PushService.unsubscribe(mContext, SUBSCRIBE_CHANNEL);
    }


    public static void sendMsg() {
        AVPush push = new AVPush();
        // A failure while filling the JSON is only printed; the push is still configured and sent
        // below, possibly without data.
        try {
            push.setChannel(SUBSCRIBE_CHANNEL);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", AVConstants.AV_ACTION);
            NotificationModel model = new NotificationModel(false);
            model.pushTitle = "testTitle";
            model.message = "testMessage" ;
            model.targetHost = TargetHost.ME;
            jsonObject.put(AVConstants.NOTIFICATION_KEY , model );
            push.setData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Limits delivery to installations whose installationId equals this device's own, so the
        // test message comes back to the sender.
        push.setQuery(AVInstallation.getQuery().whereEqualTo("installationId", AVInstallation.getCurrentInstallation()
                .getInstallationId()));
        push.sendInBackground(new SendCallback() {
            @Override
            public void done(AVException e) {
                LogUtil.e("push done " , e);
                // e is null on success, giving a short toast; otherwise a long toast carries the
                // error message.
                Toast toast = null;
                if (e == null) {
                    toast = Toast.makeText(mContext, "Send successfully.", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(mContext, "Send fails with :" + e.getMessage(),
                            Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
    }


    /**
     * Same shape as the payload: action and notification as sendMsg puts them, plus _channel.
     */
    public class AVPushModel {
        public String action;
        public NotificationModel notification;
        public String _channel ;
    }
}
