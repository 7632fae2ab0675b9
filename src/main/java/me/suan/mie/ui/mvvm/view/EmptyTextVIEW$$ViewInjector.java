/*
 * Binds the empty-item text view into EmptyTextVIEW.contentText, and reset clears that reference
 * again.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class EmptyTextVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EmptyTextVIEW target, Object source) {
    View view;
    // findRequiredView fails if the id is absent and names the quoted field in its error.
    view = finder.findRequiredView(source, R.id.text_empty_item, "field 'contentText'");
    target.contentText = (TextView) view;
  }

  public static void reset(EmptyTextVIEW target) {
    target.contentText = null;
  }
}
