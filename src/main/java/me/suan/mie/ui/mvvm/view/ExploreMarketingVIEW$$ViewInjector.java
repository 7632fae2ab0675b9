/*
 * Binds the marketing explore item's badge text and small dot after the fields shared by explore
 * items, and clears them in the same order.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ExploreMarketingVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.ExploreMarketingVIEW target, Object source) {
    // The shared explore item fields are bound first by the parent class's injector.
    AbsExploreItemVIEW$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_explore_li_badge, "field 'numberDot'");
    // The badge is cast to TextView, but the small dot stays a plain View because it only needs to
    // be shown or hidden.
    target.numberDot = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dot_explore_li_small, "field 'smallDot'");
    target.smallDot = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.ExploreMarketingVIEW target) {
    AbsExploreItemVIEW$$ViewInjector.reset(target);

    target.numberDot = null;
    target.smallDot = null;
  }
}
