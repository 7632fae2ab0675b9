/*
 * Binds the four views of a conversation item to the fields of an AbsConversationItemVIEW through
 * ButterKnife, and clears them again in reset so the target no longer holds the views.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class AbsConversationItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.AbsConversationItemVIEW target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from source, and
    // each result is cast to its field's type.
    view = finder.findRequiredView(source, R.id.text_conversation_item_content, "field 'content'");
    target.content = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_conversation_item_floor, "field 'floor'");
    target.floor = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.img_conversation_item_avatar_bg, "field 'avatarBg'");
    target.avatarBg = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.img_conversation_item_avatar_icon, "field 'avatarIcon'");
    target.avatarIcon = (android.widget.ImageView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.AbsConversationItemVIEW target) {
    target.content = null;
    target.floor = null;
    target.avatarBg = null;
    target.avatarIcon = null;
  }
}
