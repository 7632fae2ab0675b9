/*
 * View model for the end-of-list row: it builds a NoMoreMieItemVIEW and uses the base bind only
 * for theming, with no click handling.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.NoMoreMieItemVIEW;

public class NoMoreMieItemVM extends SVM<NoMoreMieItemVIEW, MieModel> {

    public NoMoreMieItemVM(Context context, ViewGroup containerView, SUICallback uiCallback) {
        super(new NoMoreMieItemVIEW(context, containerView), context, uiCallback);
    }

    @Override
    public void idleReload() {

    }
}
