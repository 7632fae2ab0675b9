/*
 * Binds IntroFragment by looking up two required views in the source and casting them, enterBut to
 * TextView and bgImg to ImageView; reset nulls both fields again.
 */
package me.suan.mie.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class IntroFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.fragment.IntroFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.but_enter, "field 'enterBut'");
    target.enterBut = (TextView) view;
    view = finder.findRequiredView(source, R.id.intro_bg, "field 'bgImg'");
    target.bgImg = (ImageView) view;
  }

  public static void reset(me.suan.mie.ui.fragment.IntroFragment target) {
    target.enterBut = null;
    target.bgImg = null;
  }
}
