/*
 * Explore list item for peek entries. It adds only a number badge and keeps the inherited theme
 * handling.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;

public class ExplorePeekVIEW extends AbsExploreItemVIEW {

    @InjectView(R.id.text_explore_li_badge)
    public TextView numberDot;

    public ExplorePeekVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_explore_peek;
    }

    @Override
    public void afterInjected() {

    }
}
