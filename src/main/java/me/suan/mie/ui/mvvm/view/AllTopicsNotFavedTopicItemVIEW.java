/*
 * A topic row of the all-topics list that inflates the not-faved layout; views, injection and
 * theming all come from AllTopicsTopicItemVIEW.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;

public class AllTopicsNotFavedTopicItemVIEW extends AllTopicsTopicItemVIEW {

    public AllTopicsNotFavedTopicItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_all_topics_not_faved_topic;
    }
}
