package me.garvinor.common.ui.dialog.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation a dialog plays on its content view when it shows or dismisses.
 */
public abstract class BaseEffect {

    /**
     * @return the animation to play on the view, or null to play none
     */
    public abstract AnimatorSet setupAnimation(View view);
}
