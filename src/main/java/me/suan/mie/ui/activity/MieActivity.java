/*
 * Shows one post with its comments and a comment input bar. afterInjected resolves the post from
 * the launching intent, either as a full MieModel or as just an id, and 100 ms later fetches the
 * detail and the first comment page. refreshList and refreshComment replace the list. loadList
 * appends further pages of 40, but only while the loaded count stays a multiple of 40.
 * commentUICallback, handed to the adapter, records which comment is focused for replies and
 * context-menu actions, and a layout listener resets the reply state when the keyboard closes. The
 * comment rank and the chosen avatar are stored per post id in SharePreferenceUtil.
 */
package me.suan.mie.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.StatusRefreshEvent;
import me.suan.mie.data.event.ThemeChangeEvent;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.data.event.mie.MieDeleteEvent;
import me.suan.mie.data.event.mie.MieStateChangeEvent;
import me.suan.mie.data.event.mie.ReadOnlyMieVotedEvent;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.requests.CommentListRequest;
import me.suan.mie.io.http.requests.CommentListRequest.CommentRank;
import me.suan.mie.io.http.requests.DeleteCommentRequest;
import me.suan.mie.io.http.requests.DeleteMieRequest;
import me.suan.mie.io.http.requests.FavMieRequest;
import me.suan.mie.io.http.requests.GetMieRequest;
import me.suan.mie.io.http.requests.NewCommentAvatarRequest;
import me.suan.mie.io.http.requests.PostCommentRequest;
import me.suan.mie.io.http.requests.ReportCommentRequest;
import me.suan.mie.io.http.requests.ReportMieRequest;
import me.suan.mie.io.http.requests.UnFavMieRequest;
import me.suan.mie.io.http.requests.UnlockMieRequest;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.adapter.listview.MieCommentListAdapter;
import me.suan.mie.ui.animation.AnimationUtils;
import me.suan.mie.ui.animation.CustomAnimationListener;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentAvatarModel;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.vm.MieCommentVM;
import me.suan.mie.ui.widget.AvailCommentAvatarItem;
import me.suan.mie.ui.widget.PhotoViewer;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.ui.widget.share.ShareHolder;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.UserStatisticsUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.ZhugeUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.NotificationHelper;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.io.http.SpiceCommonListener;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;
import me.garvinor.ptrlistview.PTRListView;

/**
 * Implements ViewFactory so a ViewSwitcher gets its views from makeView. It also takes the list's
 * refresh and load-more callbacks, and implements Themeable so a ThemeChangeEvent restyles its
 * views through acceptThemeStyles.
 */
