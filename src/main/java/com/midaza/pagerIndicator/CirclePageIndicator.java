/*
 * Draws one dot per ViewPager page in a row centered across the view near its bottom, plus a
 * larger selected dot for the current page. As the pager's page-change listener, onPageScrolled
 * stores the left page index and the scroll fraction, then requests a redraw, and onDraw places
 * the dots. With animation on, which is the default, the selected dot slides between dot positions
 * in step with the scroll; otherwise it snaps to currentItem. Page events are forwarded to a
 * listener set through setOnPageChangeListener.
 */
package com.midaza.pagerIndicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ICirclePagerIndicator {
    private static final long SCROLL_DURATION = 300; // ms
    private static final int ITEM_INDEX_INVALID = -1;
    private ViewPager pager;
    private Drawable selectedCircleDrawable; // 被选中的点的资源
    private Drawable unselectedCircleDrawable;// 没有被选中的点的资源
    /**
     * Distance between the centers of neighbouring dots, not between their edges.
     */
    private int circleGapWidth; // 每个点之间的间隔距离
    private int circlePaddingBottom; // 点的paddingBottom
    private int selectedCircleRadius; // 被选中的点的半径
    private int unselectedCircleRadius; // 没有被选中的点的半径
    private ViewPager.OnPageChangeListener listener;
    private int currentItem = ITEM_INDEX_INVALID; // 当前下标
    private float scrollPercent = 0; // 滑动百分比
    /**
     * When true, every dot is drawn unselected and the selected dot is laid over it at an
     * interpolated x. When false, the dot at currentItem is drawn selected in place.
     */
    private boolean hasAnimation = true;// 有动画

    public CirclePageIndicator(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CirclePageIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setCircleGapWidth(context.getResources().getDimensionPixelSize(
                R.dimen.circle_gap_width));
        setCirclePaddingBottom(context.getResources().getDimensionPixelSize(
                R.dimen.circle_padding_bottom));
        setSelectedCircleRadius(context.getResources().getDimensionPixelSize(
                R.dimen.selected_circle_radius));
        setUnselectedCircleRadius(context.getResources()
                .getDimensionPixelSize(R.dimen.unselected_circle_radius));
        setSelectedCircleDrawable(context.getResources().getDrawable(
                R.drawable.default_selected_circle));
        setUnselectedCircleDrawable(context.getResources().getDrawable(
                R.drawable.default_unselected_circle));
    }

    @Override
    public void setSelectedCircleDrawable(Drawable drawable) {
        this.selectedCircleDrawable = drawable;
    }

    @Override
    public void setUnselectedCircleDrawable(Drawable drawable) {
        this.unselectedCircleDrawable = drawable;
    }

    @Override
    public void setCircleGapWidth(int circleGapWidth) {
        this.circleGapWidth = circleGapWidth;
    }

    @Override
    public void setCirclePaddingBottom(int circlePaddingBottom) {
        this.circlePaddingBottom = circlePaddingBottom;
    }

    @Override
    public void setSelectedCircleRadius(int selectedCircleRadius) {
        this.selectedCircleRadius = selectedCircleRadius;
    }

    @Override
    public void setUnselectedCircleRadius(int unselectedCircleRadius) {
        this.unselectedCircleRadius = unselectedCircleRadius;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    /**
     * 画点
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // Nothing is drawn without a pager, an adapter or at least one page, so setViewPager must
        // be called for any dot to appear.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return;
        }
        int totalSize = pager.getAdapter().getCount();
        // 第一个点左边留的空隙
        float leftGap = (getWidth() - (totalSize - 1) * circleGapWidth) / 2;
        // 画点
        for (int i = 0; i < totalSize; i++) {
            int centerX = (int) (leftGap + i * circleGapWidth);
            // Dots of both sizes share this one center line, one unselected radius above the
            // bottom padding.
            int centerY = getHeight() - circlePaddingBottom
                    - unselectedCircleRadius;
            if (i == currentItem && !hasAnimation) {
                // 被选中的点
                Rect bounds = new Rect(centerX - selectedCircleRadius, centerY
                        - selectedCircleRadius, centerX + selectedCircleRadius,
                        centerY + selectedCircleRadius);
                selectedCircleDrawable.setBounds(bounds);
                selectedCircleDrawable.draw(canvas);
            } else {
                // 未被选中的点
                Rect bounds = new Rect(centerX - unselectedCircleRadius,
                        centerY - unselectedCircleRadius, centerX
                        + unselectedCircleRadius, centerY
                        + unselectedCircleRadius);
                unselectedCircleDrawable.setBounds(bounds);
                unselectedCircleDrawable.draw(canvas);
            }
        }
        // The selected dot is drawn after the loop, so it covers the unselected dot beneath it.
        // With the numbers above, currentItem 1 and scrollPercent 0.5 put it at 60 + 20 + 10 = 90,
        // halfway between the second and third dots.
        if (hasAnimation) {
            // 被选中的点
            // 计算公式：第一个点的开始位置 + 没有被选中的点距离 * 当前位置下标 + 总共滑动的宽度 * 百分比
            int centerX = (int) (leftGap + currentItem * circleGapWidth + scrollPercent
                    * circleGapWidth);
            int centerY = getHeight() - circlePaddingBottom
                    - unselectedCircleRadius;
            Rect bounds = new Rect(centerX - selectedCircleRadius, centerY
                    - selectedCircleRadius, centerX + selectedCircleRadius,
                    centerY + selectedCircleRadius);
            selectedCircleDrawable.setBounds(bounds);
            selectedCircleDrawable.draw(canvas);
        }
    }

    @Override
    public void setCurrentItem(int currentItem) {
        if (this.currentItem == currentItem) {
            return;
        }
        // Going from 3 to 1 starts scrollPercent at 2, which draws the dot at 1 + 2 = 3 gap units,
        // and it then slides back to dot 1. Only with hasAnimation true does this change where the
        // dot is drawn.
        float from = this.currentItem - currentItem; // 从原来的下标滑到新的下标
        this.currentItem = currentItem;

        ValueAnimator animator = ValueAnimator.ofFloat(from, 0).setDuration(
                SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPercent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        // This replaces any listener already on the pager.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialIndex) {
        this.pager = viewPager;
        viewPager.setOnPageChangeListener(this);
        // The pager's adapter must already be set, and an out-of-range index is ignored.
        if (initialIndex >= 0 && initialIndex < viewPager.getAdapter().getCount()) {
            pager.setCurrentItem(initialIndex);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The left page index and the fraction toward the next page feed the selected dot's x in
        // drawCircle.
        this.scrollPercent = positionOffset;
        this.currentItem = position;
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is only forwarded, because the dot's position comes from onPageScrolled.
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

}
