/*
 * Renders a MieModel as an inactive item in an EmptyMieVIEW, showing the model's content or, when
 * that is empty, a default inactive message.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.EmptyMieVIEW;
import me.suan.mie.util.TextUtil;

public class InactivatedMieVM extends SVM<EmptyMieVIEW, MieModel> {
    public InactivatedMieVM(Context context, ViewGroup parent, SUICallback uiCallback) {
        super(new EmptyMieVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int position, MieModel item, int scrollState, float scrollDistanceRatio) {
        EmptyMieVIEW mieView = getItemView();
        // Null or empty content falls back to the inactivated_text_mie string.
        if (TextUtils.isEmpty(item.content)) {
            mieView.contentText.setText(mContext.getString(R.string.inactivated_text_mie));
        } else {
            mieView.contentText.setText(item.content);
        }
        // Links are built from the text already in the view, so the fallback string is linkified
        // the same way as real content.
        TextUtil.setLinkText(mieView.contentText, mieView.contentText.getText().toString());
    }

    @Override
    public void idleReload() {

    }
}
