/*
 * Binds the empty-list placeholder's text and image views from the inflated layout, and sets both
 * back to null on reset.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class EmptyListItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EmptyListItemVIEW target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name is
    // used in that error.
    view = finder.findRequiredView(source, R.id.text_empty_list_item, "field 'contentText'");
    target.contentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    // img_empty is declared as a plain View, so no cast is needed.
    target.img_empty = view;
  }

  public static void reset(EmptyListItemVIEW target) {
    target.contentText = null;
    target.img_empty = null;
  }
}
