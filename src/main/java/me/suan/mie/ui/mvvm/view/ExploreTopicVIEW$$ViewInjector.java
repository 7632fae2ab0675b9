/*
 * Binds the four extra views of the topic explore item after the shared explore fields:
 * description, more-topic link, number badge and small dot. Reset clears the inherited fields
 * first, then these four.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ExploreTopicVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.ExploreTopicVIEW target, Object source) {
    // The parent injector runs first so the inherited explore fields are ready before these
    // lookups.
    AbsExploreItemVIEW$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_explore_li_description, "field 'description'");
    target.description = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_explore_more_topic, "field 'moreTopic'");
    // moreTopic and smallDot are kept as plain Views, while the two text fields are cast to
    // TextView.
    target.moreTopic = view;
    view = finder.findRequiredView(source, R.id.text_explore_li_badge, "field 'numberDot'");
    target.numberDot = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dot_explore_li_small, "field 'smallDot'");
    target.smallDot = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.ExploreTopicVIEW target) {
    // Reset follows inject's order: inherited fields first, then the four added here.
    AbsExploreItemVIEW$$ViewInjector.reset(target);

    target.description = null;
    target.moreTopic = null;
    target.numberDot = null;
    target.smallDot = null;
  }
}
