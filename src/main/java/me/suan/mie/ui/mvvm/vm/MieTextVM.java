/*
 * Plain text Mie row that only picks MieTextItemVIEW as its view and leaves all other behavior to
 * AbsMieVM.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.view.MieTextItemVIEW;

public class MieTextVM extends AbsMieVM {
    public MieTextVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new MieTextItemVIEW(context, parent), context, uiCallback);
    }
}
