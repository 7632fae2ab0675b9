/*
 * Binds the post header on the detail screen: an optional image and tag, linked content, vote
 * count, a tail of age and comment count, a content margin that depends on the nickname, and the
 * comment order label. Clicks on share, share text and the rank layout, and changes in how much of
 * the panel is visible, go to the UI callback cast to MieActivity.MieDetailUIChangeListener. A
 * callback that does not implement that interface throws ClassCastException on the first such
 * event. VoteUtil.bindVote receives the listener field, whose callbacks place effects at the
 * centre of the up or down vote button.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import me.suan.mie.R;
import me.suan.mie.io.http.requests.CommentListRequest;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.FakeMieModel;
import me.suan.mie.ui.mvvm.view.MieHeaderItemVIEW;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.VoteUtil;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.io.http.image.Photo;

public class MieHeaderVM extends SVM<MieHeaderItemVIEW, FakeMieModel> {

    /**
     * Set on the first bind and never cleared, so later binds of this VM add no further pre-draw
     * listeners.
     */
    private boolean panelWatched = false;

    public MieHeaderVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new MieHeaderItemVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(final int position, final FakeMieModel mie, int scrollState, float scrollDistanceRatio) {
        final MieHeaderItemVIEW itemView = getItemView();

        if (TextUtils.isEmpty(mie.imageUrl)) {
            itemView.imgContent.setVisibility(View.GONE);
        } else {
            itemView.imgContent.setVisibility(View.VISIBLE);
            // The scroll state is handed to the loader. idleReload later reloads this same view
            // while it is visible.
            Photo.loadScrollItemImg(itemView.imgContent, mie.imageUrl, R.drawable.ic_square_img_default, scrollState);
        }
        if (TextUtils.isEmpty(mie.tag)) {
            itemView.tag.setVisibility(View.GONE);
        } else {
            itemView.tag.setVisibility(View.VISIBLE);
            itemView.tag.setText(mie.tag);
        }
        itemView.initShareBtnHover();
        // setOnClickListener replaces the previous listener, so each bind leaves handlers that
        // capture the current mie.
        itemView.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MieActivity.MieDetailUIChangeListener uiChangeListener =
                        (MieActivity.MieDetailUIChangeListener) getUiCallback();
                uiChangeListener.onShareMie(mie.getModel());
            }
        });
        itemView.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MieActivity.MieDetailUIChangeListener uiChangeListener =
                        (MieActivity.MieDetailUIChangeListener)getUiCallback();
                uiChangeListener.onShareMie(mie.getModel());
            }
        });
        itemView.content.setText(mie.content);
        TextUtil.setLinkText(itemView.content, mie.content);
        itemView.voteCount.setCurrentText("" + mie.votes);
        // The comment count and bullet are appended only when there are comments. For example, 3
        // comments formats roar_comment_count with 3 and adds it after " • ".
        String tail = DateUtil.getAbstractTime(mie.time);
        if (mie.commentsCount > 0) {
            tail += " \u2022 " + String.format(getContext().getString(R.string.roar_comment_count),
                    mie.commentsCount);
        }
        itemView.tail.setText(tail);
        // Both branches set topMargin explicitly because the same LayoutParams object persists
        // across rebinds, whichever case held before.
        if (TextUtils.isEmpty(mie.nickname)) {
            itemView.handle.setVisibility(View.GONE);
            // The cast requires content's parent to be a RelativeLayout; otherwise
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)itemView.content.getLayoutParams();
            layoutParams.topMargin =
                    mContext.getResources().getDimensionPixelSize(R.dimen.mie_detail_content_margin_top);
            itemView.content.setLayoutParams(layoutParams);
        } else {
            itemView.handle.setVisibility(View.VISIBLE);
            itemView.handle.setText(mie.nickname);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)itemView.content.getLayoutParams();
            layoutParams.topMargin =
                    mContext.getResources().getDimensionPixelSize(R.dimen.mie_detail_content_margin_handle);
            itemView.content.setLayoutParams(layoutParams);
        }

        itemView.rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MieActivity.MieDetailUIChangeListener uiChangeListener =
                        (MieActivity.MieDetailUIChangeListener) getUiCallback();
                uiChangeListener.onRankChange();
            }
        });
        ViewEventHelper.changeColorWhenPressed(itemView.rankLayout,
                        getContext().getResources().getColor(R.color.fade_red));

        String rankTxt;
        // equals is called on the constant, so a null mCommentRank is safe to compare. Any rank
        // other than NEW, including null, shows the old-first label.
        if (CommentListRequest.CommentRank.NEW.equals(mie.mCommentRank)) {
            rankTxt = getContext().getString(R.string.comment_rank_new);
        } else {
            rankTxt = getContext().getString(R.string.comment_rank_old);
        }

        itemView.rankText.setText(rankTxt);

        // one watcher for the view's lifetime: the view is bound again on each refresh
        if (!panelWatched) {
            panelWatched = true;
            itemView.panelLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Rect visibleRect = new Rect();
                    itemView.panelLayout.getGlobalVisibleRect(visibleRect);
                    // Reports true when the panel is clipped and its visible top is at or above
                    // mie_panel_margin_top, or when its visible top is exactly 0; otherwise false.
                    // For example, with height 200, a visible top of 40, a visible height of 120
                    // and a margin of 48, the result is true, because 120 < 200 and 40 <= 48.
                    if ((visibleRect.height() < itemView.panelLayout.getHeight()
                            && visibleRect.top <= getContext().getResources().getDimensionPixelSize(R.dimen.mie_panel_margin_top))
                            || visibleRect.top == 0) {
                        MieActivity.MieDetailUIChangeListener uiChangeListener =
                                (MieActivity.MieDetailUIChangeListener)getUiCallback();
                        uiChangeListener.onPanelVisibleRectChange(true);
                    } else {
                        MieActivity.MieDetailUIChangeListener uiChangeListener =
                                (MieActivity.MieDetailUIChangeListener)getUiCallback();
                        uiChangeListener.onPanelVisibleRectChange(false);
                    }
                    // Returning true lets the frame draw; the listener only observes layout and
                    // never cancels a draw.
                    return true;
                }
            });
        }

        // Receives this VM, the vote views, the flag true and the listener field declared below.
        VoteUtil.bindVote(mContext, getRequestManager(), getUiCallback(), this, mie,
                itemView.voteCount, itemView.upVote, itemView.downVote,
                true, listener);
    }

    /**
     * Shifts the up-vote centre from screen coordinates to coordinates relative to the content
     * view by subtracting the content view's global left and top. For example, a centre of (300,
     * 900) with the content at (0, 600) gives (300, 300).
     */
    private FancyLayout.FancyListener listener = new FancyLayout.FancyListener() {
        @Override
        public void onCheers(boolean throwAlpaca, int votes) {
            MieHeaderItemVIEW itemView = getItemView();
            Rect voteRect = new Rect();
            Rect fancyLayoutRect = new Rect();
            itemView.getContentView().getGlobalVisibleRect(fancyLayoutRect);
            itemView.upVote.getGlobalVisibleRect(voteRect);
            itemView.fancyLayout.cheers(voteRect.centerX() - fancyLayoutRect.left,
                    voteRect.centerY() - fancyLayoutRect.top,
                    throwAlpaca, votes);
        }

        @Override
        public void onDesperate() {
            MieHeaderItemVIEW itemView = getItemView();
            Rect voteRect = new Rect();
            Rect fancyLayoutRect = new Rect();
            itemView.getContentView().getGlobalVisibleRect(fancyLayoutRect);
            itemView.downVote.getGlobalVisibleRect(voteRect);
            itemView.fancyLayout.desprate(voteRect.centerX() - fancyLayoutRect.left,
                    voteRect.centerY() - fancyLayoutRect.top);
        }
    };

    @Override
    public void idleReload() {
        // Only reloads when bind made the image visible, so headers without an image skip the
        // reload.
        if (getItemView().imgContent.getVisibility() == View.VISIBLE)
            Photo.reloadImg(getItemView().imgContent);
    }
}
