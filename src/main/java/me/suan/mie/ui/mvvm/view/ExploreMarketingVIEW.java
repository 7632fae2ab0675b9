/*
 * Explore list item for marketing entries. It adds a number badge and a small dot to the shared
 * explore item, with no extra setup and the inherited theme handling.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;

public class ExploreMarketingVIEW extends AbsExploreItemVIEW {

    @InjectView(R.id.text_explore_li_badge)
    public TextView numberDot;
    @InjectView(R.id.dot_explore_li_small)
    public View smallDot;

    public ExploreMarketingVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_explore_marketing;
    }

    @Override
    public void afterInjected() {

    }
}
