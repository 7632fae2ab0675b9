/*
 * Binds the notification item's title text, time text and divider into NotificationItemVIEW, and
 * reset sets all three back to null.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class NotificationItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotificationItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_notification, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_item_notification_time, "field 'timeText'");
    target.timeText = (TextView) view;
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divider_notification, "field 'divider'");
    target.divider = view;
  }

  /**
   * Reset clears the same three fields that inject set, so none keeps a reference to the old
   * views.
   */
  public static void reset(NotificationItemVIEW target) {
    target.titleText = null;
    target.timeText = null;
    target.divider = null;
  }
}
