/*
 * Supplies no animation: setupAnimation returns null, so callers receive no AnimatorSet to play.
 */
package me.garvinor.common.ui.dialog.animation;

import android.animation.AnimatorSet;
import android.view.View;

public class ScaleEffect extends BaseEffect {

    @Override
    public AnimatorSet setupAnimation(View view) {
        return null;
    }
}
