/*
 * Shows one message row and, on tap, marks the message read the first time and then opens the
 * linked item if the message names one. The tap handler is rebuilt on every bind, so it always
 * acts on the model bound most recently to this recycled view. Marking read changes the model in
 * place, then asks the list to refresh, posts a badge event and saves the messages.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MessageModel;
import me.suan.mie.ui.mvvm.view.MessageNormalItemVIEW;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.helper.NotificationHelper;

public class MessageNormalItemVM extends SVM<MessageNormalItemVIEW, MessageModel> {

	public MessageNormalItemVM(ViewGroup container, Context context,
							   SUICallback uiCallback) {
		super(new MessageNormalItemVIEW(context, container), context, uiCallback);

	}

	@Override
	public void bind(int position, final MessageModel baseModel,
					 int scrollState, float velocity) {
		super.bind(position, baseModel, scrollState, velocity);

		getItemView().message.setText(baseModel.message);
		getItemView().time.setText(DateUtil
				.getAbstractTime(baseModel.time));
		// The activated state mirrors hasRead, so a recycled row never keeps the previous
		// message's read styling.
		getItemView().message.setActivated(baseModel.hasRead);

		TextUtil.setLinkText(getItemView().message, baseModel.message);

		getItemView().getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The guard makes the read bookkeeping run once per message, so repeated taps post
				// the -1.0f badge event only on the first tap.
				if (!baseModel.hasRead) {
					baseModel.hasRead = true;
					// The model is already changed here, so the refresh sees the new read state.
					getUiCallback().notifyUIChange();
					BusProvider.getInstance().post(
							new BadgeEvent(BadgeEvent.Target.MESSAGE, -1.0f));
					NotificationHelper.saveMessages();
				}

				// A message without a mieId still gets marked read but opens nothing.
				if (!TextUtils.isEmpty(baseModel.mieId)) {
					mContext.startActivity(MieUtil.getMieIntentFromIdThroughMessage(mContext, baseModel.mieId));
				}

			}
		});

	}

	@Override
	public void idleReload() {

	}

}
