/*
 * Fills one detail header row from a FakeMieModel: an optional image loaded with a progress bar,
 * tag, linked content text, votes, distance, a time-and-comment-count tail, nickname-dependent
 * spacing, the comment rank toggle, vote animations and a lock icon. Clicks, the loaded bitmap and
 * panel visibility changes go to the UI callback, which is cast to
 * MieActivity.MieDetailUIChangeListener, so the callback must implement that interface. The
 * panelWatched flag keeps pre-draw watching to one listener, however often bind runs.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import me.suan.mie.R;
import me.suan.mie.io.http.requests.CommentListRequest;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.FakeMieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.MieDetailItemVIEW;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.VoteUtil;
import me.suan.mie.util.helper.ViewEventHelper;

/**
 * View model that owns its own MieDetailItemVIEW, created in the constructor, and rebinds it from
 * the model on each bind call.
 */
public class MieDetailItemVM extends SVM<MieDetailItemVIEW, FakeMieModel> {

	/**
	 * Set once from the constructor and read only to decide whether the lock icon shows.
	 */
	private RoarModel.Type type;
	/**
	 * Becomes true on the first bind so that later binds don't add another pre-draw listener to
	 * the panel.
	 */
	private boolean panelWatched = false;
	/**
	 * Handed to VoteUtil.bindVote; each callback turns a vote button's on-screen centre into
	 * coordinates relative to the content view so fancyLayout draws its effect over that button.
	 */
	private FancyLayout.FancyListener listener = new FancyLayout.FancyListener() {
		@Override
		public void onCheers(boolean throwUp, int level) {
			MieDetailItemVIEW itemVIEW = getItemView();
			Rect clickArea = new Rect();
			Rect fancyArea = new Rect();
			itemVIEW.getContentView().getGlobalVisibleRect(fancyArea);
			itemVIEW.upVote.getGlobalVisibleRect(clickArea);

			// Example: upVote global centre x 300 with the content view's left edge at 20 gives x
			// 280 inside the layout; y is found the same way.
			itemVIEW.fancyLayout.cheers(
					clickArea.centerX() - fancyArea.left,
					clickArea.centerY() - fancyArea.top, throwUp, level);
		}

		@Override
		public void onDesperate() {
			MieDetailItemVIEW itemVIEW = getItemView();
			Rect clickArea = new Rect();
			Rect fancyArea = new Rect();
			itemVIEW.getContentView().getGlobalVisibleRect(fancyArea);
			itemVIEW.downVote.getGlobalVisibleRect(clickArea);

			// Same offset calculation as onCheers but from downVote, and this effect takes no
			// direction or level.
			itemVIEW.fancyLayout.desprate(
					clickArea.centerX() - fancyArea.left,
					clickArea.centerY() - fancyArea.top);
		}
	};

	public MieDetailItemVM(ViewGroup container, RoarModel.Type type, Context context, SUICallback uiCallback) {
		super(new MieDetailItemVIEW(context, container), context, uiCallback);
		this.type = type;
	}

