/*
 * Connects MieActivity to its layout: it finds each required view by resource id, stores it in the
 * activity's field and wires click handlers, and it can later drop those references. inject runs
 * the parent toolbar activity's binder first, then binds the detail toolbar, the comment input
 * area, the comment header and rank controls, the main list and the avatar selector. Where a field
 * is narrower than View, the found view is cast to that type. reset mirrors inject in the same
 * parent-first order, so fields read after reset are null until inject runs again.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import me.suan.mie.R;
import me.garvinor.ptrlistview.PTRListView;

public class MieActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which throws if the id is absent from source; the quoted
   * description names the field or method in that error. A view of the wrong class fails later, at
   * its cast. target is final because the anonymous listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final MieActivity target, Object source) {
    // The base fields are bound before these, so a missing toolbar view stops the bind before any
    // field here is set.
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup; each field takes the value right after its own find,
    // so the order of the pairs matters.
    View view;
    view = finder.findRequiredView(source, R.id.layout_mie_detail_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.icon_mie_detail_toolbar_back, "field 'backBtn' and method 'goBack'");
    target.backBtn = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still waiting to be re-enabled, so a fast double tap runs goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_mie_detail_toolbar_more, "field 'moreBtn' and method 'showMoreActions'");
    target.moreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMoreActions();
      }
    });
    view = finder.findRequiredView(source, R.id.text_mie_detail_toolbar_title, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_mie_detail_post_comment, "field 'postCommentLayout'");
    target.postCommentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_mie_detail, "field 'commentContentInput'");
    target.commentContentInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send_comment, "field 'commentSendBtn'");
    target.commentSendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.layout_detail_comment_locked_hint, "field 'commentInputLockedHint'");
    target.commentInputLockedHint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_detail_comment_locked_hint, "field 'commentInputLockedHintText'");
    // This field and a few others stay typed as View, so no cast is made and any view class with
    // this id is accepted.
    target.commentInputLockedHintText = view;
    view = finder.findRequiredView(source, R.id.layout_detail_comment_unlock, "field 'commentInputUnlock'");
    target.commentInputUnlock = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.holder_mie_comment_header_panel, "field 'headerPanelHolder'");
    target.headerPanelHolder = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.comment_header_rank_hint, "field 'commentSortHint'");
    target.commentSortHint = view;
    view = finder.findRequiredView(source, R.id.mie_float_comment_header_bottom_divider, "field 'commentHeaderDividerView'");
    target.commentHeaderDividerView = view;
    view = finder.findRequiredView(source, R.id.layout_mie_header_rank, "field 'rankSwitchBtn'");
    target.rankSwitchBtn = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_rank, "field 'rankTextView'");
    target.rankTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_item_mie_header_rank, "field 'rankIconView'");
    target.rankIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_mie_header_panel, "field 'commentHeaderPanelView'");
    target.commentHeaderPanelView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.text_item_mie_header_tail, "field 'tailView'");
    target.tailView = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_mie_main_list, "field 'mainListView'");
    target.mainListView = (PTRListView) view;
    view = finder.findRequiredView(source, R.id.layout_mie_main, "field 'mainLayoutView'");
    target.mainLayoutView = (ViewGroup) view;
    // Clicks on the holder view itself call the dismiss method, so tapping outside the avatar list
    // closes the selector.
    view = finder.findRequiredView(source, R.id.avatar_selector_holder, "field 'avatarSelectorHolder' and method 'onDissmissAvatarSelectorHolder'");
    target.avatarSelectorHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDissmissAvatarSelectorHolder();
      }
    });
    view = finder.findRequiredView(source, R.id.avail_avatar_list, "field 'avatarListLayout'");
    target.avatarListLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_add_avatar, "field 'addAvatarBtn' and method 'addAvatarClicked'");
    target.addAvatarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAvatarClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mie_comment_avatar_corner, "field 'commentAvatarCornerView'");
    target.commentAvatarCornerView = view;
    view = finder.findRequiredView(source, R.id.current_avatar_background, "field 'currentAvatarBgView'");
    target.currentAvatarBgView = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.current_avatar_icon, "field 'currentAvatarIconView'");
    target.currentAvatarIconView = (ImageView) view;
    // This view is bound only for its click handler and gets no field, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_select_avatar, "method 'onSelectAvatarClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectAvatarClicked();
      }
    });
  }

  /**
   * Click listeners set by inject stay on their views; reset only drops the activity's references
   * so it no longer holds the view tree.
   */
  public static void reset(MieActivity target) {
    // Parent fields are cleared first, in the same order inject bound them.
    BaseToolbarActivity$$ViewInjector.reset(target);

    target.rootView = null;
    target.backBtn = null;
    target.moreBtn = null;
    target.titleTextView = null;
    target.postCommentLayout = null;
    target.commentContentInput = null;
    target.commentSendBtn = null;
    target.commentInputLockedHint = null;
    target.commentInputLockedHintText = null;
    target.commentInputUnlock = null;
    target.headerPanelHolder = null;
    target.commentSortHint = null;
    target.commentHeaderDividerView = null;
    target.rankSwitchBtn = null;
    target.rankTextView = null;
    target.rankIconView = null;
    target.commentHeaderPanelView = null;
    target.tailView = null;
    target.mainListView = null;
    target.mainLayoutView = null;
    target.avatarSelectorHolder = null;
    target.avatarListLayout = null;
    target.addAvatarBtn = null;
    target.commentAvatarCornerView = null;
    target.currentAvatarBgView = null;
    target.currentAvatarIconView = null;
  }
}
