/*
 * Shows the posts of one picture topic in two pull-to-refresh lists kept in step, a one-column
 * list and a grid whose rows hold up to three posts, with only one of them visible at a time.
 * refreshData fetches the first page with an empty cursor, and loadMoreData fetches the next page
 * using the last post in the normal adapter as the cursor. Both feed each page into both adapters,
 * the grid one after generateFlowListMieData groups it into rows. The shared hasMoreData flag
 * stops paging once a page comes back shorter than ITEM_COUNT_PER_REQUEST. The activity listens on
 * the event bus from onCreate to onDestroy, and a MieChangeEvent scrolls both lists to the top and
 * reloads them.
 */
package me.suan.mie.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.location.AreaGetEvent;
import me.suan.mie.data.event.mie.MieChangeEvent;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.requests.GetTopicMiesRequest;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.ui.adapter.listview.RoarListAdapter;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.PicTopicGridMieItemModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.widget.MiePTRHeader;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.ui.widget.share.ShareHolder;
import me.suan.mie.util.RoarUtil;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.ZhugeUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.garvinor.common.mvvm.UICallback;
import me.garvinor.ptrlistview.PTRListView;

public class PicTopicActivity extends BaseToolbarActivity {
    /**
     * Page size for every request; a page shorter than this marks the end of the data. Because
     * rows are built per page, a full page of 21 fills exactly 7 grid rows of three, so a partial
     * row appears only at the end.
     */
    private final static int ITEM_COUNT_PER_REQUEST = 21;
    /**
     * False while the one-column list is shown, true while the grid is shown.
     */
    private boolean gridLayoutOnshow = false;
    /**
     * Counts taps on the toolbar title; every second tap scrolls both lists to the top and resets
     * the count. No time window is checked, so two taps any distance apart count.
     */
    private int titleClickTime = 0;
    /**
     * Bundle key under which onSaveInstanceState stores roarModel and onCreate reads it back.
     */
    private final static String KEY_MODEL = "roarKey";
    private RoarModel roarModel;
    @InjectView(R.id.normal_list)
    PTRListView normalListView;
    @InjectView(R.id.flow_list)
    PTRListView gridListView;
    @InjectView(R.id.text_pic_topic_toolbar_title)
    TextView toolbarTitleView;
    @InjectView(R.id.icon_switch_list_layout)
    ImageView switchListLayoutIconView;
    private TipHolder tipHolder;
    private RoarListAdapter normalListAdapter;
    private RoarListAdapter gridListAdapter;
    private ShareHolder shareHolder;
    /**
     * Cleared when any page returns fewer than ITEM_COUNT_PER_REQUEST posts; only a refresh that
     * returns a full first page sets it again.
     */
    private boolean hasMoreData = true;
    /**
     * Shared by both lists, so pulling either one reloads both.
     */
    private PTRListView.OnRefreshListener refreshListener = new PTRListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };
    /**
     * Shared by both lists; loadMoreData itself guards against starting a second request while one
     * is loading.
     */
    private PTRListView.OnLoadMoreListener loadMoreListener = new PTRListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    /**
     * Set on both adapters; any change reported by either one redraws both, so the hidden list
     * never goes stale.
     */
    private UICallback mUiCallback = new SUICallback() {
        @Override
        public void notifyUIChange() {
            normalListAdapter.notifyDataSetChanged();
            gridListAdapter.notifyDataSetChanged();
        }

        @Override
        public void notifyException(Exception e) {
            tipHolder.showWarningTip(TipUtil.getExceptionContent(e));
        }

        @Override
        public void notifyErrorDescription(BaseFormResult formResult) {
            tipHolder.showWarningTip(TipUtil.getStatusExceptionContent(formResult));
        }
    };

    @OnClick(R.id.icon_pic_topic_toolbar_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.btn_new_post)
    void postNewMie() {
        // Opens the post screen tied to this topic, passing its id, title and type, with album
        // photos allowed.
        Intent intent = new Intent(PicTopicActivity.this,PostMieActivity.class);
        intent.putExtra(PostMieActivity.KEY_TOPIC_ID, roarModel.id);
        intent.putExtra(PostMieActivity.KEY_TOPIC_TITLE,roarModel.title);
        intent.putExtra(PostMieActivity.KEY_TOPIC_TYPE,roarModel.topicType);
        intent.putExtra(PostMieActivity.ALLOW_ALBUM_PHOTO,true);
        startActivity(intent);
    }

    @OnClick(R.id.icon_roar_toolbar_share)
    void shareOrGettopicInfo() {
        Intent intent = new Intent(PicTopicActivity.this, TopicInfoActivity.class);
        // Opens the topic info screen, passing the whole topic model.
        intent.putExtra(RoarModel.SERIAL_KEY, roarModel);
        startActivity(intent);
    }

    @OnClick(R.id.btn_switch_list_layout)
    void changeListLayout() {
        // Swaps which list is visible. The icon shows the layout that the next tap switches to:
        // the grid icon while the list is shown, and the list icon while the grid is shown.
        if(gridLayoutOnshow){
            gridLayoutOnshow = false;
            normalListView.setVisibility(View.VISIBLE);
            gridListView.setVisibility(View.GONE);
            switchListLayoutIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pic_topic_type_grid));
        }else{
            gridLayoutOnshow = true;
            normalListView.setVisibility(View.GONE);
            gridListView.setVisibility(View.VISIBLE);
            switchListLayoutIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pic_topic_type_list));
        }
    }
    /**
     * Builds an intent that starts this activity with the topic model stored under
     * RoarModel.SERIAL_KEY.
     */
    public static Intent getIntent(Context context,RoarModel model) {
        Intent intent = new Intent(context,PicTopicActivity.class);
        intent.putExtra(RoarModel.SERIAL_KEY, model);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy; the null check in onNewMiePosted covers
        // events that arrive before the list views exist.
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
        // Restores the topic model saved by onSaveInstanceState when the activity is recreated.
        if(savedInstanceState != null && savedInstanceState.getSerializable(KEY_MODEL) != null){
            roarModel = (RoarModel) savedInstanceState.getSerializable(KEY_MODEL);
        }
        this.getWindow().getDecorView().getRootView().setBackgroundColor(getResources().getColor(R.color.gray_31));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        acceptThemeStyles();
        shareHolder = new ShareHolder(this);
        // roarModel must be non-null from here on: the title below and every request and
        // post-stamping step read its id and title.
        roarModel = RoarUtil.getData(this);
        tipHolder = new TipHolder(this);
        toolbarTitleView.setText(roarModel.title);
        ViewEventHelper.changeAlphaWhenPressed(findViewById(R.id.btn_new_post), 0.6f);
        ViewEventHelper.changeAlphaWhenPressed(findViewById(R.id.btn_switch_list_layout), 0.6f);
        // The adapters must exist before refreshData, because its callbacks write to both of them.
        initWidget();
        refreshData();
    }

    private void initWidget(){
        normalListAdapter = new RoarListAdapter(this);
        normalListAdapter.setUICallback(mUiCallback);
        normalListView.setonRefreshListener(refreshListener);
        normalListView.setOnLoadMoreListener(loadMoreListener);
        normalListView.setOnScrollListener(normalListAdapter);
        normalListView.setAdapter(normalListAdapter);
        normalListView.setHeader(new MiePTRHeader(this));
        normalListView.setContinuousPulling(true);
        normalListView.setLoadMoreOffset(3);

        gridListAdapter = new RoarListAdapter(this);
        gridListAdapter.setUICallback(mUiCallback);
        gridListView.setonRefreshListener(refreshListener);
        gridListView.setOnLoadMoreListener(loadMoreListener);
        gridListView.setOnScrollListener(gridListAdapter);
        gridListView.setAdapter(gridListAdapter);
        gridListView.setHeader(new MiePTRHeader(this));
        gridListView.setContinuousPulling(true);
        gridListView.setLoadMoreOffset(2);

        toolbarTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickTime++;
                // Acts on the second tap, then resets the count to zero.
                if(titleClickTime>1){
                    gridListView.setSelection(0);
                    normalListView.setSelection(0);
                    titleClickTime = 0;
                }
            }
        });
        // Both lists start with an empty-state placeholder until the first refresh replaces their
        // data.
        ViewUtil.insertGhostItem(normalListAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
        ViewUtil.insertGhostItem(gridListAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_picture_topic;
    }

    private void loadMoreData() {
        // Only the normal list's loading state is checked, since both lists are started and
        // completed together.
        if (hasMoreData && !normalListView.isLoading()) {
            normalListView.onLoadStart(true);
            gridListView.onLoadStart(true);
            // The cursor comes from the normal adapter, which holds one model per post; the grid
            // adapter holds row models.
            String lastMieId = normalListAdapter.getLastDataModel().id;
            executeRequest(new GetTopicMiesRequest(roarModel.id, RoarModel.Rank.TIME, lastMieId, ITEM_COUNT_PER_REQUEST),
                    new SpiceCommonListener<MieModel.MieList.FormResult>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            tipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                            normalListView.onLoadComplete(true);
                            gridListView.onLoadComplete(true);
                        }

                        @Override
                        public void onRequestSuccess(MieModel.MieList.FormResult formResult) {
                            if (formResult.isStatusOK()) {
                                ViewUtil.clipEmptyData(normalListAdapter);
                                handleTopicMieModelsData(formResult.content.mies);
                                // The same posts go to both adapters: as they are to the normal
                                // list, and grouped into rows of three for the grid.
                                normalListAdapter.addData(formResult.content.mies);
                                gridListAdapter.addData(generateFlowListMieData(formResult.content.mies));
                                // For example, a page of 14 posts (fewer than 21) ends paging and
                                // appends a "no more" placeholder to both lists; a full page of 21
                                // leaves paging on.
                                if (formResult.content.mies.size() < ITEM_COUNT_PER_REQUEST) {
                                    hasMoreData = false;
                                    ViewUtil.insertGhostItem(normalListAdapter, new MieModel(true, MieModel.VIEW_TYPE_NO_MORE));
                                    normalListView.onLoadComplete(true);
                                    ViewUtil.insertGhostItem(gridListAdapter, new MieModel(true, MieModel.VIEW_TYPE_NO_MORE));
                                    gridListView.onLoadComplete(true);
                                } else {
                                    normalListView.onLoadComplete(false);
                                    gridListView.onLoadComplete(false);
                                }
                            } else {
                                tipHolder.showWarningTip(TipUtil.getStatusExceptionContent(formResult));
                                normalListView.onLoadComplete(true);
                                gridListView.onLoadComplete(true);
                            }
                        }
                    });
        }
    }

    /**
     * Reloads from the first page: starts the refresh animation on both lists and hides their
     * footers, then requests with an empty cursor.
     */
    private void refreshData() {
        normalListView.onRefreshStart();
        gridListView.onRefreshStart();
        normalListView.hideFooter();
        gridListView.hideFooter();
        executeRequest(new GetTopicMiesRequest(roarModel.id, RoarModel.Rank.TIME, "", ITEM_COUNT_PER_REQUEST),
                new SpiceCommonListener<MieModel.MieList.FormResult>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        tipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                        normalListView.onRefreshComplete();
                        gridListView.onRefreshComplete();
                    }

                    @Override
                    public void onRequestSuccess(MieModel.MieList.FormResult formResult) {
                        if (formResult.isStatusOK()) {
                            ViewUtil.clipEmptyData(normalListAdapter);
                            // When the response carries a title, it is broadcast as an area event
                            // along with the negated unrecognizedArea flag, stored as the local
                            // area string, and recorded with the topic for analytics.
                            if (!TextUtils.isEmpty(formResult.content.title)) {
                                BusProvider.getInstance().post(new AreaGetEvent(formResult.content.title,!formResult.content.unrecognizedArea));
                                LocalConfigUtil.putAreaString(formResult.content.title);
                                ZhugeUtil.watchTopic(roarModel.id,roarModel.title,LocalConfigUtil.getAreaString());
                            }

                            // A null or empty result resets both adapters to empty data and shows
                            // the empty-state placeholder.
                            if (formResult.content.mies == null || formResult.content.mies.size() == 0) {
                                normalListAdapter.setData(new ArrayList<MieModel>());
                                gridListAdapter.setData(new ArrayList<MieModel>());
                                ViewUtil.insertGhostItem(normalListAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
                                ViewUtil.insertGhostItem(gridListAdapter, new MieModel(true, MieModel.VIEW_TYPE_EMPTY));
                            } else {
                                handleTopicMieModelsData(formResult.content.mies);
                                normalListAdapter.setData(formResult.content.mies);
                                gridListAdapter.setData(generateFlowListMieData(formResult.content.mies));
                                // A short first page disables paging and shows the "no more"
                                // placeholder; a full page turns paging back on and shows the
                                // footers that were hidden when the refresh began.
                                if (formResult.content.mies.size() < ITEM_COUNT_PER_REQUEST) {
                                    hasMoreData = false;
                                    ViewUtil.insertGhostItem(normalListAdapter, new MieModel(true, MieModel.VIEW_TYPE_NO_MORE));
                                    ViewUtil.insertGhostItem(gridListAdapter, new MieModel(true, MieModel.VIEW_TYPE_NO_MORE));
                                } else {
                                    hasMoreData = true;
                                    normalListView.showFooter();
                                    gridListView.showFooter();
                                }
                            }

                        } else {
                            tipHolder.showWarningTip(TipUtil.getStatusExceptionContent(formResult));
                        }
                        // The refresh ends here on both the OK and the error-status paths; the
                        // failure path ends it separately.
                        normalListView.onRefreshComplete();
                        gridListView.onRefreshComplete();
                    }
                });
    }

    // Groups the mies into grid rows of up to three items each.
    private List<MieModel> generateFlowListMieData(final ArrayList<MieModel> mies) {
        int arrayDivider = 3;
        final List<MieModel> dataList = new ArrayList<MieModel>();
        // Steps by three, making each index i the first post of a row; a missing second or third
        // post stays null. For example, 7 posts give rows [0,1,2], [3,4,5] and [6,null,null].
        for (int i = 0; i < mies.size(); i += arrayDivider) {
            MieModel item2 = null;
            MieModel item3 = null;
            // True only when index i+1 exists, since size-1 is the last valid index.
            if (mies.size() - 1 >= i + 1) {
                item2 = mies.get(i + 1);
            }
            if (mies.size() - 1 >= i + 2) {
                item3 = mies.get(i + 2);
            }
            dataList.add(new PicTopicGridMieItemModel(mies.get(i), item2, item3));
        }
        return dataList;
    }

    /**
     * Stamps each post with this topic's id and title and with the picture-topic view type. It is
     * called before posts are handed to the adapters, so both lists render them that way.
     */
    private void handleTopicMieModelsData(final ArrayList<MieModel> mies) {
        for (final MieModel mie : mies) {
            mie.fromNotification = false;
            mie.topicId = roarModel.id;
            mie.topicTitle = roarModel.title;
            mie.setViewType(MieModel.VIEW_TYPE_PIC_TOPIC_MIE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Initializes the analytics SDK with the application context each time the activity
        // starts.
        ZhugeSDK.getInstance().init(getApplicationContext());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is saved only when set, which matches the null check on restore in onCreate.
        if (roarModel != null) {
            outState.putSerializable(KEY_MODEL, roarModel);
        }
    }

    @Subscribe
    public void onNewMiePosted(final MieChangeEvent event) {
        // Scrolls both lists to the top when their views exist, then reloads from the first page
        // so that a newly posted item shows up.
        if(normalListView!=null&&gridListView!=null){
            normalListView.setSelection(0);
            gridListView.setSelection(0);
        }

        refreshData();

    }
    @Override
    public boolean acceptThemeStyles() {
        super.acceptThemeStyles();
        ThemeManager.updateViewStyle(normalListView, "panel");
        ThemeManager.updateViewStyle(gridListView, "panel");
        return true;
    }

}
