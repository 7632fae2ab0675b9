/*
 * Fills the text of an inactivated mie row, using the inactivated_text_mie string when the model
 * has no content and the content otherwise.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.EmptyMieItemVIEW;
import me.suan.mie.util.TextUtil;

public class InactivatedMieItemVM extends SVM<EmptyMieItemVIEW, MieModel> {
    public InactivatedMieItemVM(Context context, ViewGroup parent, SUICallback uiCallback) {
        super(new EmptyMieItemVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int index, MieModel model, int scrollState, float scrollSpeed) {
        super.bind(index, model, scrollState, scrollSpeed);
        EmptyMieItemVIEW view = getItemView();

        if (TextUtils.isEmpty(model.content)) {
            view.contentText.setText(mContext.getString(R.string.inactivated_text_mie));
        } else {
            view.contentText.setText(model.content);
        }

        // Links are applied to whatever text the view now holds, so the fallback string gets the
        // same treatment as model content.
        TextUtil.setLinkText(view.contentText, view.contentText.getText().toString());

    }

    @Override
    public void idleReload() {

    }
}
