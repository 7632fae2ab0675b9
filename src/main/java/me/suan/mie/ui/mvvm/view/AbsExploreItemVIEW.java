/*
 * Base for explore list items: it holds the injected views and restyles them from the current
 * theme. Subclasses supply the layout and may add views. They extend acceptThemeStyles by calling
 * this version first and styling their own views only when it succeeds.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;

public abstract class AbsExploreItemVIEW extends ThemedVIEW {

    /**
     * May be null because the injector looks it up as optional; it is the only field not styled
     * below.
     */
    @InjectView(R.id.layout_item_explore_group_title)
    @Optional public View groupTitle;
    @InjectView(R.id.text_item_explore_group_title)
    public TextView groupTitleText;
    @InjectView(R.id.divider_explore_li)
    public View divider;
    @InjectView(R.id.divider_explore_group_top)
    public View topDivider;
    @InjectView(R.id.divider_explore_group_bottom)
    public View bottomDivider;
    @InjectView(R.id.layout_explore_li_content)
    public View contentLayout;
    @InjectView(R.id.img_explore_li_icon)
    public ImageView icon;
    @InjectView(R.id.text_explore_li_title)
    public TextView itemText;

    public AbsExploreItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public boolean acceptThemeStyles() {
        boolean success = false;
        // Styles are applied only when the parent accepted the theme. The return value reports
        // that, so subclasses can chain the same check.
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(getContentView(), "panel");
            ThemeManager.updateViewStyle(contentLayout, "li_clickable");
            ThemeManager.updateViewStyle(itemText, "text");

            ThemeManager.updateViewStyle(divider, "divider");
            ThemeManager.updateViewStyle(topDivider, "divider");
            ThemeManager.updateViewStyle(bottomDivider, "divider");

            ThemeManager.updateViewStyle(groupTitleText, "text");

            success = true;
        }

        return success;
    }
}
