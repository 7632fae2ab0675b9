/*
 * Builds message list rows from each message's view type: normal messages, updates on a commented
 * mie, and an empty-state view model for everything else.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.MessageModel;
import me.suan.mie.ui.mvvm.vm.EmptyMessageVM;
import me.suan.mie.ui.mvvm.vm.MessageCommentedMieUpdatedItemVM;
import me.suan.mie.ui.mvvm.vm.MessageNormalItemVM;
import me.suan.mie.ui.mvvm.vm.SVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class MessageListAdapter extends BaseRichListAdapter<MessageModel> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        SVM vm;
        // Any view type not matched here, placeholders included, gets the empty-state view model.
        switch (getItem(position).getViewType()) {
            case MessageModel.VIEW_TYPE_NORMAL:
                vm = new MessageNormalItemVM(parent, getContext(), getUICallback());
                break;
            case MessageModel.VIEW_TYPE_COMMENTED_MIE_UPDATE:
                vm = new MessageCommentedMieUpdatedItemVM(parent, getContext(), getUICallback());
                break;
            default:
                vm = new EmptyMessageVM(getContext(), parent, getUICallback());
                break;
        }
        return vm;
    }


    @Override
    public int getViewTypeCount() {
        // Every model's view type must stay below this value, because getItemViewType passes it
        // through directly.
        return 20;
    }

}
