/*
 * Binds the handle text view of the right-side conversation item after the shared conversation
 * fields, and clears it again on reset.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ConversationRightItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.ConversationRightItemVIEW target, Object source) {
    // The parent class's injector runs first so the inherited fields are bound too, not only the
    // one declared here.
    AbsConversationItemVIEW$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_conversation_item_handle, "field 'handle'");
    target.handle = (TextView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.ConversationRightItemVIEW target) {
    // Reset mirrors inject: inherited fields are cleared first, then this class's own field.
    AbsConversationItemVIEW$$ViewInjector.reset(target);

    target.handle = null;
  }
}
