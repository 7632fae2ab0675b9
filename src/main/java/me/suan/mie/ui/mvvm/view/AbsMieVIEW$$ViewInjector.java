/*
 * Binds the views of a post item to an AbsMieVIEW and clears them in reset: handle, tag, content,
 * tail, vote buttons and count, comment icon and both comment counts. Every lookup is required
 * except the divider.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class AbsMieVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.AbsMieVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_mie_handle, "field 'handle'");
    target.handle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_tag, "field 'tag'");
    target.tag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_content, "field 'content'");
    target.content = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_tail, "field 'tail'");
    target.tail = (android.widget.TextView) view;
    // The divider is looked up as optional, so it stays null in layouts without one.
    view = finder.findOptionalView(source, R.id.divider);
    target.divider = view;
    // The vote buttons and comment icon are kept as plain View, so any view type in the layout
    // satisfies them.
    view = finder.findRequiredView(source, R.id.btn_vote_up, "field 'upVote'");
    target.upVote = view;
    view = finder.findRequiredView(source, R.id.btn_vote_down, "field 'downVote'");
    target.downVote = view;
    view = finder.findRequiredView(source, R.id.text_vote_count, "field 'voteCount'");
    // voteCount must be a TextSwitcher in the layout, or the cast throws ClassCastException.
    target.voteCount = (android.widget.TextSwitcher) view;
    view = finder.findRequiredView(source, R.id.icon_item_mie_comment_count, "field 'commentsIcon'");
    target.commentsIcon = view;
    view = finder.findRequiredView(source, R.id.text_item_mie_comment_count, "field 'commentsCount'");
    target.commentsCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_new_comment_count, "field 'newCommentsCount'");
    target.newCommentsCount = (android.widget.TextView) view;
  }

  /**
   * Nulls every field bound in inject, including the optional divider.
   */
  public static void reset(me.suan.mie.ui.mvvm.view.AbsMieVIEW target) {
    target.handle = null;
    target.tag = null;
    target.content = null;
    target.tail = null;
    target.divider = null;
    target.upVote = null;
    target.downVote = null;
    target.voteCount = null;
    target.commentsIcon = null;
    target.commentsCount = null;
    target.newCommentsCount = null;
  }
}
