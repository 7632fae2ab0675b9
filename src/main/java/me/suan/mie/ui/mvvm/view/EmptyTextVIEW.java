/*
 * Declares a list item view that inflates item_empty_item and exposes its text view. That view is
 * bound by the matching injector class.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class EmptyTextVIEW extends BaseVIEW {
    @InjectView(R.id.text_empty_item) public TextView contentText;

    public EmptyTextVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_empty_item;
    }

    /**
     * No setup is needed after binding, so contentText keeps whatever the layout defines.
     */
    @Override
    public void afterInjected() {

    }
}
