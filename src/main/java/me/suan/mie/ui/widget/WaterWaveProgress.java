/*
 * A circular progress badge drawn in four layers: a translucent dark disc, then a lighter water
 * body clipped to the disc with a sine-wave top, then a white ring, then the percent text.
 * setProgress clamps the value to 0..100 and redraws, and onDraw derives both the water level and
 * the wave height from progress. A repeating ValueAnimator turns wavePhase through one full period
 * every 1.5 s to make the surface flow. It runs only while the view is shown: attach and
 * visibility changes start or stop it, and detach always stops it.
 */
package me.suan.mie.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 图片加载进度：圆里的水位随进度上涨，水面有流动的波纹，中间显示百分比
 */
public class WaterWaveProgress extends View {

    private static final int MAX_PROGRESS = 100;
    private static final long WAVE_DURATION = 1500;
    /**
     * Wave height at 50% progress, as a fraction of the diameter.
     */
    private static final float WAVE_HEIGHT_FACTOR = 0.06f;

    private int progress = 0;
    /**
     * Current phase in radians, from 0 to 2π; it shifts the sine curve sideways each frame.
     */
    private float wavePhase = 0f;
    /**
     * Null while stopped; startWaving checks for null so it never builds a second animator.
     */
    private ValueAnimator waveAnimator;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();

    public WaterWaveProgress(Context context) {
        super(context);
        init();
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.argb(0x55, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
        waterPaint.setColor(Color.argb(0x99, 0xff, 0xff, 0xff));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so -5 gives 0 and 130 gives 100.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateWaving();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWaving();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks ancestors, and this callback fires for ancestor changes too, so
        // hiding a parent stops the wave.
        updateWaving();
    }

    // 只在显示时让水面流动
    private void updateWaving() {
        if (isShown()) {
            startWaving();
        } else {
            stopWaving();
        }
    }

    private void startWaving() {
        // Repeated calls from attach and visibility changes find the animator already set and do
        // nothing.
        if (waveAnimator == null) {
            waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            waveAnimator.setDuration(WAVE_DURATION);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    wavePhase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            waveAnimator.start();
        }
    }

    private void stopWaving() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            // Dropping the reference lets the next startWaving build a fresh animator, which
            // starts again from phase 0.
            waveAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // There is nothing to draw before layout, or when padding takes up the whole size.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        canvas.drawCircle(cx, cy, radius, backgroundPaint);

        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // The clip cuts the wave shape below to the circle; restore removes the clip before the
        // border and text are drawn.
        canvas.clipPath(circlePath);
        // Water top in pixels, from the circle bottom at 0% to the top at 100%: with cy 100,
        // radius 50 and progress 30, it is 150 - 30 = 120. amplitude is 2r·0.06·sin(π·p/100), so
        // at radius 50 it peaks at 6 px for 50% and falls to 0 at 0% and 100%.
        float level = cy + radius - 2 * radius * progress / MAX_PROGRESS;
        // 快满或刚开始时波纹变小
        float amplitude = 2 * radius * WAVE_HEIGHT_FACTOR
                * (float) Math.sin(Math.PI * progress / MAX_PROGRESS);
        float left = cx - radius;
        float right = cx + radius;
        wavePath.reset();
        // The path starts at the bottom left, follows the wave and closes along the bottom, so the
        // filled shape is all the water below the surface.
        wavePath.moveTo(left, cy + radius);
        // About 20 segments per radius, never shorter than 1 px; radius 50 gives 2.5 px steps.
        float step = Math.max(1f, radius / 20);
        // The loop runs one step past the right edge so the curve reaches it; the clip trims the
        // excess.
        for (float x = left; x <= right + step; x += step) {
            // One full sine period spans the diameter, and adding wavePhase shifts it to make the
            // surface move.
            double angle = 2 * Math.PI * (x - left) / (2 * radius) + wavePhase;
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(right + step, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, waterPaint);
        canvas.restore();

        // Inset by half the stroke width so the ring lies inside the circle instead of half
        // outside the view bounds.
        canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);

        // Text size scales with the circle; radius 50 gives 20 px.
        textPaint.setTextSize(radius / 2.5f);
        // Moving the baseline by minus half of ascent plus descent centers the glyphs vertically
        // on cy.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, textY, textPaint);
    }
}
