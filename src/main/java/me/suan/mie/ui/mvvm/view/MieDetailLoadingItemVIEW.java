/*
 * Loading row for a detail screen. After injection it builds one endlessly repeating spin
 * animation. startCircling applies that animation to the circle image only when no spin is
 * running, so repeated calls do not restart it. Applying the theme restyles only the divider.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;

public class MieDetailLoadingItemVIEW extends ThemedVIEW{

    @InjectView(R.id.mie_header_circle)
    public ImageView circle;

    @InjectView(R.id.mie_header_text_tip)
    public TextView tip;

    @InjectView(R.id.divider)
    public View divider;

    public RotateAnimation circleAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.item_mie_detail_loading;
    }

    @Override
    public void afterInjected() {
        // The pivot sits at half the circle's own width and height, so it turns in place. This
        // gives one full turn every 500 ms at steady speed.
        circleAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        circleAnimation.setInterpolator(new LinearInterpolator());
        circleAnimation.setDuration(500);
        circleAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public boolean acceptThemeStyles() {
        if(super.acceptThemeStyles()){
            ThemeManager.updateViewStyle(divider, "divider");
            return true;
        }
        return false;
    }

    public MieDetailLoadingItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    public void startCircling(){
        // Starts the spin when the circle has no animation, its animation has ended or it has not
        // begun. A running spin is left alone, so it does not jump back to zero.
        if(circle.getAnimation() == null ||
                circle.getAnimation().hasEnded() ||
                !circle.getAnimation().hasStarted()){
            circle.startAnimation(circleAnimation);
        }
    }
}
