/*
 * Binds the message, count and divider views of the "commented mie updated" message item, and
 * clears them on reset.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class MessageCommentedMieUpdatedVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.MessageCommentedMieUpdatedVIEW target, Object source) {
    // No parent injector is called here, so all three fields are bound directly.
    View view;
    view = finder.findRequiredView(source, R.id.text_message_commented_mie_updated, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_message_updated_count, "field 'textUpdatedCount'");
    target.textUpdatedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider_message_commented_mie_updated, "field 'divider'");
    // The divider is kept as a plain View because it is only styled, never filled with text.
    target.divider = view;
  }

  /**
   * Reset clears the same three fields that inject set.
   */
  public static void reset(me.suan.mie.ui.mvvm.view.MessageCommentedMieUpdatedVIEW target) {
    target.message = null;
    target.textUpdatedCount = null;
    target.divider = null;
  }
}