	@Override
	public void bind(int position, final FakeMieModel mMieModel, int scrollState, float velocity) {
		super.bind(position, mMieModel, scrollState, velocity);
		final MieDetailItemVIEW itemVIEW = getItemView();

		// An empty or null URL takes the else branch and hides the whole image area.
		if (!TextUtils.isEmpty(mMieModel.imageUrl)) {
			itemVIEW.imgContent.setVisibility(View.VISIBLE);
			itemVIEW.imgContent.setBackground(null);
			itemVIEW.relativeLayoutImg.setVisibility(View.VISIBLE);
			// Caches in memory and on disk, so showing the same URL again can skip the network.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
			ImageLoader.getInstance().displayImage(mMieModel.imageUrl,
					itemVIEW.imgContent, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
												  View view, Bitmap loadedImage) {
							// The progress bar is hidden only on success; the failure and cancel
							// callbacks leave it as it was.
							itemVIEW.loadingLayout.setVisibility(View.GONE);
							((MieActivity.MieDetailUIChangeListener) getUiCallback()).onImageLoaded(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(
								String imageUri, View view, int current,
								int total) {
							itemVIEW.loadingLayout.setVisibility(View.VISIBLE);
							// Computed in double so that, for example, 512 of 2048 bytes gives 25
							// rather than an integer division result of 0.
							itemVIEW.loadingLayout.setProgress((int) (current * 100.0 / total));
						}
					});

			// The picture viewer is reached by casting the context, so this VM must be built with
			// a MieActivity context; the save name ends with the model id.
			itemVIEW.imgContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MieActivity)getContext()).getPicViewer().showPicture(mMieModel.imageUrl, "保存的图片-" + mMieModel.id);
				}
			});

		} else {
			itemVIEW.imgContent.setVisibility(View.GONE);
			itemVIEW.relativeLayoutImg.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(mMieModel.tag)) {
			itemVIEW.tag.setVisibility(View.GONE);
		} else {
			itemVIEW.tag.setVisibility(View.VISIBLE);
			itemVIEW.tag.setText(mMieModel.tag);
		}

		// Both the share button and its label send the same share event for the model.
		itemVIEW.initShareBtnHover();
		itemVIEW.shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MieActivity.MieDetailUIChangeListener uiChangeListener = (MieActivity.MieDetailUIChangeListener) getUiCallback();
				uiChangeListener.onShareMie(mMieModel.getModel());
			}
		});
		itemVIEW.shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MieActivity.MieDetailUIChangeListener uiChangeListener = (MieActivity.MieDetailUIChangeListener) getUiCallback();
				uiChangeListener.onShareMie(mMieModel.getModel());
			}
		});

		itemVIEW.content.setText(mMieModel.content);
		// The plain text is set first, then TextUtil.setLinkText is applied to the same view and
		// content.
		TextUtil.setLinkText(itemVIEW.content, mMieModel.content);

		itemVIEW.voteCount.setCurrentText(mMieModel.votes + "");
		itemVIEW.distance.setText(mMieModel.distance + "");

		String tailString = DateUtil.getAbstractTime(mMieModel.time);
		// The comment count is appended only when it is positive, so zero comments leave just the
		// relative time.
		if (mMieModel.commentsCount > 0)
			tailString += String.format(getContext().getResources().getString(
							R.string.mie_detail_comment_header_tail_format),
					mMieModel.commentsCount);

		itemVIEW.tail.setText(tailString);

		// Without a nickname the handle is hidden and content uses mie_detail_content_margin_top;
		// with one it uses mie_detail_content_margin_handle to sit below the handle.
		if (TextUtils.isEmpty(mMieModel.nickname)) {
			itemVIEW.handle.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemVIEW.content.getLayoutParams();
			layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.mie_detail_content_margin_top);
			itemVIEW.content.setLayoutParams(layoutParams);
		} else {
			itemVIEW.handle.setVisibility(View.VISIBLE);
			itemVIEW.handle.setText(mMieModel.nickname);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemVIEW.content.getLayoutParams();
			layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.mie_detail_content_margin_handle);
			itemVIEW.content.setLayoutParams(layoutParams);
		}

		itemVIEW.rankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MieActivity.MieDetailUIChangeListener uiChangeListener = (MieActivity.MieDetailUIChangeListener) getUiCallback();
				uiChangeListener.onRankChange();
			}
		});
		// While pressed the layout turns gray_e5 with white text and icon; on release the filters
		// are cleared and the text goes back to gray_c0.
		ViewEventHelper.setOnPressedListener(itemVIEW.rankLayout, new Runnable() {
			@Override
			public void run() {
				itemVIEW.rankLayout.getBackground().setColorFilter(
						getContext().getResources().getColor(R.color.gray_e5),
						PorterDuff.Mode.SRC_IN);
				itemVIEW.rankText.setTextColor(0xffffffff);
				itemVIEW.rankIcon.getDrawable().setColorFilter(0xffffffff,
						PorterDuff.Mode.SRC_IN);
			}
		}, new Runnable() {
			@Override
			public void run() {
				itemVIEW.rankLayout.getBackground().setColorFilter(null);
				itemVIEW.rankText.setTextColor(getContext().getResources().getColor(R.color.gray_c0));
				itemVIEW.rankIcon.getDrawable().setColorFilter(null);
			}
		});

		// equals is called on the constant, so a null mCommentRank falls to the old-rank branch;
		// NEW gets a fade_red background with white text and icon.
		if (CommentListRequest.CommentRank.NEW.equals(mMieModel.mCommentRank)) {

			itemVIEW.rankText.setText(getContext().getString(R.string.comment_rank_new));
			int color = getContext().getResources().getColor(R.color.fade_red);
			itemVIEW.rankText.setTextColor(0xffffffff);
			itemVIEW.rankIcon.getDrawable().setColorFilter(0xffffffff,
					PorterDuff.Mode.SRC_IN);
			itemVIEW.rankLayout.getBackground().setColorFilter(color,
					PorterDuff.Mode.SRC_IN);

		} else {

			itemVIEW.rankText.setText(getContext().getString(R.string.comment_rank_old));
			itemVIEW.rankText.setTextColor(getContext().getResources().getColor(R.color.gray_c0));
			itemVIEW.rankIcon.getDrawable().setColorFilter(null);
			itemVIEW.rankLayout.getBackground().setColorFilter(null);

		}

		// one watcher for the view's lifetime: the view is bound again on each refresh
		if (!panelWatched) {
			panelWatched = true;
			itemVIEW.panelLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					Rect globalRect = new Rect();
					itemVIEW.panelLayout.getGlobalVisibleRect(globalRect);
					// Example: a 120-pixel panel showing only 80 pixels with its visible top at 50
					// and a margin of 56 reports true; a visible top of exactly 0 reports true
					// whatever the height.
					if ((globalRect.height() < itemVIEW.panelLayout.getHeight() && globalRect.top <= getContext().getResources().getDimensionPixelSize(R.dimen.mie_panel_margin_top)) || globalRect.top == 0) {
						MieActivity.MieDetailUIChangeListener uiChangeListener = (MieActivity.MieDetailUIChangeListener) getUiCallback();
						uiChangeListener.onPanelVisibleRectChange(true);
					} else {
						((MieActivity.MieDetailUIChangeListener) getUiCallback()).onPanelVisibleRectChange(false);
					}
					// Returning true lets the draw continue; the listener only observes.
					return true;
				}
			});
		}

		// Passing listener here is what ties vote actions to the fancyLayout effects defined
		// above.
		VoteUtil
				.bindVote(mContext, getRequestManager(), getUiCallback(), this,
						mMieModel, itemVIEW.voteCount, itemVIEW.upVote,
						itemVIEW.downVote, true, listener);

		// The lock icon shows only for PEEK rows whose model is not locked.
		if (!mMieModel.isLocked && type == RoarModel.Type.PEEK) {
			itemVIEW.imageViewLock.setVisibility(View.VISIBLE);
		} else {
			itemVIEW.imageViewLock.setVisibility(View.GONE);
		}
	}

	@Override
	public void idleReload() {

	}

}
