/*
 * Shared binding for topic rows in the all-topics list. bind fills the row from an
 * ExploreItemModel, sets the header and footer dividers, loads the icon and wires the row click,
 * then hands the favourite button to the subclass through bindFavBtnAction. The row click clears
 * the model's badge and opens the topic. When the model asks for it, a hint dialog is shown first,
 * once per topic. The isRequesting flag lives here so that both subclasses can guard their button
 * requests with it.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;

import me.suan.mie.R;
import me.suan.mie.data.event.badge.BadgeEvent;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.view.AllTopicsTopicItemVIEW;
import me.suan.mie.util.BadgeUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.helper.SharePreferenceUtil;

public abstract class AllTopicsTopicItemVM<T extends AllTopicsTopicItemVIEW> extends AbsTopicItemVM<T> {

    /**
     * Per-instance flag that is set while a fav or unfav request is in flight; subclasses read and
     * clear it.
     */
    protected Boolean isRequesting = false;

    public AllTopicsTopicItemVM(T view, Context context, SUICallback uiCallback) {
        super(view, context, uiCallback);
    }


    @Override
    public void bind(int index, final ExploreItemModel model, int scrollState, float scrollSpeed) {
        // The base binding runs first, and the rest of this method then sets the row-specific
        // parts.
        super.bind(index, model, scrollState, scrollSpeed);
        final T itemView = getItemView();

        // The button is activated when the topic is not a favourite; for example, isFav false
        // gives activated true.
        itemView.favBtn.setActivated(!model.isFav);
        // Each branch sets all three dividers, so no visibility from an earlier bind of this view
        // carries over.
        if (model.isListHeader) {
            itemView.groupTitleText.setVisibility(View.VISIBLE);
            itemView.divider.setVisibility(View.GONE);
            itemView.topDivider.setVisibility(View.VISIBLE);
        } else {
            itemView.groupTitleText.setVisibility(View.GONE);
            itemView.divider.setVisibility(View.VISIBLE);
            itemView.topDivider.setVisibility(View.GONE);
        }
        if (model.isListFooter) {
            itemView.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            itemView.bottomDivider.setVisibility(View.GONE);
        }

        // An empty or null iconUrl hides the icon instead of starting a Picasso load.
        if (!TextUtils.isEmpty(model.iconUrl)) {
            itemView.icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(model.iconUrl).into(itemView.icon);
        } else {
            itemView.icon.setVisibility(View.GONE);
        }

        itemView.itemText.setText(model.title);
        itemView.topicDescription.setText(model.description);

        View contentView = itemView.getContentView();
        // Only a footer row gets the extra bottom padding from the dimension resource; every other
        // row is set back to 0.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), model.isListFooter ? mContext.getResources().getDimensionPixelSize(R.dimen.explore_item_bottom_padding) : 0);
        itemView.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show the hint dialog only the first time a topic with a hint is opened
                if (model.showHint && !SharePreferenceUtil.containsKey(model.id)) {
                    DialogUtil.showDetailedEnsureDialog(mContext, model.hint.title, model.hint.body,
                            model.hint.confirm, model.hint.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // clearBadge receives the badge flag before it is cleared on
                                    // the next line, so the order of these two lines matters.
                                    BadgeUtil.clearBadge(BadgeEvent.Target.EXPLORE, model.hasBadge, model.newContentCount);
                                    model.hasBadge = false;
                                    // Storing the id marks the hint as seen, so the containsKey
                                    // check skips the dialog on later clicks.
                                    SharePreferenceUtil.putBoolean(model.id, true);
                                    startTopicActivity(model);
                                    DialogUtil.dismissEnsureDialog();
                                }
                            });
                } else {
                    BadgeUtil.clearBadge(BadgeEvent.Target.EXPLORE, model.hasBadge, model.newContentCount);
                    model.hasBadge = false;
                    startTopicActivity(model);
                }
            }
        });

        // Called last, so the subclass click listener replaces any listener set by an earlier
        // bind.
        bindFavBtnAction(itemView, model);
    }

    protected abstract void bindFavBtnAction(T itemView, ExploreItemModel model);
}
