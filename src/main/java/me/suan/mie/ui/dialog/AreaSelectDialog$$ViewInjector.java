/*
 * Binds the area dialog's views: the base binder first fills the shared title and content views,
 * then the two area buttons are stored in the dialog and their clicks are routed to its selection
 * methods. reset clears the fields in the same order.
 */
package me.suan.mie.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class AreaSelectDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.dialog.AreaSelectDialog target, Object source) {
    MieMieDialog$$ViewInjector.inject(finder, target, source);

    View view;
    // Throws if the layout lacks this id; the text names the field and method for the error
    // message.
    view = finder.findRequiredView(source, R.id.oldArea, "field 'oldAreaButton' and method 'useOldArea'");
    target.oldAreaButton = (TextView) view;
    // A debouncing listener drops a click that follows another too closely, so a double tap cannot
    // report the selection twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.useOldArea();
        }
      });
    view = finder.findRequiredView(source, R.id.newArea, "field 'newAreaButton' and method 'useNewArea'");
    target.newAreaButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.useNewArea();
        }
      });
  }

  public static void reset(me.suan.mie.ui.dialog.AreaSelectDialog target) {
    MieMieDialog$$ViewInjector.reset(target);

    target.oldAreaButton = null;
    target.newAreaButton = null;
  }
}
