/*
 * Shows the user's score page: a large image that can be turned by dragging, flinging or tapping
 * two arrow buttons, a score that counts up to the stored value, drifting clouds and a monument
 * that slides into place. The touch listener turns touch points into angles around the bottom
 * centre of the holder layout, tracks velocity from down to up, and on release snaps the shared
 * currentRotation through getNearestAngle; the arrows update that same field. afterInjected must
 * create mHandler before anything posts to it, and onStop and onRestart pause and resume the
 * clouds and the counter.
 */
package me.suan.mie.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.ui.widget.CloudWaver;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.ViewEventHelper;

/**
 * Implements ViewFactory so the score TextSwitcher can build its child text views through
 * makeView.
 */
public class ScoreNativeActivity extends BaseMieMieActivity implements ViewSwitcher.ViewFactory{

    @InjectView(R.id.score_layout_holder)
    RelativeLayout holderLayout;

    @InjectView(R.id.score_cloud_1)
    View cloud1;
    @InjectView(R.id.score_cloud_2)
    View cloud2;
    @InjectView(R.id.score_cloud_3)
    View cloud3;
    @InjectView(R.id.score_cloud_4)
    View cloud4;

    @InjectView(R.id.score_arrow_left)
    View arrowLeft;
    @InjectView(R.id.score_arrow_right)
    View arrowRight;

    @InjectView(R.id.but_score_native_close)
    View closeButton;

    @InjectView(R.id.score_text)
    TextSwitcher scoreText;

    @InjectView(R.id.layout_score_monument)
    LinearLayout monumentLayout;

    @InjectView(R.id.layout_score_root)
    RelativeLayout rootLayout;

    ImageView bigImg;

    /**
     * One waver per cloud view; all four slots are filled in afterInjected before onStop or
     * onRestart loop over them.
     */
    private CloudWaver cloudWavers[] = new CloudWaver[4];

    /**
     * The centre is read lazily on the first touch, because the holder's size is only known after
     * layout.
     */
    private boolean centerGot = false;
    private float centerX;
    private float centerY;
    /**
     * Resting rotation of bigImg in degrees, changed only when a gesture ends or an arrow is
     * tapped; during a drag the image is rotated relative to it without storing.
     */
    private float currentRotation = 0;
    private VelocityTracker mVelocityTracker;
    private float startTouchingAngle;

    private static final long ROTATION_ANIMATION_DURATION = 300;
    private static final long BIG_IMG_SHOW_ANIMATION_DURATION = 1500;
    private static final long MONUMENT_ANIMATION_DURATION = 1000;

    private ObjectAnimator animator;


