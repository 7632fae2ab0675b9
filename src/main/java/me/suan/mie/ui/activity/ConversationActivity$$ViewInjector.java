/*
 * Binds the conversation screen's views onto a ConversationActivity. inject first applies the base
 * toolbar activity's binding, then looks up each required view by id in source and casts it to the
 * type of its field. reset clears the base fields first and then these five fields to null. The
 * casts assume the layout's views have those types, and a missing id fails at the lookup.
 */
package me.suan.mie.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.garvinor.ptrlistview.PTRListView;

public class ConversationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConversationActivity target, Object source) {
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.layout_conversation_body, "field 'bodyView'");
    target.bodyView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.icon_base_toolbar_back, "field 'backBut'");
    target.backBut = view;
    view = finder.findRequiredView(source, R.id.text_base_toolbar_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_conversation, "field 'commentList'");
    target.commentList = (PTRListView) view;
  }

  public static void reset(ConversationActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);
    target.bodyView = null;
    target.toolbar = null;
    target.backBut = null;
    target.titleText = null;
    target.commentList = null;
  }
}
