/*
 * Static factory methods for the view animations used by list items.
 */
package me.suan.mie.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private AnimationUtils() {
    }

    /**
     * 列表项纵向收起，时长随高度而定
     */
    public static Animation getVerticalScaleAnimation(View view, float fromY, float toY, boolean vanish) {
        return new VerticalScaleAnimation(view, fromY, toY, vanish);
    }

    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, long duration) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        // The duration is in milliseconds, as Animation.setDuration expects.
        animation.setDuration(duration);
        return animation;
    }
}