public class MieActivity extends BaseToolbarActivity implements ViewSwitcher.ViewFactory,
        PTRListView.OnLoadMoreListener, PTRListView.OnRefreshListener, Themeable {
    /**
     * Page size for the detail and comment requests, and the basis of paging. A loaded count that
     * is a multiple of 40 (40, 80) means another page may exist. A count such as 57 means the last
     * page has arrived.
     */
    private static final int ITEM_COUNT_PER_REQUEST = 40;
    @InjectView(R.id.icon_mie_detail_toolbar_back)
    View backBtn;

    @InjectView(R.id.btn_send_comment)
    Button commentSendBtn;

    @InjectView(R.id.text_mie_detail_toolbar_title)
    TextView titleTextView;

    @InjectView(R.id.layout_mie_main)
    ViewGroup mainLayoutView;

    @InjectView(R.id.icon_item_mie_header_rank)
    ImageView rankIconView;

    @InjectView(R.id.icon_mie_detail_toolbar_more)
    View moreBtn;

    @InjectView(R.id.layout_mie_header_panel) ViewGroup commentHeaderPanelView;
    @InjectView(R.id.comment_header_rank_hint) View commentSortHint;

    @InjectView(R.id.mie_float_comment_header_bottom_divider) View commentHeaderDividerView;

    @InjectView(R.id.layout_mie_detail_post_comment)
    LinearLayout postCommentLayout;

    /**
     * Created in afterInjected and also installed as the list's scroll listener.
     * smoothScrollToPositionFromTop swaps in its own listener for a while and then restores this
     * one.
     */
    MieCommentListAdapter listAdapter;

    @InjectView(R.id.list_mie_main_list)
    PTRListView mainListView;
    @InjectView(R.id.holder_mie_comment_header_panel)
    ViewGroup headerPanelHolder;

    @InjectView(R.id.layout_mie_header_rank)
    ViewGroup rankSwitchBtn;

    @InjectView(R.id.text_item_mie_header_rank)
    TextView rankTextView;

    @InjectView(R.id.text_item_mie_header_tail)
    TextView tailView;

    @InjectView(R.id.avatar_selector_holder)
    View avatarSelectorHolder;

    @InjectView(R.id.avail_avatar_list)
    LinearLayout avatarListLayout;

    @InjectView(R.id.current_avatar_icon)
    ImageView currentAvatarIconView;

    @InjectView(R.id.current_avatar_background)
    CircleImageView currentAvatarBgView;

    @InjectView(R.id.mie_comment_avatar_corner)
    View commentAvatarCornerView;

    @InjectView(R.id.btn_add_avatar) View addAvatarBtn;


    @InjectView(R.id.layout_mie_detail_root)
    View rootView;
    @InjectView(R.id.edit_mie_detail) EditText commentContentInput;

    @InjectView(R.id.layout_detail_comment_unlock) LinearLayout commentInputUnlock;
    @InjectView(R.id.layout_detail_comment_locked_hint) LinearLayout commentInputLockedHint;
    @InjectView(R.id.text_detail_comment_locked_hint) View commentInputLockedHintText;
    /**
     * Checked in the send button handler: 140 characters are posted, while 141 get the overflow
     * toast.
     */
    private static final int MAX_COMMENT_LENGTH = 140;
    /**
     * addAvatar hides the add-avatar button once availAvatarItems reaches this size.
     * initAvatarSelector does not check it.
     */
    private static final int MAX_AVATAR_COUNT = 10;

    private InputMethodManager imm;
    /**
     * Post id taken from the intent. It is also the SharePreferenceUtil key whose presence selects
     * the NEW rank, and part of the key that stores the chosen avatar.
     */
    private String mieId;
    /**
     * Filled only on the TYPE_OBJECT path. loadDetail sends this and topicTitle to analytics when
     * the post was not opened from a notification.
     */
    private String topicId = "";
    private String topicTitle = "";
    private Bitmap mieImage; // mieImage which maybe used when share
    /**
     * One of MieUtil's TYPE_ constants. TYPE_NONE makes onRefresh, onLoadMore and refreshComment
     * do nothing.
     */
    private int loadType;
    private ShareHolder mShareHolder;
    /**
     * Position in availAvatarItems of the chosen comment avatar, or -1 while none is chosen. It is
     * sent with every posted comment.
     */
    private int selectedAvatarIndex = -1;
    private List<AvailCommentAvatarItem> availAvatarItems = new ArrayList<>();
    private CommentRank mRank = CommentRank.OLD; // 默认按旧的来
    /**
     * Null until the intent object is read or loadDetail succeeds. deleteMie, reportMie, favMie,
     * unFavMie and unlockMie read its id directly, so they assume it is already set.
     */
    private MieModel mMieModel;
    private TipHolder mTipHolder;
    /**
     * True while a PostCommentRequest is in flight. refreshCommentButton turns it into the send
     * button's enabled state.
     */
    private boolean sendingComment = false;
    /**
     * Comment targeted by the last focus or click. The context menu actions read it, and the send
     * button uses it as the reply target.
     */
    private CommentModel focusedComment;
    /**
     * View model currently highlighted as focused. blurFocusedComment clears its highlight before
     * another comment is focused or the keyboard closes.
     */
    private MieCommentVM focusedCommentVM;
    private MieCommentVM selectedCommentVM;
    /**
     * Index passed with the last click. It is copied into replyToCommentIndex when the reply menu
     * item is chosen.
     */
    private int selectedCommentIndex = 0;
    /**
     * A non-zero value means a reply scroll is pending: the layout listener scrolls to index + 1,
     * and the scroll resets the value to 0. As a result, index 0 never triggers a scroll.
     */
    private int replyToCommentIndex = 0;
    /**
     * When true and focusedComment is set, the send button posts a reply to focusedComment.id
     * instead of a top-level comment.
     */
    private boolean replyComment = false;
    private boolean fromNotification = false;
    /**
     * Set by handleRankSwitchHint when a page holds more than 10 comments and the hint has not
     * been marked shown. Cleared when the rank is switched.
     */
    private boolean shouldShowRankHint;
    /**
     * Previous distance from the input bar's top to the root view's bottom, or -1 before the first
     * layout pass.
     */
    private int lastHeightDiff = -1;
    /**
     * Counts title taps. The second tap scrolls to the top and resets the count, so two taps need
     * not be close together in time.
     */
    private int titleClickTime = 0;
    /**
     * True between onResume and onPause, so bus events open a dialog only while this screen is in
     * front.
     */
    private boolean isActive = false;
    /**
     * Stops refreshComment from starting overlapping requests, and makes onRankChange refuse to
     * switch while a refresh runs.
     */
    private boolean commentRefreshing = false;

    /**
     * Wires views, list listeners, the adapter callback and the keyboard detector before any data
     * arrives. It then chooses how to load the post from the intent's type.
     */
    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        acceptThemeStyles();
        BusProvider.getInstance().register(this);
        // The floating comment header starts hidden; onPanelVisibleRectChange toggles it later.
        headerPanelHolder.setVisibility(View.GONE);
        commentContentInput.setHint(getString(R.string.mie_detail_comment_hint));
        // Installed before any data loads, so keyboard open and close are tracked from the first
        // layout pass.
        initInputDetector();
        // Main-looper handler used only for the delayed first load below.
        Handler handler = new Handler(Looper.getMainLooper());
        mTipHolder = new TipHolder(this);
        mShareHolder = new ShareHolder(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleTextView.setText(getString(R.string.mie_detail_title));
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickTime++;
                if (titleClickTime > 1) {
                    mainListView.setSelection(0);
                    titleClickTime = 0;
                }
            }
        });
        listAdapter = new MieCommentListAdapter(this, MieUtil.getRoarType(this));
        mainListView.setAdapter(listAdapter);
        mainListView.setonRefreshListener(this);
        mainListView.setOnLoadMoreListener(this);
        // The adapter doubles as the scroll listener. Any code that replaces it must restore it,
        // as smoothScrollToPositionFromTop does.
        mainListView.setOnScrollListener(listAdapter);
        mainListView.setLoadMoreOffset(3);
        // Registration lets onCommentClicked open a context menu on the list.
        this.registerForContextMenu(mainListView);
        listAdapter.setUICallback(commentUICallback);
        loadType = MieUtil.getType(this);
        // TYPE_OBJECT can bind the passed model right away. TYPE_ID has only an id, so nothing is
        // bound until loadDetail returns. Any other type leaves mieId null and posts no load.
        switch (loadType) {
            case MieUtil.TYPE_OBJECT:
                mMieModel = MieUtil.getObject(this);
                mieId = mMieModel.id;
                // Any exception while copying these fields is printed and ignored, so loading
                // still goes ahead with mieId already set.
                try {
                    fromNotification = mMieModel.fromNotification;
                    topicId = mMieModel.topicId;
                    topicTitle = mMieModel.topicTitle;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A stored key for this post id means NEW was the last chosen rank. onRankChange
                // writes and removes that key.
                if (SharePreferenceUtil.containsKey(mieId)) {
                    mRank = CommentRank.NEW;
                }
                // After 100 ms, loadDetail, bindData and refreshList run in one callback. bindData
                // runs before the detail arrives, so the passed model fills the header and input
                // bar at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDetail();
                        bindData();
                        // false means no jump to the last row after the first page loads.
                        refreshList(false);
                    }
                }, 100);
                break;
            case MieUtil.TYPE_ID:
                mieId = MieUtil.getId(this);
                if (SharePreferenceUtil.containsKey(mieId)) {
                    mRank = CommentRank.NEW;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDetail();
                        refreshList(false);
                    }
                }, 100);
                break;
        }
        // Runs for every load type, even when mieId stayed null because neither case matched.
        LogUtil.e("mark read message", mieId);
        NotificationHelper.readMessage(mieId);

        EventLogUtil.log("view_mie", "fuck", true);
    }

    /**
     * Builds one selectable item per avatar and numbers each by its list position, so
     * selectedAvatarIndex can index availAvatarItems directly. It replaces availAvatarItems but
     * does not clear avatarListLayout, which is why bindData calls it only while the list is
     * empty. An empty avatar list creates and selects nothing.
     */
    private void initAvatarSelector(List<CommentAvatarModel> avatarList) {

        availAvatarItems = new ArrayList<>();
        for (int i = 0; i < avatarList.size(); i++) {
            CommentAvatarModel commentAvatarModel = avatarList.get(i);
            AvailCommentAvatarItem newItem
                    = new AvailCommentAvatarItem(this, avatarListLayout, commentAvatarModel);
            newItem.avatarModel.index = i;
            availAvatarItems.add(newItem);
            avatarListLayout.addView(newItem.view);
            newItem.setOnClickListener(new AvailCommentAvatarItem.OnClickListener() {
                @Override
                public void onClick(AvailCommentAvatarItem avatarItem) {
                    selectCommentAvatar(avatarItem);
                }
            });
        }
        if (avatarList.size() > 0) {
            // Reads mMieModel.myPost; bindData only calls this method with the model set.
            if (mMieModel.myPost) {
                ViewGroup.LayoutParams params = currentAvatarIconView.getLayoutParams();
                Transformation trans = new RoundedTransformationBuilder().cornerRadius(9999).build();
                Picasso.with(this).load(avatarList.get(0).icon).transform(trans).into(currentAvatarIconView);
                // The owner path skips selectCommentAvatar, so no item is marked selected. Index 0
                // is stored directly, and the icon is stretched to fill its holder.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                currentAvatarIconView.setLayoutParams(params);
                selectedAvatarIndex = 0;
                SharePreferenceUtil.putInt(getString(R.string.format_selected_comment_avatar_hash, mieId), selectedAvatarIndex);
            } else {
                commentAvatarCornerView.setVisibility(View.VISIBLE);
                // The saved index is clamped: with 2 items, a saved 3 becomes 0 before selection.
                int savedAvatarIndex
                        = SharePreferenceUtil.getInt(getString(R.string.format_selected_comment_avatar_hash, mieId));

                if (savedAvatarIndex >= availAvatarItems.size()) {
                    savedAvatarIndex = 0;
                }
                selectCommentAvatar(availAvatarItems.get(savedAvatarIndex));
            }
        }
    }

    /**
     * Owners may not change avatar, and an empty item list has nothing to pick, so both cases show
     * a toast instead of the selector.
     */
    @OnClick(R.id.avatar_selector_switch_btn)
    public void onSelectAvatarClicked() {
        if (mMieModel != null && mMieModel.myPost) {
            Toast.makeText(this, getString(R.string.new_comment_avatar_not_allowed_for_owner), Toast.LENGTH_SHORT).show();
        } else if (availAvatarItems != null && availAvatarItems.size() == 0) {
            Toast.makeText(this, getString(R.string.new_comment_avatar_not_allowed), Toast.LENGTH_LONG).show();
        } else {
            showAvatarSelector();
        }
    }

    /**
     * Fades the selector in over 250 ms and only then paints the window root black.
     * hideAvatarSelector restores the red as soon as its fade-out starts.
     */
    private void showAvatarSelector() {
        avatarSelectorHolder.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(avatarSelectorHolder, "alpha", 0f, 1f)
                .setDuration(250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int statusBarColor = Color.BLACK;
                getWindow().getDecorView().getRootView().setBackgroundColor(statusBarColor);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Mirror of showAvatarSelector. The background is restored when the fade starts, and the
     * holder is set GONE only when the fade ends, so the fade-out is visible.
     */
    private void hideAvatarSelector() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(avatarSelectorHolder, "alpha", 1f, 0f)
                .setDuration(250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                int statusBarColor = getResources().getColor(R.color.base_red);
                getWindow().getDecorView().getRootView().setBackgroundColor(statusBarColor);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                avatarSelectorHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @OnClick(R.id.dissmiss_avatar_selector_holder)
    public void onDissmissAvatarSelectorHolder() {
        hideAvatarSelector();
    }

    /**
     * Asks for confirmation and states the cost and current score. The score check is local and
     * comes before any request. On success the returned avatar is appended and selected, and a
     * StatusRefreshEvent is posted on the bus.
     */
    @OnClick(R.id.btn_add_avatar)
    public void addAvatarClicked() {
        // Read once when the dialog opens; a score change while the dialog is showing is not seen
        // by the check below.
        final int currentScore = LocalConfigUtil.getUserScore();
        DialogUtil.showEnsureDialog(this, getString(R.string.new_comment_avatar_ensure_title),
                getString(R.string.new_comment_avatar_ensure_content, CommentModel.NEW_AVATAR_COST, currentScore),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissEnsureDialog();
                        // A score below NEW_AVATAR_COST shows the not-enough dialog and sends no
                        // request.
                        if (currentScore < CommentModel.NEW_AVATAR_COST) {
                            DialogUtil.showMessageDialog(MieActivity.this,
                                    getString(R.string.hint), getString(R.string.new_comment_avatar_fail_not_enough_score), null);
                        } else {
                            NewCommentAvatarRequest request = new NewCommentAvatarRequest(mMieModel.id);
                            executeRequest(request, new SpiceCommonListener<NewCommentAvatarRequest.FormResult>() {
                                @Override
                                public void onRequestFailure(SpiceException spiceException) {
                                    spiceException.printStackTrace();
                                    mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                                }

                                @Override
                                public void onRequestSuccess(NewCommentAvatarRequest.FormResult formResult) {
                                    Toast.makeText(MieActivity.this, getString(R.string.new_comment_avatar_success), Toast.LENGTH_LONG).show();
                                    selectCommentAvatar(addAvatar(formResult.content.avatar));
                                    BusProvider.getInstance().post(new StatusRefreshEvent(false));
                                }
                            });
                        }

                    }
                });

    }

    /**
     * Appends one avatar whose index equals the list size before the add. Indices therefore match
     * positions as long as items are only ever appended. It hides the add button at
     * MAX_AVATAR_COUNT and returns the item so callers can select it.
     */
    private AvailCommentAvatarItem addAvatar(CommentAvatarModel avatarModel) {
        commentAvatarCornerView.setVisibility(View.VISIBLE);
        AvailCommentAvatarItem newItem
                = new AvailCommentAvatarItem(this, avatarListLayout, avatarModel);
        newItem.avatarModel.index = availAvatarItems.size();
        availAvatarItems.add(newItem);
        avatarListLayout.addView(newItem.view);
        newItem.setOnClickListener(new AvailCommentAvatarItem.OnClickListener() {
            @Override
            public void onClick(AvailCommentAvatarItem avatarItem) {
                selectCommentAvatar(avatarItem);
            }
        });
        if (availAvatarItems.size() >= MAX_AVATAR_COUNT)
            addAvatarBtn.setVisibility(View.GONE);
        return newItem;
    }

    /**
     * Infers the keyboard from layout: heightDiff is how far the input bar's top sits above the
     * bottom of the root view. If it falls by more than 200 px between passes, e.g. from 900 to
     * 150, the bar moved down. The keyboard is then taken as closed, and the reply flag, index,
     * hint and highlight are reset. Otherwise a pending reply index starts the scroll to that
     * comment.
     */
    private void initInputDetector() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                postCommentLayout.getGlobalVisibleRect(rect);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - rect.top;
                // -1 skips the comparison on the first pass, when there is no earlier value to
                // compare.
                if (lastHeightDiff != -1 && lastHeightDiff - heightDiff > 200) {
                    replyComment = false;
                    replyToCommentIndex = 0;
                    commentContentInput.setHint(getString(R.string.mie_detail_comment_hint));
                    blurFocusedComment();
                } else if (replyToCommentIndex != 0) {
                    scrollToOnRepliedComment();
                }
                // Stored on every pass, so each comparison is against the layout immediately
                // before.
                lastHeightDiff = heightDiff;
            }
        });
    }

    private void blurFocusedComment() {
        if (focusedCommentVM != null) {
            focusedCommentVM.onBlur();
        }
    }

    /**
     * Waits 450 ms for the keyboard, then scrolls the replied comment to list position index + 1.
     * On Lollipop and later, a setSelectionFromTop 350 ms after that pins it exactly at the header
     * height. Every layout pass while the index is non-zero schedules another runnable; the first
     * to run resets the index, so the rest do nothing.
     */
    private void scrollToOnRepliedComment() {
        // Captured now because replyToCommentIndex is reset to 0 before the delayed scroll uses
        // it.
        final int index = replyToCommentIndex + 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (replyToCommentIndex != 0) {
                    replyToCommentIndex = 0;
                    smoothScrollToPositionFromTop(mainListView, index);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainListView.setSelectionFromTop(index, getResources().getDimensionPixelSize(R.dimen.mie_comment_list_header_height));
                            }
                        }, 350);
                    }
                }
            }
        }, 450);
    }

    /**
     * Smooth scroll to position (from top) in list view
     */
    public void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        // Null when the row is off screen, in which case the check below cannot return early and
        // the scroll always runs.
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        // Two-stage scroll: once the first 300 ms scroll goes idle, a second 150 ms scroll aims at
        // the same position again. Until that idle state arrives, listAdapter receives no scroll
        // callbacks.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // listAdapter is restored before the second scroll, so that scroll's own idle
                    // event does not re-enter this listener.
                    view.setOnScrollListener(listAdapter);

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.mie_comment_list_header_height), 150);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Offsets the row by the header height dimension, so it lands below the floating
                // header rather than at the very top.
                view.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.mie_comment_list_header_height), 300);
            }
        });
    }

    /**
     * Get the view of the child by position
     */
    public static View getChildAtPosition(final AdapterView view, final int position) {
        // Converts an adapter position to a child index. With rows 10 to 17 on screen, position 12
        // is child 2 and position 20 returns null.
        final int index = position - view.getFirstVisiblePosition();
        if (index >= 0 && index < view.getChildCount()) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Falls back to SOURCE_TIMELINE when there is no intent or no source extra.
     */
    private int getMieSource() {
        final Intent intent = getIntent();
        int source = MieUtil.SOURCE_TIMELINE;
        if (intent != null) {
            source = intent.getIntExtra(MieModel.MESSAGE, MieUtil.SOURCE_TIMELINE);
        }
        return source;
    }

    @Override
    protected void initTranslucent() {

    }

    /**
     * Callbacks the comment adapter uses to reach the activity. commentUICallback implements them
     * and is passed to listAdapter in afterInjected.
     */
    public interface MieDetailUIChangeListener extends SUICallback {

        void onCommentFocused(CommentModel commentModel, int index, MieCommentVM commentVM);

        void onCommentClicked(CommentModel commentModel, int index, MieCommentVM commentVM);

        void onMieVoteDownDelete(BaseFormResult formResult);

        void onCommentVoteDownDelete(BaseFormResult formResult);

        void onImageLoaded(Bitmap bitmap);

        void onShareMie(MieModel mieModel);

        void onRankChange();

        void onPanelVisibleRectChange(boolean visible);
    }

    /**
     * Shared by the adapter and the activity: its methods write focusedComment, both view models
     * and the indices that the layout listener and onContextItemSelected later read.
     */
    private MieDetailUIChangeListener commentUICallback = new MieDetailUIChangeListener() {

        @Override
        public void onCommentFocused(CommentModel commentModel, int index, MieCommentVM commentVM) {
            selectedCommentVM = commentVM;
            replyToCommentIndex = index;
            blurFocusedComment();
            selectedCommentVM.onFocus();
            focusedCommentVM = selectedCommentVM;
            focusedComment = commentModel;
            if (focusedComment != null) {
                showReplyKeyboard(focusedComment);
            }
        }

        @Override
        public void onCommentClicked(CommentModel commentModel, int index, MieCommentVM commentVM) {
            focusedComment = commentModel;
            selectedCommentVM = commentVM;
            selectedCommentIndex = index;
            openContextMenu(mainListView);
        }

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            mieImage = bitmap;
        }

        @Override
        public void onShareMie(MieModel mieModel) {
            mShareHolder.shareMieAsWeb(mieModel);
        }

        @Override
        public void onRankChange() {
            if (commentRefreshing) {
                Toast.makeText(MieActivity.this, R.string.comment_refreshing, Toast.LENGTH_SHORT).show();
                return;
            }
            shouldShowRankHint = false;
            if (listAdapter.getData() != null && listAdapter.getData().size() != 0) {
                mainListView.hideFooter();
                // The hint flag lives on data item 0, as handleRankSwitchHint sets it, so clearing
                // it there removes the row hint.
                listAdapter.getData().get(0).showRankSwitchHint = false;
                listAdapter.notifyDataSetChanged();
                LocalConfigUtil.setCommentRankHintShown(true);
                if (mRank == CommentRank.OLD) {
                    mRank = CommentRank.NEW;
                    // afterInjected checks only whether this key exists, not its boolean value.
                    SharePreferenceUtil.putBoolean(mieId, true);
                } else {
                    mRank = CommentRank.OLD;
                    SharePreferenceUtil.removeKey(mieId);
                }
                listAdapter.setCommentRank(mRank);
                listAdapter.clearComments();
                initRankMark();
                refreshComment();
            }
        }

        @Override
        public void onPanelVisibleRectChange(boolean visible) {
            int newVisibility = visible ? View.VISIBLE : View.GONE;
            if (headerPanelHolder.getVisibility() != newVisibility) {
                headerPanelHolder.setVisibility(newVisibility);

                if (shouldShowRankHint) {
                    if (visible) {
                        listAdapter.getData().get(0).showRankSwitchHint = false;
                        // getChildAt takes the index of a visible child. When no view exists
                        // there, only the data flag changes and the row shows the new value on its
                        // next bind.
                        if (mainListView.getChildAt(listAdapter.getFirstCommentIndex()) != null) {
                            mainListView.getChildAt(listAdapter.getFirstCommentIndex()).findViewById(R.id.hint_switch_comment_rank).setVisibility(View.GONE);
                        }
                    } else {
                        listAdapter.getData().get(0).showRankSwitchHint = true;
                        if (mainListView.getChildAt(listAdapter.getFirstCommentIndex()) != null) {
                            mainListView.getChildAt(listAdapter.getFirstCommentIndex()).findViewById(R.id.hint_switch_comment_rank).setVisibility(View.VISIBLE);
                        }
                    }
                    commentSortHint.setVisibility(View.VISIBLE);
                } else {
                    commentSortHint.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onCommentVoteDownDelete(BaseFormResult formResult) {
            CommentModel currentComment = ((CommentModel.FormResult) formResult).content.comment;
            List<CommentModel> currentList = mMieModel.comments;
            for (int i = 0; i < currentList.size(); i++) {
                if (currentComment.id.equals(currentList.get(i).id)) {

                    // Row position = model index + 1 + header views. For example, model index 3
                    // with one header view is row 5.
                    final View view = ViewUtil.getViewByPosition(i + 1 + mainListView.getHeaderViewsCount(), mainListView);
                    final String id = currentComment.id;
                    final int pos = i;

                    AnimationSet animationSet = new AnimationSet(true);

                    Animation scaleAnim = AnimationUtils.getVerticalScaleAnimation(view, 1.0f, 0.0f, true);
                    Animation alphaAnim = AnimationUtils.getAlphaAnimation(1f, 0, scaleAnim.getDuration());
                    alphaAnim.setAnimationListener(new CustomAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (mMieModel.comments.size() >= pos + 1
                                    && mMieModel.comments.get(pos).id != null
                                    && mMieModel.comments.get(pos).id.equals(id)) {

                                bindData();
                                mMieModel.comments.remove(pos);
                                listAdapter.setData(mMieModel.comments);
                                BaseViewModel viewModel = (BaseViewModel) view.getTag();
                                viewModel.needInflate = true;
                                notifyUIChange();
                            }
                        }
                    });
                    animationSet.addAnimation(alphaAnim);
                    animationSet.addAnimation(scaleAnim);
                    view.startAnimation(animationSet);
                    return;
                }
            }
        }

        @Override
        public void onMieVoteDownDelete(BaseFormResult formResult) {
            finish();
        }

        @Override
        public void notifyUIChange() {
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void notifyException(Exception e) {
            mTipHolder.showWarningTip(TipUtil.getExceptionContent(e));
        }

        @Override
        public void notifyErrorDescription(BaseFormResult statusExceptionContent) {
            mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(statusExceptionContent));
        }
    };


    /**
     * Fetches the post with up to 40 comments. On success it replaces mMieModel, logs the view as
     * a notification or timeline open, and loads any comments into the adapter. It then broadcasts
     * MieStateChangeEvent and rebinds. A non-OK status only shows a tip and keeps the old model.
     */
    private void loadDetail() {
        GetMieRequest request = new GetMieRequest(mieId, ITEM_COUNT_PER_REQUEST);
        executeRequest(request, new SpiceCommonListener<MieModel.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(MieModel.FormResult mieFormResult) {
                if (mieFormResult.isStatusOK()) {
                    // Replaces the model passed in the intent, so later local comment edits act on
                    // the fetched list.
                    mMieModel = mieFormResult.content.mie;
                    // Either the source extra or the flag on the passed model counts as a
                    // notification open. Only that branch takes the topic from the fetched model.
                    if (getMieSource() == MieUtil.SOURCE_NOTIFICATION ||
                            fromNotification) {
                        ZhugeUtil.watchMieDetail(mieId, "\u901a\u77e5", mMieModel.topicId, mMieModel.topicTitle,
                                LocalConfigUtil.getAreaString());
                    } else {
                        ZhugeUtil.watchMieDetail(mieId, "TL", topicId, topicTitle,
                                LocalConfigUtil.getAreaString());
                    }
                    if (mMieModel.comments != null) {
                        handleRankSwitchHint(mMieModel.comments);
                        listAdapter.setData(mMieModel.comments);
                    }
                    BusProvider.getInstance().post(new MieStateChangeEvent(mMieModel, false));
                    bindData();
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(mieFormResult));
                }

            }
        });
    }


    /**
     * Unlocks a read-only post for score after confirmation. The value compared is 10, the same
     * value formatted into the dialog text. On success the model is unlocked locally with
     * updateModel instead of being fetched again, then broadcast and rebound so the input bar
     * appears.
     */
    private void unlockMie() {
        final int currentScore = LocalConfigUtil.getUserScore();
        DialogUtil.showEnsureDialog(this, getString(R.string.unlock_mie_ensure_title),
                getString(R.string.unlock_mie_ensure_content, 10, currentScore),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismissEnsureDialog();
                        if (currentScore < 10) {
                            DialogUtil.showMessageDialog(MieActivity.this,
                                    getString(R.string.hint), getString(R.string.no_mali_unlock_mie), null);
                        } else {
                            UnlockMieRequest request = new UnlockMieRequest(mMieModel.id);
                            executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
                                @Override
                                public void onRequestFailure(SpiceException spiceException) {
                                    mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                                }

                                @Override
                                public void onRequestSuccess(BaseFormResult baseFormResult) {
                                    if (baseFormResult.isStatusOK()) {
                                        Toast.makeText(MieActivity.this, getString(R.string.unlock_mie_ok), Toast.LENGTH_SHORT).show();
                                        updateModel(mMieModel);
                                        BusProvider.getInstance().post(new MieStateChangeEvent(mMieModel, false));
                                        bindData();
                                    } else {
                                        mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(baseFormResult));
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Clears the lock and read-only flags on the post and every comment, then resets the adapter
     * so rows redraw without the read-only state.
     */
    private void updateModel(MieModel mieModel) {
        mieModel.isLocked = false;
        mieModel.readOnly = false;
        if (mieModel.comments != null) {
            for (int i = 0; i < mieModel.comments.size(); i++) {
                mieModel.comments.get(i).readOnly = false;
            }
            listAdapter.setData(mieModel.comments);
        }
    }

    /**
     * Called after each model change. It re-derives the input bar from readOnly, builds the avatar
     * selector once, reattaches the button listeners and pushes the model, rank and header tail to
     * the views. It does nothing while mMieModel is null.
     */
    private void bindData() {
        if (mMieModel != null) {
            if (!mMieModel.readOnly) {
                commentInputLockedHint.setVisibility(View.GONE);
                commentInputUnlock.setVisibility(View.VISIBLE);
            } else {
                commentInputUnlock.setVisibility(View.GONE);
                commentInputLockedHint.setVisibility(View.VISIBLE);
                commentInputLockedHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlockMie();
                    }
                });
            }

            // The empty check stops later calls from appending a second set of avatar items.
            if (mMieModel.avatarList != null && availAvatarItems.isEmpty()) {
                initAvatarSelector(mMieModel.avatarList);
            }

            commentSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while sendingComment is true, so taps during a send
                    // do nothing.
                    if (v.isEnabled()) {
                        String commentContent = commentContentInput.getText().toString();
                        if (TextUtils.isEmpty(commentContent)) {
                            Toast.makeText(MieActivity.this, getString(R.string.post_mie_toast_empty), Toast.LENGTH_SHORT).show();
                        } else if (commentContent.length() > MAX_COMMENT_LENGTH) {
                            Toast.makeText(MieActivity.this, getString(R.string.post_mie_toast_overflow), Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty id posts a top-level comment. A reply needs both
                            // replyComment and a non-null focusedComment.
                            sendComment(commentContent, replyComment && focusedComment != null ? focusedComment.id : "");
                        }
                    }
                }
            });

            // bind data
            // bind mie itself
            listAdapter.setMieModel(mMieModel);

            if (mMieModel != null) {

                rankSwitchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentUICallback.onRankChange();
                    }
                });
                // Pressed state tints the background gray and turns text and icon white; release
                // clears those filters. initRankMark reapplies the rank colours when the rank
                // changes.
                ViewEventHelper.setOnPressedListener(rankSwitchBtn, new Runnable() {
                    @Override
                    public void run() {
                        rankSwitchBtn.getBackground()
                                .setColorFilter(getResources().getColor(R.color.gray_e5), PorterDuff.Mode.SRC_IN);
                        rankTextView.setTextColor(Color.WHITE);
                        rankIconView.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        rankSwitchBtn.getBackground().setColorFilter(null);
                        rankTextView.setTextColor(getResources().getColor(R.color.gray_c0));
                        rankIconView.getDrawable().setColorFilter(null);
                    }
                });

                String tailString = DateUtil.getAbstractTime(mMieModel.time);
                // With 12 comments, the formatted count is appended to the relative time; with
                // none, only the time shows.
                if (mMieModel.commentsCount > 0) {
                    tailString += String.format(getString(R.string.mie_detail_comment_header_tail_format), mMieModel.commentsCount);
                }
                tailView.setText(tailString);

                listAdapter.setCommentRank(mRank);
                initRankMark();
            }
        }
    }

    /**
     * NEW tints the switch red with white text and icon. OLD clears every filter and uses gray
     * text.
     */
    private void initRankMark() {
        if (CommentRank.NEW.equals(mRank)) {
            int color = getResources().getColor(R.color.fade_red);
            rankTextView.setText(getString(R.string.comment_rank_new));
            rankTextView.setTextColor(Color.WHITE);
            rankIconView.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            rankSwitchBtn.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            rankTextView.setText(getString(R.string.comment_rank_old));
            rankTextView.setTextColor(getResources().getColor(R.color.gray_c0));
            rankIconView.getDrawable().setColorFilter(null);
            rankSwitchBtn.getBackground().setColorFilter(null);
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_mie;
    }

    /**
     * ViewSwitcher factory: every switched view is a vote text view built with size 18.
     */
    @Override
    public View makeView() {
        return ViewUtil.createVoteTextView(this, 18);
    }


    @Override
    public void onLoadMore() {
        // TYPE_NONE means no post id was resolved, so there is nothing to page.
        if (loadType != MieUtil.TYPE_NONE) {
            loadList();
        }
    }

    @Override
    public void onRefresh() {
        if (loadType != MieUtil.TYPE_NONE) {
            refreshList(false);
        }
    }


    /**
     * Reload used by the rank switch. It shows a loading ghost row instead of the refresh
     * indicator, with startFloor 0 for OLD and 5000 for NEW. A full page shows the footer for
     * more, anything shorter ends in an empty ghost row, and commentRefreshing is reset on every
     * outcome.
     */
    public void refreshComment() {
        if (loadType != MieUtil.TYPE_NONE) {
            if (commentRefreshing) return;
            commentRefreshing = true;
            ViewUtil.insertGhostItem(listAdapter, new CommentModel(CommentModel.VIEW_TYPE_LOADING));
            int startFloor = mRank == CommentRank.OLD ? 0 : 5000;
            CommentListRequest request = new CommentListRequest(mieId,
                    startFloor,
                    ITEM_COUNT_PER_REQUEST,
                    mRank);
            executeRequest(request, new SpiceCommonListener<CommentModel.CommentList.FormResult>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                    ViewUtil.clipEmptyData(listAdapter);
                    commentRefreshing = false;
                }

                @Override
                public void onRequestSuccess(CommentModel.CommentList.FormResult result) {
                    if (result.isStatusOK()) {
                        ViewUtil.clipEmptyData(listAdapter);
                        handleRankSwitchHint(result.content.comments);
                        if (mMieModel != null) {
                            mMieModel.comments = result.content.comments;
                        }
                        listAdapter.setData(result.content.comments);
                        // With 40 comments, 40 % 40 == 0, so the footer offers more. 23 comments,
                        // or none, end the list with the empty row.
                        if (result.content.comments.size() != 0
                                && (listAdapter.getCommentCount() % ITEM_COUNT_PER_REQUEST == 0)) {
                            mainListView.showFooter();
                            listAdapter.notifyDataSetChanged();
                        }else{
                            ViewUtil.insertGhostItem(listAdapter, new CommentModel(CommentModel.VIEW_TYPE_EMPTY));
                        }
                    } else {
                        mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                    }
                    commentRefreshing = false;
                }
            });
        }
    }

    /**
     * First-page reload that drives the list's refresh indicator and keeps the footer hidden until
     * a full page arrives. scrollToBottom jumps to the last row when there is more than one;
     * sendComment asks for it only in OLD rank.
     */
    private void refreshList(final boolean scrollToBottom) {
        mainListView.onRefreshStart();
        mainListView.hideFooter();
        int startFloor = mRank == CommentRank.OLD ? 0 : 5000;
        CommentListRequest request = new CommentListRequest(mieId,
                startFloor,
                ITEM_COUNT_PER_REQUEST,
                mRank);
        executeRequest(request, new SpiceCommonListener<CommentModel.CommentList.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                mainListView.onRefreshComplete();
            }

            @Override
            public void onRequestSuccess(CommentModel.CommentList.FormResult result) {
                if (result.isStatusOK()) {
                    ViewUtil.clipEmptyData(listAdapter);
                    handleRankSwitchHint(result.content.comments);
                    if (mMieModel != null) {
                        mMieModel.comments = result.content.comments;
                    }

                    listAdapter.setData(result.content.comments);
                    if (result.content.comments.size() != 0
                            && (listAdapter.getCommentCount() % ITEM_COUNT_PER_REQUEST == 0)) {
                        mainListView.showFooter();
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ViewUtil.insertGhostItem(listAdapter, new CommentModel(CommentModel.VIEW_TYPE_EMPTY));
                    }
                    if (scrollToBottom && listAdapter.getCount() > 1) {
                        mainListView.setSelection(listAdapter.getCount() - 1);
                    }
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                }

                mainListView.onRefreshComplete();
            }
        });
    }

    /**
     * Flags the hint for pages longer than 10 (40 / 4) until it has been marked shown, so 11
     * comments qualify and 10 do not. The row flag goes on the first comment only while the
     * floating header is hidden; otherwise onPanelVisibleRectChange places it later.
     */
    private void handleRankSwitchHint(List<CommentModel> comments) {
        if (comments.size() > ITEM_COUNT_PER_REQUEST / 4
                && !LocalConfigUtil.isCommentRankHintShown()) {
            shouldShowRankHint = true;
            if (headerPanelHolder.getVisibility() != View.VISIBLE) {
                // get(0) cannot fail here, since the size check already requires more than 10
                // items.
                comments.get(0).showRankSwitchHint = true;
            }
        }
    }

    /**
     * Loads the next page only when the count is a non-zero multiple of 40 and no load is running:
     * 80 loads from getLastFloor, while 57 or 0 do nothing. New comments go into both
     * mMieModel.comments and the adapter. A short page adds the empty ghost row and completes with
     * true; a full page completes with false.
     */
    private void loadList() {
        int commentCount = listAdapter.getCommentCount();
        if ((commentCount % ITEM_COUNT_PER_REQUEST == 0)
                && commentCount != 0
                && !mainListView.isLoading()) {
            mainListView.onLoadStart(false);

            CommentListRequest request = new CommentListRequest(mieId,
                    listAdapter.getLastFloor(),
                    ITEM_COUNT_PER_REQUEST,
                    mRank);
            executeRequest(request, new SpiceCommonListener<CommentModel.CommentList.FormResult>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                    mainListView.onLoadComplete(true);
                }

                @Override
                public void onRequestSuccess(CommentModel.CommentList.FormResult result) {
                    if (result.isStatusOK()) {
                        ViewUtil.clipEmptyData(listAdapter);
                        if (mMieModel != null && mMieModel.comments != null) {
                            for (CommentModel c : result.content.comments) {
                                mMieModel.comments.add(c);
                            }
                        }
                        listAdapter.addData(result.content.comments);
                        if (listAdapter.getCommentCount() % ITEM_COUNT_PER_REQUEST != 0) {
                            ViewUtil.insertGhostItem(listAdapter, new CommentModel(CommentModel.VIEW_TYPE_EMPTY));
                            mainListView.onLoadComplete(true);
                        } else {
                            listAdapter.notifyDataSetChanged();
                            mainListView.onLoadComplete(false);
                        }
                    } else {
                        mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                        mainListView.onLoadComplete(true);
                    }
                }
            });
        }
    }

    private void refreshCommentButton() {
        commentSendBtn.setEnabled(!sendingComment);
    }

    /**
     * Disables the send button and hides the keyboard before posting with the chosen avatar index,
     * which is -1 if none is chosen. On success it clears the input, inserts the comment locally,
     * and fetches the detail and first page again.
     */
    private void sendComment(String content, String toCommentId) {
        // A local copy, so the request uses the id as it was when sending began.
        String mieId = this.mieId;
        sendingComment = true;
        refreshCommentButton();
        if (TextUtil.isEmptyString(toCommentId)) {

            EventLogUtil.log("reply_mie", "fuck", true);

        } else {

            EventLogUtil.log("reply_comment", "fuck", true);

        }
        // Falls back to the input field when nothing has focus, so a window token is always
        // available for hiding the keyboard.
        View focused = getCurrentFocus();
        if (focused == null) {
            focused = commentContentInput;
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        PostCommentRequest request = new PostCommentRequest(content,
                mieId,
                toCommentId,
                selectedAvatarIndex);
        executeRequest(request, new SpiceCommonListener<CommentModel.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                sendingComment = false;
                refreshCommentButton();
            }

            @Override
            public void onRequestSuccess(CommentModel.FormResult formResult) {
                sendingComment = false;
                refreshCommentButton();
                if (formResult.isStatusOK()) {
                    Toast.makeText(MieActivity.this, getString(R.string.post_success), Toast.LENGTH_SHORT).show();
                    CommentModel postedComment = formResult.content.comment;
                    commentContentInput.setText("");
                    insertComment(postedComment);
                    loadDetail();
                    // OLD rank jumps to the last row after the reload; NEW stays where it is.
                    if (CommentRank.OLD.equals(mRank)) {
                        refreshList(true);
                    } else {
                        refreshList(false);
                    }

                    UserStatisticsUtil.updateUserStatistics(MieActivity.this);

                    // Only for a non-owner with no avatars yet. The colour and icon returned with
                    // the posted comment become item 0 and are selected.
                    if ((!mMieModel.myPost) && availAvatarItems.size() == 0) {
                        CommentAvatarModel newAvatarModel = new CommentAvatarModel(postedComment.avatarColor, postedComment.avatarIcon);
                        selectCommentAvatar(addAvatar(newAvatarModel));
                    }

                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(formResult));
                }
            }
        });
    }

    /**
     * Inserts before the last item (index 4 in a list of 5) or at 0 when the list is empty.
     * sendComment replaces the list with refreshList right afterwards.
     */
    private void insertComment(CommentModel comment) {
        List<CommentModel> currentModel = listAdapter.getData();
        if (currentModel != null) {
            currentModel.add(currentModel.size() == 0 ? 0 : currentModel.size() - 1, comment);
            listAdapter.setData(currentModel);
        }
    }

    /**
     * Back closes the share page first; the base class handles the key only when the page is
     * hidden.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean kept = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mShareHolder.isSharePageVisible()) {
            mShareHolder.dismissShare();
            kept = true;
        } else {
            kept = super.onKeyUp(keyCode, event);
        }
        return kept;
    }

    /**
     * The dialog is dismissed right after the request is queued, not when it completes. On success
     * the deletion is broadcast with MieDeleteEvent, statistics are updated and the screen closes.
     */
    private void deleteMie() {
        DialogUtil.showEnsureDialog(this,
                getString(R.string.delete_mie_ensure_title),
                getString(R.string.delete_mie_ensure_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteMieRequest request = new DeleteMieRequest(mMieModel.id);
                        executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                            }

                            @Override
                            public void onRequestSuccess(BaseFormResult baseFormResult) {
                                if (baseFormResult.isStatusOK()) {
                                    Toast.makeText(MieActivity.this, getString(R.string.delete_mie_ok), Toast.LENGTH_SHORT).show();
                                    BusProvider.getInstance().post(new MieDeleteEvent(mMieModel));
                                    UserStatisticsUtil.updateUserStatistics(MieActivity.this);
                                    finish();
                                } else {
                                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(baseFormResult));
                                }
                            }
                        });
                        DialogUtil.dismissEnsureDialog();
                    }
                }
        );
    }


    /**
     * Only an OK status shows a toast; a non-OK status shows nothing, and a failure shows a tip.
     */
    private void reportMie() {
        ReportMieRequest request = new ReportMieRequest(mMieModel.id);
        executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(BaseFormResult baseFormResult) {
                if (baseFormResult.isStatusOK()) {
                    Toast.makeText(MieActivity.this, getString(R.string.report_mie_ok), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * isFaved is set only after the server confirms, so showMoreActions offers un-fav the next
     * time it opens.
     */
    private void favMie() {
        FavMieRequest request = new FavMieRequest(mMieModel.id);
        executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(BaseFormResult baseFormResult) {
                if (baseFormResult.isStatusOK()) {
                    Toast.makeText(MieActivity.this, getString(R.string.fav_mie_ok), Toast.LENGTH_SHORT).show();
                    UserStatisticsUtil.updateUserStatistics(MieActivity.this);
                    if (mMieModel != null) {
                        mMieModel.isFaved = true;
                    }
                }
            }
        });
    }

    /**
     * Mirror of favMie: isFaved is cleared only after an OK status.
     */
    private void unFavMie() {
        UnFavMieRequest request = new UnFavMieRequest(mMieModel.id);
        executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(BaseFormResult baseFormResult) {
                if (baseFormResult.isStatusOK()) {
                    Toast.makeText(MieActivity.this, getString(R.string.un_fav_mie_ok), Toast.LENGTH_SHORT).show();
                    UserStatisticsUtil.updateUserStatistics(MieActivity.this);
                    if (mMieModel != null) {
                        mMieModel.isFaved = false;
                    }
                }
            }
        });
    }


    /**
     * Unselects the previous item through selectedAvatarIndex, so indices must match positions in
     * availAvatarItems. It stores the new index under a key formatted with the post id. The
     * preview gets the item's colour with '#' prefixed, plus its already decoded drawable when
     * there is one, otherwise the icon URL through Picasso.
     */
    public void selectCommentAvatar(AvailCommentAvatarItem avatarItem) {
        if (selectedAvatarIndex != -1) {
            availAvatarItems.get(selectedAvatarIndex).unSelect();
        }
        avatarItem.select();
        selectedAvatarIndex = avatarItem.avatarModel.index;
        SharePreferenceUtil.putInt(getString(R.string.format_selected_comment_avatar_hash, mieId), selectedAvatarIndex);
        currentAvatarBgView.setImageDrawable(new ColorDrawable(Color.parseColor("#" + avatarItem.avatarModel.color)));

        if (avatarItem.iconDrawable != null) {
            currentAvatarIconView.setImageDrawable(avatarItem.iconDrawable);
        } else {
            Picasso.with(this).load(avatarItem.avatarModel.icon).into(currentAvatarIconView);
        }
    }

    /**
     * Applies a named theme style to each themed view. It runs once in afterInjected and again on
     * every ThemeChangeEvent.
     */
    @Override
    public boolean acceptThemeStyles() {
        super.acceptThemeStyles();
        ThemeManager.updateViewStyle(mainLayoutView, "panel");
        ThemeManager.updateViewStyle(commentHeaderPanelView, "li");
        ThemeManager.updateViewStyle(commentHeaderDividerView, "divider");
        ThemeManager.updateViewStyle(postCommentLayout, "input");
        ThemeManager.updateViewStyle(commentContentInput, "text");
        ThemeManager.updateViewStyle(commentInputLockedHint, "comment_input_lock");
        ThemeManager.updateViewStyle(commentInputLockedHintText, "comment_lock_hint");
        return true;
    }

    @Override
    @Subscribe
    public void onThemeChanged(ThemeChangeEvent e) {
        acceptThemeStyles();
    }

    @OnClick(R.id.icon_mie_detail_toolbar_back)
    void goBack() {
        this.finish();
    }

    /**
     * Builds the menu on each call: owners get delete and others get report, and the fav entry
     * flips with isFaved. Nothing happens before mMieModel is set.
     */
    @OnClick(R.id.icon_mie_detail_toolbar_more)
    void showMoreActions() {
        if (mMieModel != null) {
            PopupMenu popup = new PopupMenu(this, moreBtn);
            popup.getMenu().add(Menu.NONE, R.id.menu_mie_action_share_as_web, Menu.NONE, R.string.mie_action_share_as_web);
            popup.getMenu().add(Menu.NONE, R.id.menu_mie_action_share_as_image, Menu.NONE, R.string.mie_action_share_as_image);
            if (mMieModel.myPost) {
                popup.getMenu().add(Menu.NONE, R.id.menu_mie_action_delete, Menu.NONE, R.string.mie_action_delete);
            } else {
                popup.getMenu().add(Menu.NONE, R.id.menu_mie_action_report, Menu.NONE, R.string.mie_action_report);
            }

            if (mMieModel.isFaved) {
                popup.getMenu().add(Menu.NONE, R.id.menu_mie_action_un_fav, Menu.NONE, R.string.mie_action_un_fav);
            } else {
                popup.getMenu().add(Menu.NONE, R.id.menu_mie_action_fav, Menu.NONE, R.string.mie_action_fav);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_mie_action_report:
                            reportMie();
                            break;
                        case R.id.menu_mie_action_share_as_image:
                            // mieImage is whatever onImageLoaded last delivered, and may still be
                            // null.
                            mShareHolder.shareMieAsImage(mMieModel, mieImage);
                            break;
                        case R.id.menu_mie_action_share_as_web:
                            mShareHolder.shareMieAsWeb(mMieModel);
                            break;
                        case R.id.menu_mie_action_delete:
                            deleteMie();
                            break;
                        case R.id.menu_mie_action_fav:
                            favMie();
                            break;
                        case R.id.menu_mie_action_un_fav:
                            unFavMie();
                            break;
                    }
                    return true;
                }
            });

            popup.show();
        }
    }


    /**
     * Entries depend on the comment stored by onCommentClicked. Reply appears only when the post
     * is not read-only, delete for the user's own comments and report otherwise, plus a
     * conversation entry when one exists. Without a focused comment, no entries are added here.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (focusedComment != null) {
            if (!mMieModel.readOnly)
                menu.add(Menu.NONE, R.id.menu_comment_action_reply, Menu.NONE, R.string.mie_action_reply);
            if (focusedComment.myPost) {
                menu.add(Menu.NONE, R.id.menu_comment_action_delete, Menu.NONE, R.string.mie_action_delete);
            } else {
                menu.add(Menu.NONE, R.id.menu_comment_action_report, Menu.NONE, R.string.mie_action_report);
            }
            if (focusedComment.hasConversation) {
                menu.add(Menu.NONE, R.id.menu_comment_action_show_conversation, Menu.NONE, R.string.mie_action_show_conversation);
            }
        }
    }

    /**
     * Reply repeats the focus and keyboard steps of onCommentFocused, using the index stored at
     * click time. The handled items return true even when focusedComment is null.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;
        // info stores the list item position
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.menu_comment_action_reply:
                if (focusedComment != null) {
                    replyToCommentIndex = selectedCommentIndex;
                    blurFocusedComment();
                    selectedCommentVM.onFocus();
                    focusedCommentVM = selectedCommentVM;
                    showReplyKeyboard(focusedComment);
                }
                return true;
            case R.id.menu_comment_action_delete:
                if (focusedComment != null) {
                    deleteComment(focusedComment.id);
                }
                return true;
            case R.id.menu_comment_action_report:
                if (focusedComment != null) {
                    reportComment(focusedComment.id);
                }
                return true;
            case R.id.menu_comment_action_show_conversation:
                if (focusedComment != null) {
                    Intent i = new Intent(MieActivity.this, ConversationActivity.class);
                    i.putExtra(ConversationActivity.KEY_ID, focusedComment.id);
                    startActivity(i);
                }
                return true;
            default:
                ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    /**
     * Only for a writable post: it shows the target floor in the hint, forces the keyboard open
     * and marks the next send as a reply. The layout listener clears replyComment when the
     * keyboard closes.
     */
    private void showReplyKeyboard(CommentModel c) {

        if (mMieModel != null && !mMieModel.readOnly) {

            commentContentInput.setHint(String.format(getString(R.string.format_reply_floor), c.floor));
            imm.toggleSoftInputFromWindow(commentContentInput.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
            imm.showSoftInput(commentContentInput, InputMethodManager.SHOW_FORCED);
            commentContentInput.requestFocus();
            replyComment = true;
        }
    }


    /**
     * Confirms, then reports the comment by id; results go to the tip bar rather than a toast.
     */
    private void reportComment(final String id) {
        DialogUtil.showEnsureDialog(this,
                getString(R.string.report_comment_ensure_title),
                getString(R.string.report_comment_ensure_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportCommentRequest request = new ReportCommentRequest(id);
                        executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                            }

                            @Override
                            public void onRequestSuccess(BaseFormResult baseFormResult) {
                                if (baseFormResult.isStatusOK()) {
                                    mTipHolder.showNormalTip(getString(R.string.report_comment_ok));
                                } else {
                                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(baseFormResult));
                                }
                            }
                        });
                        DialogUtil.dismissEnsureDialog();
                    }
                });

    }


    /**
     * After a confirmed delete, the first page is reloaded instead of removing the row locally.
     */
    private void deleteComment(final String id) {
        DialogUtil.showEnsureDialog(this,
                getString(R.string.delete_comment_ensure_title),
                getString(R.string.delete_comment_ensure_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteCommentRequest request = new DeleteCommentRequest(id);
                        executeRequest(request, new SpiceCommonListener<BaseFormResult>() {
                            @Override
                            public void onRequestFailure(SpiceException spiceException) {
                                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                            }

                            @Override
                            public void onRequestSuccess(BaseFormResult baseFormResult) {
                                if (baseFormResult.isStatusOK()) {
                                    Toast.makeText(MieActivity.this, getString(R.string.delete_comment_ok), Toast.LENGTH_SHORT).show();
                                    refreshList(false);
                                    UserStatisticsUtil.updateUserStatistics(MieActivity.this);
                                } else {
                                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(baseFormResult));
                                }
                            }
                        });
                        DialogUtil.dismissEnsureDialog();
                    }
                });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Initialises the analytics SDK with the application context on every start.
        ZhugeSDK.getInstance().init(this.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in afterInjected, so no bus events reach a destroyed activity.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * Created lazily by getPicViewer. Null means it was never opened, which onBackPressed checks
     * before hiding it.
     */
    private PhotoViewer picViewer;

    public PhotoViewer getPicViewer() {
        if (picViewer == null) {
            picViewer = new PhotoViewer(this);
        }
        return picViewer;
    }

    @Override
    public void onBackPressed() {
        // Back hides an open photo viewer first and leaves the screen only when no viewer is
        // showing.
        if (picViewer != null && picViewer.isVisible()) {
            picViewer.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onReadOnlyMieVoted(ReadOnlyMieVotedEvent event) {
        // Unlocks only while this activity is resumed, so a vote event raised on another screen
        // does not open the dialog here.
        if (isActive) unlockMie();
    }

}
