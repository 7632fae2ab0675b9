/*
 * Binds the one content text view of the empty mie item, and clears it on reset.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class EmptyMieItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EmptyMieItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_empty_mie_item_content, "field 'contentText'");
    // The lookup result is cast to TextView to match the declared field type.
    target.contentText = (TextView) view;
  }

  public static void reset(EmptyMieItemVIEW target) {
    target.contentText = null;
  }
}
