/*
 * Placeholder row that wraps an EmptyMieVIEW and ignores its model, position, scroll state and
 * idle reload.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.mvvm.view.EmptyMieVIEW;

public class EmptyMieVM extends SVM<EmptyMieVIEW, BaseRichModel> {
    public EmptyMieVM(Context context ,ViewGroup parent, SUICallback uiCallback) {
        super(new EmptyMieVIEW(context, parent), context, uiCallback);
    }

    /**
     * Binding is empty, so the row looks the same whatever item or position it is given.
     */
    @Override
    public void bind(int position, BaseRichModel item, int scrollState, float scrollDistanceRatio) {

    }

    @Override
    public void idleReload() {

    }
}
