/*
 * Lists rows of shareable emoji, and every row is built by the same row view model.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.ShareEmojiRowModel;
import me.suan.mie.ui.mvvm.vm.ShareEmojiRowVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class ShareImgListAdapter extends BaseRichListAdapter<ShareEmojiRowModel> {

    public ShareImgListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        return new ShareEmojiRowVM(getContext(), parent, getUICallback());
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, every model must report view type 0, because getItemViewType
        // returns it directly.
        return 1;
    }

}
