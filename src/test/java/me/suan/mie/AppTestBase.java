package me.suan.mie;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import me.suan.mie.util.helper.NotificationHelper;
import me.suan.mie.util.helper.UserHelper;
import me.suan.mie.stub.server.MieServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port, points the app's server setting and the location
 * stand-ins' setting at it, and connects the app's request service, which Robolectric doesn't bind by itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MieServer server;

    @BeforeClass
    public static void startServer() throws Exception {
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

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void resetStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = field(type, name);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Before
    public void connectRequestService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MieRequestService.class),
                Robolectric.setupService(MieRequestService.class).onBind(null));
    }

    /**
     * Starts the app from its launcher as a new user does: MainActivity opens the intro, the user goes to its last
     * page, taps enter and allows locating; then the app signs in, checks its area and fills the four tabs.
     */
    public static MainActivity launch() throws Exception {
        MainActivity main = start();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
            ((ViewPager) intro.findViewById(R.id.pager)).setCurrentItem(3);
            shadowOf(Looper.getMainLooper()).idle();
            findShown(intro.getWindow().getDecorView(), R.id.but_enter).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.button_dialog_ensure_ensure).performClick();
            }
        }
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // the tabs may fill before the area check comes back: wait until the server has placed the user
        waitUntil(() -> !ServerUser.app().call("/explore/list").get("area").toString().contains("清华大学"));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Creates the manifest's launcher activity from the launcher's intent. */
    public static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
    }

    /** The last tip the screen's TipHolder showed: at a random side, written downwards at the left and right. */
    public static String tip(Activity activity) {
        int[] ids = {R.id.text_weird_tip_top, R.id.text_weird_tip_bottom, R.id.text_weird_tip_left,
                R.id.text_weird_tip_right};
        for (int id : ids) {
            String text = ((TextView) activity.findViewById(id)).getText().toString().replace("\n", "");
            if (text.length() > 0) {
                return text;
            }
        }
        return "";
    }

    /** The shown view with this id under a view. */
    public static View findShown(View view, int id) {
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
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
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
}
