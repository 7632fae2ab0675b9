/*
 * Lets an object report whether it needs to apply fresh theme styles.
 */
package me.suan.mie.theme;

public interface Themeable {
    public boolean acceptThemeStyles();
}
