/*
 * Extends UICallback with a hook that takes error descriptions from a BaseFormResult.
 */
package me.suan.mie.ui.mvvm;

import me.suan.mie.io.http.BaseFormResult;
import me.garvinor.common.mvvm.UICallback;

public interface SUICallback extends UICallback {
    public void notifyErrorDescription(BaseFormResult result);
}
