/*
 * Gives empty bodies for all three AnimationListener callbacks, so a subclass overrides only those
 * it needs.
 */
package me.suan.mie.ui.animation;

import android.view.animation.Animation;

/**
 * 只需覆写关心的回调
 */
public abstract class CustomAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
