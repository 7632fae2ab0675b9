/*
 * Binds PicTopicActivity's two list views, toolbar title and layout-switch icon to views found by
 * resource id, and attaches debounced click handlers for back, new post, share or topic info, and
 * list-layout switching. inject calls the parent toolbar binder first, and reset clears only the
 * four stored fields after the parent reset.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;
import me.garvinor.ptrlistview.PTRListView;

public class PicTopicActivity$$ViewInjector {
  /**
   * A missing id throws inside findRequiredView and a wrong view class throws at the cast. Either
   * way, fields bound before that point stay set.
   */
  public static void inject(ButterKnife.Finder finder, final PicTopicActivity target, Object source) {
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.normal_list, "field 'normalListView'");
    target.normalListView = (PTRListView) view;
    view = finder.findRequiredView(source, R.id.flow_list, "field 'gridListView'");
    target.gridListView = (PTRListView) view;
    view = finder.findRequiredView(source, R.id.text_pic_topic_toolbar_title, "field 'toolbarTitleView'");
    target.toolbarTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_switch_list_layout, "field 'switchListLayoutIconView'");
    target.switchListLayoutIconView = (ImageView) view;
    // The back, new-post, share and switch buttons are looked up only to attach listeners, so
    // reset never touches them.
    view = finder.findRequiredView(source, R.id.icon_pic_topic_toolbar_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_new_post, "method 'postNewMie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.postNewMie();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_roar_toolbar_share, "method 'shareOrGettopicInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareOrGettopicInfo();
      }
    });
    // The button and the separately bound icon have different ids; changeListLayout is reached
    // through the button, not the icon.
    view = finder.findRequiredView(source, R.id.btn_switch_list_layout, "method 'changeListLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeListLayout();
      }
    });
  }

  /**
   * Only the fields assigned in inject are nulled; the listeners remain on their views.
   */
  public static void reset(PicTopicActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);

    target.normalListView = null;
    target.gridListView = null;
    target.toolbarTitleView = null;
    target.switchListLayoutIconView = null;
  }
}
