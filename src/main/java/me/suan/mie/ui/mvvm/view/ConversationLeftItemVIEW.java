/*
 * Conversation item that inflates the left-side layout, keeps the content, floor and avatar views
 * of AbsConversationItemVIEW, and adds a handle text field.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import me.suan.mie.R;

public class ConversationLeftItemVIEW extends AbsConversationItemVIEW {

    public TextView handle;

    public ConversationLeftItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_conversation_left;
    }
}
