/*
 * Simulates LeanCloud pushes to the "test" channel and reads the results from the
 * NotificationManager shadow. It checks that notifications merge by mergeId, that a tap routes to
 * a tab or a mie, and that none appear while the app is in front or push is off. leave must run
 * before a push that is meant to notify: it marks the process cached and pauses and stops the
 * given activities. Each test first lets 2100 ms pass so the app has subscribed to the channel.
 * push sends through AVPush and then runs 10 ms of looper time so delivery reaches the app.
 */
package me.suan.mie;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.SendCallback;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import me.suan.mie.push.PushMessageManager;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.activity.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MieScreenTestBase {

    /** The user leaves the app: its activities stop and its process is no longer in the foreground. */
    private static void leave(android.app.Activity... activities) {
        Context app = RuntimeEnvironment.getApplication();
        // The app's own process, reported with IMPORTANCE_CACHED; it replaces the process list the
        // shadow returns, so the app sees itself out of the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        for (android.app.Activity activity : activities) {
            // Pause and stop go through Instrumentation directly, so they work on activities built
            // in any way.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        }
    }

    /** LeanCloud pushes a notification to the app's channel. */
    private static void push(String mergeId, String message, String targetHost, String mieId) throws Exception {
        // With org.json, putting a null mieHashId removes the key, so pushes for the ME tab carry
        // no mie id.
        JSONObject notification = new JSONObject().put("pushTitle", "咩咩").put("message", message)
                .put("mergeId", mergeId).put("targetHost", targetHost).put("mieHashId", mieId);
        AVPush push = new AVPush();
        push.setChannel("test");
        // The data carries the app's own action constant, which the app's push handling expects.
        push.setData(new JSONObject().put("action", PushMessageManager.AVConstants.AV_ACTION).put("notification", notification));
        push.sendInBackground(new SendCallback() {
            @Override
            public void done(com.avos.avoscloud.AVException e) {
            }
        });
        // Ten milliseconds of looper time let the delivery run before the test counts
        // notifications.
        idle(10);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null" rather than throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Notification withText(String text) {
        for (Notification n : notifications()) {
            // endsWith is used because merged notifications put a count before the last message.
            if (text(n).endsWith(text)) {
                return n;
            }
        }
        // It fails at once, naming how many notifications exist, instead of returning null.
        throw new AssertionError("no notification " + text + " in " + notifications().size());
    }

    @Test
    public void pushesMergeByMergeIdAndATapOpensTheirTabOrMie() throws Exception {
        main = launch();
        idle(2100); // the app subscribes to its push channel two seconds after it starts
        leave(main);

        push("c1", "有人回复了你的评论：好", PushMessageManager.TargetHost.ME, null);
        // Three pushes with mergeId c1 stay one notification: its text is the last message, with
        // the count of three in front.
        assertEquals(1, notifications().size());
        assertEquals("有人回复了你的评论：好", text(notifications().get(0)));
        assertEquals("咩咩", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        push("c1", "有人回复了你的评论：再来", PushMessageManager.TargetHost.ME, null);
        push("c1", "有人回复了你的评论：三", PushMessageManager.TargetHost.ME, null);
        assertEquals(1, notifications().size());
        assertEquals("[3条] 有人回复了你的评论：三", text(notifications().get(0)));
        // A different mergeId opens a second notification.
        push("m9|myMie", "你的咩被赞了", PushMessageManager.TargetHost.ROAR, "m9");
        assertEquals(2, notifications().size());

        // a tap on the merged one opens the messages tab
        withText("有人回复了你的评论：三").contentIntent.send();
        // The tap started MainActivity; started finds that intent among those the app started.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        waitUntil(() -> ((ViewPager) opened.findViewById(R.id.viewpager_main)).getCurrentItem() == MainActivity.INDEX_MESSAGE);
        assertEquals(opened.getString(R.string.tab_text_message), ((TextView) opened.findViewById(R.id.text_toolbar_title)).getText().toString());
        // back in the app, the notifications go and a new push starts a new count
        assertEquals(0, notifications().size());

        leave(opened);
        push("c1", "有人回复了你的评论：四", PushMessageManager.TargetHost.ME, null);
        // The count starts again after the return to the app, so this text has no prefix.
        assertEquals("有人回复了你的评论：四", text(notifications().get(0)));
        push("m9|myMie", "你的咩被赞了", PushMessageManager.TargetHost.ROAR, "m9");
        withText("你的咩被赞了").contentIntent.send();
        // MainActivity opened from the ROAR push with a mie id goes on to start MieActivity, whose
        // "miemie" extra is that id.
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        assertEquals("m9", started(MieActivity.class).getStringExtra("miemie"));
    }

    @Test
    public void noNotificationWhileTheAppIsOpenOrWhenPushIsTurnedOff() throws Exception {
        // settings() launches the app and opens Settings, so the app is in front and this push
        // must not notify.
        SettingActivity setting = settings();
        idle(2100);
        push("c1", "有人回复了你的评论：好", PushMessageManager.TargetHost.ME, null);
        assertEquals(0, notifications().size());

        // The switch turns push off, so even once the app is left the next push shows nothing.
        tap(setting.findViewById(R.id.switch_setting_notification));
        leave(setting, main);
        push("c1", "有人回复了你的评论：好", PushMessageManager.TargetHost.ME, null);
        assertEquals(0, notifications().size());
        // Turned back on while the app is still left, a push notifies again.
        tap(setting.findViewById(R.id.switch_setting_notification));
        push("c1", "有人回复了你的评论：好", PushMessageManager.TargetHost.ME, null);
        assertEquals(1, notifications().size());
    }
}
