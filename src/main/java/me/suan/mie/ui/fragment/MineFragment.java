/*
 * Shows a fixed menu of five entries in a pull-to-refresh list: post, comment, favourite, score
 * and setting. mockUp builds the entries from string resources. A refresh replaces the adapter
 * data, and reaching the list end adds the entries only when the list is empty. The adapter's UI
 * callback redraws the list, and the fragment registers on the bus in afterInjected and onAttach
 * and unregisters in onDetach.
 */
package me.suan.mie.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.ui.adapter.listview.MineListAdapter;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MineModel;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;
import me.garvinor.ptrlistview.PTRListView;

public class MineFragment extends AbstractBaseFragment {

    @InjectView(R.id.list_base_list)
    PTRListView listMain;

    private MineListAdapter listAdapter;
    private List<MineModel> itemModels;

    private static final int ITEM_COUNT_PER_REQUEST = 20;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }


    @Override
    public void afterInjected(View rootView, Bundle savedInstanceState) {

        BusProvider.getInstance().register(this);


        // Gray background, with the list pushed down by a top padding while its other paddings are
        // kept.
        rootView.setBackgroundColor(getResources().getColor(R.color.gray_f5));
        listMain.setPadding(listMain.getPaddingLeft(),
                getResources().getDimensionPixelSize(R.dimen.notification_content_margin_top),
                listMain.getPaddingRight(),listMain.getPaddingBottom());

        initWidget();

    }

    private void initWidget() {
        listAdapter = new MineListAdapter(getActivity());
        // mUiCallback is a field initializer that runs at construction, so it is already non-null
        // here.
        listAdapter.setUICallback(mUiCallback);

        listMain.setonRefreshListener(refreshListener);
        listMain.setOnLoadListener(loadListener);
        // The adapter is also the list's scroll listener.
        listMain.setOnScrollListener(listAdapter);
        listMain.setAdapter(listAdapter);

        // First fill of the list, before any refresh or load callback runs.
        listAdapter.setData(mockUp());
    }

    private SUICallback mUiCallback = new SUICallback() {

        @Override
        public void notifyUIChange() {
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void notifyException(Exception e) {
        }

        @Override
        public void notifyErrorDescription(BaseFormResult data) {
        }
    };


    private PTRListView.OnRefreshListener refreshListener = new PTRListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refreshData();
        }
    };


    private PTRListView.OnLoadListener loadListener = new PTRListView.OnLoadListener() {

        @Override
        public void onLastItemVisible() {
            loadData();
        }
    };

    /**
     * refresh data
     */
    private void refreshData() {
        // Start and complete are called back to back because mockUp builds its list synchronously.
        listMain.onRefreshStart();
        listAdapter.setData(mockUp());
        listMain.onRefreshComplete();
    }

    /**
     * load the menu if the list doesn't hold it yet: it has no next page
     */
    private void loadData() {
        listMain.onLoadStart();
        // Adds entries only to an empty list. After a refresh the count is 5, so reaching the list
        // end again adds nothing and the five entries are not duplicated.
        if (listAdapter.getDataCount() == 0) {
            listAdapter.addData(mockUp());
        }
        listMain.onLoadComplete();
    }


    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {
        // Loading starts with a full refresh of the menu.
        refreshData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    private List<MineModel> mockUp(){

        // getString needs the fragment to be attached. When it is not, an empty list is returned
        // and setData or addData receives no entries.
        if(!isAdded())
            return new ArrayList<>();
        // The itemModels field is replaced on each call, and that same list object is returned.
        itemModels = new ArrayList<>();

        MineModel itemModel = new MineModel();
        itemModel.title = getString(R.string.mine_post);
        itemModel.setMineType(MineModel.MineType.MY_POST);
        // Only the first entry turns the divider line off; the other entries keep MineModel's
        // default.
        itemModel.showDividerLine = false;

        MineModel itemModel2 = new MineModel();
        itemModel2.title = getString(R.string.mine_comment);
        itemModel2.setMineType(MineModel.MineType.MY_COMMENT);

        MineModel itemModel3 = new MineModel();
        itemModel3.title = getString(R.string.mine_fav);
        itemModel3.setMineType(MineModel.MineType.MY_FAV);

        MineModel itemModel4 = new MineModel();
        itemModel4.title = getString(R.string.mine_score);
        itemModel4.setMineType(MineModel.MineType.MY_SCORE);

        MineModel itemModel5 = new MineModel();
        itemModel5.title = getString(R.string.mine_setting);
        itemModel5.setMineType(MineModel.MineType.SETTING);

        itemModels.add(itemModel);
        itemModels.add(itemModel2);
        itemModels.add(itemModel3);
        itemModels.add(itemModel4);
        itemModels.add(itemModel5);

        return itemModels;
    }
}
