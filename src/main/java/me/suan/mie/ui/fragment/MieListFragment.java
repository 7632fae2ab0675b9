/*
 * Shows a paged, pull-to-refresh list of mie items for a timeline or a topic. Pages of twenty are
 * fetched through RoboSpice requests and fed into a RoarListAdapter, with ghost rows (empty,
 * inactivated, no more) placed through ViewUtil. A refresh replaces the adapter data with the
 * first page and also records area information, caches and statistics, while load-more appends the
 * page that follows the last item's id. The flags isRequesting, hasMoreData, dataRefreshed and
 * isSelected are shared by the request callbacks, the list listeners and the Otto bus subscribers,
 * which trigger refreshes, deletions and theme redraws. afterInjected must run before any refresh
 * or cache use, since it creates the adapter and the tip holder.
 */
package me.suan.mie.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Toast;

import butterknife.InjectView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.HottestMieEvent;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.TabClickEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.location.AreaGetEvent;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.data.event.mie.MieChangeEvent;
import me.suan.mie.data.event.mie.MieDeleteEvent;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.requests.GetMieListRequest;
import me.suan.mie.io.http.requests.GetTopicMiesRequest;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.adapter.listview.RoarListAdapter;
import me.suan.mie.ui.animation.AnimationUtils;
import me.suan.mie.ui.animation.CustomAnimationListener;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.MieModel.MieList.FormResult;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.model.RoarModel.Rank;
import me.suan.mie.ui.mvvm.model.RoarModel.Type;
import me.suan.mie.ui.widget.MiePTRHeader;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.util.LeanCloudStatisticsUtil;
import me.suan.mie.util.LocalCacheUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.ZhugeUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.garvinor.common.mvvm.UICallback;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;
import me.garvinor.ptrlistview.PTRListView;
import me.garvinor.ptrlistview.PTRListView.OnRefreshListener;

