/*
 * Connects the fifteen widgets of a comment row to the target's public fields. inject finds each
 * view by resource id in the source, casts it to the field's declared type and assigns it. reset
 * sets every one of those fields back to null. The two methods cover the same field list, so a
 * field added or removed in one needs the matching change in the other.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

// Generated code from Butter Knife. Do not modify!
public class MieCommentItemVIEW$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails during injection with a
   * message naming the field. An id that points at a widget of another type fails at the cast, for
   * example if voteCount is not a TextSwitcher or an avatar piece is not an ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.MieCommentItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_mie_comment_handle, "field 'handle'");
    target.handle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_comment_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_divider, "field 'dividerView'");
    target.dividerView = view;
    view = finder.findRequiredView(source, R.id.text_vote_count, "field 'voteCount'");
    target.voteCount = (TextSwitcher) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_comment_time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_comment_floor, "field 'floor'");
    target.floor = (TextView) view;
    // The vote buttons, divider, highlight mark, rank hint and location container are kept as
    // plain View, so any widget class satisfies these lookups.
    view = finder.findRequiredView(source, R.id.btn_vote_up, "field 'upVote'");
    target.upVote = view;
    view = finder.findRequiredView(source, R.id.btn_vote_down, "field 'downVote'");
    target.downVote = view;
    view = finder.findRequiredView(source, R.id.text_item_mie_to_comment_content, "field 'toCommentContent'");
    target.toCommentContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_avatar_icon, "field 'imgAvatarIcon'");
    target.imgAvatarIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_item_avatar_background, "field 'imgAvatarBg'");
    target.imgAvatarBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.highlight_mark, "field 'highlightMark'");
    target.highlightMark = view;
    view = finder.findRequiredView(source, R.id.hint_switch_comment_rank, "field 'switchRankHint'");
    target.switchRankHint = view;
    view = finder.findRequiredView(source, R.id.comment_location, "field 'locationView'");
    target.locationView = view;
    view = finder.findRequiredView(source, R.id.text_comment_location, "field 'locationText'");
    target.locationText = (TextView) view;
  }

  /**
   * After this runs the target holds no view references, so any field access before another inject
   * throws a NullPointerException.
   */
  public static void reset(me.suan.mie.ui.mvvm.view.MieCommentItemVIEW target) {
    target.handle = null;
    target.content = null;
    target.dividerView = null;
    target.voteCount = null;
    target.time = null;
    target.floor = null;
    target.upVote = null;
    target.downVote = null;
    target.toCommentContent = null;
    target.imgAvatarIcon = null;
    target.imgAvatarBg = null;
    target.highlightMark = null;
    target.switchRankHint = null;
    target.locationView = null;
    target.locationText = null;
  }
}
