/*
 * Uploads one post per start command, described by a PostMieModel, as either a text request or an
 * image request, and reports the outcome with vibration, a notification, a toast on failure and
 * event bus posts on success. Every request is kept in postMieRequestMap, marked false while
 * pending and true once handled; the service stops itself only when every entry is true. Success
 * notification ids are remembered per request so the notification can be cancelled a second later,
 * just before that request is marked finished. All callbacks and the delayed cancel go through the
 * same finish check.
 */
package me.suan.mie.component.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.MainJumpModel;
import me.suan.mie.data.PostMieModel;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.mie.MieChangeEvent;
import me.suan.mie.io.http.UploadTypeFile;
import me.suan.mie.io.http.requests.AbstractTokenedRoboRequest;
import me.suan.mie.io.http.requests.PostImgMieRequest;
import me.suan.mie.io.http.requests.PostMieRequest;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.UserStatisticsUtil;
import me.suan.mie.util.ZhugeUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.garvinor.common.io.http.RequestManager;
import me.garvinor.common.io.http.SpiceCommonListener;

public class SendMieService extends Service {

    /**
     * Extra key for the model; newIntent writes it and onStartCommand reads it back with
     * getSerializableExtra.
     */
    private static final String KEY_REQUEST = "key_request";
    /**
     * Vibration lengths in milliseconds: the short one marks a successful post, the long one any
     * failure.
     */
    private static final long VIBRATE_SHORT_LENGTH = 30;
    private static final long VIBRATE_LONG_LENGTH = 50;

    private Vibrator mVibrator;

    /**
     * Request to finished flag. Entries are never removed, so finished requests stay in the map
     * while the service lives and count as done in later scans.
     */
    private Map<AbstractTokenedRoboRequest, Boolean> postMieRequestMap = new HashMap<>();
    /**
     * Only successful requests get an entry here, read by the delayed cancel in onSendSuccess.
     */
    private Map<AbstractTokenedRoboRequest, Integer> notificationMap = new HashMap<>();

    private Handler handler = new Handler();

