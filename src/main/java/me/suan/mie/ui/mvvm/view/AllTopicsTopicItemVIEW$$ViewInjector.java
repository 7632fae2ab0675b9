/*
 * Binds a topic row's description and fav button on top of the explore item views.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class AllTopicsTopicItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.AllTopicsTopicItemVIEW target, Object source) {
    // The base injector runs first so the inherited fields are bound before the two added here;
    // reset follows the same order.
    AbsExploreItemVIEW$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_description, "field 'topicDescription'");
    target.topicDescription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_fav, "field 'favBtn'");
    target.favBtn = (android.widget.TextView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.AllTopicsTopicItemVIEW target) {
    AbsExploreItemVIEW$$ViewInjector.reset(target);

    target.topicDescription = null;
    target.favBtn = null;
  }
}
