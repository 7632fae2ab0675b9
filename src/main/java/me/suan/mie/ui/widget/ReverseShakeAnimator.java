/*
 * Shakes the target vertically in a decaying swing: up 25 px first, then down 13 px, and ending 2
 * px down, played through the base class's animator agent.
 */
package me.suan.mie.ui.widget;

import android.animation.ObjectAnimator;
import android.view.View;

public class ReverseShakeAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0f, -25f, -12.33f, 0.34f, 13f, 5.33f, -2.34f, -10f, -4.7f, 0.6f, 6f, 4f, 2f)
        );
    }

}
