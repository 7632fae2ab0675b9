package me.suan.mie.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.ReadAllMessagesEvent;
import me.suan.mie.data.event.StatusGetEvent;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.TabClickEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.requests.GetNotificationStatusRequest;
import me.suan.mie.io.http.requests.ReadAllNotificationsRequest;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.adapter.listview.MessageListAdapter;
import me.suan.mie.ui.mvvm.MessageUICallback;
import me.suan.mie.ui.mvvm.model.MessageModel;
import me.suan.mie.ui.mvvm.model.NotificationModel;
import me.suan.mie.ui.mvvm.model.NotificationStatusModel;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.helper.NotificationHelper;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;
import me.garvinor.ptrlistview.PTRListView;

/**
 * 本类有着下面几个特点：
 * 1，初始化时从缓存里拿数据填充list，随后调用刷新接口刷新数据。
 * 2，刷新时调用刷新接口，而不是读取缓存数据
 */
public class MessageFragment extends AbstractBaseFragment implements Themeable {
    private static final int ITEM_COUNT_PER_REQUEST = 20;
    @InjectView(R.id.list)
    PTRListView listMain;
    private MessageListAdapter listAdapter;
    private TipHolder mTipHolder;
    public MessageFragment() {

    }

    /******************** onCreateView相关 ********************/
    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void afterInjected(View rootView, Bundle savedInstanceState) {
        mTipHolder = new TipHolder(rootView);
        BusProvider.getInstance().register(this);
        initWidget();
        initCachedMessages();
        acceptThemeStyles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /******************** outer view callbacks ********************/


    MessageUICallback mUICallback = new MessageUICallback() {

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
        }

        @Override
        public void notifyCommentedMieUpdatedItemClicked() {
            // do nothing
        }
    };

    /******************** initialization methods ********************/


    private void initCachedMessages() {
        ViewUtil.clipEmptyData(listAdapter);
        List<MessageModel> messageList = NotificationHelper.mergeNotifications(new ArrayList<NotificationModel>());
        listAdapter.setData(messageList);

        // 取出新消息计数暂存
        float badgeCount = 0;
        for (MessageModel message : messageList) {
            if (message.hasRead == false) {
                // type 2：评论过的咪有更新
                if (message.type == MessageModel.VIEW_TYPE_COMMENTED_MIE_UPDATE) {
                    badgeCount += 0.01f; // 有新人回复了才有消息，但是这并不是新消，防止新消息气泡显出来
                } else {
                    ++badgeCount;
                }
            }
        }
        if (badgeCount > 0) {
            BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, badgeCount));
        }
        ViewUtil.insertGhostItem(listAdapter, new MessageModel(true));
    }

    private void initWidget() {
        listAdapter = new MessageListAdapter(getActivity());
        listMain.setonRefreshListener(refreshListener);
        listMain.setOnLoadMoreListener(loadListener);
        listMain.setOnScrollListener(listAdapter);
        listMain.setAdapter(listAdapter);
        listAdapter.setUICallback(mUICallback);
        // 初始状态插入一个hideGhostItem
        ViewUtil.insertGhostItem(listAdapter, new MessageModel(true));
    }

    private boolean removeCommentedMieUpdatedItemFlag = false;

    /**
     * 返回Fragment时需要更新的东西
     */
    @Override
    public void onResume() {
        super.onResume();
        if (removeCommentedMieUpdatedItemFlag) {
            removeCommentedMieUpdatedItemFlag = false;
            // 删除
            for (MessageModel messageModel : listAdapter.getData()) {
                if (messageModel.type == MessageModel.VIEW_TYPE_COMMENTED_MIE_UPDATE) {
                    listAdapter.getData().remove(messageModel);
                    listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }



    private PTRListView.OnRefreshListener refreshListener = new PTRListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData(false);
        }
    };

    private PTRListView.OnLoadMoreListener loadListener = new PTRListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // do nothing
        }
    };

    private void refreshData(boolean silent) {
        if (!silent) {
            listMain.onRefreshStart();
        }

        // internet
        loadMessage();
    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {
        listMain.onRefreshStart();
        loadMessage();
    }

    /**
     * 请求通知状态接口获取新消息
     */
    private void loadMessage() {
        GetNotificationStatusRequest notificationRequest = new GetNotificationStatusRequest();
        executeRequest(notificationRequest, new SpiceCommonListener<NotificationStatusModel.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                listMain.onRefreshComplete();
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(e));
            }

            @Override
            public void onRequestSuccess(NotificationStatusModel.FormResult statusResult) {
                if (statusResult.isStatusOK()) {
                    prepareMessage(statusResult);
                    BusProvider.getInstance().post(new StatusGetEvent(statusResult.content));
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(statusResult));
                }

                removeCommentedMieUpdatedItemFlag = false;
                listMain.onRefreshComplete();
            }
        });
    }

    // 根据状态结果填充列表并更新消息计数
    private void prepareMessage(NotificationStatusModel.FormResult statusResult) {
        ViewUtil.clipEmptyData(listAdapter);
        List<MessageModel> messageList = NotificationHelper.mergeNotifications(statusResult.content.list);
        // 处理CommentedMiesUpdated
        if (statusResult.content.commentedMies.hasBadge) {
            MessageModel messageModel = new MessageModel();
            messageModel.type = MessageModel.VIEW_TYPE_COMMENTED_MIE_UPDATE;
            messageModel.hasBadge = statusResult.content.commentedMies.hasBadge;
            messageModel.badgeCount = statusResult.content.commentedMies.badgeCount;
            messageList.add(0, messageModel);
        }
        listAdapter.setData(messageList);

        // 新消息，轻量级操作不需要async
        BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, BadgeEvent.EVENT_CLEAR)); // 先清0
        for (MessageModel message : messageList) {
            if (message.hasRead == false) {
                if (message.type == MessageModel.VIEW_TYPE_COMMENTED_MIE_UPDATE) {
                    BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, 0.01f));
                } else {
                    BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, 1f));
                }
            }
        }

        ViewUtil.insertGhostItem(listAdapter, new MessageModel(true));
    }

    /**
     * 双击刷新
     */
    @Subscribe
    public void onTabClick(TabClickEvent tabClickEvent) {
        boolean refresh = tabClickEvent.getType().equals(TabClickEvent.TabType.MESSAGE)
                && tabClickEvent.isDoubleClick();
        if (refresh) {
            refreshData(true);
        }
    }

    /**
     * 全部已读
     */
    @Subscribe
    public void onReadAllClick(ReadAllMessagesEvent readAllMessagesEvent) {
        // 修改本地数据并刷新
        listAdapter.setData(NotificationHelper.readAllMessages());
        // 上传已读状态
        ReadAllNotificationsRequest readAllNotificationsRequest = new ReadAllNotificationsRequest();
        executeRequest(readAllNotificationsRequest, new SpiceCommonListener() {
            @Override
            public void onRequestFailure(SpiceException e) {
                e.printStackTrace();
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(e));
                refreshData(true);
            }

            @Override
            public void onRequestSuccess(Object o) {
                refreshData(true);
            }
        });

    }

    @Subscribe
    public void onStatusRefresh(StatusRefreshEvent event) {
        refreshData(true);
    }

    @Subscribe
    public void onThemeChanged(ThemeChangeEvent themeChangeEvent) {
        acceptThemeStyles();
    }
    @Override
    public boolean acceptThemeStyles() {
        ThemeManager.updateViewStyle(listMain, "panel");
        listAdapter.notifyDataSetChanged();
        return true;
    }
}
