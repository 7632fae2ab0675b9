/*
 * Shows the cached explore topics as one list, with topics not marked as favourite first and
 * favourites after them. Views are bound before afterInjected runs, which hides the share icon,
 * sets the title, installs a fresh adapter and fills it from CacheHelper's explore cache.
 * parseExploreList splits the cached topics, flags the first and last item of each group, joins
 * the groups and hands the result to the adapter. The activity is on the event bus from onCreate
 * to onDestroy, and each favourite event rebuilds the adapter from the same held cache object.
 */
package me.suan.mie.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.FavOrUnFavTopicEvent;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.ui.adapter.listview.AllTopicsTopicListAdapter;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.helper.CacheHelper;

public class AllTopicsActivity extends BaseToolbarActivity {

    @InjectView(R.id.text_roar_toolbar_title) TextView titleText;
    @InjectView(R.id.icon_roar_toolbar_share) View shareBut;
    @InjectView(R.id.list_topic) ListView topicList;

    /**
     * Kept so that favourite events can re-sort the data without reading the cache again; it stays
     * null when no cache exists.
     */
    ExploreItemModel.ExploreList.ResultHolder holder;

    private AllTopicsTopicListAdapter listAdapter;
    private TipHolder mTipHolder;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override protected void afterInjected(Bundle savedInstanceState) {
        shareBut.setVisibility(View.GONE);
        titleText.setText(R.string.all_topic);

        listAdapter = new AllTopicsTopicListAdapter(this);
        topicList.setAdapter(listAdapter);
        loadCacheData();

        acceptThemeStyles();
    }

    @OnClick(R.id.icon_roar_toolbar_back)
    void back() {
        finish();
    }

    @Override protected int getContentViewId() {
        return R.layout.activity_all_topics;
    }

    private void loadCacheData() {
        holder = CacheHelper.getExploreCache();
        if (holder != null) {
            parseExploreList(holder);
        }
    }

    /**
     * For topics [A fav, B, C fav, D], the groups are [B, D] and [A, C] and the adapter gets [B,
     * D, A, C]. B and A are flagged as headers, and D and C as footers.
     */
    private void parseExploreList(ExploreItemModel.ExploreList.ResultHolder holder) {
        //为显示数据做准备
        ViewUtil.clipEmptyData(listAdapter);

        //分离话题
        ExploreItemModel.ExploreList
                favedTopicList = new ExploreItemModel.ExploreList(),
                notFavedTopicList = new ExploreItemModel.ExploreList();

        for (ExploreItemModel model : holder.topic) {
            if (model.isFav) {
                favedTopicList.add(model);
            } else {
                notFavedTopicList.add(model);
            }
        }

        LogUtil.e("faved:", favedTopicList.size());
        LogUtil.e("not faved:", notFavedTopicList.size());

        //准备重新排序的列表
        cleanupList(notFavedTopicList);
        // Each group is flagged on its own, so every group has its own header and footer within
        // the joined list.
        cleanupList(favedTopicList);

        //组合成完成的排序列表
        List<ExploreItemModel> result = new ArrayList<ExploreItemModel>();
        result.addAll(notFavedTopicList);
        result.addAll(favedTopicList);
        LogUtil.e("result", result.size());
        //清空标记
        for (ExploreItemModel modelItem : result) {
            // This runs on the cached model objects themselves, so the cleared flag stays set on
            // them for later rebuilds.
            modelItem.emptyItem = false;
        }

        long t = System.currentTimeMillis();

        LogUtil.e("set data!");
        listAdapter.setData(result);

        LogUtil.e("set data over", System.currentTimeMillis() - t);
    }

    /**
     * Marks index 0 as header and the last index as footer, and clears both flags on every item in
     * between. A one-item list takes only the i == 0 branch, so it is a header but never a footer;
     * an empty list is left as it is.
     */
    private void cleanupList(List<ExploreItemModel> exploreModelList) {
        for (int i = 0; i < exploreModelList.size(); i++) {
            ExploreItemModel model = exploreModelList.get(i);
            if (i == 0) {
                model.isListHeader = true;
                model.isListFooter = false;
            } else if (i == exploreModelList.size() - 1) {
                model.isListHeader = false;
                model.isListFooter = true;
            } else {
                model.isListHeader = false;
                model.isListFooter = false;
            }
        }
    }

    @Subscribe
    public void onFavTopicFresh(FavOrUnFavTopicEvent event) {
        //刷新UI
        listAdapter = new AllTopicsTopicListAdapter(this);
        topicList.setAdapter(listAdapter);
        if (holder != null) {
            parseExploreList(holder);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean acceptThemeStyles() {
        super.acceptThemeStyles();
        ThemeManager.updateViewStyle(topicList, "panel");
        return true;
    }
}
