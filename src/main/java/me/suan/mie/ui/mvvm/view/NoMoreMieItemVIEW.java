/*
 * Row that only supplies the item_no_more_mie layout. It binds no fields, defines no theme styling
 * and does nothing after injection.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class NoMoreMieItemVIEW extends BaseVIEW{
    public NoMoreMieItemVIEW(Context context, ViewGroup contanier) {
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
