/*
 * Wobbles the target's rotation between shrinking positive and negative angles, from 10 degrees
 * down to rest at 0, played through the base class's animator agent.
 */
package me.suan.mie.ui.widget;

import android.animation.ObjectAnimator;
import android.view.View;

public class TadaAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 10f, -8f, 8f, -7f, 5f, -3f, 1f, -1f, 0f, 0f)
        );
    }
}
