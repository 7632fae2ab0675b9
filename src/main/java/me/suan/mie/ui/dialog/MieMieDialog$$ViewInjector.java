/*
 * Binds the title and content views shared by the dialog subclasses. The subclass binders call
 * inject and reset here first, so these two fields are filled or cleared along with their own.
 */
package me.suan.mie.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class MieMieDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MieMieDialog target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.text_dialog_content, "field 'contentText'");
    target.contentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_dialog_title, "field 'titleText'");
    target.titleText = (TextView) view;
  }

  public static void reset(MieMieDialog target) {

    target.contentText = null;
    target.titleText = null;
  }
}
