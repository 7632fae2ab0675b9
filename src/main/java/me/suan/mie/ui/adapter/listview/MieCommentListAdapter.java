/*
 * Shows a mie's detail followed by its comments. Once a mie model is set, a wrapped copy acts as a
 * virtual row 0 kept outside dataList, and count, item lookup and view type all shift the comments
 * down by one. With no mie model set, the list is plain comments. Each row becomes an empty,
 * loading, detail or comment view model.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.io.http.requests.CommentListRequest;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.model.FakeMieModel;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.vm.EmptyCommentVM;
import me.suan.mie.ui.mvvm.vm.MieCommentVM;
import me.suan.mie.ui.mvvm.vm.MieDetailItemVM;
import me.suan.mie.ui.mvvm.vm.MieDetailLoadingVM;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class MieCommentListAdapter extends BaseRichListAdapter<CommentModel> {

    /**
     * Non-null means position 0 is the header row.
     */
    private FakeMieModel mieModel;
    private RoarModel.Type type;

    public MieCommentListAdapter(Context context, RoarModel.Type type) {
        super(context);
        this.type = type;
    }

    public void setMieModel(MieModel model) {
        // The wrapper is what getItem returns as a CommentModel for row 0.
        mieModel = new FakeMieModel(model);
        notifyDataSetChanged();
    }

    public void setCommentRank(CommentListRequest.CommentRank rank) {
        // Does nothing until a mie model exists, and triggers no refresh.
        if(mieModel != null) {
            mieModel.setCommentRank(rank);
        }
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        // Empty and loading types are checked on the model's own view type before the header test.
        // The wrapped header then gets the detail view model with the list type, and all remaining
        // rows are comments.
        return getItem(position).getViewType() == CommentModel.VIEW_TYPE_EMPTY ? new EmptyCommentVM(getContext(), parent, getUICallback()) : (getItem(position).getViewType() == CommentModel.VIEW_TYPE_LOADING ? new MieDetailLoadingVM(parent, getContext(), getUICallback()) : (getItem(position) instanceof FakeMieModel ? new MieDetailItemVM(parent, type, getContext(), getUICallback()) : new MieCommentVM(parent, getContext(), getUICallback())));
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        // The header row reports view type 2 whatever the wrapped model's view type is.
        return getItem(position) instanceof FakeMieModel ? 2 : getItem(position).getViewType();
    }

    @Override
    public int getCount() {
        // Example: three comments with a header gives 4. A null dataList with a header gives 1, so
        // only the header shows.
        return mieModel == null ? (dataList == null ? 0 : dataList.size()) : (dataList == null ? 1 : dataList.size() + 1);
    }

    public int getCommentCount() {
        int count = 0;
        if (dataList == null) {
            count = 0;
        } else {
            for (CommentModel model : dataList) {
                // Rows whose view type is at or above the empty type are left out of the count.
                if (model.getViewType() < CommentModel.VIEW_TYPE_EMPTY) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public CommentModel getItem(int position) {
        // Example: with a header, position 3 maps to dataList index 2.
        return mieModel == null ? dataList.get(position) : (position == 0 ? mieModel : dataList.get(position -1));
    }

    public int getFirstCommentIndex() {
        return mieModel == null ? 0 : 1;
    }

    public void clearComments() {
        if(dataList != null)
            dataList.clear();
        // The header survives clearing because it lives outside dataList.
        notifyDataSetChanged();
    }

    public int getLastFloor() {
        // Reads the floor of the last model in dataList whatever its view type, and returns 0 when
        // dataList is null or empty.
        return (dataList != null && dataList.size() > 0) ? dataList.get(dataList.size() - 1).floor : 0;
    }
}
