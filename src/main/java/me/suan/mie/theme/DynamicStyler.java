/*
 * Applies up to four style attributes at runtime to an existing view: text color, background,
 * image tint and alpha. A style is given by resource id or by name, and its values are read with
 * obtainStyledAttributes. While caching is on, each style's TypedArray is kept in a map keyed by
 * style id until clearCache recycles it. Without caching, each array is recycled right after use.
 */
package me.suan.mie.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import me.suan.mie.util.LogUtil;

public class DynamicStyler {


    /**
     * Each index is the position of its attribute in SUPPORTED_ATTRIBUTES_ID_LIST, and
     * obtainStyledAttributes returns values in that order, so the two must change together.
     */
    final static int ATTR_INDEX_TEXT_COLOR = 0;
    final static int ATTR_INDEX_BACKGROUND = 1;
    final static int ATTR_INDEX_TINT = 2;
    final static int ATTR_INDEX_ALPHA = 3;
    final static int[] SUPPORTED_ATTRIBUTES_ID_LIST = new int[] {android.R.attr.textColor, android.R.attr.background, android.R.attr.tint, android.R.attr.alpha };

    protected boolean cacheEnabled = true;

    protected Context context;
    /**
     * Keyed only by style id, so a later call with another resource context but the same id reuses
     * the array read through the first context.
     */
    protected HashMap<Integer, TypedArray> cachedStyleAttrs;

    public DynamicStyler(Context context) {
        enableCache();
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void enableCache() {
        cachedStyleAttrs = new HashMap<>();
        cacheEnabled = true;
    }

    public void disableCache() {
        // Cached arrays are recycled before the map is dropped, and with caching off updateView
        // never reads the map.
        clearCache();
        cachedStyleAttrs = null;
        cacheEnabled = false;
    }

    public void clearCache() {
        for (TypedArray ta : cachedStyleAttrs.values()) {
            ta.recycle();
        }
        cachedStyleAttrs.clear();
    }

    public void updateView(Context resourceContext, View view, int styleId) {
        if(cacheEnabled && cachedStyleAttrs.get(styleId) != null){
            handleAttributes(view, cachedStyleAttrs.get(styleId));
        }else{
            // While caching is on, the map owns this array and keeps it until clearCache recycles
            // it; otherwise it is recycled below, after the view has been updated.
            TypedArray ta = resourceContext.obtainStyledAttributes(styleId, SUPPORTED_ATTRIBUTES_ID_LIST);
            if(cacheEnabled){
                cachedStyleAttrs.put(styleId, ta);
            }
            handleAttributes(view, ta);
            if(!cacheEnabled){
                ta.recycle();
            }
        }
    }

    public void updateView(View view, int styleId){
        updateView(context, view, styleId);
    }

    public void updateView(Context resourceContext, View view, String styleName){
        String packageName = resourceContext.getPackageName();
        int styleId = resourceContext.getResources().getIdentifier(styleName, "style", packageName);
        // getIdentifier returns 0 for an unknown name; the failure is only logged and the view is
        // left unchanged.
        if (styleId == 0) {
            LogUtil.e("Unable to find styleId by name:", styleName, "in package:", packageName);
        }else {
            updateView(resourceContext, view, styleId);
        }
    }

    public void updateView(View view, String styleName){
        updateView(context, view, styleName);
    }

    private void handleAttributes(View view, TypedArray typedArray){
        for (int i = 0; i < SUPPORTED_ATTRIBUTES_ID_LIST.length; i++) {
            TypedValue typedValue = new TypedValue();
            // getValue is false for attributes the style does not define, so only the attributes
            // it sets are applied and the view keeps its other values.
            if(typedArray.getValue(i, typedValue)){
                switch (i){
                    case ATTR_INDEX_TEXT_COLOR:
                        if(view instanceof TextView) {
                            ColorStateList colorStateList =typedArray.getColorStateList(ATTR_INDEX_TEXT_COLOR);
                            ((TextView) view).setTextColor(colorStateList);
                        }
                        break;
                    case ATTR_INDEX_BACKGROUND:
                        Drawable bg = typedArray.getDrawable(ATTR_INDEX_BACKGROUND);
                        view.setBackground(bg);
                        break;
                    case ATTR_INDEX_TINT:
                        Drawable tint = typedArray.getDrawable(ATTR_INDEX_TINT);
                        // The filter goes on the ImageView's current drawable, not the view, so a
                        // drawable set later does not carry it; a tint that is not a plain color
                        // clears the filter instead.
                        if(view instanceof ImageView && ((ImageView)view).getDrawable() != null ) {
                            if (tint instanceof ColorDrawable) {
                                ((ImageView) view).getDrawable().setColorFilter(((ColorDrawable) tint).getColor(), PorterDuff.Mode.SRC_IN);
                            }else {
                                ((ImageView) view).getDrawable().setColorFilter(null);
                            }
                        }
                        break;
                    case ATTR_INDEX_ALPHA:
                        // An alpha the style leaves out never reaches this case; the 1 applies
                        // only when the value can't be read as a float.
                        float value = typedArray.getFloat(ATTR_INDEX_ALPHA , 1 );
                        view.setAlpha(value);
                        break;
                    default:
                        LogUtil.e("Unsupported Attribute");
                }
            }
        }
    }

}
