/*
 * Plays touch-triggered effects over a RelativeLayout's children: a coloured ring that grows from
 * a touch point, a shake animation on the layout itself, and optionally a burst of bitmaps that
 * fly up from the bottom edge and fall back down. cheers and desprate pick the wave colour and a
 * shake animator, then call startWave, which drives the wave radii through this class's
 * onAnimationUpdate. Each ThrowObject runs its own animator, stores its progress fraction and
 * invalidates the layout. onDraw paints the wave beneath the children and dispatchDraw paints live
 * thrown objects above them, dropping finished ones.
 */
package me.suan.mie.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;

public class FancyLayout extends RelativeLayout implements
		ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

	/**
	 * Flight time in ms for an object of scale 1; each object's duration is this value times its
	 * scale.
	 */
	private static final long MAX_THROW_DURATION = 1000;
	private static final long WAVE_DURATION = 1500;
	private static final int ACCERATION = 10;
	private static final int ROTATION = 360;

	/**
	 * Shared by onDraw and dispatchDraw, so each pass sets the colour, alpha and style it relies
	 * on.
	 */
	private Paint mPaint;
	private Bitmap alpacaBitmap;
	private Bitmap[] popManBitmap;
	private List<ThrowObject> objectList;

	private ValueAnimator waveAnimator;
	private int waveColor;
	private float waveCenterX;
	private float waveCenterY;
	private int objectWidth = 50;
	private int objectHeight = 50;

	private boolean waving = false;
	private float outerWaveRadius = 0;
	private float innerWaveRadius = 0;
	private float maxWaveRadius = 0;

	public static interface FancyListener {
		void onCheers(boolean alpaca, int num);

		void onDesperate();
	}

	public FancyLayout(Context context) {
		super(context);
		init();
	}

	public FancyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A ViewGroup skips onDraw by default; without this the wave ring would never be painted.
		setWillNotDraw(false);
		mPaint = new Paint();
		alpacaBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_alpaca_header);
		popManBitmap = new Bitmap[4];
		popManBitmap[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.popman_0);
		popManBitmap[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.popman_1);
		popManBitmap[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.popman_2);
		popManBitmap[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.popman_3);
		objectWidth = getResources().getDimensionPixelSize(
				R.dimen.cheers_object_width);
		objectHeight = getResources().getDimensionPixelSize(
				R.dimen.cheers_object_height);
	}

	public void cheers(float x, float y, boolean throwAlpaca, int num) {

		waveColor = getResources().getColor(R.color.base_red);
		startWave(x, y);

		ReverseShakeAnimator animator = new ReverseShakeAnimator();
		animator.setDuration(500);
		animator.setTarget(this);
		animator.start();

		if (throwAlpaca) {
			startThrow(num);
		}

	}

	public void desprate(float x, float y) {
		waveColor = Color.parseColor("#9dc7e0");
		startWave(x, y);
		ShakeAnimator animator = new ShakeAnimator();
		animator.setDuration(500);
		animator.setTarget(this);
		animator.start();
	}

	private void startWave(float x, float y) {
		waveCenterX = x;
		waveCenterY = y;
		// For a 1080x1920 view the ring can reach 15360 px, so it clears the screen well before
		// the animation ends.
		maxWaveRadius = Math.max(getMeasuredHeight(), getMeasuredWidth()) * 8;
		// Only the newest wave animator may update the shared radii.
		if (waveAnimator != null) {
			waveAnimator.cancel();
		}
		waveAnimator = ValueAnimator.ofFloat(0f, 1.0f);
		waveAnimator.setDuration(WAVE_DURATION);
		waveAnimator.setInterpolator(new AccelerateInterpolator());
		waveAnimator.addUpdateListener(this);
		waveAnimator.addListener(this);
		waveAnimator.start();
	}

	private void startThrow(int num) {
		if (objectList == null) {
			objectList = new ArrayList<>();
		}

		// For num = 3 this is 0, 1 or 2 popman objects; with num of 0 or less none are thrown.
		int random = (int) (Math.random() * num);

		for (int i = 0; i < random; ++i) {
			ThrowObject throwObject = new ThrowObject(
					(float) (Math.random() * 0.7f) + 0.3f,
					popManBitmap[(int) (Math.random() * popManBitmap.length)]);
			objectList.add(throwObject);
			throwObject.start();
		}

		// Alpaca objects always follow: num = 3 gives 10 of them.
		for (int i = 0; i < num * 2 + 4; ++i) {
			ThrowObject throwObject = new ThrowObject(
					(float) (Math.random() * 0.7f) + 0.3f, alpacaBitmap);
			objectList.add(throwObject);
			throwObject.start();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the thrown bitmaps appear on top.
		super.dispatchDraw(canvas);
		// onDraw leaves the paint at alpha 60; bitmaps need full opacity.
		mPaint.setAlpha(255);
		if (objectList != null) {
			for (int i = 0; i < objectList.size(); ++i) {
				ThrowObject object = objectList.get(i);
				if (object.isRunning()) {
					Matrix matrix = new Matrix();
					matrix.postRotate(object.getTargetRotation(),
							object.getWidth() / 2, object.getHeight() / 2);
					matrix.postTranslate(object.getPositionX(),
							object.getPositionY());
					canvas.drawBitmap(object.getTarget(), matrix, mPaint);
				} else {
					object.finish();
					// Stepping i back keeps the element that shifted into this slot from being
					// skipped.
					objectList.remove(i--);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(waveColor);
		mPaint.setAlpha(60);
		mPaint.setStyle(Paint.Style.STROKE);
		// The gap between the radii becomes the ring's thickness; it shrinks to zero as
		// innerWaveRadius catches up.
		mPaint.setStrokeWidth(outerWaveRadius - innerWaveRadius);
		canvas.drawCircle(waveCenterX, waveCenterY, outerWaveRadius, mPaint);
	}

	public class ThrowObject implements ValueAnimator.AnimatorUpdateListener,
			Animator.AnimatorListener {

		private ValueAnimator animator;
		private float scale;
		private long duration;
		public float acceleration;
		public float fraction;
		private boolean running = false;
		private float positionX;

		private Bitmap target;
		private int width;
		private int height;
		private int targetRotation;

		public ThrowObject(float scaleX, Bitmap target) {
			scale = scaleX;
			// Peak height is the view height times the scale, reached at half the duration. For
			// scale 0.5 and height 1000: distance 500, duration 500 ms, acceleration
			// 2*500/(250*250) = 0.016 px/ms².
			float distance = getMeasuredHeight() * scaleX;
			duration = (long) (MAX_THROW_DURATION * scaleX);
			acceleration = (2 * distance)
					/ (((float) duration * duration) / 4.0f);
			animator = ValueAnimator.ofFloat(0f, 1f);
			animator.addUpdateListener(this);
			animator.addListener(this);
			animator.setDuration(duration);
			animator.setInterpolator(new LinearInterpolator());
			positionX = (float) (Math.random() * getMeasuredWidth());
			// A total spin between 0 and 720 degrees, applied in proportion to progress.
			targetRotation = (int) (Math.random() * 2.0 * ROTATION);
			width = (int)(objectWidth * scaleX);
			height = (int)(objectHeight * scaleX);
			this.target = Bitmap.createScaledBitmap(target, width, height, false);
		}

		public void start() {
			running = true;
			animator.start();
		}

		public void setFraction(float fraction) {
			this.fraction = fraction;
		}

		public int getTargetRotation() {
			return (int) (targetRotation * fraction);
		}

		public Bitmap getTarget() {
			return target;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public float getPositionX() {
			return positionX;
		}

		private float getPositionY() {
			float time = ((float) duration) / 2;
			float height = getMeasuredHeight() * scale;
			float positionY;
			// The second half of the flight is a fall from the peak; the first half is the rise.
			if (fraction * 2 > 1) {
				float t = time * (fraction * 2 - 1);
				float disDownward = acceleration * t * t / 2;
				float position = getMeasuredHeight() - height;
				// The final frame moves the bitmap far above the top edge instead of drawing it at
				// the bottom.
				if (fraction == 1) {
					positionY = -1000;
				} else {
					positionY = position + disDownward;
				}
			} else {
				float t = time * (fraction * 2);
				// The launch speed a*T/2 makes the object stop exactly at the peak: 0.016*250 = 4
				// px/ms, and 4*250 - 0.5*0.016*250² = 500 px.
				float smax = acceleration * time;
				float disUpward = smax * t - 0.5f * acceleration * t * t;
				positionY = getMeasuredHeight() - disUpward;
			}
			return positionY;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float value = (Float) animation.getAnimatedValue();
			this.setFraction(value);
			invalidate();
		}

		public boolean isRunning() {
			return running;
		}

		public void finish() {
			// Recycles this object's scaled bitmap; dispatchDraw calls it only after removing the
			// object from drawing.
			target.recycle();
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// The next dispatchDraw sees this, recycles the bitmap and removes the object.
			running = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		outerWaveRadius = maxWaveRadius * value;
		// Before 70% of the run the ring is a full disc of stroke; afterwards the inner edge
		// chases the outer one. At value 0.7 with inner 0, the inner radius jumps to 0.28 of the
		// maximum.
		if (value < 0.7) {
			innerWaveRadius = 0;
		} else {
			innerWaveRadius = (int) ((outerWaveRadius - innerWaveRadius)
					* (value - 0.5) * 2 + innerWaveRadius);
		}
		// Keeps the stroke width from going negative.
		if (innerWaveRadius >= outerWaveRadius) {
			innerWaveRadius = outerWaveRadius;
		}
		invalidate();
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
