/*
 * Binds the empty-item text view into EmptyMieVIEW.contentText, and reset clears that reference
 * again.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class EmptyMieVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EmptyMieVIEW target, Object source) {
    View view;
    // findRequiredView fails if the id is absent and names the quoted field in its error.
    view = finder.findRequiredView(source, R.id.text_empty_mie_content, "field 'contentText'");
    target.contentText = (TextView) view;
  }

  public static void reset(EmptyMieVIEW target) {
    target.contentText = null;
  }
}
