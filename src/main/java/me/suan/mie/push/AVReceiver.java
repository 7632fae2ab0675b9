/*
 * Turns push broadcasts into either an in-app refresh or a system notification, depending on
 * whether the application reports it was in the foreground. In the background case the JSON
 * payload becomes a NotificationModel, which either replaces an existing notification that shares
 * its mergeId or posts a new one whose id NotificationHelper records. Both branches share one
 * static timestamp that throttles refreshes: the event post in the foreground, the notification
 * status request in the background. Each notification opens MainActivity with a JSON jump
 * description that getJumpString builds.
 */
package me.suan.mie.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avospush.notification.NotificationCompat;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.MainJumpModel;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.io.http.requests.GetNotificationStatusRequest;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.mvvm.model.NotificationModel;
import me.suan.mie.ui.mvvm.model.NotificationStatusModel;
import me.suan.mie.util.helper.NotificationHelper;
import me.garvinor.common.component.BaseApplication;
import me.garvinor.common.io.http.SpiceCommonListener;

public class AVReceiver extends BroadcastReceiver {

    /**
     * Created lazily in the background branch of onReceive; getJumpString serializes with it, so
     * building a notification relies on onReceive having set it first.
     */
    public Gson mGson;

    private final static int MIN_REFRESH_DELAY = 500; // ms
    /**
     * Static, so the throttle holds across receiver instances; starting at 0 lets the first
     * broadcast always pass.
     */
    private static long lastReceiveTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure here, such as a null action, missing extras or malformed JSON, is printed
        // and the broadcast is dropped.
        try {
            if (intent.getAction().equals(PushMessageManager.AVConstants.AV_ACTION)) {
                // In the foreground no system notification is shown; the UI is only asked to
                // refresh.
                if(((MieMieApplication) context.getApplicationContext()).wasInForeground()) {
                    long now = System.currentTimeMillis();
                    // Example: broadcasts at t=1000, 1300 and 1900 ms post at 1000, skip at 1300
                    // (300 is not over 500), then post at 1900 (600 since 1300).
                    if (now - lastReceiveTime > MIN_REFRESH_DELAY) {
                        BusProvider.getInstance().post(new StatusRefreshEvent(false));
                    }
                    // Updated even when the post was skipped, so a burst with gaps of 500 ms or
                    // less posts only once, at its start.
                    lastReceiveTime = now;
                }else{
                    String data = intent.getExtras().getString(PushMessageManager.AVConstants.DATA_KEY);
                    if(mGson == null)
                        mGson = new Gson();
                    // Gson returns null for a null payload, and the null check below then skips
                    // the broadcast.
                    PushMessageManager.AVPushModel model = mGson.fromJson(data, PushMessageManager.AVPushModel.class);
                    if(model != null) {
                        // 将这个notification模型与通知栏里所有的通知比对，看看有没有
                        // 需要合并通知
                        NotificationModel notificationModel = model.notification;
                        // A result of 0 means no notification is recorded for this mergeId; ids
                        // from createNewNotificationItem are never 0.
                        if(NotificationHelper.getMergeNotificationId(notificationModel.mergeId) != 0){
                            mergeToNotificationItem(context, notificationModel, NotificationHelper.getMergeNotificationId(notificationModel.mergeId));
                        }else{
                            createNewNotificationItem(context, notificationModel);
                        }

                        long now = System.currentTimeMillis();
                        // Same throttle as the foreground branch, sharing the same timestamp.
                        if (now - lastReceiveTime > MIN_REFRESH_DELAY) {
                            // fetch the current notification status and merge it into the local notifications
                            GetNotificationStatusRequest request = new GetNotificationStatusRequest();
                            // The trailing this argument is the receiver instance, not the
                            // anonymous listener.
                            BaseApplication.getRequestManager().executeRequest(request, new SpiceCommonListener<NotificationStatusModel.FormResult>() {
                                @Override
                                public void onRequestFailure(SpiceException spiceException) {
                                    spiceException.printStackTrace();
                                }

                                @Override
                                public void onRequestSuccess(NotificationStatusModel.FormResult statusFormData) {
                                    // Local notifications are merged only on an OK status; a
                                    // failed request is just printed.
                                    if (statusFormData.isStatusOK()) {
                                        NotificationHelper.mergeNotifications(statusFormData.content.list);
                                    }
                                }
                            }, this);
                        }
                        lastReceiveTime = now;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNewNotificationItem(Context context, NotificationModel notificationModel){
        // Math.random() is in [0,1), so the cast yields 0 to MAX_VALUE-1 and the id falls in 1 to
        // MAX_VALUE, keeping 0 free as the "none recorded" value.
        int notificationId = 1 + (int) (Math.random() * Integer.MAX_VALUE);
        Notification notification = createNotificationItem(context, notificationModel, notificationModel.message , notificationId);
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        NotificationManager ntfManager = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        ntfManager.notify(notificationId, notification);
        // Recorded after posting, so later pushes with the same mergeId take the merge path and
        // reuse this id.
        NotificationHelper.setMergeNotificationId(notificationModel.mergeId , notificationId);
    }

    private void mergeToNotificationItem(Context context, NotificationModel notificationModel, Integer targetNotificationId){
        String mergedContentFormat = AVOSCloud.applicationContext.getResources().getString(R.string.notification_merged_content);
        // The merged text fills the resource format with the counter value from NotificationHelper
        // and the newest message.
        String content = String.format(mergedContentFormat, NotificationHelper.getAndIncreaseMergeCounter(notificationModel.mergeId) , notificationModel.message);
        Notification notification = createNotificationItem(context, notificationModel, content, targetNotificationId);
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        NotificationManager ntfManager = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the existing id replaces that notification in place instead of adding
        // another.
        ntfManager.notify(targetNotificationId, notification);
    }

    private Notification createNotificationItem(Context context, NotificationModel notificationModel, String message, int notificationId){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentText(message)
                .setContentTitle(notificationModel.pushTitle)
                .setContentIntent(getIntent(context, notificationModel, notificationId))
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.icon_notification : R.drawable.icon)
                .setOngoing(false);
        Notification notification = builder.build();
        // Assigning flags overwrites whatever the builder set, leaving exactly auto-cancel and
        // insistent.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        return notification;
    }

    private PendingIntent getIntent(Context context, NotificationModel avNotification , int notificationId) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // The jump JSON is also the action, so intents with different jump data differ under
        // Intent.filterEquals and get separate PendingIntents despite the shared request code 0;
        // identical jump data reuses the existing one.
        notificationIntent.setAction(getJumpString(avNotification));
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already at the top gets the intent through
        // onNewIntent instead of a new instance being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra(MainJumpModel.KEY_DATA , getJumpString(avNotification));

        return PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }

    /**
     * This builder sets auto-cancel itself, and FLAG_UPDATE_CURRENT makes a matching PendingIntent
     * carry this intent's extras.
     */
    private Notification createAVNotification(NotificationModel avNotification) {
        Intent resultIntent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setAction(getJumpString(avNotification));
        resultIntent.putExtra(MainJumpModel.KEY_DATA , getJumpString(avNotification));

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(AVOSCloud.applicationContext, 0,
                        resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AVOSCloud.applicationContext)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(avNotification.pushTitle)
                        .setContentText(avNotification.message)
                        .setTicker(avNotification.message);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        return mBuilder.build();
    }

    private String getJumpString(NotificationModel notificationModel){
        String targetHost = notificationModel.targetHost ;
        String mieId = notificationModel.mieHashId;
        // Stays -1 when the host matches no tab; TextUtils.equals accepts null, so a missing host
        // also gives -1.
        int index = -1;
        if(TextUtils.equals(targetHost, PushMessageManager.TargetHost.ME)){
            index = MainJumpModel.TAB_ME ;
        }else if(TextUtils.equals(targetHost, PushMessageManager.TargetHost.EXPLORE)){
            index = MainJumpModel.TAB_EXPLORE ;
        }else if(TextUtils.equals(targetHost, PushMessageManager.TargetHost.ROAR)){
            index = MainJumpModel.TAB_ROAR ;
        }
        MainJumpModel model = new MainJumpModel(index);
        // A jump id is attached only when the payload has a non-empty mieHashId.
        if(!TextUtils.isEmpty(mieId)){
            model.setJumpMieId(mieId);
        }
        return mGson.toJson(model);
    }


}
