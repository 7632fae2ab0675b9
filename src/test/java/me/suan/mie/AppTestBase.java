package me.suan.mie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.otto.Bus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.io.http.api.MieRequestService;
import me.suan.mie.location.LocationManager;
import me.suan.mie.ui.activity.IntroActivity;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.UserStatisticsUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.NotificationHelper;
import me.suan.mie.util.helper.UserHelper;
import me.suan.mie.stub.server.MieServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port, points the app's server setting and the location
 * stand-ins' setting at it, and connects the app's request service, which Robolectric doesn't bind by itself.
 * TextSwitchers switch as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealViewAnimatorShadow.class)
public abstract class AppTestBase {
    /**
     * One server serves every test in a class; it is started and stopped once per class.
     */
    protected static MieServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getUrl reports the one chosen.
        server = MieServer.start(0);
        System.setProperty("mie.api.url", server.getUrl());
        System.setProperty("mie.location.lat", "40.0003");
        System.setProperty("mie.location.lng", "116.3265");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test is a new app process: the app's singletons and the bus start empty, as when Android starts the app.
     * Robolectric makes a new Application for each test but keeps the classes' static state.
     */
    @Before
    public void newProcess() throws Exception {
        // Fields are looked up by name through reflection, so renaming one of them makes every
        // test fail here. Boolean fields are reset to false and all others to null.
        resetStatics(LocationManager.class, "mInstance", "mCurrentLocation", "poiList", "ready");
        resetStatics(NotificationHelper.class, "localMessages");
        resetStatics(UserHelper.class, "cachedUser");
        resetStatics(UserStatisticsUtil.class, "ready");
        resetStatics(DialogUtil.class, "ensureDialog", "editEnsureDialog", "voteSchoolDialog", "areaSelectDialog");
        ((List<?>) field(MieMieApplication.class, "components").get(null)).clear();
        ((Map<?, ?>) field(Bus.class, "handlersByType").get(BusProvider.getInstance())).clear();
        // ButterKnife's click switch stays off when a test ends before the click's re-enabling runs
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
    }

    /**
     * setAccessible lets private fields be read and set.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void resetStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = field(type, name);
            // Only boolean and reference fields can be listed. Setting null on another primitive
            // field throws IllegalArgumentException.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Before
    public void connectRequestService() {
        // When the app binds to MieRequestService, Robolectric hands it this service's binder
        // instead of starting a real one.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MieRequestService.class),
                Robolectric.setupService(MieRequestService.class).onBind(null));
    }

    /**
     * Starts the app from its launcher as a new user does: MainActivity opens the intro and signs in while the user
     * reads it; the user goes to its last page, taps enter and allows locating; then the app checks its area and fills
     * the four tabs.
     */
    public static MainActivity launch() throws Exception {
        MainActivity main = start();
        // Sign-in runs while the intro shows, so the wait comes before the intro is handled.
        waitUntil(LocalConfigUtil::isAuthenticated);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only an intro start is walked through. Any other started activity, or none, goes
        // straight to waiting for the area.
        if (next != null && next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
            ((ViewPager) intro.findViewById(R.id.pager)).setCurrentItem(3);
            // Idling lets the page change settle. If the enter button is not shown, findShown
            // returns null and the click fails the test.
            shadowOf(Looper.getMainLooper()).idle();
            findShown(intro.getWindow().getDecorView(), R.id.but_enter).performClick();
            // The locating dialog is confirmed only when one is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.button_dialog_ensure_ensure).performClick();
            }
        }
        // the timeline names the area once the server has placed the user
        waitUntil(() -> "清华大学".equals(LocalConfigUtil.getAreaString()));
        // One more idle runs the tab filling posted after the area was set, before main is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Creates the manifest's launcher activity from the launcher's intent. */
    public static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cast fails unless the manifest's launcher activity is MainActivity.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
    }

    /** The texts of the tips the screen showed (a tip slides in from a random side, one at a side puts a character a line). */
    public static String tips(Activity activity) {
        String text = "";
        // The four sides are read in a fixed order: top, bottom, left, right.
        for (int id : new int[]{R.id.text_weird_tip_top, R.id.text_weird_tip_bottom, R.id.text_weird_tip_left, R.id.text_weird_tip_right}) {
            text += ((TextView) activity.findViewById(id)).getText().toString().replace("\n", "");
        }
        return text;
    }

    /** The shown view with this id under a view. */
    public static View findShown(View view, int id) {
        // A view that isn't VISIBLE hides its whole subtree. The first match in depth-first child
        // order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, as the app's background requests come back; the looper's
     * clock moves on as the real one does.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of real time. Each round moves the looper's clock 20 ms, then
        // sleeps 20 ms, so replies from other threads can arrive.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws, so a timeout ends the test here.
        fail("timed out");
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /** The shown TextView with exactly this text under a view, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown list row under a view that holds this text, or null. */
    public static View row(View view, String text) {
        View v = find(view, text);
        // This climbs to the list's direct child, which is the row.
        while (v != null && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Drags the list down from its top and lets go, as a finger refreshes it. */
    public static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Every event shares the time t. The finger goes down at y 10, moves in 40 px steps to
        // 800, and lifts there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** The items of the menu the app has just opened (a context menu shows as a list dialog). */
    public static List<String> menu() {
        // The cast fails unless the latest dialog is an AlertDialog.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> result = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            result.add(String.valueOf(items.getItem(i)));
        }
        return result;
    }

    /** Picks an item of the menu the app has just opened. */
    public static void choose(String item) {
        int index = menu().indexOf(item);
        // The failure message lists the menu's current items.
        assertTrue(item + " in " + menu(), index >= 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }
}
