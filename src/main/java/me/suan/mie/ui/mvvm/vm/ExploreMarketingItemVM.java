/*
 * Binds one marketing entry of an explore list to its item view: the header and footer flags pick
 * which dividers and group title show, the title and optional icon are filled in, and the badge
 * dots are drawn from the model's badge flag and count. A click clears the explore badge, resets
 * the dots and opens the entry in the in-app browser through BrowserUtil. bind sets every
 * visibility on both branches, so a view bound again with another model keeps nothing from the
 * previous one.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.view.ExploreMarketingVIEW;
import me.suan.mie.util.BadgeUtil;
import me.suan.mie.util.BrowserUtil;

public class ExploreMarketingItemVM extends SVM<ExploreMarketingVIEW, ExploreItemModel> {
    public ExploreMarketingItemVM(ViewGroup parent, Context context, SUICallback uiCallback) {
        super(new ExploreMarketingVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int index, final ExploreItemModel model, int scrollState, float scrollSpeed) {
        super.bind(index, model, scrollState, scrollSpeed);
        final ExploreMarketingVIEW itemView = getItemView();

        // A header row shows the group title and top divider in place of the regular divider
        // between rows.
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

        itemView.itemText.setText(model.title);

        // An empty or null icon URL hides the icon, and no load is started.
        if (!TextUtils.isEmpty(model.iconUrl)) {
            itemView.icon.setVisibility(View.VISIBLE);
            itemView.icon.setBackgroundColor(Color.TRANSPARENT);
            Picasso.with(getContext()).load(model.iconUrl).into(itemView.icon);
        } else {
            itemView.icon.setVisibility(View.GONE);
        }

        BadgeUtil.updateMarketingBadge(model.hasBadge, model.badgeCount, itemView.numberDot, itemView.smallDot);

        itemView.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearBadge gets the model's badge values as they stand; the model fields
                // themselves are not changed here, only the dots are redrawn empty on the next
                // line.
                BadgeUtil.clearBadge(BadgeEvent.Target.EXPLORE, model.hasBadge, model.badgeCount);
                BadgeUtil.updateMarketingBadge(false, 0, itemView.numberDot, itemView.smallDot);
                mContext.startActivity(BrowserUtil.getLocalBrowserIntent(mContext, model));
            }
        });
    }

    @Override
    public void idleReload() {

    }
}
