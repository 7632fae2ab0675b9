/*
 * Custom view that draws expanding, fading rings around a settable center point. startWaving
 * creates three Wave objects on first use, each wrapping an endlessly repeating ValueAnimator
 * started 1200 ms apart. Every animation frame stores the wave's fraction and invalidates the
 * view. onDraw then paints each wave as a filled circle whose radius grows and whose alpha falls
 * with that fraction. stopWaving cancels the animators and redraws with running false, which
 * clears the rings.
 */
package me.suan.mie.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;

public class WavingView extends View {

    private List<Wave> drawingWaves;

    private final float WAVE_START_OPACITY = 1;
    private final long WAVE_DURATION = 3600;
    /**
     * Start offset between successive waves; with 3600 ms cycles and three waves, delays of 0,
     * 1200 and 2400 ms space the rings evenly across one cycle.
     */
    private final long WAVE_DELAY = 1200;
    private final int MAX_FRAME_RATE = 60;
    private final int WAVE_AMOUNT = 3;
    private long lastAnimateUpdateTime = 0;

    private float maxWaveRadius, minWaveRadius;
    /**
     * Circle center in view pixels; it stays at 0,0, the top-left corner, until setCenterX and
     * setCenterY are called.
     */
    private int centerX, centerY;
    private Paint mPaint;
    private boolean running;

    public WavingView(Context context) {
        super(context);
        init();
    }

    public WavingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WavingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxWaveRadius = this.getResources().getDimensionPixelSize(R.dimen.wave_max_radius);
        minWaveRadius = this.getResources().getDimensionPixelSize(R.dimen.wave_min_radius);
        mPaint = new Paint();
    }

    public void startWaving() {
        // Guarded by running so repeated calls don't restart the animators; the wave list is kept
        // across stop and start, so a restart reuses the same three animators.
        if(!running) {
            running = true;
            if(drawingWaves == null) {
                drawingWaves = new ArrayList<Wave>();
                for(int i = 0; i < WAVE_AMOUNT; ++i) {
                    drawingWaves.add(new Wave(this, WAVE_DELAY * i));
                }
            }
            for(Wave wave : drawingWaves) {
                wave.start();
            }
        }
    }

    public void stopWaving() {
        running = false;
        if(drawingWaves != null && drawingWaves.size() > 0) {
            for(Wave wave : drawingWaves) {
                wave.stop();
            }
        }
        // Redraws with running false, so drawContent paints nothing and the last rings disappear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        if(running && drawingWaves != null) {
            for(Wave wave : drawingWaves) {
                mPaint.setColor(Color.argb(wave.getAlpha(), 0xff, 0x68, 0x37));
                canvas.drawCircle(centerX, centerY, wave.getRadius(), mPaint);
            }
        }
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    private void update() {
        long now = System.currentTimeMillis();
        this.invalidate();
        lastAnimateUpdateTime = now;
    }

    private class WaveInterpolator implements Interpolator {

        // Sine ease-out
        @Override
        public float getInterpolation(float input) {
            // Fast growth early that slows near the edge; an input of 0.5 maps to sin(π/4) ≈
            // 0.707.
            return (float)(1.0f * Math.sin((input / 1.0f) * (Math.PI / 2)));
        }
    }

    public class Wave implements ValueAnimator.AnimatorUpdateListener {
        private ValueAnimator animator;
        private float currentFraction;
        private long delay;
        private WavingView container;

        public Wave(WavingView container, long delay) {
            this.container = container;
            this.delay = delay;
            init();
        }
        private void init() {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(WAVE_DURATION);
            // The start delay applies only to the first run, not to repeats; the staggered phases
            // persist because each wave then repeats every 3600 ms.
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new WaveInterpolator());
            animator.addUpdateListener(this);
        }
        public void start() {
            animator.start();
        }
        public void stop() {
            animator.cancel();
        }
        public int getAlpha() {
            // Opacity falls linearly as the ring expands: fraction 0 gives 255, 0.5 gives 127
            // (127.5 truncated), and 1 gives 0.
            return (int) ((1 - currentFraction) * 255 * WAVE_START_OPACITY);
        }
        public float getRadius() {
            // Linear between the two dimension resources: at fraction 0.5 the radius is halfway
            // from the minimum to the maximum.
            return WavingView.this.minWaveRadius + (maxWaveRadius - minWaveRadius) * currentFraction;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentFraction = (Float) animation.getAnimatedValue();
            // Each wave's update triggers its own invalidate, so with three waves running the view
            // is invalidated up to three times per frame.
            container.update();
        }
    }
}
