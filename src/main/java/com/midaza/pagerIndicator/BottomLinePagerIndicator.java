/*
 * Draws a horizontal row of child views with a line under them that follows a ViewPager. The pager
 * reports to this class as its page-change listener. onPageScrolled stores the left page index and
 * the scroll fraction, and each redraw through dispatchDraw places the line between that child and
 * the next one and scrolls the row to keep the line in view. Clicking a child moves the pager to
 * that child's index, and onPageSelected marks only the matching child as selected. Events are
 * passed on to one listener set through setOnPageChangeListener.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class BottomLinePagerIndicator extends LinearLayout implements
        IBottomLinePagerIndicator {
    private static final long SCROLL_DURATION = 300;// ms
    private List<Drawable> indicatorItemDrawableList;
    private static final int ITEM_INDEX_INVALID = -1;
    private Drawable bottomLineDrawable;
    private ViewPager pager;
    /**
     * Index of the child at the line's left end. It stays -1 until a page event or setCurrentItem
     * sets it, and with -1 the line starts with zero width at x 0.
     */
    private int currentItem = ITEM_INDEX_INVALID; // 当前下标
    /**
     * Fraction of the way from child currentItem toward child currentItem + 1. It runs 0 to 1
     * while the pager is dragged, and can take any value, negatives included, while setCurrentItem
     * animates.
     */
    private float scrollPercent = 0; // 滑动百分比
    private int bottomLineHeight;
    private int bottomLinePaddingLeft;
    private int bottomLinePaddingRight;
    private int bottomLinePaddingBottom;
    private ViewPager.OnPageChangeListener listener;
    private List<View> indicatorItemViewList;

    public BottomLinePagerIndicator(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BottomLinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomLinePagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // These defaults are replaced at once by the resource values read below.
        bottomLineHeight = 10;
        bottomLinePaddingLeft = 0;
        bottomLinePaddingRight = 0;
        bottomLinePaddingBottom = 0;
        // A ViewGroup skips its own drawing by default, so clearing the flag keeps the full draw
        // path.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        setBottomLineDrawable(context.getResources().getDrawable(
                R.drawable.default_bottom_line));
        setBottomLineHeight(context.getResources().getDimensionPixelSize(
                R.dimen.indicator_bottom_line_height));
        setBottomLinePaddingLeft(context.getResources()
                .getDimensionPixelSize(R.dimen.indicator_bottom_line_padding_left));
        setBottomLinePaddingRight(context.getResources().getDimensionPixelSize(
                R.dimen.indicator_bottom_line_padding_right));
        setBottomLinePaddingBottom(context.getResources()
                .getDimensionPixelSize(R.dimen.indicator_bottom_line_padding_bottom));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Each added child, whether inflated or added in code, gets a click listener that moves
        // the pager to the child's index. The index is looked up at click time, so it stays right
        // after children are added or removed. setViewPager has to be called before any child is
        // clicked.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getChildIndex(v);
                if (index >= 0 && index < getChildCount()) {
                    pager.setCurrentItem(index);
                }
            }
        });
    }

    /**
     * Linear search over the current children; returns -1 when the view is not a child.
     */
    private int getChildIndex(View child) {
        int index = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (child.equals(getChildAt(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void setBottomLineDrawable(Drawable drawable) {
        this.bottomLineDrawable = drawable;
    }

    public void setBottomLineHeight(int bottomLineHeight) {
        this.bottomLineHeight = bottomLineHeight;
    }

    public void setBottomLinePaddingBottom(int bottomLinePaddingBottom) {
        this.bottomLinePaddingBottom = bottomLinePaddingBottom;
    }

    public void setBottomLinePaddingLeft(int bottomLinePaddingLeft) {
        this.bottomLinePaddingLeft = bottomLinePaddingLeft;
    }

    public void setBottomLinePaddingRight(int bottomLinePaddingRight) {
        this.bottomLinePaddingRight = bottomLinePaddingRight;
    }

    @Override
    public void setDrawableItemIndicator(List<Drawable> itemList) {
        indicatorItemDrawableList = itemList;
    }

    @Override
    public void setViewItemIndicator(List<View> itemList) {
        indicatorItemViewList = itemList;
    }

    @Override
    public void setCurrentItem(int currentItem) {
        if (this.currentItem == currentItem) {
            return;
        }
        // Moving from 2 to 4 gives from = -2, so scrollPercent runs from -2 to 0 while the left
        // end is already child 4. With equal-width children the line starts at child 2 and slides
        // to child 4.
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
        // The pager's adapter must already be set, because its count bounds initialIndex; an
        // out-of-range index is ignored.
        if (initialIndex >= 0 && initialIndex < viewPager.getAdapter().getCount()) {
            pager.setCurrentItem(initialIndex);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it paints over them.
        super.dispatchDraw(canvas);
        drawBottomLine(canvas);
    }

    /**
     * 画底线
     *
     * @param canvas
     */
    private void drawBottomLine(Canvas canvas) {
        View left = null;
        View right = null;
        if (currentItem >= 0 && currentItem < getChildCount()) {
            left = getChildAt(currentItem);
        }
        if (currentItem + 1 >= 0 && currentItem + 1 < getChildCount()) {
            right = getChildAt(currentItem + 1);
        }
        // When there is no child after currentItem, the right end equals the left end, so the line
        // stays on the current child whatever scrollPercent is.
        float leftX = left == null ? 0 : left.getLeft(); // left线的初始位置
        float leftWidth = left == null ? 0 : left.getWidth(); // left线的宽度
        float rightX = right == null ? leftX : right.getLeft(); // right线的初始位置
        float rightWidth = right == null ? leftWidth : right.getWidth(); // right线的宽度
        // 计算公式：总共滑动的宽度 * 百分比 + 开始点
        int width = (int) ((rightWidth - leftWidth) * scrollPercent + leftWidth); // 底线的宽度
        int lineLeft = (int) ((rightX - leftX) * scrollPercent + leftX); // 底线的左边位置
        int scrollX = 0;
        // Scroll the row just far enough to show the whole line. If the line is past the right
        // edge by k pixels, scroll by k; if its left edge is negative, scroll by that amount;
        // otherwise scroll back to 0.
        if (lineLeft + width > getWidth()) {
            scrollX = lineLeft + width - getWidth();
        } else if (lineLeft < 0) {
            scrollX = lineLeft;
        }
        this.scrollTo(scrollX, 0);
        // 画底线
        Rect bounds = new Rect(lineLeft + bottomLinePaddingLeft, getHeight()
                - bottomLineHeight - bottomLinePaddingBottom, lineLeft + width
                - bottomLinePaddingRight, getHeight() - bottomLinePaddingBottom);
        // The paddings pull the line in from each end and lift it above the bottom edge, and
        // bottomLineHeight sets its thickness.
        bottomLineDrawable.setBounds(bounds);
        bottomLineDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // ViewPager gives the left page as position and the fraction toward the next page as
        // positionOffset, which is what drawBottomLine interpolates between.
        this.scrollPercent = positionOffset;
        this.currentItem = position;
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
        // 调用该方法会触发dispatchDraw方法
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
        // All children are cleared first, so at most one child stays selected, and an out-of-range
        // position leaves none selected.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
        }
        if (position >= 0 && position < getChildCount()) {
            View child = getChildAt(position);
            child.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

}
