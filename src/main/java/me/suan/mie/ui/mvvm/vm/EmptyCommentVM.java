/*
 * Placeholder row for a comment list with nothing to show. Index 1 gets the image and one message,
 * and any other index gets a different message with the image removed. The row's content view is
 * made neither clickable nor long-clickable.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.view.EmptyListItemVIEW;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class EmptyCommentVM extends BaseViewModel<EmptyListItemVIEW, CommentModel> {

    public EmptyCommentVM(Context context, ViewGroup container, SUICallback uiCallback) {
        super(new EmptyListItemVIEW(context, container), context, uiCallback);
    }


    @Override
    public void bind(int index, CommentModel baseModel, int scrollState, float scrollSpeed) {
        EmptyListItemVIEW textView = getItemView();
        // Only index 1 shows the empty-state image, so the text alone appears at every other
        // position.
        if (index == 1) {
            getItemView().img_empty.setVisibility(View.VISIBLE);
            textView.contentText.setText(mContext.getString(R.string.no_text_comment));
        } else {
            getItemView().img_empty.setVisibility(View.GONE);
            textView.contentText.setText(mContext.getString(R.string.empty_text_comment));
        }
        // Clears clickability and the long-click listener on each bind, so a recycled row carries
        // no handlers from earlier use.
        getItemView().getContentView().setClickable(false);
        getItemView().getContentView().setLongClickable(false);
        getItemView().getContentView().setOnLongClickListener(null);

    }

    @Override
    public void idleReload() {

    }
}