    /**
     * Builds the intent from the application context, so it can be created without an Activity.
     */
    public static Intent newIntent(PostMieModel model) {
        Intent intent = new Intent(MieMieApplication.getAppContext(),
                SendMieService.class);
        intent.putExtra(KEY_REQUEST, model);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        final PostMieModel postModel
                = (PostMieModel) intent.getSerializableExtra(KEY_REQUEST);

        // A missing model queues no request and runs no finish check in this call.
        if (postModel != null) {

            String type;
            // An empty or null topicId posts to the area, any other value to that topic; the same
            // type string is passed to both request kinds.
            if (TextUtils.isEmpty(postModel.topicId)) type = "area";
            else type = "topic";

            RequestManager manager = MieMieApplication.getRequestManager();

            if (TextUtils.isEmpty(postModel.imagePath)) {
                
                final PostMieRequest request
                        = new PostMieRequest(postModel.content, postModel.nickname, postModel.topicId, type);
                // Marked pending before execution so the finish check, run from any callback, sees
                // this request as still open.
                postMieRequestMap.put(request, false);
                manager.executeRequest(request,
                        new SpiceCommonListener<MieModel.FormResult>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                onSendFailure(request, null);
                            }

                            @Override
                            public void onRequestSuccess(MieModel.FormResult result) {
                                // Status 0 goes to onSendSuccess, which still checks isStatusOK;
                                // any other status is reported as a failure with the server's
                                // description.
                                if (result.getStatus() == 0) {
                                    onSendSuccess(request, result);
                                    // Analytics for the post are recorded only on the text path,
                                    // not for image posts.
                                    ZhugeUtil.postMie(result.content.mie.id,
                                            LocalConfigUtil.getLastHandleContent(),
                                            postModel.topicId,
                                            postModel.topicTitle,
                                            LocalConfigUtil.getAreaString());
                                }
                                else {
                                    onSendFailure(request, result.getDescription());
                                }
                            }
                        }, this);
            } else {
                // The progress listener ignores transferred byte counts, so no upload progress is
                // shown.
                final PostImgMieRequest request
                        = new PostImgMieRequest(postModel.content, postModel.nickname, postModel.topicId, type, new File(postModel.imagePath), new UploadTypeFile.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                    }
                });
                postMieRequestMap.put(request, false);
                manager.executeRequest(request,
                        new SpiceCommonListener<MieModel.FormResult>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                onSendFailure(request, null);
                            }

                            @Override
                            public void onRequestSuccess(MieModel.FormResult result) {
                                if (result.getStatus() == 0) {
                                    onSendSuccess(request, result);
                                }
                                else {
                                    onSendFailure(request, result.getDescription());
                                }
                            }
                        }, this);
            }
        }
        // If the process is killed while the service is running, the system restarts it and
        // delivers the last intent again, which builds and sends the request again.
        return START_REDELIVER_INTENT;
    }


    /**
     * failureReason is null for request-level failures and the server description for a rejected
     * status; the notification and toast pick their message from it.
     */
    private void onSendFailure(AbstractTokenedRoboRequest request, String failureReason) {

        mVibrator.vibrate(VIBRATE_LONG_LENGTH);

        showNotification(createFailedNotification(failureReason));
        if (failureReason != null) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.post_toast_failed_for_reason, failureReason),
                    Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getApplicationContext(), getString(R.string.post_toast_failed),
                    Toast.LENGTH_LONG).show();

        stopIfFinished(request);
    }

    private void onSendSuccess(final AbstractTokenedRoboRequest request, MieModel.FormResult result) {
        // A status of 0 that isStatusOK still rejects ends in the invalid-status branch, which
        // shows a notification but no toast.
        if (result.isStatusOK()) {

            mVibrator.vibrate(VIBRATE_SHORT_LENGTH);

            // Clears the saved draft only after the server accepts the post.
            LocalConfigUtil.putLastEditContent("");

            // The id is stored so the delayed runnable below can cancel this exact notification.
            int notificationId = showNotification(createSuccessNotification());
            notificationMap.put(request, notificationId);

            BusProvider.getInstance().post(new MieChangeEvent(result.content.mie));
            BusProvider.getInstance().post(new StatusRefreshEvent(false));

            // After 1000 ms the notification is cancelled and only then is the request marked
            // finished, so the service stays alive until the cancel has run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The entry was stored just above on this same path, so the unboxing finds a
                    // value.
                    int id = notificationMap.get(request);
                    cancelNotification(id);
                    stopIfFinished(request);
                }
            }, 1000);
            // Runs right away, not inside the delayed runnable.
            UserStatisticsUtil.updateUserStatistics(getApplicationContext());

        }
        else {
            mVibrator.vibrate(VIBRATE_LONG_LENGTH);
            showNotification(createInvalidStatusNotification(result.getDescription()));

            stopIfFinished(request);
        }
    }

    private void cancelNotification(int id) {
        NotificationManager mgr
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(id);
    }

    private int showNotification(Notification notification) {

        NotificationManager mgr
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids are drawn from 0 to 9999.
        int notificationId = (int)(Math.random()*10000);
        mgr.notify(notificationId, notification);

        return notificationId;
    }

    private Notification createSuccessNotification() {
        // setOngoing is called twice; the later false is the value that is kept.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(getString(R.string.post_success))
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(true).setOngoing(true)
                .setTicker(getString(R.string.post_success))
                .setSmallIcon(R.drawable.icon)
                .setOngoing(false);
        Notification notification = builder.build();
        // Assigning flags replaces every flag the builder set; insistent makes the sound repeat
        // until the notification is cancelled or the user opens the notification shade.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    private Notification createInvalidStatusNotification(String description) {

        // The same JSON string is used as the intent action and as the extra, so the MainActivity
        // intent carries the jump data in both places.
        MainJumpModel model = new MainJumpModel(-1, true);
        Gson gson = new Gson();
        String data = gson.toJson(model);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(data);
        // Together these bring an existing MainActivity to the top and hand it the intent instead
        // of starting a new instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra(MainJumpModel.KEY_DATA, data);
        // Request code 0 with no flags reuses an existing matching PendingIntent, keeping the
        // extras it was first created with.
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(description)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icon)
                .setOngoing(false);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    private Notification createFailedNotification(String reason) {

        MainJumpModel model = new MainJumpModel(-1, true);
        Gson gson = new Gson();
        String data = gson.toJson(model);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(data);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra(MainJumpModel.KEY_DATA, data);
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, notificationIntent, 0);


        String message;
        // Chooses the message the same way onSendFailure chooses its toast: with the reason when
        // one exists, otherwise the generic text.
        if (reason != null)
            message = getString(R.string.post_failed_for_reason, reason);
        else
            message = getString(R.string.post_failed);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(message)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icon)
                .setOngoing(false);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Marks the request done, then stops the service only if no entry is still false. Example:
     * posts A and B are queued; A finishes, B is still false, so the service keeps running; B
     * finishes, every entry is true, and the service stops.
     */
    private void stopIfFinished(final AbstractTokenedRoboRequest request) {

        postMieRequestMap.put(request, true);

        boolean isAllTaskEnd = true;

        Set<AbstractTokenedRoboRequest> taskSet = postMieRequestMap.keySet();
        for (AbstractTokenedRoboRequest task : taskSet) {
            if (!(postMieRequestMap.get(task)))
            {
                isAllTaskEnd = false;
                break;
            }
        }

        if (isAllTaskEnd) {
            stopForeground(true);
            // The no-argument stopSelf stops the service whatever start ids are still outstanding.
            stopSelf();
        }
    }
}
