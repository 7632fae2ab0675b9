/*
 * Placeholder list item that shows a single line of text. The text is restyled with the faded text
 * style when the theme is applied.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;

public class EmptyMieItemVIEW extends ThemedVIEW {
    @InjectView(R.id.text_empty_mie_item_content) public TextView contentText;

    public EmptyMieItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_empty_mie_item;
    }

    /**
     * Nothing needs setting up after binding, because the text alone is enough.
     */
    @Override
    public void afterInjected() {

    }

    @Override
    public boolean acceptThemeStyles() {
        // The text is styled only when the base styling succeeded, and that result is passed on.
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(contentText, "text_fade");
            return true;
        }
        return false;
    }
}
