/*
 * Binds the fragment's list view: inject looks up the required view with id list in source and
 * stores it in listMain; reset clears it.
 */
package me.suan.mie.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.garvinor.ptrlistview.PTRListView;

public class MessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.fragment.MessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listMain'");
    target.listMain = (PTRListView) view;
  }

  public static void reset(me.suan.mie.ui.fragment.MessageFragment target) {
    // Drops the reference so the fragment no longer holds the view after reset.
    target.listMain = null;
  }
}
