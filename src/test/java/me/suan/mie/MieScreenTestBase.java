package me.suan.mie;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import me.garvinor.common.io.http.SpiceCommonListener;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.io.http.requests.PostImgMieRequest;
import me.suan.mie.io.http.requests.PostMieRequest;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.SettingActivity;
import me.suan.mie.ui.mvvm.model.MieModel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the settings, lock, score, share, browser, push and photo tests share. */
public abstract class MieScreenTestBase extends AppTestBase {
    /**
     * Set by settings(); a subclass that launches with its own steps can assign it too.
     */
    protected MainActivity main;

    /** The next activity the app started that is of this class (earlier ones are passed over). */
    public static Intent started(Class<?> cls) {
        Intent intent;
        // Each read takes the Intent off the queue, so a later call no longer sees the Intents
        // passed over here.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        fail(cls.getSimpleName() + " not started");
        // fail() throws, so this return is never reached.
        return null;
    }

    /** Starts the activity of this class the app asked for, with the app's own Intent. */
    public static <T extends Activity> T open(Class<T> cls) {
        // Built with the started Intent so its extras reach the activity; fails the test when no
        // such activity was started.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** A tap, then the main looper runs what it posted (as it does before the next tap). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock on by millis, running tasks posted with a delay that falls
     * within it.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app, goes to the Me tab and taps Settings. */
    protected SettingActivity settings() throws Exception {
        main = launch();
        tap(main.findViewById(R.id.tab_main_me));
        // Tasks the tab switch posted with a short delay run before the Settings button is looked
        // for.
        idle(10);
        tap(findShown(main.getWindow().getDecorView(), R.id.btn_setting));
        return open(SettingActivity.class);
    }

    /** The app opened again, signed in and located: its MainActivity once the timeline lists the mie. */
    public static MainActivity reopen(final String content) throws Exception {
        // Built without an Intent, so it starts as a launch would; the sign-in and location come
        // from state the app kept.
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(again.getWindow().getDecorView(), content) != null);
        return again;
    }

    /** Posts a mie as the signed-in user through the app's own request; returns what the server made of it. */
    public static MieModel postMie(String content, File image) throws Exception {
        // A one-slot array, because the listener can't assign a local variable but can fill its
        // slot.
        final MieModel[] posted = new MieModel[1];
        SpiceCommonListener<MieModel.FormResult> listener = new SpiceCommonListener<MieModel.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                fail(String.valueOf(e));
            }

            @Override
            public void onRequestSuccess(MieModel.FormResult result) {
                // The server's description is the failure message.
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
        // Returns only once the success callback has filled the slot.
        waitUntil(() -> posted[0] != null);
        return posted[0];
    }
}
