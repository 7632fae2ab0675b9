/*
 * Binds the tip text, circle image and divider of the detail loading row to the target's fields
 * through required lookups by id. reset clears the same three fields. A missing id, or a circle
 * that is not an ImageView, makes injection fail.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

// Generated code from Butter Knife. Do not modify!
public class MieDetailLoadingItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.MieDetailLoadingItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mie_header_text_tip, "field 'tip'");
    target.tip = (TextView) view;
    view = finder.findRequiredView(source, R.id.mie_header_circle, "field 'circle'");
    target.circle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.MieDetailLoadingItemVIEW target) {
    target.tip = null;
    target.circle = null;
    target.divider = null;
  }
}
