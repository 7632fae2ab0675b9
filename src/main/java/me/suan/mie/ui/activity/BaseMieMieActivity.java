/*
 * Supplies the shared behaviour for the app's activities: Umeng page statistics and application
 * lifecycle callbacks on pause, stop and resume, custom open and close transitions, and a window
 * background chosen by the current theme. On every resume it also clears the app's notifications.
 * Theme changes reach onThemeChanged as Otto events, which reapply the background through
 * acceptThemeStyles.
 */
package me.suan.mie.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.util.helper.NotificationHelper;
import me.garvinor.common.ui.activity.BaseActivity;

public abstract class BaseMieMieActivity extends BaseActivity implements Themeable {

    /**
     * Subclasses set this to true so finish keeps the system's closing transition instead of the
     * custom back animations.
     */
    protected boolean useDefaultAnimation = false;

    /**
     * Paints the root of the window's decor view, so the colour shows wherever content views are
     * transparent.
     */
    public void setBackgroundColor(int color) {
        getWindow().getDecorView().getRootView().setBackgroundColor(color);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Any exception from the application callback is only printed, so pausing the activity
        // still completes; onStop and onResume handle theirs the same way.
        try {
            getMieMieApplication().onActivityPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        try {
            getMieMieApplication().onActivityStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        NotificationHelper.clearMergeRecords();
        try {
            getMieMieApplication().onActivityResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every plain startActivity call from a subclass gets the custom show and dismiss transition,
     * including the calls in BrowserActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_show_anim, R.anim.activity_dismiss_anim);
    }

    public void startActivity(Intent intent, boolean overrideAnimation) {
        if (overrideAnimation) {
            startActivity(intent);
        } else {
            // Passing false skips the custom transition by calling the framework method directly.
            super.startActivity(intent);
        }
    }

    protected MieMieApplication getMieMieApplication() {
        return ((MieMieApplication) getApplication());
    }

    protected void lockScreen() {
        Intent intent = new Intent(this, LockScreenActivity.class);
        intent.putExtra(LockScreenActivity.FLAG_ACTION, LockScreenActivity.ACTION_UNLOCK);
        // The lock screen opens with the unlock action and without the custom transition.
        startActivity(intent, false);
    }

    @Override
    public void finish() {
        super.finish();
        if (!useDefaultAnimation) {
            overridePendingTransition(R.anim.activity_back_show_anim, R.anim.activity_back_dismiss_anim);
        }
    }

    /**
     * Night theme uses the night toolbar colour and every other theme uses base red; the method
     * always returns true.
     */
    @Override public boolean acceptThemeStyles() {
        if(ThemeManager.getCurrentTheme() == ThemeManager.THEME_TYPE_NIGHT) {
            setBackgroundColor(getResources().getColor(R.color.night_theme_toolbar_bg));
        } else {
            setBackgroundColor(getResources().getColor(R.color.base_red));
        }
        return true;
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event) {
        acceptThemeStyles();
    }
}
