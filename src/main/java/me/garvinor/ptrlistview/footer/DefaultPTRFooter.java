/*
 * Builds the list footer from a layout resource and spins its circle image while a load runs. The
 * owner reads getFooterLayout and getFooterHeight to place it, then pairs each onLoadStart with an
 * onLoadComplete, which stops the spin.
 */
package me.garvinor.ptrlistview.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import me.garvinor.ptrlistview.R;

/**
 * The footer of PTRListView: a circle that turns while loading, and a tip text.
 */
public class DefaultPTRFooter implements IPTRFooter {

    private final View footerLayout;
    private final View circle;
    private final int footerHeight;

    public DefaultPTRFooter(Context context) {
        footerLayout = LayoutInflater.from(context).inflate(R.layout.ptr_loading_layout, null);
        circle = footerLayout.findViewById(R.id.ptr_footer_circle);
        // Pixel size read once from a dimension resource and fixed for the footer's life.
        footerHeight = context.getResources().getDimensionPixelSize(R.dimen.footer_height);
    }

    @Override
    public View getFooterLayout() {
        return footerLayout;
    }

    @Override
    public int getFooterHeight() {
        return footerHeight;
    }

    @Override
    public void onLoadStart() {
        // Pivot at the circle's centre (0.5 of its own width and height), one full turn per 800
        // ms, repeated forever at constant speed until onLoadComplete clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        circle.startAnimation(rotate);
    }

    @Override
    public void onLoadComplete() {
        circle.clearAnimation();
    }
}
