/*
 * A drawn on/off switch made of a rounded track and a white circular thumb that slides between the
 * track's ends, while the track color blends from the off color to the on color. thumbPosition,
 * from 0 to 1, is the only moving value that drawing reads. performClick flips the state, animates
 * thumbPosition over 200 ms and notifies the listener. setSwitchOn jumps straight to the end
 * position. Each animation frame stores the new position and calls invalidate, and onDraw reads it
 * back.
 */
package me.suan.mie.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import me.suan.mie.R;

/**
 * 设置页的开关：点击切换并回调 OnSwitchChangeListener，setSwitchOn 只改状态不回调
 */
public class SwitchButton extends View {

    /**
     * Milliseconds, the unit ValueAnimator.setDuration takes.
     */
    private static final long ANIMATION_DURATION = 200;
    /**
     * Preferred size in dp; onMeasure converts it to pixels and adds padding.
     */
    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;

    public interface OnSwitchChangeListener {
        void onSwitchChange(boolean switchOn);
    }

    /**
     * Logical state; it can already be true while thumbPosition is still sliding toward 1.
     */
    private boolean switchOn = false;
    // 滑块位置，0为关，1为开
    private float thumbPosition = 0f;
    /**
     * Kept so that a later toggle or setSwitchOn can cancel a running slide; once cancelled, it
     * sends no more updates.
     */
    private ValueAnimator animator;
    private OnSwitchChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final int onColor;
    private final int offColor;
    /**
     * 2 dp in pixels; it is subtracted from the track radius to leave a gap between the thumb and
     * the track edge.
     */
    private final float thumbMargin;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.base_red);
        offColor = getResources().getColor(R.color.gray_e5);
        thumbPaint.setColor(getResources().getColor(R.color.pure_white));
        thumbMargin = 2 * getResources().getDisplayMetrics().density;
        // Without clickable, a tap on a plain View would not lead to performClick.
        setClickable(true);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setSwitchOn(boolean on) {
        // Cancelling first keeps a running slide from overwriting the position set below.
        if (animator != null) {
            animator.cancel();
        }
        switchOn = on;
        thumbPosition = on ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state flips before animating and notifying, so the listener receives the new value;
        // a second tap mid-slide reverses from the current thumbPosition.
        switchOn = !switchOn;
        animateThumb(switchOn ? 1f : 0f);
        if (listener != null) {
            listener.onSwitchChange(switchOn);
        }
        // super.performClick still runs any OnClickListener set on the view.
        return super.performClick();
    }

    private void animateThumb(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current thumbPosition, not from 0 or 1, lets a reversed slide continue
        // smoothly from mid-track.
        animator = ValueAnimator.ofFloat(thumbPosition, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 48x28 dp wish (144x84 px at density 3, plus padding) unless the
        // measure spec is EXACTLY, or AT_MOST with less room.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height as corner radius makes both ends semicircles.
        float radius = trackRect.height() / 2;
        // ArgbEvaluator blends by thumbPosition: 0 gives offColor, 1 gives onColor, and 0.5 gives
        // a halfway mix.
        trackPaint.setColor((Integer) colorEvaluator.evaluate(thumbPosition, offColor, onColor));
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        float thumbRadius = radius - thumbMargin;
        // The thumb center travels between the two end-cap centers. For a track 144 px wide and 84
        // px high, radius is 42, centers run from 42 to 102, and position 0.5 puts the thumb at
        // 72.
        float left = trackRect.left + radius;
        float right = trackRect.right - radius;
        canvas.drawCircle(left + (right - left) * thumbPosition, trackRect.centerY(), thumbRadius, thumbPaint);
    }
}
