/*
 * Topic row for the all-topics list: it adds a description and a fav button to the explore item
 * and themes them after the base views.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;

public abstract class AllTopicsTopicItemVIEW extends AbsExploreItemVIEW {

    @InjectView(R.id.text_description)
    public TextView topicDescription;
    @InjectView(R.id.btn_fav)
    public TextView favBtn;

    public AllTopicsTopicItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void afterInjected() {

    }

    @Override
    public boolean acceptThemeStyles() {
        boolean success = false;

        // When the base refuses the theme, both styles are skipped and false is returned.
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(topicDescription, "text_fade");
            ThemeManager.updateViewStyle(favBtn, "topic_li_fav_btn");

            success = true;
        }

        return success;
    }

    /**
     * Redeclared abstract so each concrete row, such as the not-faved one, must name its own
     * layout.
     */
    @Override
    public abstract int getLayoutId();
}
