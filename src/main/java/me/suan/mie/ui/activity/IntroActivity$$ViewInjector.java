/*
 * Binds the intro screen's pager and its four step-indicator views into an IntroActivity by id,
 * casting only the pager to ViewPager. reset sets the same five fields back to null. Unlike the
 * conversation binding, no base-class views are bound first.
 */
package me.suan.mie.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class IntroActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.step_circle_1, "field 'circle1'");
    target.circle1 = view;
    view = finder.findRequiredView(source, R.id.step_circle_2, "field 'circle2'");
    target.circle2 = view;
    view = finder.findRequiredView(source, R.id.step_circle_3, "field 'circle3'");
    target.circle3 = view;
    view = finder.findRequiredView(source, R.id.step_circle_4, "field 'circle4'");
    target.circle4 = view;
  }

  public static void reset(IntroActivity target) {
    target.pager = null;
    target.circle1 = null;
    target.circle2 = null;
    target.circle3 = null;
    target.circle4 = null;
  }
}
