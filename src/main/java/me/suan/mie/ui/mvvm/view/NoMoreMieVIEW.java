/*
 * Declares a plain item view that only inflates item_no_more_mie. It binds no fields and does
 * nothing after injection.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class NoMoreMieVIEW extends BaseVIEW{

    public NoMoreMieVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_no_more_mie;
    }

    @Override
    public void afterInjected() {

    }
}
