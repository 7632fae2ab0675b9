/*
 * Binds the peek explore item's badge text after the shared explore item fields, and clears it on
 * reset.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ExplorePeekVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.ExplorePeekVIEW target, Object source) {
    // The parent injector binds the inherited explore item fields before the badge.
    AbsExploreItemVIEW$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_explore_li_badge, "field 'numberDot'");
    target.numberDot = (android.widget.TextView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.ExplorePeekVIEW target) {
    AbsExploreItemVIEW$$ViewInjector.reset(target);

    target.numberDot = null;
  }
}
