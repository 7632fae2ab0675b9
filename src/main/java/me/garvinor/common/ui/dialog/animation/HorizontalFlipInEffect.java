/*
 * Entrance effect that swings a view in around its vertical axis.
 */
package me.garvinor.common.ui.dialog.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class HorizontalFlipInEffect extends BaseEffect {

    @Override
    public AnimatorSet setupAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        // rotationY goes from -90 degrees, edge-on and unseen, to 0, facing the viewer, over 400
        // ms.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", -90, 0).setDuration(400)
        );
        return set;
    }
}
