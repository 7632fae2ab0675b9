/*
 * Placeholder row for the explore list that shows either nothing or the explore empty-state
 * message, chosen by the model's emptyPlaceHolder flag.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.view.EmptyListItemVIEW;

public class EmptyExploreVM extends SVM<EmptyListItemVIEW, ExploreItemModel> {

    public EmptyExploreVM(Context context, ViewGroup container, SUICallback uiChangeListener) {
        super(new EmptyListItemVIEW(context, container), context, uiChangeListener);
    }

    @Override
    public void bind(int index, ExploreItemModel baseModel, int scrollState, float scrollSpeed) {
        super.bind(index, baseModel, scrollState, scrollSpeed);
        // A placeholder model keeps the row in the list but blanks its text, so it only takes up
        // space. Otherwise the row shows the explore empty message.
        if (baseModel.emptyPlaceHolder) {
            getItemView().contentText.setText("");
        } else {
            getItemView().contentText.setText(mContext.getString(R.string.empty_text_explore));
        }
    }

    @Override
    public void idleReload() {

    }
}
