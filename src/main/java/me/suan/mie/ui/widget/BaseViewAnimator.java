/*
 * Base for view animations built on a single AnimatorSet. A subclass adds its animators to the set
 * in prepare, and setTarget calls prepare right away. start then applies the chosen duration to
 * the whole set and runs it.
 */
package me.suan.mie.ui.widget;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * 子类在prepare中把对目标View的动画放入AnimatorSet
 */
public abstract class BaseViewAnimator {

    /**
     * The duration in milliseconds used when setDuration is never called.
     */
    private static final long DEFAULT_DURATION = 1000;

    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private long mDuration = DEFAULT_DURATION;

    public abstract void prepare(View target);

    public BaseViewAnimator setTarget(View target) {
        // prepare runs immediately, so the target must be laid out enough for the subclass's
        // animators when this is called.
        prepare(target);
        return this;
    }

    public BaseViewAnimator setDuration(long duration) {
        // The value is only stored. It reaches the set when start is called, so it can be set
        // before or after setTarget.
        mDuration = duration;
        return this;
    }

    public void start() {
        // AnimatorSet.setDuration overrides the duration of every child animator, so any child
        // durations from prepare are replaced.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    /**
     * Exposes the set so callers can add listeners or cancel it.
     */
    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }
}
