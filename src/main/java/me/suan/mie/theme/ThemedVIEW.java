/*
 * Base view that remembers which theme it last applied and compares it with ThemeManager's global
 * type, so callers restyle it only when the theme has changed.
 */
package me.suan.mie.theme;

import android.content.Context;
import android.view.ViewGroup;

import me.garvinor.common.mvvm.view.BaseVIEW;

public abstract class ThemedVIEW extends BaseVIEW implements Themeable{

    @ThemeManager.ThemeType
    private int currentTheme = ThemeManager.THEME_TYPE_DEFAULT;

    public ThemedVIEW(Context mContext , ViewGroup contentView) {
        super(mContext , contentView);
    }

    public void setCurrentTheme(@ThemeManager.ThemeType int currentTheme) {
        this.currentTheme = currentTheme;
    }

    @ThemeManager.ThemeType
    public int getCurrentTheme() {
        return currentTheme;
    }

    @Override
    public boolean acceptThemeStyles() {
        // For example, a view still on default while the global type is night returns true and
        // records night; an immediate second call returns false.
        if(currentTheme == ThemeManager.getCurrentTheme()){
            return false;
        }else{
            setCurrentTheme(ThemeManager.getCurrentTheme());
            return true;
        }
    }
}
