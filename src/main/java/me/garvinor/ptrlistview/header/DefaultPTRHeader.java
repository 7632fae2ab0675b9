/*
 * Supplies the pull-to-refresh header: it inflates the header layout, shows pull progress with an
 * arrow and tip text, and shows refresh progress with a spinning circle. The owner drives it
 * through callbacks: onInit and onPullCancel restore the idle look, onPull swaps text and arrow
 * direction by state, and onRefreshStart hides the arrow and starts the circle. Heights come from
 * a measurement handed in through afterHeaderMeasured and from a fixed dimension resource.
 */
package me.garvinor.ptrlistview.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import me.garvinor.ptrlistview.IPullToRefresh;
import me.garvinor.ptrlistview.R;

/**
 * The header PTRListView uses when none is set: an arrow that turns when releasing would refresh,
 * a turning circle while refreshing, and a tip text.
 */
public class DefaultPTRHeader implements IPTRHeader {

    private final View headerLayout;
    private final TextView tipText;
    private final ImageView arrow;
    private final ImageView circle;
    private final int refreshingHeight;
    /**
     * Stays 0 until afterHeaderMeasured is called, so getHeaderHeight only gives a real height
     * after that call.
     */
    private int headerHeight;

    public DefaultPTRHeader(Context context) {
        headerLayout = LayoutInflater.from(context).inflate(R.layout.ptr_header_layout, null);
        tipText = (TextView) headerLayout.findViewById(R.id.ptr_header_text_tip);
        arrow = (ImageView) headerLayout.findViewById(R.id.ptr_header_arrow);
        circle = (ImageView) headerLayout.findViewById(R.id.ptr_header_circle);
        refreshingHeight = context.getResources().getDimensionPixelSize(R.dimen.default_header_refreshing_height);
    }

    @Override
    public void onInit() {
        reset();
    }

    @Override
    public void afterHeaderMeasured(int headerViewHeight) {
        headerHeight = headerViewHeight;
    }

    @Override
    public void onRefreshStart() {
        arrow.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        // Centred pivot, 800 ms a turn, repeated forever at constant speed until reset clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        circle.startAnimation(rotate);
        tipText.setText(R.string.refreshing);
    }

    @Override
    public void onPullCancel() {
        reset();
    }

    @Override
    public void onPull(float progress, IPullToRefresh.REFRESH_STATE state, boolean pulling) {
        // The arrow sits at 0 degrees while releasing would not yet refresh and flips to 180 once
        // it would; the tip text follows the same state.
        switch (state) {
            case PULL_TO_REFRESH:
                tipText.setText(R.string.pull_to_refresh);
                arrow.setRotation(0);
                break;
            case RELEASE_TO_REFRESH:
                tipText.setText(R.string.release_to_refresh);
                arrow.setRotation(180);
                break;
            case DONE:
                // In DONE the idle look comes back only once progress reaches 0 or below, so the
                // circle keeps spinning while progress is still above 0.
                if (progress <= 0) {
                    reset();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the spin, hides the circle and restores the upright arrow with the pull tip, which is
     * the look before any pull.
     */
    private void reset() {
        circle.clearAnimation();
        circle.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(0);
        tipText.setText(R.string.pull_to_refresh);
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public int getHeaderCurrentPaddingTop() {
        return headerLayout.getPaddingTop();
    }

    @Override
    public View getHeaderLayout() {
        return headerLayout;
    }

    @Override
    public int getHeaderRefreshingHeight() {
        return refreshingHeight;
    }
}
