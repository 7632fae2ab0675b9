/*
 * A ViewPager that ignores all touch input, so its page changes only from code such as
 * setCurrentItem.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面的ViewPager：页面只通过底部tab切换，不响应左右滑动(避免和内层的列表切换、地图抢手势)
 */
public class SViewPager extends ViewPager {

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every drag pass on to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // False means the pager never consumes a touch, so a swipe on an empty area does not
        // scroll it either.
        return false;
    }
}
