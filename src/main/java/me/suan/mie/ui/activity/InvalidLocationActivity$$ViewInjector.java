/*
 * Binds the two buttons of the invalid-location screen into an InvalidLocationActivity by id, as
 * plain Views with no cast. reset sets both fields back to null.
 */
package me.suan.mie.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class InvalidLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvalidLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.but_locating_go_locating, "field 'goLocatingBut'");
    target.goLocatingBut = view;
    view = finder.findRequiredView(source, R.id.but_locating_finish, "field 'finishBUt'");
    target.finishBUt = view;
  }

  public static void reset(InvalidLocationActivity target) {
    target.goLocatingBut = null;
    target.finishBUt = null;
  }
}
