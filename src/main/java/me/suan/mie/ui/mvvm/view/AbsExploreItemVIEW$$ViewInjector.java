/*
 * Binds the views of an explore list item to an AbsExploreItemVIEW and nulls them all in reset:
 * group title, dividers, content row, icon and label. The AllTopicsTopicItemVIEW injector calls
 * both methods first, so its targets get these base fields too.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class AbsExploreItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.AbsExploreItemVIEW target, Object source) {
    View view;
    // The group title layout is optional. findOptionalView leaves groupTitle null when the layout
    // has no such view, while each required lookup below fails instead.
    view = finder.findOptionalView(source, R.id.layout_item_explore_group_title);
    target.groupTitle = view;
    // groupTitleText is required even though its container is optional, so every layout used with
    // this target must include the text view.
    view = finder.findRequiredView(source, R.id.text_item_explore_group_title, "field 'groupTitleText'");
    target.groupTitleText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.divider_explore_li, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divider_explore_group_top, "field 'topDivider'");
    target.topDivider = view;
    view = finder.findRequiredView(source, R.id.divider_explore_group_bottom, "field 'bottomDivider'");
    target.bottomDivider = view;
    view = finder.findRequiredView(source, R.id.layout_explore_li_content, "field 'contentLayout'");
    target.contentLayout = view;
    view = finder.findRequiredView(source, R.id.img_explore_li_icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.text_explore_li_title, "field 'itemText'");
    target.itemText = (android.widget.TextView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.AbsExploreItemVIEW target) {
    target.groupTitle = null;
    target.groupTitleText = null;
    target.divider = null;
    target.topDivider = null;
    target.bottomDivider = null;
    target.contentLayout = null;
    target.icon = null;
    target.itemText = null;
  }
}
