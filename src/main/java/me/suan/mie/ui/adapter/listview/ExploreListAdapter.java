/*
 * Builds explore feed rows. A placeholder row gets an empty-state view model, and every other item
 * is dispatched on its content type to a marketing, topic or peek view model.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.vm.EmptyExploreVM;
import me.suan.mie.ui.mvvm.vm.ExploreMarketingItemVM;
import me.suan.mie.ui.mvvm.vm.ExplorePeekItemVM;
import me.suan.mie.ui.mvvm.vm.ExploreTopicItemVM;
import me.suan.mie.ui.mvvm.vm.SVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class ExploreListAdapter extends BaseRichListAdapter<ExploreItemModel> {

    public ExploreListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        SVM vm;
        // Only the exact empty view type takes this branch. Other placeholder view types fall
        // through to the content-type switch.
        if(getItem(position).getViewType() == ExploreItemModel.VIEW_TYPE_EMPTY) {
            vm = new EmptyExploreVM(getContext(), parent, getUICallback());
        } else {
            // Dispatch reads getType, the content category, not getViewType, so the Android view
            // type and the view model class come from separate fields.
            switch(getItem(position).getType()) {
                case ExploreItemModel.TYPE_MARKETING:
                    vm = new ExploreMarketingItemVM(parent, getContext(), getUICallback());
                    break;
                case ExploreItemModel.TYPE_TOPIC:
                    vm = new ExploreTopicItemVM(parent, getContext(), getUICallback());
                    break;
                case ExploreItemModel.TYPE_PEEK:
                    vm = new ExplorePeekItemVM(parent, getContext(), getUICallback());
                    break;
                // Unknown content types are rendered as peek rows instead of failing.
                default:
                    vm = new ExplorePeekItemVM(parent, getContext(), getUICallback());
                    break;
            }
        }
        return vm;
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

}