    private View.OnTouchListener holderTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!centerGot) {
                getCenterPosition(v);
                centerGot = true;
            }
            float currentX = event.getX();
            float currentY = event.getY();
            float currentTouchingAngle = getAngle(currentX, currentY);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startVelocityTrack(event);
                    startTouchingAngle = currentTouchingAngle;
                    break;

                case MotionEvent.ACTION_MOVE:
                    startVelocityTrack(event);
                    // getAngle grows counterclockwise while View rotation grows clockwise, hence
                    // the subtraction: dragging from 90 to 45 degrees gives -45, so the image
                    // turns 45 degrees clockwise with the finger.
                    float addingRotation = currentTouchingAngle - startTouchingAngle;
                    bigImg.setRotation(currentRotation - addingRotation);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Units of 1 give pixels per millisecond, capped at 1000, so velocity adds
                    // only a few degrees.
                    mVelocityTracker.computeCurrentVelocity(1, 1000);
                    float velocity = mVelocityTracker.getXVelocity();

                    // Example: currentRotation 0, deltaAngle -30 and velocity 2 give 0 + 60 + 4 =
                    // 64, which snaps to 90.
                    float deltaAngle = currentTouchingAngle - startTouchingAngle;

                    // fling: combine drag angle and horizontal velocity, then snap to a quarter turn
                    float finalRotation = currentRotation - deltaAngle * 2 + velocity * 2;

                    currentRotation = getNearestAngle(finalRotation);
                    bigImg.animate().rotation(currentRotation).setDuration(ROTATION_ANIMATION_DURATION).start();

                    // Recycling here lets the next ACTION_DOWN obtain a fresh tracker.
                    removeVelocityTrack();
                    break;
            }

            // Consuming every event keeps the MOVE and UP events of the gesture coming to this
            // listener.
            return true;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_score_native;
    }


    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        // mHandler is declared further down as a field with no initializer, so it must exist
        // before the counter and addBigImg post to it.
        mHandler = new Handler(Looper.getMainLooper());
        // The count-up begins 1200 ms after the page is set up.
        mHandler.postDelayed(scoreRunnable,1200);

        cloudWavers[0] = new CloudWaver(cloud1);
        cloudWavers[1] = new CloudWaver(cloud2);
        cloudWavers[2] = new CloudWaver(cloud3);
        cloudWavers[3] = new CloudWaver(cloud4);
        for (CloudWaver cloudWaver : cloudWavers) {
            cloudWaver.start();
        }

        // The factory has to be set before setText, since the switcher creates its views through
        // makeView.
        scoreText.setFactory(this);
        scoreText.setInAnimation(this,R.anim.score_up_in_animation);
        scoreText.setOutAnimation(this,R.anim.score_up_out_animation);
        scoreText.setText("0");

        addBigImg();

        holderLayout.setOnTouchListener(holderTouchListener);

        // Bringing the arrows to the front draws them above the other children of the root layout.
        rootLayout.bringChildToFront(arrowLeft);
        rootLayout.bringChildToFront(arrowRight);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns a quarter to the left; snapping keeps the stored angle a multiple of 90,
                // e.g. 90 becomes 180.
                currentRotation = getNearestAngle(currentRotation + 90);
                bigImg.animate().rotation(currentRotation).setDuration(ROTATION_ANIMATION_DURATION).start();
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRotation = getNearestAngle(currentRotation - 90);
                bigImg.animate().rotation(currentRotation).setDuration(ROTATION_ANIMATION_DURATION).start();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewEventHelper.changeAlphaWhenPressed(closeButton, 0.5f);


        // Slides the monument from the start offset up to its laid-out position.
        animator = ObjectAnimator.ofFloat(monumentLayout, "translationY", getResources().getDimensionPixelSize(R.dimen.score_monument_start_y),0);
        animator.setDuration(MONUMENT_ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();



        EventLogUtil.log("my_mie_credit","fuck",true);

    }

    /**
     * Builds the image in code, anchored to the bottom centre of the holder and drawn at twice its
     * size, then after 200 ms plays an intro that rotates it from -180 to the resting angle while
     * it rises from a start offset, both over 1500 ms.
     */
    private void addBigImg(){
        int bigImgSize = getResources().getDimensionPixelSize(R.dimen.score_big_original_size);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bigImgSize,bigImgSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.score_big_bottom_margin);
        bigImg = new ImageView(this);
        bigImg.setLayoutParams(lp);
        bigImg.setImageResource(R.drawable.big_img);
        bigImg.setScaleX(2.0f);
        bigImg.setScaleY(2.0f);
        holderLayout.addView(bigImg);

        // Reset so the intro ends at 0 and later gestures start from that same angle.
        currentRotation = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(bigImg,"rotation",-180,currentRotation);
                animator.setDuration(BIG_IMG_SHOW_ANIMATION_DURATION).setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(bigImg,"translationY",getResources().getDimensionPixelSize(R.dimen.score_big_img_start_y),0);
                animator1.setDuration(BIG_IMG_SHOW_ANIMATION_DURATION);
                animator1.setInterpolator(new DecelerateInterpolator());
                AnimatorSet set = new AnimatorSet();
                set.play(animator).with(animator1);
                set.start();
            }
        }, 200);
    }

    /**
     * Obtains the tracker lazily and feeds it each down and move event of the current gesture.
     */
    private void startVelocityTrack(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void removeVelocityTrack() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    // snaps to the nearest multiple of 90 degrees
    private float getNearestAngle(float orignAngle) {
        // Examples: 134 gives 1.49, rounded to 1, so 90; -135 gives -1.5, which Math.round takes
        // to -1, so -90.
        int mul = Math.round(orignAngle / 90);
        return mul * 90;
    }

    /**
     * Returns degrees counterclockwise from the positive x axis, with y flipped because screen y
     * grows downward; adding 180 covers the left half, e.g. deltaX -10 and deltaY 10 give -45 +
     * 180 = 135, and a touch straight above or below the centre always gives 90.
     */
    private float getAngle(float touchX, float touchY) {
        float deltaX = touchX - centerX;
        float deltaY = centerY - touchY;

        if (deltaX == 0) {
            return 90.0f;
        } else {
            if (deltaX < 0) {
                return (float) (Math.atan(deltaY / deltaX) / Math.PI * 180) + 180.0f;
            }
            return (float) (Math.atan(deltaY / deltaX) / Math.PI * 180);
        }
    }

    /**
     * The pivot is the horizontal middle of the holder's bottom edge, where bigImg is anchored.
     */
    private void getCenterPosition(View holder) {
        centerX = holder.getWidth() / 2;
        centerY = holder.getHeight();
    }

    @Override
    public View makeView() {
        // Each text view of the switcher is built by the ViewUtil helper.
        return ViewUtil.createScorePageTextView(this, 40);
    }


    /**
     * Value currently shown; it persists across stops, so a restart continues from it rather than
     * from zero.
     */
    private int currentRunningScore = 0;
    private Handler mHandler;
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {

            int targetScore = LocalConfigUtil.getUserScore();
            // Step is a twentieth of the score with a floor of 10, e.g. 500 counts up by 25 in 20
            // ticks, while 100 counts by 10.
            int change = LocalConfigUtil.getUserScore()/20;
            if (change < 10) {
                change = 10;
            }
            if(currentRunningScore < targetScore){
                currentRunningScore += change;
                // Clamping makes the last tick show the exact score.
                if (currentRunningScore >= targetScore) {
                    currentRunningScore = targetScore;
                }
                scoreText.setText(""+ currentRunningScore);
                // The runnable reschedules itself only while below the target, so the loop ends
                // once the score is reached.
                mHandler.postDelayed(scoreRunnable, 40);
            }
        }
    };
    @Override
    protected void onRestart() {
        super.onRestart();
        for (CloudWaver cloudWaver : cloudWavers) {
            cloudWaver.start();
        }
        // Resumes counting at once; if the target was already reached the runnable does nothing.
        mHandler.post(scoreRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (CloudWaver cloudWaver : cloudWavers) {
            cloudWaver.stop();
        }

        try {
            // Dropping the pending callback halts the counter while the page is not visible.
            mHandler.removeCallbacks(scoreRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
