package me.suan.mie.ui.widget;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Moves a view back and forth horizontally with a random distance and duration,
 * restarting after every pass.
 */
public class CloudWaver {
    private ViewPropertyAnimator currentAnimator;
    private View target;

    public CloudWaver(View target) {
        this.target = target;
    }

    private Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            currentAnimator.setListener(null);
            start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void start() {
        boolean targetInFirstLocation = target.getTranslationX() == 0;
        long distance = (int) (100 + Math.random() * 50);
        long duration = (long) (6500 + Math.random() * 3500);
        currentAnimator = target.animate()
            .translationX(targetInFirstLocation ? distance : 0)
            .setDuration(duration)
            .setListener(listener);
        currentAnimator.start();
    }

    public void stop() {
        if (currentAnimator != null) {
            // detach the listener first, otherwise the end callback of the cancel restarts the animation
            currentAnimator.setListener(null);
            currentAnimator.cancel();
        }
    }
}
