/*
 * Binds the three views a RoarFragment needs from its layout and clears them again: inject looks
 * up each id through the Finder and stores the cast view on the target, and reset sets the same
 * three fields back to null.
 */
package me.suan.mie.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.midaza.pagerIndicator.BottomLinePagerIndicator;

import me.suan.mie.R;

public class RoarFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RoarFragment target, Object source) {
        View view;
        // ButterKnife's findRequiredView throws when the id is absent instead of returning null.
        view = finder.findRequiredView(source, R.id.viewpager_roar, "field 'mainPager'");
        target.mainPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.indicator_roar, "field 'indicator'");
        target.indicator = (BottomLinePagerIndicator) view;
        view = finder.findRequiredView(source, R.id.header_place_holder, "field 'headerPlaceHolder'");
        target.headerPlaceHolder = view;
    }

    public static void reset(RoarFragment target) {
        target.mainPager = null;
        target.indicator = null;
        target.headerPlaceHolder = null;
    }
}
