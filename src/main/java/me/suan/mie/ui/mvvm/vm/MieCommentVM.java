/*
 * Binds one comment to its row: floor, nickname, avatar, time, text with an optional highlighted
 * prefix and quoted reply, votes, location and rank hint. Each branch sets both the shown and
 * hidden state, because rows are reused for other comments. Taps and long presses are handed to
 * the detail screen through the UI callback, cast to MieActivity.MieDetailUIChangeListener. The
 * model is kept in a field so that onFocus and onBlur can change focus later without a rebind.
 * They must therefore only be called after bind. The vote listener places the cheer and despair
 * animations over the vote buttons.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import me.suan.mie.R;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.view.MieCommentItemVIEW;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.VoteUtil;

import org.apache.commons.lang3.StringUtils;

public class MieCommentVM extends SVM<MieCommentItemVIEW, CommentModel> {
	/**
	 * Set by bind and written by onFocus and onBlur, so it is null until the first bind.
	 */
	private CommentModel model;

	/**
	 * Passed to VoteUtil.bindVote. Both methods turn the tapped vote button's centre into
	 * coordinates inside the content view, which must be a FancyLayout for the cast to work.
	 */
	private FancyLayout.FancyListener listener = new FancyLayout.FancyListener() {
		@Override
		public void onCheers(boolean throwUp, int level) {
			MieCommentItemVIEW itemVIEW = getItemView();
			Rect clickArea = new Rect();
			Rect fancyArea = new Rect();
			itemVIEW.getContentView().getGlobalVisibleRect(fancyArea);
			// Both rects are in screen coordinates, so subtracting gives a local point: a content
			// left edge of 100 and an upVote centre x of 340 give x = 240.
			itemVIEW.upVote.getGlobalVisibleRect(clickArea);

			((FancyLayout) itemVIEW.getContentView()).cheers(
					clickArea.centerX() - fancyArea.left,
					clickArea.centerY() - fancyArea.top, throwUp, level);
		}

		@Override
		public void onDesperate() {
			MieCommentItemVIEW itemVIEW = getItemView();
			Rect clickArea = new Rect();
			Rect fancyArea = new Rect();
			itemVIEW.getContentView().getGlobalVisibleRect(fancyArea);
			itemVIEW.downVote.getGlobalVisibleRect(clickArea);

			((FancyLayout) itemVIEW.getContentView()).desprate(
					clickArea.centerX() - fancyArea.left,
					clickArea.centerY() - fancyArea.top);
		}
	};

	public MieCommentVM(ViewGroup container, Context context, SUICallback uiCallback) {
		super(new MieCommentItemVIEW(context, container), context, uiCallback);
	}

	@Override
	public void bind(final int position, final CommentModel model, int scrollState,
					 float velocity) {
		super.bind(position, model, scrollState, velocity);
		// Kept for onFocus and onBlur, which run outside bind.
		this.model = model;
		final MieCommentItemVIEW itemVIEW = getItemView();

		itemVIEW.floor.setText(String.format(mContext.getString(R.string.format_floor), model.floor));

		if (!TextUtils.isEmpty(model.nickname)) {
			itemVIEW.handle.setVisibility(View.VISIBLE);
			itemVIEW.handle.setText(model.nickname);
		} else {
			itemVIEW.handle.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(model.avatarIcon)) {
			ViewGroup.LayoutParams params = itemVIEW.imgAvatarIcon.getLayoutParams();
			// Owner avatars get a corner radius of 9999, larger than any half side, so the corners
			// round fully, and they fill the parent. Other avatars use the fixed
			// comment_avatar_icon_size in pixels.
			if (model.isOwner) {
				Transformation trans = new RoundedTransformationBuilder()
						.cornerRadius(9999)
						.build();
				Picasso.with(getContext())
						.load(model.avatarIcon)
						.transform(trans)
						.into(itemVIEW.imgAvatarIcon);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				Picasso.with(getContext())
						.load(model.avatarIcon)
						.into(itemVIEW.imgAvatarIcon);
				params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.comment_avatar_icon_size);
				params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.comment_avatar_icon_size);
			}
			itemVIEW.imgAvatarIcon.setLayoutParams(params);
		}

		if (!TextUtils.isEmpty(model.avatarColor)) {
			// avatarColor is expected as hex digits without the '#'. Color.parseColor throws
			// IllegalArgumentException on a malformed value.
			ColorDrawable iconBg = new ColorDrawable(Color.parseColor("#" + model.avatarColor));
			itemVIEW.imgAvatarBg.setImageDrawable(iconBg);
		}

		itemVIEW.time.setText(DateUtil.getAbstractTime(model.time));

		// Without a prefix, the quoted reply block is hidden. With one, the prefix is put before
		// the content and only its characters are tinted: a prefix of "Re: " colours indices 0 to
		// 3.
		if (TextUtils.isEmpty(model.prefix)) {
			itemVIEW.content.setText(model.content);
			TextUtil.setLinkText(itemVIEW.content, model.content);
			itemVIEW.toCommentContent.setVisibility(View.GONE);
		} else {
			TextUtil.setHighlightAndLinkText(itemVIEW.content, model.prefix + model.content, 0, model.prefix.length(), mContext.getResources().getColor(R.color.fade_red));
			itemVIEW.toCommentContent.setVisibility(View.VISIBLE);
			String str = mContext.getString(R.string.to_comment_content_format_floor, model.toCommentFloor) + model.toCommentContent;
			itemVIEW.toCommentContent.setText(str);
		}

		itemVIEW.voteCount.setCurrentText(model.votes + "");
		// Focus is restored from the model on each bind, matching what onFocus and onBlur set
		// later.
		if (model.focused) {
			itemVIEW.getContentView().setActivated(true);
			itemVIEW.highlightMark.setVisibility(View.VISIBLE);
		} else {
			itemVIEW.getContentView().setActivated(false);
			itemVIEW.highlightMark.setVisibility(View.INVISIBLE);
		}

		VoteUtil.bindVote(mContext, getRequestManager(), getUiCallback(),
				this, model, itemVIEW.voteCount, itemVIEW.upVote,
				itemVIEW.downVote, false, listener);

		itemVIEW.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast fails with ClassCastException at tap time if the callback does not
				// implement MieActivity.MieDetailUIChangeListener.
				MieActivity.MieDetailUIChangeListener commentUIChangeListener = (MieActivity.MieDetailUIChangeListener) getUiCallback();
				commentUIChangeListener.onCommentClicked(model, position, MieCommentVM.this);
			}
		});
		itemVIEW.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MieActivity.MieDetailUIChangeListener commentUIChangeListener = (MieActivity.MieDetailUIChangeListener) getUiCallback();
				commentUIChangeListener.onCommentFocused(model, position, MieCommentVM.this);
				// Returning true consumes the long press, so the click listener above does not
				// also fire.
				return true;
			}
		});

		// The location row is hidden when fromAreaName is null or empty.
		if (null == model.fromAreaName || StringUtils.isEmpty(model.fromAreaName)) {
			itemVIEW.locationView.setVisibility(View.GONE);
		} else {
			itemVIEW.locationView.setVisibility(View.VISIBLE);
			itemVIEW.locationText.setText(model.fromAreaName);
		}

		if (model.showRankSwitchHint) {
			getItemView().switchRankHint.setVisibility(View.VISIBLE);
		} else {
			getItemView().switchRankHint.setVisibility(View.GONE);
		}
	}

	/**
	 * Changes the model and the view together, so a later rebind of this row shows the same focus
	 * state.
	 */
	public void onFocus() {
		model.focused = true;
		getItemView().getContentView().setActivated(true);
		getItemView().highlightMark.setVisibility(View.VISIBLE);
	}

	public void onBlur() {
		model.focused = false;
		getItemView().getContentView().setActivated(false);
		getItemView().highlightMark.setVisibility(View.INVISIBLE);
	}

	@Override
	public void idleReload() {

	}

}
