/*
 * Binds one topic entry of an explore list on top of AbsTopicItemVM's bind. The header and footer
 * flags choose the dividers, the group title and the footer-only link to all topics, and the
 * footer also gets extra bottom padding. Icon, title, description and the topic badge, taken from
 * isNew and hasBadge, are drawn from the model. A click on a fake entry opens the all-topics
 * screen; a real one may first show a one-time hint dialog, then clears the badge and calls
 * startTopicActivity.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import me.suan.mie.R;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.activity.AllTopicsActivity;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.view.ExploreTopicVIEW;
import me.suan.mie.util.BadgeUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.helper.SharePreferenceUtil;

public class ExploreTopicItemVM extends AbsTopicItemVM<ExploreTopicVIEW> {
    public ExploreTopicItemVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new ExploreTopicVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int index, final ExploreItemModel model, int scrollState, float scrollSpeed) {
        super.bind(index, model, scrollState, scrollSpeed);
        final ExploreTopicVIEW itemView = getItemView();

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

        // Only the last row of the group shows the bottom divider and the link to all topics.
        if (model.isListFooter)
        {
            itemView.bottomDivider.setVisibility(View.VISIBLE);
            itemView.moreTopic.setVisibility(View.VISIBLE);
        }
        else
        {
            itemView.bottomDivider.setVisibility(View.GONE);
            itemView.moreTopic.setVisibility(View.GONE);
        }

        itemView.description.setText(model.description);

        if (!TextUtils.isEmpty(model.iconUrl)) {
            itemView.icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(model.iconUrl).into(itemView.icon);
        }
        else {
            itemView.icon.setVisibility(View.GONE);
        }

        View content = itemView.getContentView();

        // Left, top and right padding are kept; bottom padding is the explore_item_bottom_padding
        // dimension for the footer and 0 otherwise, set on each bind because the view may have
        // held a footer before.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), model.isListFooter ? mContext.getResources().getDimensionPixelSize(R.dimen.explore_item_bottom_padding) : 0);

        itemView.itemText.setText(model.title);

        BadgeUtil.updateTopicBadge(model.isNew, model.hasBadge, itemView.numberDot, itemView.smallDot);

        itemView.moreTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent jumpIntent = new Intent(mContext, AllTopicsActivity.class);
                mContext.startActivity(jumpIntent);
            }
        });

        itemView.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!model.isFake) {
                    // The hint shows only while no preference exists under model.id; containsKey
                    // checks presence, so the stored value does not matter.
                    if (model.showHint && !SharePreferenceUtil.containsKey(model.id)) {
                        DialogUtil.showDetailedEnsureDialog(mContext, model.hint.title,
                                model.hint.body, model.hint.confirm, model.hint.cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Everything in this listener runs only when the hint is
                                        // confirmed; clearBadge must see hasBadge and badgeCount
                                        // before they are reset on the following lines.
                                        BadgeUtil.clearBadge(BadgeEvent.Target.EXPLORE, model.hasBadge, model.badgeCount);
                                        model.isNew = false;
                                        model.hasBadge = false;
                                        BadgeUtil.updateTopicBadge(model.isNew, model.hasBadge, itemView.numberDot, itemView.smallDot);
                                        startTopicActivity(model);
                                        DialogUtil.dismissEnsureDialog();
                                        // Storing a value under model.id marks the hint as seen,
                                        // so the next click goes straight to the else branch.
                                        SharePreferenceUtil.putBoolean(model.id, true);
                                    }
                                });
                    } else {
                        BadgeUtil.clearBadge(BadgeEvent.Target.EXPLORE, model.hasBadge, model.badgeCount);
                        model.hasBadge = false;
                        model.isNew = false;
                        BadgeUtil.updateTopicBadge(model.isNew, model.hasBadge, itemView.numberDot, itemView.smallDot);
                        startTopicActivity(model);
                    }
                } else {
                    // A fake entry skips the badge and hint handling and opens the full topic
                    // list, like the footer link.
                    Intent jumpIntent = new Intent(mContext, AllTopicsActivity.class);
                    mContext.startActivity(jumpIntent);
                }
            }
        });
    }


}
