/*
 * Shows the explore list. A placeholder item appears first, cached data is shown if the network
 * has not answered within 100 ms, and the server's list replaces it once loadData succeeds.
 * Event-bus subscriptions decide when to reload: area changes, explore-tab taps after a failure
 * with no data, throttled status refreshes and favourite changes; theme events restyle the list.
 * parseExploreList and cleanupList shape both cached and fresh content into one ordered list with
 * header and footer flags, posting badge events along the way.
 */
package me.suan.mie.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.FavOrUnFavTopicEvent;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.TabClickEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.data.event.location.AreaGetEvent;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.requests.ExploreListRequest;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.adapter.listview.ExploreListAdapter;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.CacheHelper;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.garvinor.common.mvvm.UICallback;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;

public class ExploreFragment extends AbstractBaseFragment implements Themeable {

    @InjectView(R.id.list_explore)
    ListView mainList;
    private ExploreListAdapter listAdapter;

    private UICallback uiCallback;

    private TipHolder mTipHolder;
    private Handler mHandler;
    private boolean loadError = false, dataLoaded = false;

    private long lastRefreshTime = 0;
    private static final long REFRESH_DELTA_TIME = 20000;

    /**
     * Built before any view exists. It uses listAdapter and mTipHolder, which are set only in
     * afterInjected, so it must not fire before injection.
     */
    public ExploreFragment(){
        super();
        uiCallback = new SUICallback(){
            @Override
            public void notifyUIChange() {
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void notifyException(Exception e) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(e));
            }

            @Override
            public void notifyErrorDescription(BaseFormResult result) {
            }
        };
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {

        mHandler = new Handler(Looper.getMainLooper());

        // Registered here and unregistered in onDestroy; the @Subscribe handlers receive events
        // only between the two.
        BusProvider.getInstance().register(this);

        mTipHolder = new TipHolder(contentView);

        listAdapter = new ExploreListAdapter(getActivity());
        mainList.setAdapter(listAdapter);

        listAdapter.setUICallback(uiCallback);

        // A ghost item fills the list until real data arrives.
        ViewUtil.insertGhostItem(listAdapter, new ExploreItemModel(true));

        // Gives the network load 100 ms to succeed; if it has not, the cache is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!dataLoaded){
                    loadCacheData();
                }
            }
        }, 100);

        acceptThemeStyles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void loadCacheData(){
        // On a cache miss nothing changes, so the ghost item stays.
        ExploreItemModel.ExploreList.ResultHolder repo = CacheHelper.getExploreCache();
        if(repo != null){
            ViewUtil.clipEmptyData(listAdapter);
            List<ExploreItemModel> exploreModelList = parseExploreList(repo);
            if(exploreModelList != null && !exploreModelList.isEmpty()) {
                listAdapter.setData(exploreModelList);
            }else {
                ViewUtil.insertGhostItem(listAdapter, new ExploreItemModel(true));
            }
        }
    }

    private void loadData(){
        ExploreListRequest exploreListRequest = new ExploreListRequest();
        executeRequest(exploreListRequest, new SpiceCommonListener<ExploreItemModel.ExploreList.FormResult>(){

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // loadError lets a later explore-tab tap retry while the list is empty.
                loadError = true;
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                dataLoaded = false;
            }

            @Override
            public void onRequestSuccess(ExploreItemModel.ExploreList.FormResult result) {
                loadError = false;
                dataLoaded = true;

                // The badge is cleared before parsing, so any badge events cleanupList posts come
                // after the clear.
                BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.EXPLORE, BadgeEvent.EVENT_CLEAR));

                if(result.isStatusOK()){
                    ViewUtil.clipEmptyData(listAdapter);
                    List<ExploreItemModel> exploreModelList = parseExploreList(result.content);
                    if(exploreModelList != null && !exploreModelList.isEmpty()) {
                        // Only non-empty results are cached, so an empty answer never overwrites a
                        // stored list.
                        CacheHelper.saveExploreCache(result.content);

                        listAdapter.setData(exploreModelList);
                    }else {
                        ViewUtil.insertGhostItem(listAdapter, new ExploreItemModel(true));
                    }
                }else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                }
            }
        });
    }

    // this parse method will remove the not fav topic
    // and will add marketing item, areaItem, topicItem in order
    private List<ExploreItemModel> parseExploreList(ExploreItemModel.ExploreList.ResultHolder content){

        // Stored topic keys are cleared, then true is stored for the id of each favourite topic
        // and the rest are dropped. The marketing and area lists are used as they come in content,
        // so the flags set below change those objects too.
        ExploreItemModel.ExploreList marketingList = content.marketing;
        ExploreItemModel.ExploreList topicList = new ExploreItemModel.ExploreList();

        SharePreferenceUtil.clearAllTopicKey();
        Iterator<ExploreItemModel> iterator = content.topic.iterator();
        while(iterator.hasNext()){
            ExploreItemModel item = iterator.next();
            if(item.isFav){
                topicList.add(item);
                SharePreferenceUtil.putTopicKeyBoolean(item.id, true);
            }
        }

        // With no favourites, a single item built with 0 stands in for the topic section.
        if(topicList.size() == 0) {
            topicList.add(new ExploreItemModel(0));
        }

        ExploreItemModel.ExploreList areaList = content.area;

        cleanupList(marketingList);
        cleanupList(topicList);
        cleanupList(areaList);

        List<ExploreItemModel> itemModelList = new ArrayList<ExploreItemModel>();
        itemModelList.addAll(marketingList);
        itemModelList.addAll(areaList);
        itemModelList.addAll(topicList);

        iterator = itemModelList.iterator();
        while (iterator.hasNext()){
            ExploreItemModel item = iterator.next();
            item.emptyItem = false;
        }

        return itemModelList;
    }

    /**
     * Marks the first item as header and the last as footer, and a single item as both; with three
     * items the flags run header, neither, footer. An empty list is left untouched. Each item with
     * a badge posts an explore badge event carrying its count, or a fixed 0.01f when the count is
     * zero or less.
     */
    private void cleanupList(List<ExploreItemModel> exploreModelList){
        for(int i=0; i<exploreModelList.size(); i++){
            ExploreItemModel item = exploreModelList.get(i);
            if(exploreModelList.size() == 1){
                item.isListHeader = true;
                item.isListFooter = true;
            }else if(i == 0){
                item.isListHeader = true;
                item.isListFooter = false;
            }else if(i == (exploreModelList.size()-1)){
                item.isListHeader = false;
                item.isListFooter = true;
            }else {
                item.isListHeader = false;
                item.isListFooter = false;
            }
            if(item.hasBadge){
                BadgeEvent.Target target = BadgeEvent.Target.EXPLORE;
                if(item.badgeCount > 0){
                    BusProvider.getInstance().post(new BadgeEvent(target, item.badgeCount * 1.0f));
                }else {
                    BusProvider.getInstance().post(new BadgeEvent(target, 0.01f));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {
        loadData();
    }

    //*** event handlers ***//

    @Subscribe
    public void onAreaGet(AreaGetEvent event){
        // Reloads only when the reported area differs from the stored one; TextUtils.equals treats
        // two nulls as equal.
        if(!TextUtils.equals(event.getArea(), LocalConfigUtil.getAreaString())){
            loadData();
        }
    }

    @Subscribe
    public void onTabClick(TabClickEvent event){
        // Retries only after a failed load, for a tap on the explore tab, while the adapter holds
        // no data.
        if(loadError && event.getType().equals(TabClickEvent.TabType.EXPLORE)
                && listAdapter.getDataCount() == 0){
            loadData();
        }
    }

    @Subscribe
    public void onStatusRefresh(StatusRefreshEvent event){
        // Reloads at most once per 20000 ms unless forced. lastRefreshTime starts at 0, so the
        // first event always loads; an event 15 s after the last refresh is ignored unless force
        // is set.
        if(event.force || (System.currentTimeMillis() - lastRefreshTime) > REFRESH_DELTA_TIME){
            loadData();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event){
        acceptThemeStyles();
    }

    @Subscribe
    public void onFavTopicFresh(FavOrUnFavTopicEvent event){
        loadData();
    }

    /**
     * Restyles the list with the panel style and redraws the rows; it returns true every time.
     */
    @Override
    public boolean acceptThemeStyles() {
        ThemeManager.updateViewStyle(mainList, "panel");
        listAdapter.notifyDataSetChanged();
        return true;
    }
}
