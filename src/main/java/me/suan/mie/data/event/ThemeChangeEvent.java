/*
 * Carries the new Theme in a package-private field, so only code in this package can read it.
 */
package me.suan.mie.data.event;

import me.suan.mie.theme.Theme;

public class ThemeChangeEvent {

    Theme newTheme;

    public ThemeChangeEvent(Theme theme) {
        this.newTheme = theme;
    }
}
