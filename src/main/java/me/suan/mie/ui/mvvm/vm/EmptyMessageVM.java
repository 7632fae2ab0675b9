/*
 * Placeholder row for a notification list with nothing to show. Index 0 shows the empty-state
 * image and one message. Any other index hides the image and shows a different message.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.mvvm.view.EmptyListItemVIEW;

public class EmptyMessageVM extends SVM<EmptyListItemVIEW, BaseRichModel> {

    public EmptyMessageVM(Context context, ViewGroup container, SUICallback uiCallback) {
        super(new EmptyListItemVIEW(context, container), context, uiCallback);
    }


    @Override
    public void bind(int index, BaseRichModel baseModel, int scrollState, float scrollSpeed) {
        super.bind(index, baseModel, scrollState, scrollSpeed);
        EmptyListItemVIEW textView = getItemView();
        // The image appears only in the first position. GONE, unlike INVISIBLE, also removes its
        // space, so the text moves up at later positions.
        if (index == 0) {
            getItemView().img_empty.setVisibility(View.VISIBLE);
            textView.contentText.setText(mContext.getString(R.string.no_text_notification));
        } else {
            textView.img_empty.setVisibility(View.GONE);
            textView.contentText.setText(mContext.getString(R.string.empty_text_notification));
        }

    }

    @Override
    public void idleReload() {

    }
}
