/*
 * Collapses a list item view vertically by rewriting its layout height on every animation frame.
 * The constructor captures the starting height and how many pixels to remove, then
 * applyTransformation shrinks the height linearly and ends at exactly one pixel.
 */
package me.suan.mie.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;

/**
 * 纵向收起动画
 */
public class VerticalScaleAnimation extends Animation {
    private View mView;
    private int viewHeight;
    private int scaleHeight;
    private AbsListView.LayoutParams mLayoutParams;
    // if vanish when the animation is end
    private boolean mVanishAfter = false;

    /**
     * Height is read once here, so the view must already be laid out and sit in an AbsListView or
     * the cast fails; duration is one millisecond per pixel removed, e.g. height 200, fromY 1, toY
     * 0 gives 200 ms.
     */
    public VerticalScaleAnimation(View view, float fromY, float toY, boolean vanish) {
        mView = view;
        mVanishAfter = vanish;
        mLayoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        viewHeight = mView.getHeight();
        scaleHeight = (int) (viewHeight * (fromY - toY));
        setDuration(scaleHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // In that example, interpolatedTime 0.5 gives 200 - 100 = 100, floored at 1.
            int currentHeight = (int) (viewHeight - (scaleHeight * interpolatedTime));
            mLayoutParams.height = currentHeight < 1 ? 1 : currentHeight;
            mView.setLayoutParams(mLayoutParams);
            mView.invalidate();
        } else {
            // The last frame lands on one pixel, whatever fromY and toY were.
            mLayoutParams.height = 1;
            mView.setLayoutParams(mLayoutParams);
            mView.invalidate();
        }

    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the view's bounds change during the run.
        return true;
    }

}
