/*
 * Shows a fixed empty-notifications message in an EmptyTextVIEW row; the model, position and
 * scroll arguments are never read.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.mvvm.view.EmptyTextVIEW;

public class EmptyNotificationVM extends SVM<EmptyTextVIEW, BaseRichModel> {
    public EmptyNotificationVM(Context context, ViewGroup parent, SUICallback uiCallback) {
        super(new EmptyTextVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int position, BaseRichModel baseModel, int scrollState, float scrollDistanceRatio) {
        EmptyTextVIEW textView = getItemView();
        // The text is set again on every bind, so a reused view always shows the
        // empty-notification string.
        textView.contentText.setText(mContext.getString(R.string.empty_text_notification));
    }

    @Override
    public void idleReload() {

    }
}
