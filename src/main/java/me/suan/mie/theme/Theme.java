/*
 * Maps a theme-independent style name to a theme-prefixed style resource and applies it to a view
 * through a DynamicStyler. Names are normalized before lookup and each resolved id is cached by
 * normalized name.
 */
package me.suan.mie.theme;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import me.suan.mie.util.LogUtil;

public class Theme {

    private final String themeName;
    DynamicStyler styler;

    Context mContext;

    HashMap<String, Integer> styleNameIdMap = new HashMap<>();

    public Theme(Context context, String themeName) {
        mContext = context;
        // Only hyphens are replaced here; case is kept, unlike style names.
        this.themeName = themeName.replace("-", "_");
        styler = new DynamicStyler(context);
    }

    public void updateViewStyle(Context context , View view, String styleName) {
        String s = styleName.toLowerCase();
        s = s.replace("-", "_");
        if (styleNameIdMap.containsKey(s)) {
            styler.updateView(context, view , styleNameIdMap.get(s));
        } else {
            // Example: theme "night-blue" and style "Card-Title" resolve to
            // "night_blue_card_title".
            String realStyleName = String.format("%s_%s", themeName, s);
            int styleId = context.getResources().getIdentifier(realStyleName, "style", context.getPackageName());
            if (styleId == 0) {
                LogUtil.e("Unable to find styleId by name:", realStyleName, "in package:", context.getPackageName());
            } else {
                // Only successful lookups are cached, so a missing style is looked up and logged
                // again on every call.
                styleNameIdMap.put(s, styleId);
                styler.updateView(context, view, styleId);
            }
        }
    }

    public void updateViewStyle(View view, String styleName){
        updateViewStyle(mContext , view , styleName);
    }
}
