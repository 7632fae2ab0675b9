/*
 * Supplies the rows of a topic list. Each row gets a favourited-topic view model or a
 * not-favourited one, chosen by the item's view type, while data storage, counting and view
 * creation are inherited from the base adapters.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.vm.AllTopicsFavedTopicItemVM;
import me.suan.mie.ui.mvvm.vm.AllTopicsNotFavedTopicItemVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class AllTopicsTopicListAdapter extends BaseRichListAdapter<ExploreItemModel> {

    public AllTopicsTopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        // Every view type other than the favourited one, placeholders included, falls through to
        // the not-favourited view model.
        return getItem(position).getViewType() == ExploreItemModel.VIEW_TYPE_FAVED_TOPIC ? new AllTopicsFavedTopicItemVM(parent, getContext(), getUICallback()) : new AllTopicsNotFavedTopicItemVM(parent, getContext(), getUICallback());
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

}
