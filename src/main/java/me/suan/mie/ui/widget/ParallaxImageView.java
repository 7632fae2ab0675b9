/*
 * Draws its image scaled to the view's width and shifted vertically by an offset that
 * updateParallax computes from the view's position on screen. A scrolling owner calls
 * updateParallax, which stores imgTransitionY and invalidates. onDraw then rebuilds the image
 * matrix from that offset and caches the drawable's intrinsic size, which the next updateParallax
 * uses for its aspect ratio.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.suan.mie.R;
import me.garvinor.common.util.helper.SystemHelper;

public class ParallaxImageView extends ImageView {
    private float imgTransitionY;
    /**
     * Screen y range, read from resources in init, across which the view's top maps to a fraction
     * from 0 to 1.
     */
    private int startParallaxY = 0;
    private int stopParallaxY = 0;
    private float lastFraction = -1;
    /**
     * Cleared on each new drawable, so the next updateParallax call only sets it and returns
     * without moving the image.
     */
    private boolean updated = false;
    /**
     * Start at 1 so the aspect ratio in updateParallax stays finite before the first draw with a
     * drawable.
     */
    float mDrawableWidth = 1, mDrawableHeight = 1;

    public ParallaxImageView(Context context) {
        super(context);
        init();
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        updateParallaxParams();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updated = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Matrix imageMatrix = this.getImageMatrix();

        final int itemWidth = this.getMeasuredWidth();

        if (this.getDrawable() != null) {
            mDrawableWidth = this.getDrawable().getIntrinsicWidth();
            mDrawableHeight = this.getDrawable().getIntrinsicHeight();

            // Fits the drawable's width to the view; e.g. 1000 px into 400 px gives scale 0.4, and
            // the height scales by the same factor.
            final float scale = itemWidth / mDrawableWidth;
            imageMatrix.reset();
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(0, imgTransitionY);
            this.setImageMatrix(imageMatrix);
        }

        super.onDraw(canvas);
    }

    public void updateParallax(int top) {
        Rect visibleRect = new Rect();
        this.getGlobalVisibleRect(visibleRect);
        // The argument is replaced by the view's top in global screen coordinates.
        top = visibleRect.top;
        final int itemHeight = this.getMeasuredHeight();

        final float drawableAspectRatio = mDrawableHeight / mDrawableWidth;

        final float distance = stopParallaxY - startParallaxY - itemHeight;
        // E.g. start 100, stop 1700 and height 300 give distance 1300, so a top of 750 gives
        // fraction 0.5.
        final float fraction = (top - startParallaxY) / distance;

        // 设置刷新的判断值
        if (Math.abs(lastFraction - fraction) < 0.002 || !updated) {
            updated = true;
            return;
        }
        // Clamp to 0..1 so positions outside the range hold the image at either end.
        float parallaxFraction = fraction <= 0.0f ? 0.0f : fraction;
        parallaxFraction = parallaxFraction >= 1.0f ? 1.0f : parallaxFraction;

        final int imgWidth = getWidth();
        final int imgHeight = (int) (imgWidth * drawableAspectRatio);
        // Negative when the scaled image is taller than the view; e.g. width 400 and a square
        // drawable give 300 - 400 = -100.
        final int transition = itemHeight - imgHeight;
        // Quartic ease in-out: with transition -100 the offset is 0 at fraction 0, about -3 at
        // 0.25, -50 at 0.5 and -100 at 1, where the image's bottom meets the view's bottom.
        if (parallaxFraction < 0.5) {
            imgTransitionY = (float) (transition / 2 * Math.pow(2 * parallaxFraction, 4));
        } else {
            imgTransitionY = (float) (-transition / 2 * (Math.pow(2 * parallaxFraction - 2, 4) - 2));
        }

        // 记录上一次fraction
        lastFraction = parallaxFraction;

        this.invalidate();
    }

    private void updateParallaxParams() {
        startParallaxY = this.getResources().getDimensionPixelSize(R.dimen.parallax_start_y);
        stopParallaxY = SystemHelper.getScreenHeight() - this.getResources().getDimensionPixelSize(R.dimen.parallax_stop_margin_y);
    }
}
