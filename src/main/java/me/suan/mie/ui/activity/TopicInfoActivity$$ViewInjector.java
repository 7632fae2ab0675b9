/*
 * Copies views found in a ButterKnife Finder source into a TopicInfoActivity's fields and hooks
 * the share button's click to topicShare. inject lets the base toolbar injector bind first, then
 * looks up each id here, casts it and assigns it. reset runs the same order: base reset first,
 * then sets every field bound here back to null.
 */
package me.suan.mie.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class TopicInfoActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listener below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final TopicInfoActivity target, Object source) {
    // The base injector runs first so the base class's views are in place before this class's
    // views.
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from source, and its message names the field
    // from this description string.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_topic_info_detail_holder, "field 'detailHolderView'");
    target.detailHolderView = view;
    view = finder.findRequiredView(source, R.id.layout_topic_info_body, "field 'body'");
    target.body = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.icon_roar_toolbar_back, "field 'backBut'");
    target.backBut = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_roar_toolbar_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_roar_toolbar_share, "field 'shareBut'");
    target.shareBut = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_item_topic_info, "field 'topicInfo'");
    target.topicInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_topic_description, "field 'topicDescription'");
    target.topicDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_topic_school_list_involved, "field 'schoolList'");
    target.schoolList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'topicIcon'");
    target.topicIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_topic_fav, "field 'favBtn'");
    target.favBtn = (Button) view;
    // One lookup feeds both the shareBtn field and the click binding, as the description string
    // says.
    view = finder.findRequiredView(source, R.id.but_topic_share, "field 'shareBtn' and method 'topicShare'");
    target.shareBtn = (Button) view;
    // DebouncingOnClickListener ignores a second click that arrives before clicks are enabled
    // again on the main thread, so topicShare runs once per burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
            target.topicShare();
        }
      });
    view = finder.findRequiredView(source, R.id.show_loading, "field 'showLoadingText'");
    target.showLoadingText = (TextView) view;
  }

  public static void reset(TopicInfoActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);
    // Only field references are cleared; the listener set on the share button stays attached to
    // that view.
    target.toolbar = null;
    target.detailHolderView = null;
    target.body = null;
    target.backBut = null;
    target.titleText = null;
    target.shareBut = null;
    target.topicInfo = null;
    target.topicDescription = null;
    target.schoolList = null;
    target.topicIcon = null;
    target.favBtn = null;
    target.shareBtn = null;
    target.showLoadingText = null;
  }
}
