/*
 * Explore list item for topics. It adds a description, a more-topic link, a number badge and a
 * small dot to the shared explore item. On a theme change, only the description and the link get
 * their own styles, on top of the base styling.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;

public class ExploreTopicVIEW extends AbsExploreItemVIEW {

    @InjectView(R.id.text_explore_li_description)
    public TextView description;
    @InjectView(R.id.text_explore_more_topic)
    public View moreTopic;
    @InjectView(R.id.text_explore_li_badge)
    public TextView numberDot;
    @InjectView(R.id.dot_explore_li_small)
    public View smallDot;

    public ExploreTopicVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_explore_topic;
    }

    @Override
    public void afterInjected() {

    }

    @Override
    public boolean acceptThemeStyles() {
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(description, "text_fade");
            ThemeManager.updateViewStyle(moreTopic, "li_clickable");
            return true;
        }
        return false;
    }
}
