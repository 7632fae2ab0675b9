/*
 * Binds the edit-and-confirm dialog's views after the base title and content views: the confirm
 * and cancel buttons and the text input. No click handlers are set here, because the dialog's
 * constructor attaches them.
 */
package me.suan.mie.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class EditEnsureDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EditEnsureDialog target, Object source) {
    MieMieDialog$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button_dialog_ensure_ensure, "field 'ensureBut'");
    target.ensureBut = (Button) view;
    view = finder.findRequiredView(source, R.id.button_dialog_ensure_cancel, "field 'cancelBut'");
    target.cancelBut = (Button) view;
    view = finder.findRequiredView(source, R.id.edit_dialog_ensure_input, "field 'inputText'");
    target.inputText = (EditText) view;
  }

  /**
   * Nulls only this class's three fields, after the base reset has nulled title and content.
   */
  public static void reset(EditEnsureDialog target) {
    MieMieDialog$$ViewInjector.reset(target);

    target.ensureBut = null;
    target.cancelBut = null;
    target.inputText = null;
  }
}
