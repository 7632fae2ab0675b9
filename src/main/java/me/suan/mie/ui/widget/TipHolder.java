/*
 * Pops up short text tips that slide in from one of four screen edges, chosen at random on each
 * call. The holder layout is found in either a view or an activity and made visible, then one
 * TipItem per edge binds that edge's container, text and icon. showNormalTip and showWarningTip
 * pick a random item and delegate to it. Each item slides its container in over 300 ms, holds it
 * for 2 s, slides it back out, and then makes it INVISIBLE. Left and right tips print one
 * character per line.
 */
package me.suan.mie.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;

public class TipHolder {

    /**
     * Time a tip stays in place; the slide-out is delayed by SHOW_DURATION plus this value, 2300
     * ms in all, so a tip is gone after 2600 ms.
     */
    private static final long DISPLAY_DURATION = 2000;
    private static final long SHOW_DURATION = 300;
    private static final long DISMISS_DURATION = 300;

    public enum DIRECTION {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private Context mContext;
    private RelativeLayout holderLayout;
    private List<TipItem> mItemList;

    public TipHolder(View contentView) {
        this.mContext = contentView.getContext();
        // Requires the layout to contain layout_tip_holder; findView then looks up each edge's
        // views inside it.
        holderLayout = (RelativeLayout) contentView.findViewById(R.id.layout_tip_holder);
        findView();
    }

    public TipHolder(Activity activity) {
        this.mContext = activity;
        holderLayout = (RelativeLayout) activity.findViewById(R.id.layout_tip_holder);
        findView();
    }

    private void findView() {
        holderLayout.setVisibility(View.VISIBLE);

        mItemList = new ArrayList<TipItem>();
        mItemList.add(new TipItem(R.id.weird_tip_top, R.id.text_weird_tip_top, R.id.img_weird_tip_top, DIRECTION.TOP));
        mItemList.add(new TipItem(R.id.weird_tip_bottom, R.id.text_weird_tip_bottom, R.id.img_weird_tip_bottom, DIRECTION.BOTTOM));
        mItemList.add(new TipItem(R.id.weird_tip_left, R.id.text_weird_tip_left, R.id.img_weird_tip_left, DIRECTION.LEFT));
        mItemList.add(new TipItem(R.id.weird_tip_right, R.id.text_weird_tip_right, R.id.img_weird_tip_right, DIRECTION.RIGHT));
    }

    public void showNormalTip(String text) {
        if(mItemList != null) {
            // Uniform pick among the four items: Math.random() is in [0,1), so for example 0.8 * 4
            // = 3.2 truncates to index 3, the RIGHT item, and the index never reaches 4.
            mItemList.get((int)(Math.random() * mItemList.size())).showNormalTip(text);
        }
    }

    public void showWarningTip(String text) {
        if(mItemList != null) {
            mItemList.get((int)(Math.random() * mItemList.size())).showWarningTip(text);
        }
    }

    /**
     * Animates one edge's tip; showAnimator and dismissAnimator are rebuilt on every show because
     * they depend on the container's current size.
     */
    private class TipItem {
        public ObjectAnimator showAnimator;
        public ObjectAnimator dismissAnimator;
        public RelativeLayout contentLayout;
        public TextView contentText;
        public ImageView contentImg;
        public DIRECTION direction;

        public TipItem(int layoutId, int contentId, int imgId, DIRECTION direction) {
            this.contentLayout = (RelativeLayout) holderLayout.findViewById(layoutId);
            this.contentText = (TextView) holderLayout.findViewById(contentId);
            this.contentImg = (ImageView) holderLayout.findViewById(imgId);
            this.direction = direction;
        }

        public void show() {
            // Cancelling a pending dismiss runs its cancel listener, which makes the container
            // INVISIBLE. The VISIBLE set below must come after this, or a re-shown tip would stay
            // hidden.
            this.contentLayout.clearAnimation();
            if(this.dismissAnimator != null) {
                this.dismissAnimator.cancel();
            }
            // Slide distances come from the width or height measured at call time; before layout
            // these are 0, and the tip appears without sliding.
            switch (direction) {
                case LEFT:
                    this.contentLayout.setTranslationX(0);
                    this.showAnimator = ObjectAnimator.ofFloat(contentLayout, "translationX", -contentLayout.getWidth(), 0).setDuration(SHOW_DURATION);
                    this.dismissAnimator = ObjectAnimator.ofFloat(contentLayout, "translationX", 0, -contentLayout.getWidth()).setDuration(DISMISS_DURATION);
                    break;
                case RIGHT:
                    // Moves the tip offscreen to the right before it is made visible, so it does
                    // not flash at its resting position before the first frame.
                    this.contentLayout.setTranslationX(contentLayout.getWidth());
                    this.showAnimator = ObjectAnimator.ofFloat(contentLayout, "translationX", contentLayout.getWidth(), 0).setDuration(SHOW_DURATION);
                    this.dismissAnimator = ObjectAnimator.ofFloat(contentLayout, "translationX", 0, contentLayout.getWidth()).setDuration(DISMISS_DURATION);
                    break;
                case TOP:
                    this.showAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", -contentLayout.getHeight(), 0).setDuration(SHOW_DURATION);
                    this.dismissAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, -contentLayout.getHeight()).setDuration(DISMISS_DURATION);
                    break;
                case BOTTOM:
                    this.showAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.getHeight(), 0).setDuration(SHOW_DURATION);
                    this.dismissAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, contentLayout.getHeight()).setDuration(DISMISS_DURATION);
                    break;
            }

            this.contentLayout.setVisibility(View.VISIBLE);
            // Both animators start together; the dismiss waits 2300 ms (300 for the slide-in plus
            // 2000 on display) and then slides out for 300 ms.
            dismissAnimator.setStartDelay(SHOW_DURATION + DISPLAY_DURATION);
            showAnimator.start();
            dismissAnimator.start();
            // The listener is attached right after start, which still falls within the 2300 ms
            // delay. Either ending or cancelling hides the container, so the next tip on this edge
            // starts from INVISIBLE.
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    contentLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    contentLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        public void showNormalTip(String text) {
            switch(direction) {
                case TOP:
                case BOTTOM:
                    this.contentText.setText(text);
                    break;
                case RIGHT:
                case LEFT:
                    this.contentText.setText(getVerticalContent(text));
                    break;
            }
            // Normal and warning tips differ only in the text view's selected state, which is
            // false here and true in showWarningTip.
            this.contentText.setSelected(false);
            this.show();
        }

        public void showWarningTip(String text) {
            switch(direction) {
                case TOP:
                case BOTTOM:
                    this.contentText.setText(text);
                    break;
                case RIGHT:
                case LEFT:
                    this.contentText.setText(getVerticalContent(text));
                    break;
            }
            this.contentText.setSelected(true);
            this.show();
        }

        // Puts each non-blank character on its own line for the side tips
        private String getVerticalContent(String text) {
            String result = "";
            if(!TextUtils.isEmpty(text)) {
                // Example: "a b\nc" yields "a\nb\nc\n", with a trailing newline; null or empty
                // text yields an empty string.
                for(int i = 0; i < text.toCharArray().length; ++i) {
                    char currentChar = text.charAt(i);
                    if(currentChar == ' ' || currentChar == '\n') {
                        continue;
                    } else {
                        result += currentChar;
                        result += "\n";
                    }
                }
            }
            return result;
        }
    }
}
