/*
 * Gives a view a quick pop: its X and Y scale go together from 1 to 1.3 and back over 300 ms.
 */
package me.suan.mie.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimateUtil {

    private static final long VOTE_DURATION = 300;
    private static final float VOTE_SCALE = 1.3f;

    private AnimateUtil() {
    }

    /**
     * 点赞/踩时按钮弹一下
     */
    public static void voteAnimate(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both animators share the set's 300 ms, so the 1.3 peak comes at about 150 ms.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, VOTE_SCALE, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, VOTE_SCALE, 1f));
        set.setDuration(VOTE_DURATION);
        set.start();
    }
}
