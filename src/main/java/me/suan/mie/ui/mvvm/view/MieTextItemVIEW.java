/*
 * Declares the text-only variant of the item view, which differs from its parent only in inflating
 * item_mie_text.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;

public class MieTextItemVIEW extends AbsMieVIEW {

    public MieTextItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mie_text;
    }

}
