/*
 * Binds the view with id list_base_list to MineFragment.listMain as a PTRListView;
 * findRequiredView is used because the view must exist. reset sets the field back to null.
 */
package me.suan.mie.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.garvinor.ptrlistview.PTRListView;

public class MineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.fragment.MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_base_list, "field 'listMain'");
    target.listMain = (me.garvinor.ptrlistview.PTRListView) view;
  }

  public static void reset(me.suan.mie.ui.fragment.MineFragment target) {
    target.listMain = null;
  }
}
