/*
 * Base view model for the app's list rows, pairing a typed view with a BaseRichModel subclass and
 * adding theming on bind.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;

import me.suan.mie.theme.ThemedVIEW;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.garvinor.common.mvvm.view.BaseVIEW;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public abstract class SVM<V extends BaseVIEW, T extends BaseRichModel> extends BaseViewModel<V, T> {

    public SVM(V view, Context context, SUICallback uiCallback) {
        super(view, context, uiCallback);
    }

    @Override
    public void bind(int position, T baseModel, int scrollState, float scrollSpeed) {
        if(getItemView() instanceof ThemedVIEW) {
            ((ThemedVIEW) getItemView()).acceptThemeStyles();
        }
    }

    @Override
    public SUICallback getUiCallback() {
        return (SUICallback) super.getUiCallback();
    }
}
