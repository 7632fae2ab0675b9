/*
 * Row view for a plain message. It names its layout and receives its message text, time text and
 * divider through field injection. When the theme is applied, it restyles the row background and
 * these three widgets from named style keys. Nothing extra happens after injection.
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

public class MessageNormalItemVIEW extends ThemedVIEW{

    @InjectView(R.id.text_message)
    public TextView message;

    @InjectView(R.id.text_time)
    public TextView time;

    @InjectView(R.id.divider_message)
    public View divider;

    @Override
    public int getLayoutId() {
        return R.layout.item_message_normal;
    }

    @Override
    public void afterInjected() {

    }

    @Override
    public boolean acceptThemeStyles() {
        // Styling runs only when the base class's acceptThemeStyles returns true, and that result
        // is passed back unchanged to the caller.
        if(super.acceptThemeStyles()){
            ThemeManager.updateViewStyle(getContentView(), "trans_li_clickable");
            ThemeManager.updateViewStyle(divider, "divider");
            ThemeManager.updateViewStyle(message, "message_li_text");
            ThemeManager.updateViewStyle(time, "text_fade");
            return true;
        }
        return false;
    }

    public MessageNormalItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }
}
