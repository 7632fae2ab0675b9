/*
 * Binds the "my comments have updates" message row. On bind it shows the unread badge from the
 * MessageModel. On tap it clears the badge state of an unread message, posts a BadgeEvent and
 * tells the message callback. It then opens the roar screen listing the user's own comments with
 * updates.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.mvvm.MessageUICallback;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MessageModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.MessageCommentedMieUpdatedVIEW;
import me.suan.mie.util.BadgeUtil;
import me.suan.mie.util.RoarUtil;

public class MessageCommentedMieUpdatedItemVM extends SVM<MessageCommentedMieUpdatedVIEW, MessageModel> {

    public MessageCommentedMieUpdatedItemVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new MessageCommentedMieUpdatedVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int index, final MessageModel baseModel, int scrollState, float scrollSpeed) {
        super.bind(index, baseModel, scrollState, scrollSpeed);

        // The badge is drawn from the model's hasBadge and badgeCount each time the row is bound.
        BadgeUtil.updateMessageBadge(baseModel.hasBadge, baseModel.badgeCount, getItemView().textUpdatedCount);

        getItemView().getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only unread messages clear their badge and notify. The model fields are reset,
                // so a later bind shows no badge either.
                if (!baseModel.hasRead) {
                    baseModel.hasBadge = false;
                    baseModel.badgeCount = 0;
                    BusProvider.getInstance().post(new BadgeEvent(BadgeEvent.Target.MESSAGE, -0.01f));

                    BadgeUtil.updateMessageBadge(baseModel.hasBadge,
                            baseModel.badgeCount,
                            getItemView().textUpdatedCount);

                    ((MessageUICallback) getUiCallback()).notifyCommentedMieUpdatedItemClicked();
                }

                // Navigation happens on every tap, whether the message was read or not.
                getContext().startActivity(RoarUtil.getRoarIntent(getContext(), new RoarModel(RoarModel.Type.MY_COMMENT_WITH_UPDATES, "", getContext().getString(R.string.me_my_comment), false, true)));
            }
        });
    }

    @Override
    public void idleReload() {

    }
}
