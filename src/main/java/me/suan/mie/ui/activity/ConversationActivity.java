/*
 * Shows a pull-to-refresh list of the comments in one conversation, chosen by the id the launching
 * intent carries under KEY_ID. afterInjected uses the injected views, so they must be bound before
 * it runs. It applies the theme, wires the back button and the list listeners, and starts the
 * first load. Each refresh sends a CommentConversationRequest, and the listener fills the shared
 * listAdapter and ends the refresh indicator. Load-more does nothing, so the list holds only what
 * the latest request returned.
 */
package me.suan.mie.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.octo.android.robospice.persistence.exception.SpiceException;

import me.suan.mie.R;
import me.suan.mie.io.http.requests.CommentConversationRequest;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.adapter.listview.ConversationListAdapter;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.ViewUtil;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.garvinor.ptrlistview.PTRListView;

public class ConversationActivity extends BaseToolbarActivity implements
        PTRListView.OnLoadMoreListener,
        PTRListView.OnRefreshListener,
        Themeable {

    @InjectView(R.id.list_conversation)
    PTRListView commentList;
    @InjectView(R.id.layout_conversation_body)
    ViewGroup bodyView;
    @InjectView(R.id.icon_base_toolbar_back)
    View backBut;
    @InjectView(R.id.text_base_toolbar_title)
    TextView titleText;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The empty default is overwritten in afterInjected with the intent extra, which is null when
     * the intent has no KEY_ID.
     */
    private String commentId = "";

    public static final String KEY_ID = "key_id";

    ConversationListAdapter listAdapter;
    private TipHolder mTipHolder;

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        // Theming touches bodyView, so it can only run here, after injection.
        acceptThemeStyles();
        commentId = getIntent().getStringExtra(KEY_ID);

        mTipHolder = new TipHolder(this);
        titleText.setText(getString(R.string.conversation_title));
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });

        listAdapter = new ConversationListAdapter(this);
        commentList.setAdapter(listAdapter);
        // The adapter doubles as the list's scroll listener, so it sees scroll events directly.
        commentList.setOnScrollListener(listAdapter);

        commentList.setonRefreshListener(this);
        commentList.setOnLoadMoreListener(this);

        refreshList();
    }

    @Override
    protected void initTranslucent() {}

    @Override
    protected int getContentViewId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    private void refreshList() {
        // The indicator starts before the request, and both callbacks below end it, so a failure
        // or a bad status never leaves it spinning.
        commentList.onRefreshStart();
        executeRequest(new CommentConversationRequest(commentId),
                new SpiceCommonListener<CommentModel.Conversation.FormResult>() {

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        mTipHolder.showWarningTip(TipUtil.getExceptionContent(e));
                        commentList.onRefreshComplete();
                    }

                    @Override
                    public void onRequestSuccess(CommentModel.Conversation.FormResult formResult) {
                        // On an OK status the returned comments replace the adapter's data, and
                        // then a CommentModel built with true is put at position 0. The list
                        // therefore shows that extra entry above the comments. On any other status
                        // the old rows stay and only a warning appears.
                        if (formResult.isStatusOK()) {
                            ViewUtil.clipEmptyData(listAdapter);
                            listAdapter.setData(formResult.content.comments);
                            listAdapter.insertData(0, new CommentModel(true));
                        } else {
                            mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(formResult));
                        }

                        commentList.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean acceptThemeStyles() {
        super.acceptThemeStyles();
        // Applies the "panel" style to the body container on top of the base class's theming.
        ThemeManager.updateViewStyle(bodyView, "panel");
        return true;
    }
}
