/*
 * Binds the explore list view into the fragment's mainList field, and reset clears it again.
 */
package me.suan.mie.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ExploreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExploreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_explore, "field 'mainList'");
    target.mainList = (ListView) view;
  }

  public static void reset(ExploreFragment target) {
    target.mainList = null;
  }
}
