/*
 * Binds MineModel items to list rows by giving each row a MineItemVM built from the parent view,
 * the adapter's context and its UI callback.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.model.MineModel;
import me.suan.mie.ui.mvvm.vm.MineItemVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class MineListAdapter extends BaseRichListAdapter<MineModel> {

    public MineListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        // The position is not used, so every row gets the same view-model type.
        return new MineItemVM(parent, getContext(), getUICallback());
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

}
