/*
 * Holds a spice card inflated from item_spice, with a title, content text, an ensure button and a
 * close view. On theme changes the root is styled as a panel, and the card background, button
 * holder and ensure button each get their own style name. afterInjected does nothing, so no setup
 * beyond binding happens here.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;

public class SpiceItemVIEW extends ThemedVIEW {

    @InjectView(R.id.img_bg)
    public View imgBg;

    @InjectView(R.id.txt_title)
    public TextView title;

    @InjectView(R.id.txt_content)
    public TextView content;

    @InjectView(R.id.btn_ensure)
    public TextView ensureBtn;

    @InjectView(R.id.btn_quit)
    public View closeBtn;

    @InjectView(R.id.spice_item_bg)
    public View itemBg;

    @InjectView(R.id.spice_btn_holder)
    public View btnHolder;

    public SpiceItemVIEW(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_spice;
    }

    @Override
    public void afterInjected() {
    }

    @Override
    public boolean acceptThemeStyles() {
        // Styles are applied only when the base class accepts theming, and its result is passed
        // back unchanged.
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(getContentView(), "panel");
            ThemeManager.updateViewStyle(itemBg, "spice");
            ThemeManager.updateViewStyle(btnHolder, "li");
            ThemeManager.updateViewStyle(ensureBtn, "btn_default");
            return true;
        }
        return false;
    }
}
