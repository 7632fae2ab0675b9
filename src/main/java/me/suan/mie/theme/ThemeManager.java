/*
 * Keeps one app-wide theme in static state and lets views be restyled by style name through it.
 * initTheme picks night or default from the stored local setting, and setTheme builds the matching
 * Theme. updateViewStyle delegates to that Theme, so initTheme or setTheme must run before
 * updateViewStyle. Every switch after the first is broadcast on the event bus.
 */
package me.suan.mie.theme;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.View;

import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.config.LocalConfigUtil;

public class ThemeManager {

    /**
     * Stays 0, which matches neither type constant, until setTheme first runs.
     */
    @ThemeType
    private static int currentThemeType;
    private static Theme currentTheme;

    public static final int THEME_TYPE_DEFAULT = 1;
    public static final int THEME_TYPE_NIGHT = 2;

    public static void initTheme(Context context) {
        if (LocalConfigUtil.getNightThemeOn()) {
            setTheme(context, THEME_TYPE_NIGHT);
        } else {
            setTheme(context, THEME_TYPE_DEFAULT);
        }
    }

    public static void setTheme(Context context, @ThemeType int themeType) {
        currentThemeType = themeType;
        Theme theme;
        switch (themeType) {
            case THEME_TYPE_NIGHT:
                theme = new NightTheme(context);
                break;
            // Any type other than night, including an unknown int, falls back to the default
            // theme.
            default:
                theme = new DefaultTheme(context);
        }
        // The first assignment is silent; only later calls post a ThemeChangeEvent, even when the
        // type is unchanged.
        if (currentTheme == null) {
            currentTheme = theme;
        } else {
            LogUtil.e("!!!!!! send new theme event !!!!");
            currentTheme = theme;
            BusProvider.getInstance().post(new ThemeChangeEvent(currentTheme));
        }
    }

    public static void updateViewStyle(View view, String styleName) {
        // Null arguments are logged and ignored rather than passed to the theme.
        if (view == null || styleName == null) {
            LogUtil.e("Invalid view or style name! view:" , view , "styleName:" , styleName );
        } else {
            currentTheme.updateViewStyle(view, styleName);
        }
    }

    @IntDef({THEME_TYPE_DEFAULT, THEME_TYPE_NIGHT})
    public @interface ThemeType {
    }

    @ThemeManager.ThemeType
    public static int getCurrentTheme() {
        return currentThemeType;
    }

    private static class NightTheme extends Theme{

        public NightTheme(Context context) {
            super(context, "night_theme");
        }
    }

    private static class DefaultTheme extends Theme{

        public DefaultTheme(Context context) {
            super(context, "default_theme");
        }
    }
}
