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
        if(getItem(position).getViewType() == 16) {
            vm = new EmptyExploreVM(getContext(), parent, getUICallback());
        } else {
            switch(getItem(position).getType()) {
                case 1:
                    vm = new ExploreMarketingItemVM(parent, getContext(), getUICallback());
                    break;
                case 2:
                    vm = new ExploreTopicItemVM(parent, getContext(), getUICallback());
                    break;
                case 3:
                    vm = new ExplorePeekItemVM(parent, getContext(), getUICallback());
                    break;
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
