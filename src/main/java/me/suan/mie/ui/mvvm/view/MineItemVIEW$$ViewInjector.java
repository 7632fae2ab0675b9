/*
 * Binds the title text, divider and small dot of a mine row to the target's fields through
 * required lookups by id. reset nulls those three fields again, so both methods must list the same
 * set.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

// Generated code from Butter Knife. Do not modify!
public class MineItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.MineItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_item_mine, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider_mine, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.dot_small_item_mine, "field 'dot'");
    target.dot = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.MineItemVIEW target) {
    target.titleText = null;
    target.divider = null;
    target.dot = null;
  }
}
