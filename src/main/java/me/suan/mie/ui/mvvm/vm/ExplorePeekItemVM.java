/*
 * Binds one peek entry of an explore list: the dividers and group title follow the header and
 * footer flags, the icon and title are filled in, and a number dot shows the model's new content
 * count. A click logs an event, zeroes the model's badge state and redraws the dot. It then either
 * opens the peek feed through RoarUtil when the entry is activated, or shows a vote dialog whose
 * button opens the mie named by mieId.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.view.ExplorePeekVIEW;
import me.suan.mie.util.BadgeUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.RoarUtil;

public class ExplorePeekItemVM extends SVM<ExplorePeekVIEW, ExploreItemModel> {
    public ExplorePeekItemVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new ExplorePeekVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int index, final ExploreItemModel model, int scrollState, float scrollSpeed) {
        super.bind(index, model, scrollState, scrollSpeed);
        final ExplorePeekVIEW itemView = getItemView();

        if (model.isListHeader)
        {
            itemView.groupTitle.setVisibility(View.VISIBLE);
            itemView.topDivider.setVisibility(View.VISIBLE);
            itemView.divider.setVisibility(View.GONE);
        }
        else
        {
            itemView.groupTitle.setVisibility(View.GONE);
            itemView.topDivider.setVisibility(View.GONE);
            itemView.divider.setVisibility(View.VISIBLE);
        }

        if (model.isListFooter)
        {
            itemView.bottomDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            itemView.bottomDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.iconUrl)) {
            itemView.icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(model.iconUrl).into(itemView.icon);
        }
        else {
            itemView.icon.setVisibility(View.GONE);
        }

        itemView.itemText.setText(model.title);

        // Only the new content count drives this badge; hasBadge is not read here.
        BadgeUtil.updatePeekBadge(model.newContentCount, itemView.numberDot);

        itemView.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtil.log("view_other_school", "fuck", true);
                // Clearing the model itself, not just the dot, keeps the badge at zero if this
                // model is bound again later.
                model.hasBadge = false;
                model.newContentCount = 0;

                BadgeUtil.updatePeekBadge(model.newContentCount, itemView.numberDot);

                if (model.activated) {
                   // The peek feed is opened with RoarModel type PEEK, the entry's collectionId
                   // and title, and both flags false.
                   mContext.startActivity(RoarUtil.getRoarIntent(mContext, new RoarModel(RoarModel.Type.PEEK,
                           model.collectionId, model.title, false, false)));
                }
                else {
                    // An entry that is not activated is not opened; the dialog shows
                    // voteDescription, and its button dismisses the dialog and leads to the mie
                    // given by mieId instead.
                    DialogUtil.showVoteSchoolDialog(mContext, model.voteDescription,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismissVoteSchoolDialog();
                                    mContext.startActivity(
                                            MieUtil.getMieIntentFromId(mContext, model.mieId));
                                }
                            });
                }
            }
        });
    }

    @Override
    public void idleReload() {

    }
}
