package me.suan.mie.ui.widget;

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
import me.garvinor.ptrlistview.header.IPTRHeader;

/**
 * 列表下拉刷新的头部：箭头随下拉转向，松手后转圈
 */
public class MiePTRHeader implements IPTRHeader {

    private static final long ARROW_DURATION = 150;
    private static final long CIRCLE_DURATION = 800;

    private View headerLayout;
    private ImageView arrowImage;
    private ImageView circleImage;
    private TextView tipText;
    private int headerHeight;
    private int refreshingHeight;
    private boolean readyToRelease = false;

    public MiePTRHeader(Context context) {
        headerLayout = LayoutInflater.from(context).inflate(R.layout.ptr_header_layout, null);
        arrowImage = (ImageView) headerLayout.findViewById(R.id.ptr_header_arrow);
        circleImage = (ImageView) headerLayout.findViewById(R.id.ptr_header_circle);
        tipText = (TextView) headerLayout.findViewById(R.id.ptr_header_text_tip);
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
        readyToRelease = false;
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        circleImage.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(CIRCLE_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        circleImage.startAnimation(rotate);
        tipText.setText(R.string.refreshing);
    }

    @Override
    public void onPullCancel() {
        reset();
    }

    @Override
    public void onPull(float progress, IPullToRefresh.REFRESH_STATE state, boolean pulling) {
        switch (state) {
            case PULL_TO_REFRESH:
            case RELEASE_TO_REFRESH:
                boolean release = state == IPullToRefresh.REFRESH_STATE.RELEASE_TO_REFRESH;
                if (release != readyToRelease) {
                    readyToRelease = release;
                    flipArrow(release);
                    tipText.setText(release ? R.string.release_to_refresh : R.string.pull_to_refresh);
                }
                break;
            case DONE:
                // 头部完全收起后恢复初始样子
                if (progress <= 0) {
                    reset();
                }
                break;
            default:
                break;
        }
    }

    private void flipArrow(boolean up) {
        RotateAnimation rotate = new RotateAnimation(up ? 0 : 180, up ? 180 : 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ARROW_DURATION);
        rotate.setFillAfter(true);
        arrowImage.startAnimation(rotate);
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

    private void reset() {
        readyToRelease = false;
        circleImage.clearAnimation();
        circleImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.VISIBLE);
        tipText.setText(R.string.pull_to_refresh);
    }
}
