/*
 * Binds the plain confirmation dialog: after the base binder fills title and content, it looks up
 * the confirm and cancel buttons and throws if either id is missing from the layout. reset nulls
 * them again.
 */
package me.suan.mie.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class EnsureDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EnsureDialog target, Object source) {
    MieMieDialog$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button_dialog_ensure_ensure, "field 'ensureBut'");
    target.ensureBut = (Button) view;
    view = finder.findRequiredView(source, R.id.button_dialog_ensure_cancel, "field 'cancelBut'");
    target.cancelBut = (Button) view;
  }

  public static void reset(EnsureDialog target) {
    MieMieDialog$$ViewInjector.reset(target);

    target.ensureBut = null;
    target.cancelBut = null;
  }
}
