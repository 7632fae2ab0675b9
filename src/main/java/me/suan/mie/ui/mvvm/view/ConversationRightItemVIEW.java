/*
 * Conversation list item for the right-hand side. It adds a handle text view to the shared
 * conversation item and applies the theme to that view.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;

public class ConversationRightItemVIEW extends AbsConversationItemVIEW {

    @InjectView(R.id.text_conversation_item_handle)
    public TextView handle;

    public ConversationRightItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout, and the injector then looks up the handle by its
        // id.
        return R.layout.item_conversation_right;
    }

    @Override
    public boolean acceptThemeStyles() {
        // The handle is styled only when the base styling succeeded, and the base result is passed
        // back to the caller.
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(handle, "text_fade");
            return true;
        }
        return false;
    }
}
