/*
 * Binds one MieModel post to an AbsMieVIEW list item and wires its interactions. bind fills the
 * comment counters, the time and distance tail, the optional tag and nickname, the linked content
 * text and the vote count. It also sets a click handler that opens the post's own screen and hands
 * the vote buttons to VoteUtil together with the listener. The listener turns each vote button's
 * on-screen position into coordinates inside the item's FancyLayout for the up and down
 * animations. Subclasses can hook a click through onClick().
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.AbsMieVIEW;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.VoteUtil;

public abstract class AbsMieVM<V extends AbsMieVIEW> extends SVM<V, MieModel> {

	/**
	 * Assumes the item's content view is a FancyLayout, since both callbacks cast it. Each
	 * callback takes the centre of the tapped button minus the content view's top-left corner,
	 * both in global screen coordinates. For example, content at (0, 200) and an up button centred
	 * at (340, 450) gives an animation origin of (340, 250).
	 */
	protected FancyLayout.FancyListener listener = new FancyLayout.FancyListener() {
		@Override
		public void onCheers(boolean up, int votes) {
			V v = getItemView();
			Rect fancyRect = new Rect();
			Rect clickRect = new Rect();
			v.getContentView().getGlobalVisibleRect(fancyRect);
			v.upVote.getGlobalVisibleRect(clickRect);
			((FancyLayout) v.getContentView()).cheers(clickRect.centerX() - fancyRect.left,clickRect.centerY() - fancyRect.top, up, votes);
		}

		@Override
		public void onDesperate() {
			V v = getItemView();
			Rect fancyRect = new Rect();
			Rect clickRect = new Rect();
			v.getContentView().getGlobalVisibleRect(fancyRect);
			v.downVote.getGlobalVisibleRect(clickRect);
			((FancyLayout) v.getContentView()).desprate(clickRect.centerX() - fancyRect.left,clickRect.centerY() - fancyRect.top);
		}
	};

	public AbsMieVM(V view, Context context, SUICallback uiCallback) {
		super(view, context, uiCallback);
	}

	@Override
	public void bind(final int index, final MieModel model, int scrollState, float scrollSpeed) {
		super.bind(index, model, scrollState, scrollSpeed);

		final AbsMieVIEW itemView = getItemView();
		// New comments take precedence over the total count, so at most one counter is shown.
		// INVISIBLE keeps the counters' layout space so the row does not shift between states.
		if (model.newCommentsCount > 0) {
			itemView.newCommentsCount.setText("+" + model.newCommentsCount + "新评论");
			itemView.newCommentsCount.setVisibility(View.VISIBLE);
			itemView.commentsIcon.setVisibility(View.VISIBLE);
			itemView.commentsCount.setVisibility(View.INVISIBLE);
		} else if (model.commentsCount > 0) {
			itemView.commentsCount.setText("" + model.commentsCount);
			itemView.newCommentsCount.setVisibility(View.INVISIBLE);
			itemView.commentsIcon.setVisibility(View.VISIBLE);
			itemView.commentsCount.setVisibility(View.VISIBLE);
		} else {
			itemView.newCommentsCount.setVisibility(View.INVISIBLE);
			itemView.commentsIcon.setVisibility(View.INVISIBLE);
			itemView.commentsCount.setVisibility(View.INVISIBLE);
		}

		// Produces the relative time, a middle dot, then the distance text.
		String tailString = DateUtil.getAbstractTime(model.time);
		tailString += " · " + model.distance;
		itemView.tail.setText(tailString);

		if (TextUtils.isEmpty(model.tag)) {
			itemView.tag.setVisibility(View.GONE);
		} else {
			itemView.tag.setVisibility(View.VISIBLE);
			itemView.tag.setText(model.tag);
		}

		// Without a nickname the handle is removed entirely, and the content moves up by switching
		// its top margin to a different dimension. The margin must be reset on every bind because
		// recycled rows keep the previous layout params.
		if (TextUtil.isEmptyString(model.nickname)) {
			itemView.handle.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemView.content.getLayoutParams();
			lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.mie_item_content_margin_top);
			itemView.content.setLayoutParams(lp);
		} else {
			itemView.handle.setVisibility(View.VISIBLE);
			itemView.handle.setText(model.nickname);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemView.content.getLayoutParams();
			lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.mie_item_content_margin_handle);
			itemView.content.setLayoutParams(lp);
		}
		itemView.content.setText(model.content);
		// Runs after the plain setText so the linked version of the same text replaces it.
		TextUtil.setLinkText(itemView.content, model.content);

		itemView.voteCount.setCurrentText("" + model.votes);
		itemView.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ghost posts ignore taps completely.
				if (!model.ghost) {
					// Clears the new-comment badge on the model and refreshes the UI before
					// leaving, so the list shows the badge gone on return.
					if (model.newCommentsCount > 0) {
						model.newCommentsCount = 0;
						notifyUIChange();
					}
					AbsMieVM.this.onClick();
					mContext.startActivity(MieUtil.getMieIntentFromObject(mContext, model));
				}
			}
		});
		VoteUtil.bindVote(mContext, getRequestManager(), getUiCallback(), this, model, getItemView().voteCount, getItemView().upVote, getItemView().downVote, true, false, listener);
	}

	/**
	 * Empty by default; called on a tap just before the detail activity starts.
	 */
	protected void onClick() {

	}

	@Override
	public void idleReload() {
	}
}
