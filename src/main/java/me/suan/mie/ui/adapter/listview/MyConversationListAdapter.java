/*
 * List adapter over CommentModel items. Its data count is the list size, or 0 when the list is
 * null, and it declares 20 view types. newViewModel returns null for every position.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.CommentModel;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class MyConversationListAdapter extends BaseRichListAdapter<CommentModel>{

    public MyConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup container) {


        if(getItem(position).getViewType() < CommentModel.VIEW_TYPE_EMPTY){

        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty instead of throwing.
        return dataList == null? 0 : dataList.size();
    }
}
