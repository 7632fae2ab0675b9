/*
 * Message list item that tells the user a mie they commented on has been updated. It holds the
 * message text, an updated count and a divider, and restyles the root, divider and message when
 * the theme is applied.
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

public class MessageCommentedMieUpdatedVIEW extends ThemedVIEW {

    @InjectView(R.id.text_message_commented_mie_updated)
    public TextView message;

    @InjectView(R.id.text_message_updated_count)
    public TextView textUpdatedCount;

    @InjectView(R.id.divider_message_commented_mie_updated)
    public View divider;

    @Override
    public int getLayoutId() {
        return R.layout.item_message_commented_mie_updated;
    }

    @Override
    public void afterInjected() {

    }

    @Override
    public boolean acceptThemeStyles() {
        if(super.acceptThemeStyles()){
            // The root gets the transparent clickable style, and the divider and message text get
            // their own styles. textUpdatedCount is not restyled here.
            ThemeManager.updateViewStyle(getContentView(), "trans_li_clickable");
            ThemeManager.updateViewStyle(divider, "divider");
            ThemeManager.updateViewStyle(message, "message_li_text");
            return true;
        }
        return false;
    }

    /**
     * The container is passed to the base class, which inflates the layout from getLayoutId.
     */
    public MessageCommentedMieUpdatedVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }
}
