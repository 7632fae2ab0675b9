/*
 * Looks up the required view with id text_initial in the source and assigns it to the target's
 * contentText field; reset clears that field back to null.
 */
package me.suan.mie.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class HintFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.fragment.HintFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_initial, "field 'contentText'");
    target.contentText = (TextView) view;
  }

  public static void reset(me.suan.mie.ui.fragment.HintFragment target) {
    target.contentText = null;
  }
}
