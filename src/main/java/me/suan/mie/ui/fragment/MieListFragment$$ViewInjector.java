/*
 * Binds the fragment's pull-to-refresh list: inject finds the required view with id list_mie_list
 * in the source and assigns it to listMain, and reset sets that field back to null.
 */
package me.suan.mie.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class MieListFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, me.suan.mie.ui.fragment.MieListFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, me.suan.mie.R.id.list_mie_list, "field 'listMain'");
        target.listMain = (me.garvinor.ptrlistview.PTRListView) view;
    }

    public static void reset(me.suan.mie.ui.fragment.MieListFragment target) {
        target.listMain = null;
    }

}
