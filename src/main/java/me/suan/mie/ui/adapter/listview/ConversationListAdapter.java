/*
 * Shows a conversation thread. Real comments are placed left or right depending on whether they
 * came from the first user, and placeholder rows become a hint view model.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.vm.ConversationHintVM;
import me.suan.mie.ui.mvvm.vm.ConversationLeftItemVM;
import me.suan.mie.ui.mvvm.vm.ConversationRightItemVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class ConversationListAdapter extends BaseRichListAdapter<CommentModel> {

    public ConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        // The placeholder test runs first, so isFirstUser is read only for real comment rows.
        return getItemViewType(position) < CommentModel.VIEW_TYPE_EMPTY ? (getItem(position).isFirstUser ? new ConversationLeftItemVM(parent, getContext(), getUICallback()) : new ConversationRightItemVM(parent, getContext(), getUICallback())) : new ConversationHintVM(parent, getContext(), getUICallback());
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public int getDataCount() {
        // Unlike the base, placeholder hint rows count as data here too.
        return dataList == null ? 0 : dataList.size();
    }
}
