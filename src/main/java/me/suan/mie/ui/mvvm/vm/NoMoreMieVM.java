/*
 * End-of-list row that wraps a NoMoreMieVIEW; bind and idleReload are empty, so nothing in the
 * view changes per item.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.NoMoreMieVIEW;

public class NoMoreMieVM extends SVM<NoMoreMieVIEW, MieModel> {
    public NoMoreMieVM(Context context, ViewGroup parent, SUICallback uiCallback) {
        super(new NoMoreMieVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int position, MieModel baseModel, int scrollState, float scrollDistanceRatio) {

    }

    @Override
    public void idleReload() {

    }
}
