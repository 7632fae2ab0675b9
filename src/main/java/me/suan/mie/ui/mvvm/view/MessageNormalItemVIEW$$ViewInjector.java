/*
 * Binds the message text, time text and divider of a normal message row to the target's public
 * fields, looking each one up by resource id and casting it. reset nulls the same three fields, so
 * the two methods must always list the same set.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

// Generated code from Butter Knife. Do not modify!
public class MessageNormalItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.MessageNormalItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_message, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider_message, "field 'divider'");
    target.divider = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.MessageNormalItemVIEW target) {
    target.message = null;
    target.time = null;
    target.divider = null;
  }
}
