/*
 * Looks up the lock screen's icon, pattern view, tip and three text actions in a layout source and
 * stores them on the activity's fields, wiring the three actions to the activity's own methods.
 * inject has to run once the layout exists, because each id is searched for in source. reset later
 * clears the same six fields.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;
import me.suan.mie.ui.widget.LockPatternView;

public class LockScreenActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LockScreenActivity target, Object source) {
    View view;
    // The quoted text only names the field in the error ButterKnife raises when the id is absent.
    // That error stops injection, so fields after it stay unset.
    view = finder.findRequiredView(source, R.id.img_icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lpv_lock, "field 'lockPatternView'");
    target.lockPatternView = (LockPatternView) view;
    view = finder.findRequiredView(source, R.id.text_tip, "field 'tip'");
    target.tip = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_quit, "field 'quit' and method 'quit'");
    target.quit = (TextView) view;
    // The debouncing listener ignores extra clicks until the current one has been handled, so a
    // fast double tap calls quit once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.quit();
        }
      });
    view = finder.findRequiredView(source, R.id.text_forget_touch_code, "field 'forget_touch_code' and method 'foget_touch_code'");
    target.forget_touch_code = (TextView) view;
    // The debouncing click calls target.foget_touch_code as spelled in the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.foget_touch_code();
        }
      });
    view = finder.findRequiredView(source, R.id.text_change_protect_code, "field 'change_protect_code' and method 'change_protect_code'");
    target.change_protect_code = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.change_protect_code();
        }
      });
  }

  /**
   * Nulls exactly the six fields inject assigned. The click listeners stay on the views
   * themselves.
   */
  public static void reset(LockScreenActivity target) {
    target.icon = null;
    target.lockPatternView = null;
    target.tip = null;
    target.quit = null;
    target.forget_touch_code = null;
    target.change_protect_code = null;
  }
}
