/*
 * Wraps an overlay layout that blocks interaction while work runs. The constructor finds a spinner
 * and a hint text inside the given root. init makes the root swallow touches and gives the spinner
 * an endless rotation, and show and hide only toggle the root's visibility.
 */
package me.suan.mie.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import me.suan.mie.R;
import me.suan.mie.util.LogUtil;

public class ProcessingCover {

    ViewGroup rootView;
    View spinnerView;
    TextView hintView;

    public ProcessingCover(ViewGroup rootView) {
        // A null root leaves all three fields null and skips init, so no listener or animation is
        // attached.
        if(rootView == null) {
            LogUtil.e("Error when init processing cover: content view is null!");
            return;
        }
        this.rootView = rootView;
        this.spinnerView = rootView.findViewById(R.id.spinner);
        this.hintView = (TextView) rootView.findViewById(R.id.hint);
        init();
    }

    private void init() {
        // Consumes all touches while the cover is shown
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A full turn pivots on the spinner's own centre; linear timing, 500 ms per turn and
        // infinite repeats give a steady spin.
        Animation circleAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        circleAnimation.setInterpolator(new LinearInterpolator());
        circleAnimation.setDuration(500);
        circleAnimation.setRepeatCount(Animation.INFINITE);
        spinnerView.setAnimation(circleAnimation);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }
}