public class MieListFragment extends AbstractBaseFragment implements Themeable {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mie_list;
    }

    /**
     * Copies type, single-rank flag, title and id from the model into a new fragment; the rank is
     * passed separately from the model. Only type and rank are later written to and read back from
     * saved state, the other values live only in fields.
     */
    public static MieListFragment getInstance(RoarModel model, RoarModel.Rank rank) {
        MieListFragment fragment = new MieListFragment();
        fragment.setListType(model.type);
        fragment.setListRank(rank);
        fragment.setSingleRank(model.singleRank);
        fragment.setTopicTitle(model.title);
        fragment.setRequestListId(model.id);
        return fragment;
    }

    /**
     * Page size for both refresh and load-more; a page shorter than this counts as the last one,
     * e.g. 13 returned items set hasMoreData to false and add a no-more row.
     */
    private static final int ITEM_COUNT_PER_REQUEST = 20;

    @InjectView(R.id.list_mie_list)
    PTRListView listMain;

    private RoarListAdapter listAdapter;

    private Type mType;
    private Rank mRank;
    private String topicTitle;

    private TipHolder mTipHolder;

    private boolean loadError = false;

    private final String BUNDLE_KEY_TYPE = "key_type";
    private final String BUNDLE_KEY_RANK = "key_rank";

    /**
     * Id sent with every request; for topic lists it is also stamped onto each item as its topic
     * id. Starts as an empty string.
     */
    private String requestListId = "";

    /**
     * Cleared when a page returns fewer than ITEM_COUNT_PER_REQUEST items; loadMoreData returns at
     * once while it is false, and a full first page from a refresh sets it back to true.
     */
    private boolean hasMoreData = true;

    private boolean isSingleRank = false;

    /**
     * When non-zero, every fetched item gets this view type before it reaches the adapter; zero
     * keeps each item's own type.
     */
    private int itemViewType = 0;

    /**
     * Prevents overlapping refreshes: set before the request is sent and cleared only in the
     * runnable PTRListView runs after onRefreshComplete, so it stays true until the refresh
     * animation ends.
     */
    private boolean isRequesting = false;

    /**
     * Set by select and cleared by unSelect; a timeline list that is not TIME rank refreshes on
     * start loading or on a tab click only while this is true.
     */
    private boolean isSelected = false;

    /**
     * True once refreshData has started a request; select then skips its own first refresh.
     */
    private boolean dataRefreshed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only type and rank are restored; the null checks keep the values set by getInstance when
        // the bundle lacks a key.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(BUNDLE_KEY_TYPE) != null) {
                mType = (Type) savedInstanceState.getSerializable(BUNDLE_KEY_TYPE);
            }
            if (savedInstanceState.getSerializable(BUNDLE_KEY_RANK) != null) {
                mRank = (Rank) savedInstanceState.getSerializable(BUNDLE_KEY_RANK);
            }
        }
    }

    public RoarListAdapter getListAdapter() {
        return listAdapter;
    }

    private void setSingleRank(Boolean singleRank) {
        isSingleRank = singleRank;
    }

    private void setListType(Type type) {
        mType = type;
    }

    private void setListRank(Rank rank) {
        mRank = rank;
    }

    public PTRListView getMainList() {
        return listMain;
    }

    private void setRequestListId(String requestListId) {
        this.requestListId = requestListId;
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        mTipHolder = new TipHolder(contentView);
        initWidget();
    }

    /**
     * Requires TextUtil.isEmptyString(topicTitle), then either TIME rank with new mies saved or
     * HOT rank with hot mies saved; any other rank, or a non-empty title, returns false.
     */
    public boolean isDataCached() {
        return TextUtil.isEmptyString(topicTitle) && ((mRank == Rank.TIME && LocalCacheUtil.isNewMieSaved()) || (mRank == Rank.HOT && LocalCacheUtil.isHotMieSaved()));
    }

    /**
     * Any rank other than TIME reads the hot cache. The callback runs before the adapter receives
     * the data; the items then get topic fields if this is a topic list, and an empty ghost row is
     * passed to insertGhostItem. Needs listAdapter, so it must follow afterInjected.
     */
    public void useCachedData(Runnable callback) {
        ArrayList<MieModel> data;

        if (mRank == Rank.TIME) {
            data = LocalCacheUtil.getNewMies();
        } else {
            data = LocalCacheUtil.getHotMies();
        }
        if (callback != null) {
            callback.run();
        }
        listAdapter.setData(data);
        handleTopicMieModelsData(data);
        ViewUtil.insertGhostItem(listAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
    }

    /**
     * The adapter serves both as list adapter and scroll listener, and the refresh and load-more
     * listeners are hooked here; load-more offset 3 is passed to PTRListView. An empty ghost row
     * is inserted only when isDataCached is false. The init listener runs last, once the adapter
     * exists.
     */
    private void initWidget() {
        listAdapter = new RoarListAdapter(getActivity(), mType);
        listAdapter.setUICallback(mUiCallback);
        listMain.setonRefreshListener(refreshListener);
        listMain.setOnLoadMoreListener(loadListener);
        listMain.setOnScrollListener(listAdapter);
        listMain.setAdapter(listAdapter);
        listMain.setHeader(new MiePTRHeader(getActivity()));
        listMain.setContinuousPulling(true);
        listMain.setLoadMoreOffset(3);
        if (!isDataCached()) {
            ViewUtil.insertGhostItem(listAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
        }
        if (initCompleteListener != null) {
            initCompleteListener.run();
        }
    }

    /**
     * Does nothing while a refresh is in flight or before the view is injected. Always asks for
     * the first page (empty last id). Success with an OK status goes to onRefreshRequestSuccess;
     * other statuses and failures show a warning tip. In every case isRequesting is released only
     * after the list finishes its refresh.
     */
    public void refreshData() {
        new Exception().printStackTrace();
        if (!isRequesting && listMain != null) {
            dataRefreshed = true;
            isRequesting = true;
            listMain.onRefreshStart();
            listMain.hideFooter();

            // Start time passed on to the timeline load-time statistic.
            final Long requestStartTime = System.currentTimeMillis();

            SpiceRequest<MieModel.MieList.FormResult> request;
            if (mType == Type.TOPIC) {
                request = new GetTopicMiesRequest(requestListId, mRank, "", ITEM_COUNT_PER_REQUEST);
            } else {
                request = new GetMieListRequest(requestListId, mType, mRank, "", ITEM_COUNT_PER_REQUEST);
                // Non-topic requests send the first adapter item's id as last seen id when the
                // adapter holds data; topic requests carry no such id.
                if (listAdapter.getDataCount() > 0) {
                    ((GetMieListRequest) request).setLastSeenMieId(listAdapter.getData().get(0).id);
                }
            }

            executeRequest(request, new SpiceCommonListener<MieModel.MieList.FormResult>() {
                @Override
                public void onRequestSuccess(MieModel.MieList.FormResult result) {
                    loadError = false;
                    if (result.isStatusOK()) {
                        onRefreshRequestSuccess(result, requestStartTime);
                    } else {
                        mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                    }
                    listMain.onRefreshComplete(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;
                        }
                    });
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    loadError = true;
                    mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                    listMain.onRefreshComplete(new Runnable() {
                        @Override
                        public void run() {
                            isRequesting = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * ViewUtil.clipEmptyData runs first, then a null title or item list is normalized before the
     * area event is posted and the area string is stored. After type-specific caching and
     * statistics, the list is filled one of three ways: an unrecognized area shows one inactivated
     * row, an empty page shows an empty row, otherwise the page replaces the adapter data.
     */
    private void onRefreshRequestSuccess(FormResult result, Long requestStartTime) {
        ViewUtil.clipEmptyData(listAdapter);

        // Null or empty titles become an empty string, so the area event, area string and
        // statistics calls below never receive null.
        if (TextUtils.isEmpty(result.content.title)) {
            result.content.title = "";
        }

        if (result.content.mies == null) {
            result.content.mies = new MieModel.MieList();
        }

        BusProvider.getInstance().post(new AreaGetEvent(result.content.title, !result.content.unrecognizedArea));

        // ZhugeUtil.register runs only while LocalConfigUtil.areaCheck returns false, and before
        // the new area string is stored on the next step.
        if (!LocalConfigUtil.areaCheck()) {
            ZhugeUtil.register(result.content.title);
        }

        LocalConfigUtil.putAreaString(result.content.title);

        // Types other than TIMELINE and TOPIC do no caching or statistics here.
        switch (mType) {
            case TIMELINE:
                // TIME rank writes the new-mies cache; any other rank counts as hot, posts the
                // first item (if any) as a HottestMieEvent and writes the hot cache.
                if (mRank == Rank.TIME) {
                    ZhugeUtil.readNewTimeline(result.content.title);
                    LocalCacheUtil.saveNewMies(result.content.mies);
                } else {
                    if (result.content.mies.size() > 0) {
                        BusProvider.getInstance().post(new HottestMieEvent(result.content.mies.get(0)));
                    }
                    ZhugeUtil.readHotTimeline(result.content.title);
                    LocalCacheUtil.saveHotMies(result.content.mies);
                }
                LeanCloudStatisticsUtil.checkTimelineLoadTime(getActivity(), requestStartTime, System.currentTimeMillis());
                // Toast only when the server reports more than five new items, e.g. 6 shows the
                // count and 5 shows nothing.
                if (result.content.newMiesCount > 5) {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.msg_new_mies_count, result.content.newMiesCount),
                            Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case TOPIC:
                ZhugeUtil.watchTopic(requestListId, topicTitle, LocalConfigUtil.getAreaString());
                break;
        }

        if (!TextUtils.isEmpty(result.content.areaShortname)) {
            LocalConfigUtil.putAreaShortname(result.content.areaShortname);
        }

        // Unrecognized area wins over data: none of the items go to the adapter, and the first
        // item's content, prefixed by its nickname and a newline when the nickname is non-empty,
        // becomes the inactivated row's text, e.g. nickname "A" and content "B" give "A\nB".
        if (result.content.unrecognizedArea) {
            final MieModel inactivatedMie = new MieModel(true, MieModel.VIEW_TYPE_INACTIVATED);
            if (result.content.mies != null && result.content.mies.size() > 0) {
                final MieModel ghostMie = result.content.mies.get(0);
                String content = ghostMie.content;
                if (!TextUtils.isEmpty(ghostMie.nickname)) {
                    content = ghostMie.nickname + "\n" + content;
                }
                inactivatedMie.content = content;
            }
            ViewUtil.insertGhostItem(listAdapter, inactivatedMie);
        } else if (result.content.mies == null || result.content.mies.size() == 0) {
            ViewUtil.insertGhostItem(listAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
        } else {
            handleTopicMieModelsData(result.content.mies);
            if (itemViewType != 0) {
                for (MieModel model : result.content.mies) {
                    model.setViewType(itemViewType);
                }
            }
            listAdapter.setData(result.content.mies);
            // A full page of 20 shows the footer so load-more can continue; fewer items end paging
            // with a no-more row.
            if (result.content.mies.size() < ITEM_COUNT_PER_REQUEST) {
                hasMoreData = false;
                ViewUtil.insertGhostItem(listAdapter, new MieModel(true, MieModel.VIEW_TYPE_NO_MORE));
            } else {
                hasMoreData = true;
                listMain.showFooter();
            }
        }
    }

    /**
     * Topic lists only: each item gets the topic id, the topic title and isSingleRank as
     * fromNotification, changed in place; other types leave the items untouched.
     */
    private void handleTopicMieModelsData(ArrayList<MieModel> mies) {
        if (mType == Type.TOPIC) {
            for (MieModel mie : mies) {
                mie.fromNotification = isSingleRank;
                mie.topicId = requestListId;
                mie.topicTitle = topicTitle;
            }
        }
    }

    private void setTopicTitle(String title) {
        topicTitle = title;
    }

    /**
     * Skips when paging has ended or a load is running. Requests the page after the last adapter
     * model's id and appends it; a short page adds a no-more row and calls onLoadComplete(true), a
     * full page calls onLoadComplete(false). A non-OK status or a failure shows a tip and calls
     * onLoadComplete(true) without changing hasMoreData.
     */
    private void loadMoreData() {
        if (!hasMoreData || listMain.isLoading()) {
            return;
        }
        listMain.onLoadStart(true);
        String lastMieId = listAdapter.getLastDataModel().id;
        SpiceRequest<MieModel.MieList.FormResult> request;
        if (mType == Type.TOPIC) {
            request = new GetTopicMiesRequest(requestListId, mRank, lastMieId, ITEM_COUNT_PER_REQUEST);
        } else {
            request = new GetMieListRequest(requestListId, mType, mRank, lastMieId, ITEM_COUNT_PER_REQUEST);
        }
        executeRequest(request, new SpiceCommonListener<MieModel.MieList.FormResult>() {
            @Override
            public void onRequestSuccess(MieModel.MieList.FormResult result) {
                if (result.isStatusOK()) {
                    ViewUtil.clipEmptyData(listAdapter);
                    if (result.content.mies == null) {
                        result.content.mies = new MieModel.MieList();
                    }
                    handleTopicMieModelsData(result.content.mies);
                    if (itemViewType != 0 && result.content.mies != null) {
                        for (MieModel model : result.content.mies) {
                            model.setViewType(itemViewType);
                        }
                    }
                    listAdapter.addData(result.content.mies);
                    if (result.content.mies.size() < ITEM_COUNT_PER_REQUEST) {
                        hasMoreData = false;
                        ViewUtil.insertGhostItem(listAdapter, new MieModel(true, MieModel.VIEW_TYPE_NO_MORE));
                        listMain.onLoadComplete(true);
                    } else {
                        listMain.onLoadComplete(false);
                    }
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                    listMain.onLoadComplete(true);
                }
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                listMain.onLoadComplete(true);
            }
        });
    }

    @Override
    protected void onPrepareLoading() {
    }

    /**
     * Timeline lists refresh on start only for TIME rank or when selected, scrolling to the top
     * first; every other type always refreshes. A missing list view is only logged.
     */
    @Override
    protected void onStartLoading() {
        if (listMain == null) {
            LogUtil.e("!! listMain == null in MieListFragment.onStartLoading");
        } else if (mType == Type.TIMELINE) {
            if (mRank == Rank.TIME || isSelected) {
                listMain.smoothScrollToPosition(0);
                listMain.setSelectionAfterHeaderView();
                refreshData();
            }
        } else {
            refreshData();
        }
    }

    /**
     * Stores only type and rank, skipping nulls, matching what onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mType != null) {
            outState.putSerializable(BUNDLE_KEY_TYPE, mType);
        }
        if (mRank != null) {
            outState.putSerializable(BUNDLE_KEY_RANK, mRank);
        }
    }

    /**
     * Bus registration lasts from attach to detach, which can outlast the view; refreshData and
     * onMieChangeEvent check listMain for null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listAdapter.onDestroy();
    }

    /**
     * Any mie change jumps to the top and starts a refresh, which refreshData ignores if one is
     * already running.
     */
    @Subscribe
    public void onMieChangeEvent(MieChangeEvent event) {
        if (listMain != null) {
            listMain.setSelection(0);
        }
        refreshData();
    }

    /**
     * Refreshes only when the timeline tab is clicked while it was already the visible tab, this
     * fragment is selected and no load-more is running.
     */
    @Subscribe
    public void onTabClick(TabClickEvent event) {
        if ((event.getType() != null)
                && (event.getLastVisibleTab() != null)
                && event.getType().equals(TabClickEvent.TabType.TIMELINE)
                && event.getLastVisibleTab().equals(TabClickEvent.TabType.TIMELINE)
                && isSelected) {
            if(!listMain.isLoading()) {
                listMain.setSelection(0);
                refreshData();
            }
        }
    }

    /**
     * Given to the adapter: UI changes redraw the list, exceptions and error statuses show warning
     * tips.
     */
    private UICallback mUiCallback = new SUICallback() {
        @Override
        public void notifyUIChange() {
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void notifyException(Exception exception) {
            mTipHolder.showWarningTip(TipUtil.getExceptionContent(exception));
        }

        @Override
        public void notifyErrorDescription(BaseFormResult baseFormResult) {
            mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(baseFormResult));
        }
    };

    /**
     * Pull-to-refresh logs an event for HOT or TIME rank, posts a StatusRefreshEvent only when
     * hosted by MainActivity, then refreshes.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mRank != null
                    && mRank == Rank.HOT) {
                EventLogUtil.log("refresh_hot_timeline", "fuck", true);
            } else if (mRank != null
                    && mRank == Rank.TIME) {
                EventLogUtil.log("refresh_main_timeline", "fuck", true);
            }
            if (getActivity() instanceof MainActivity) {
                BusProvider.getInstance().post(new StatusRefreshEvent(true));
            }
            refreshData();
        }
    };

    private PTRListView.OnLoadMoreListener loadListener = new PTRListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    /**
     * Run at the end of initWidget, so it must be set before the view is injected to take effect.
     */
    private Runnable initCompleteListener;
    public void setInitCompleteListener(Runnable injectCompleteListener) {
        initCompleteListener = injectCompleteListener;
    }

    /**
     * Replaces the adapter content and writes it to the new-mies cache whatever this list's rank
     * is.
     */
    public void useData(ArrayList<MieModel> newData) {
        listAdapter.setData(newData);
        listAdapter.notifyDataSetChanged();
        LocalCacheUtil.saveNewMies(newData);
    }

    public void setListItemViewType(@MieModel.ViewType int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void scrollToHeader() {
        listMain.setSelection(0);
    }

    /**
     * Returns a new list each call, so callers can change it without touching the adapter; empty
     * when there is no adapter or no data.
     */
    public ArrayList<MieModel> getData() {
        return listAdapter == null || listAdapter.getData() == null ? new ArrayList<MieModel>() : new ArrayList<MieModel>(listAdapter.getData());
    }

    /**
     * Refreshes only on the first selection that is not told to prevent it; once any refresh has
     * started, dataRefreshed keeps later selects from refreshing.
     */
    public void select(boolean preventRefresh) {
        isSelected = true;
        if (!dataRefreshed && !preventRefresh) {
            refreshData();
        }
    }

    public void unSelect() {
        isSelected = false;
    }

    /**
     * Handles only the first item that event.isSame matches but that is not equal to the event's
     * own model. Its row, found at header count plus data index (e.g. one header and index 2 give
     * position 3), is scaled and faded over the same duration; when the fade ends the row's tag
     * model gets needInflate and the item is removed from the adapter.
     */
    @Subscribe
    public void onMieDeleteEvent(MieDeleteEvent event) {
        if (event == null || getData() == null) {
            return;
        }
        List<MieModel> models = getData();
        for (int i = 0; i < models.size(); i++) {
            if (event.isSame(models.get(i)) && !models.get(i).equals(event.getModel())) {
                final View view = ViewUtil.getViewByPosition(listMain.getHeaderViewsCount() + i, listMain);
                final int pos = i;
                AnimationSet animationSet = new AnimationSet(true);
                Animation scaleAnimation = AnimationUtils.getVerticalScaleAnimation(view, 1, 0, true);
                Animation alphaAnimation = AnimationUtils.getAlphaAnimation(1, 0, scaleAnimation.getDuration());
                alphaAnimation.setAnimationListener(new CustomAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((BaseViewModel) view.getTag()).needInflate = true;
                        listAdapter.removeData(pos);
                    }
                });
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                view.startAnimation(animationSet);
                return;
            }
        }
    }

    /**
     * Redraws the list with the current theme and always reports the styles as accepted.
     */
    @Override
    public boolean acceptThemeStyles() {
        listAdapter.notifyDataSetChanged();
        return true;
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent event) {
        acceptThemeStyles();
    }
}
