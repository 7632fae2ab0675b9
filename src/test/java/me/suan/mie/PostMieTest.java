/*
 * Drives posting through Robolectric. The first tap on the toolbar's post button goes through
 * RuleActivity, and the post screen refuses blank text. A sent post reaches the server only
 * through SendMieService, which Robolectric records but does not run, so the tests start it by
 * hand with runService or buildService. The helpers send, sendMieService and runService share the
 * application's queue of started services: each sendMieService call consumes intents from it, so
 * runService must follow the send whose intent it runs. The photo tests cache a bitmap with
 * CameraUtil in place of a camera shot and run the edit step's filters under native graphics.
 */
package me.suan.mie;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lightbox.android.photoprocessing.PhotoProcessing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import me.suan.mie.component.service.SendMieService;
import me.suan.mie.ui.activity.CameraActivity;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.PostMieActivity;
import me.suan.mie.ui.activity.RuleActivity;
import me.suan.mie.ui.fragment.CameraPreviewFragment;
import me.suan.mie.ui.fragment.MieListFragment;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.CameraUtil;
import me.suan.mie.util.config.LocalConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a text mie, after the rule screen (blank text refused, a refused post shows why), and a photo
 * mie through the camera's edit step and its filters.
 */
public class PostMieTest extends AppTestBase {
    /**
     * The application context, used to build Intents that no activity started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRuleComesFirstThenTheNewMieGoesToTheServerAndTopsTheTimeline() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.but_toolbar_mie).performClick();
        // The rule is not yet agreed, so the first tap must start RuleActivity rather than the
        // post screen.
        Intent rule = shadowOf(main).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), rule.getComponent().getClassName());
        RuleActivity ruleActivity = Robolectric.buildActivity(RuleActivity.class, rule).setup().get();
        ruleActivity.findViewById(R.id.but_rule_agree).performClick();
        Intent post = shadowOf(ruleActivity).getNextStartedActivity();
        assertEquals(PostMieActivity.class.getName(), post.getComponent().getClassName());

        // Spaces and a newline only: the post screen treats this as empty, toasts, queues no
        // SendMieService and stays open.
        PostMieActivity postActivity = send(post, "  \n ");
        assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertNull(sendMieService());
        assertFalse(postActivity.isFinishing());

        // once agreed, the button opens the post screen itself
        main.findViewById(R.id.but_toolbar_mie).performClick();
        // Agreeing was stored by the tap on the agree button, so this second tap skips the rule.
        post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostMieActivity.class.getName(), post.getComponent().getClassName());
        postActivity = send(post, "今天食堂的糖醋里脊不错");
        assertTrue(postActivity.isFinishing());
        // runService takes the SendMieService intent that this send queued; the earlier refused
        // send queued none.
        runService();

        MieListFragment latest = TimelineTest.timeline(main).latestMiesFragment;
        // The request runs asynchronously, so the test polls the list's texts before reading the
        // adapter.
        waitUntil(() -> texts(latest.getView()).contains("今天食堂的糖醋里脊不错"));
        MieModel first = latest.getListAdapter().getData().get(0);
        assertEquals("今天食堂的糖醋里脊不错", first.content);
        // The first item must carry the id the server lists first for new mies, which shows the
        // new mie tops the timeline.
        assertEquals(TimelineTest.serverIds("new").get(0), first.id);
    }

    @Test
    public void aPostTheServerRefusesShowsWhy() throws Exception {
        launch();
        // A plain Intent with no topic; launch first signs the user in.
        send(new Intent(app, PostMieActivity.class), "先发的一条");
        // This intent is taken off the queue before the second send, so the two sends' intents are
        // kept apart.
        Intent first = sendMieService();
        // as a topic's page opens the post screen, for a topic the server doesn't have
        Intent post = new Intent(app, PostMieActivity.class).putExtra(PostMieActivity.KEY_TOPIC_ID, "gone");
        send(post, "发到一个没有的话题");
        // The service is built by hand so that both start commands, with start ids 1 and 2, reach
        // one instance while the first is still running.
        SendMieService service = Robolectric.buildService(SendMieService.class).create().get();
        service.onStartCommand(first, 0, 1);
        service.onStartCommand(sendMieService(), 0, 2); // sent while the first is on its way
        // Other toasts may already have been shown, so the wait is for one with the failure
        // prefix.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("咩发送失败"));
        assertEquals("咩发送失败：没有这个话题", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(service).isStoppedBySelf()); // the first one's end is still to come
        // The service stops itself only once the first, valid send has also ended.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure also leaves a notification, whose content text carries the same reason.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("发送失败：没有这个话题", shadowOf(shown).getContentText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the edit step draws the photo on a Canvas
    public void aPhotoFromTheCameraGoesUpFilteredWithTheMie() throws Exception {
        MainActivity main = launch();
        LocalConfigUtil.putAgreeRule(true); // agreed before
        main.findViewById(R.id.but_toolbar_mie).performLongClick(); // the camera shortcut
        PostMieActivity post = Robolectric.buildActivity(PostMieActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The looper is run so that the camera start queued by the post screen has happened before
        // it is read from the post screen's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();

        // Robolectric has no camera: the picture is kept as the shutter's callback keeps it, then goes on to editing
        Bitmap picture = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        // The same colour is filtered on its own below to get the pixel the upload should contain.
        picture.eraseColor(Color.rgb(120, 160, 200));
        CameraUtil.cachePhotoImage(picture);
        ((CameraPreviewFragment) camera.getSupportFragmentManager().findFragmentById(R.id.layout_camera_fragment_holder))
                .jumpToEditFragment();
        // The edit step is added under the tag "camera" by a fragment transaction, so the test
        // waits for it to exist.
        waitUntil(() -> camera.getSupportFragmentManager().findFragmentByTag("camera") != null);
        View edit = camera.getSupportFragmentManager().findFragmentByTag("camera").getView();
        ViewGroup filters = (ViewGroup) edit.findViewById(R.id.layout_filter_holder);
        // The six filter buttons are added asynchronously; the fourth is the one the upload check
        // expects as PhotoProcessing filter 10.
        waitUntil(() -> filters.getChildCount() == 6);
        View warm = filters.getChildAt(3);
        assertEquals("暖暖", ((TextView) warm.findViewById(R.id.filter_name)).getText().toString());
        warm.performClick();
        View cover = edit.findViewById(R.id.processing_cover);
        // The cover is shown while the filter runs; the wait below holds until the filtered photo
        // is back.
        assertEquals(View.VISIBLE, cover.getVisibility());
        waitUntil(() -> cover.getVisibility() != View.VISIBLE);
        // The toolbar's right button ends the edit step and hands the photo to the post screen,
        // which then shows it.
        edit.findViewById(R.id.text_base_toolbar_right_button).performClick();
        assertNotNull(findShown(post.getWindow().getDecorView(), R.id.img_post_mie_current_photo));
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the text box has room and the nickname/photo bar is on screen
        View bar = post.findViewById(R.id.layout_post_mie_handle_input);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(post.findViewById(R.id.edit_post_mie_content).getHeight() > 0);
        // The bottom of the nickname/photo bar must lie within the window's height, so it is not
        // pushed off screen.
        assertTrue(at[1] + bar.getHeight() <= post.getWindow().getDecorView().getHeight());

        send(post, "操场的晚霞");
        assertTrue(camera.isFinishing());
        runService();
        MieListFragment latest = TimelineTest.timeline(main).latestMiesFragment;
        // Until the post lands, the first item is an older mie, so the test waits on its content.
        waitUntil(() -> "操场的晚霞".equals(latest.getListAdapter().getData().get(0).content));
        MieModel mie = latest.getListAdapter().getData().get(0);
        assertEquals(MieModel.VIEW_TYPE_IMG, mie.getViewType());

        // the server holds the photo with the filter on it
        BufferedImage uploaded = ImageIO.read(new URL(mie.imageUrl));
        Bitmap dot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.rgb(120, 160, 200));
        // A 1×1 pixel of the original colour run through filter 10 gives the expected colour; each
        // channel may differ by up to 3.
        int expected = PhotoProcessing.filterPhoto(dot, 10).getPixel(0, 0);
        // The centre pixel is read, away from the image's edges.
        int got = uploaded.getRGB(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        assertEquals(Color.red(expected), Color.red(got), 3);
        assertEquals(Color.green(expected), Color.green(got), 3);
        assertEquals(Color.blue(expected), Color.blue(got), 3);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditStepMarksTheTappedFilterComesBackWholeAfterARestartAndMayCloseWhileAFilterRuns() throws Exception {
        Bitmap picture = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 160, 200));
        CameraUtil.cachePhotoImage(picture); // as the post screen does with a photo from the album
        // ACTION_EDIT opens CameraActivity straight into the edit step on the cached photo.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra(CameraActivity.ACTION_EDIT, true)).setup();
        ViewGroup filters = camera.get().findViewById(R.id.layout_filter_holder);
        waitUntil(() -> filters.getChildCount() == 6);
        filters.getChildAt(3).performClick();
        waitUntil(() -> camera.get().findViewById(R.id.processing_cover).getVisibility() != View.VISIBLE);
        // After the fourth filter ran, only its mark is shown; the first filter's mark is hidden.
        assertEquals(View.VISIBLE, filters.getChildAt(3).findViewById(R.id.filter_active_mark).getVisibility());
        assertEquals(View.GONE, filters.getChildAt(0).findViewById(R.id.filter_active_mark).getVisibility());

        // A full stop and restart of the activity; the wait below holds until all six buttons are
        // rebuilt, the last with its preview.
        camera.pause().stop().restart().start().resume();
        waitUntil(() -> filters.getChildCount() == 6
                && ((ImageView) filters.getChildAt(5).findViewById(R.id.filter_preview)).getDrawable() != null);
        // After the restart the mark is back on the first filter.
        assertEquals(View.VISIBLE, filters.getChildAt(0).findViewById(R.id.filter_active_mark).getVisibility());

        // a filter tapped just before the screen closes runs after it closed
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are collected instead of run, so the filter's work waits until after the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        filters.getChildAt(1).performClick();
        camera.pause().stop().destroy();
        // The queued filter work and then its posted results run against the destroyed activity;
        // the test passes if nothing throws.
        queued.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the post screen from its Intent, types the text and taps send. */
    static PostMieActivity send(Intent post, String text) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // text is typed.
        return send(Robolectric.buildActivity(PostMieActivity.class, post).setup().get(), text);
    }

    /** Types the text and taps send. */
    static PostMieActivity send(PostMieActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_post_mie_content)).setText(text);
        // The toolbar's ensure icon is the send button.
        activity.findViewById(R.id.icon_post_mie_toolbar_ensure).performClick();
        return activity;
    }

    /** The Intent of the SendMieService started since the last look, if any (the request service starts too). */
    static Intent sendMieService() {
        // The loop drains the queue, skipping the other services it meets, so any intent before
        // the match is lost to later calls.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(SendMieService.class.getName())) {
                return started;
            }
        }
        // Null when nothing was queued, as after a refused post.
        return null;
    }

    /** Runs the SendMieService the post screen started, as the system would. */
    static void runService() {
        // If no SendMieService intent is queued, the service is started with a null intent.
        Robolectric.buildService(SendMieService.class, sendMieService()).create().startCommand(0, 1);
    }
}
