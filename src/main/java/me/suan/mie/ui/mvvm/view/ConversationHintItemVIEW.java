/*
 * A conversation list row that only inflates the hint layout; it injects no fields and does
 * nothing after injection.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class ConversationHintItemVIEW extends BaseVIEW {

    public ConversationHintItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_conversation_hint;
    }

    @Override
    public void afterInjected() {

    }
}
