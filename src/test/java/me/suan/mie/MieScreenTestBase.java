package me.suan.mie;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.io.http.requests.PostImgMieRequest;
import me.suan.mie.location.LocationManager;
import me.suan.mie.io.http.requests.PostMieRequest;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.helper.UserHelper;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the settings, lock, score, share, browser, push and photo tests share. */
public abstract class MieScreenTestBase extends AppTestBase {
    protected MainActivity main;

    /** The next activity the app started that is of this class (earlier ones are passed over). */
    public static Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    /** Starts the activity of this class the app asked for, with the app's own Intent. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * ButterKnife's click listeners let one click through until the main looper runs again; a test that ended
     * right after a click (its looper then cleared) would leave them shut for the tests after it.
     */
    @Before
    public void openButterKnifeClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * LocationManager is a singleton that outlives a test here: in a new process it would not be locating yet, and
     * the intro would ask the user to allow locating and start it. Stopped here, started again in {@link #launch()}.
     */
    @Before
    public void stopLocatingAsInANewProcess() {
        if (LocationManager.isReady()) {
            LocationManager.getInstance(RuntimeEnvironment.getApplication()).stopLocating();
        }
    }

    /**
     * {@link AppTestBase#launch()}, then locating starts as the intro's "allow locating" starts it in a new process
     * (after an earlier test the intro takes locating as allowed already and doesn't ask); so the app checks its area.
     */
    public static MainActivity launch() throws Exception {
        MainActivity main = AppTestBase.launch();
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).startLocating();
        return main;
    }

    /** A tap, then the main looper runs what it posted (as it does before the next tap). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app, goes to the Me tab and taps Settings. */
    protected SettingActivity settings() throws Exception {
        main = launch();
        tap(main.findViewById(R.id.tab_main_me));
        idle(10);
        tap(findShown(main.getWindow().getDecorView(), R.id.btn_setting));
        return open(SettingActivity.class);
    }

    /** The app opened again, signed in and located: its MainActivity once the timeline lists the mie. */
    public static MainActivity reopen(final String content) throws Exception {
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> mieText(again, content) != null);
        return again;
    }

    /** The shown text of a mie with this content in a list of the screen. */
    public static TextView mieText(Activity activity, String content) {
        return find(activity.getWindow().getDecorView(), content);
    }

    private static TextView find(View view, String content) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.getId() == R.id.text_item_mie_content
                && content.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row a view is in. */
    public static View row(View view) {
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Whether the server has put the signed-in user in an area yet (asked through its own API): the app fills its
     * tabs as soon as it is signed in and checks the area after, so the first answers may come before that.
     */
    public static boolean areaOpened() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getUrl() + "/mie/list").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(("{\"token\":\"" + UserHelper.getCurrentUserToken() + "\",\"type\":\"timeline\",\"length\":1}")
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"unrecognizedArea\":false");
        }
    }

    /** Posts a mie as the signed-in user through the app's own request; returns what the server made of it. */
    public static MieModel postMie(String content, File image) throws Exception {
        waitUntil(MieScreenTestBase::areaOpened);
        final MieModel[] posted = new MieModel[1];
        SpiceCommonListener<MieModel.FormResult> listener = new SpiceCommonListener<MieModel.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                fail(String.valueOf(e));
            }

            @Override
            public void onRequestSuccess(MieModel.FormResult result) {
                assertTrue(result.getDescription(), result.isStatusOK());
                posted[0] = result.content.mie;
            }
        };
        if (image == null) {
            MieMieApplication.getRequestManager().executeRequest(new PostMieRequest(content, "", null, "area"), listener);
        } else {
            MieMieApplication.getRequestManager().executeRequest(
                    new PostImgMieRequest(content, "", null, "area", image, n -> { }), listener);
        }
        waitUntil(() -> posted[0] != null);
        return posted[0];
    }
}
