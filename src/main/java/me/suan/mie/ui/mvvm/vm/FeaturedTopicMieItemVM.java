/*
 * Fills one featured-topic list row from a MieModel. It sets the time, distance and comment count,
 * picks a colour scheme, wires the vote controls and loads an optional thumbnail. A non-empty
 * backgroundColor switches the row to white text on that colour. It also shows the coloured vote
 * section, whose vote animations are drawn by the FancyLayout content view through
 * coloredItemVoteListener. Otherwise the grey-on-white scheme and the normal vote section are
 * used. A click flashes the row highlight for 100 ms.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.view.FeaturedTopicMieItemVIEW;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.DateUtil;
import me.suan.mie.util.VoteUtil;

public class FeaturedTopicMieItemVM extends AbsMieVM<FeaturedTopicMieItemVIEW> {
    /**
     * Holds the model from the most recent bind call; each rebind replaces it.
     */
    private MieModel model;

    public FeaturedTopicMieItemVM(Context context, ViewGroup parent, SUICallback uiCallback) {
        super(new FeaturedTopicMieItemVIEW(context, parent), context, uiCallback);
    }

    @Override
    public void bind(int index, final MieModel model, int scrollState, float scrollSpeed) {
        super.bind(index, model, scrollState, scrollSpeed);
        this.model = model;
        FeaturedTopicMieItemVIEW itemVIEW = getItemView();
        itemVIEW.setModel(model);
        itemVIEW.tail.setText(DateUtil.getAbstractTime(model.time));
        itemVIEW.distance.setText(model.distance);

        // Only a zero count is handled here. For other counts, the icon and count views keep
        // whatever setModel or an earlier bind left on them.
        if (model.commentsCount == 0) {
            itemVIEW.commentsIcon.setVisibility(View.VISIBLE);
            itemVIEW.commentsCount.setText("0");
            itemVIEW.commentsCount.setVisibility(View.VISIBLE);
        }

        // Each branch sets both text colours, the background and both vote-section visibilities. A
        // row last bound with the other scheme is therefore fully switched over.
        if (TextUtils.isEmpty(model.backgroundColor)) {
            itemVIEW.handle.setTextColor(Color.parseColor("#6a6a6a"));
            itemVIEW.content.setTextColor(Color.parseColor("#414141"));
            itemVIEW.contentWrapperView.setBackgroundColor(Color.WHITE);
            itemVIEW.normalItemVoteSection.setVisibility(View.VISIBLE);
            itemVIEW.coloredItemVoteSection.setVisibility(View.GONE);
        } else {
            itemVIEW.handle.setTextColor(Color.WHITE);
            itemVIEW.content.setTextColor(Color.WHITE);
            // backgroundColor is stored without a leading '#', so one is prepended. For example,
            // "ff5722" becomes "#ff5722". parseColor throws IllegalArgumentException for text that
            // is not #RRGGBB or #AARRGGBB.
            itemVIEW.contentWrapperView.setBackgroundColor(Color.parseColor("#" + model.backgroundColor));
            itemVIEW.normalItemVoteSection.setVisibility(View.GONE);
            itemVIEW.coloredItemVoteSection.setVisibility(View.VISIBLE);

            // setCurrentText puts the count into the switcher without running its change
            // animation. The row therefore opens on the current vote total.
            itemVIEW.coloredItemVoteCount.setCurrentText("" + model.votes);

            // Passing coloredItemVoteListener lets VoteUtil start the cheer and desperate
            // animations defined below when the user votes.
            VoteUtil.bindVote(mContext, getRequestManager(), getUiCallback(), this, model, itemVIEW.coloredItemVoteCount, itemVIEW.coloredItemUpVoteBtn, itemVIEW.coloredItemDownVoteBtn, true, coloredItemVoteListener);

        }

        if (!TextUtils.isEmpty(model.smallImageUrl)) {
            itemVIEW.img.setVisibility(View.VISIBLE);
            // The translucent placeholder and the cleared bitmap hide the previous row's picture
            // while Picasso fetches the new one.
            itemVIEW.img.setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.black_00_20)));
            itemVIEW.img.setImageBitmap(null);
            // On success the placeholder background is removed. On error the placeholder simply
            // stays.
            Picasso.with(getContext()).load(model.smallImageUrl).into(getItemView().img, new Callback() {
                @Override
                public void onSuccess() {
                    getItemView().img.setBackground(null);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            itemVIEW.img.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onClick() {
        super.onClick();
        // The highlight is cleared before being set, so a fast repeat tap starts the flash afresh.
        getItemView().clearHighlight();
        FeaturedTopicMieItemVIEW itemVIEW = getItemView();
        itemVIEW.setHighlight();
        // A no-argument Handler posts to the calling thread's Looper, so the clearing runs on the
        // same thread as the click, 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getItemView().clearHighlight();
            }
        }, 100);


    }

    /**
     * Both callbacks convert the vote button's centre from screen coordinates into the content
     * view's own coordinates, because FancyLayout draws from its own origin. For example, a button
     * centre at x 540 with the container's left edge at 40 gives x 500.
     */
    private FancyLayout.FancyListener coloredItemVoteListener = new FancyLayout.FancyListener() {
        @Override
        public void onCheers(boolean up, int count) {
            FeaturedTopicMieItemVIEW itemVIEW = getItemView();
            Rect voteBtnRect = new Rect();
            Rect containerRect = new Rect();
            // The content view must be a FancyLayout; any other type makes the cast below throw
            // ClassCastException.
            itemVIEW.getContentView().getGlobalVisibleRect(containerRect);
            itemVIEW.coloredItemUpVoteBtn.getGlobalVisibleRect(voteBtnRect);
            ((FancyLayout) itemVIEW.getContentView()).cheers(voteBtnRect.centerX() - containerRect.left,
                    voteBtnRect.centerY() - containerRect.top, up, count);
        }

        @Override
        public void onDesperate() {
            FeaturedTopicMieItemVIEW itemVIEW = getItemView();
            Rect voteBtnRect = new Rect();
            Rect containerRect = new Rect();
            itemVIEW.getContentView().getGlobalVisibleRect(containerRect);
            itemVIEW.coloredItemDownVoteBtn.getGlobalVisibleRect(voteBtnRect);
            ((FancyLayout) itemVIEW.getContentView()).desprate(voteBtnRect.centerX() - containerRect.left,
                    voteBtnRect.centerY() - containerRect.top);
        }
    };

    /**
     * Supplies the switcher's child views: single-line, centred TextViews that fill their
     * FrameLayout parent, 16 dp in size, in light grey.
     */
    private class ColoredVoteTextFactory implements ViewSwitcher.ViewFactory {
        int textSize = 16;
        int textColor = Color.parseColor("#c5c5c5");

        /**
         * Create a View to be the next child in a {@link android.widget.ViewSwitcher}.
         *
         * @return A View that will be added to a ViewSwitcher.
         */
        @Override
        public View makeView() {
            TextView result = new TextView(getContext());
            // The size is taken in density-independent units, so it scales with screen density.
            result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            result.setGravity(Gravity.CENTER);
            result.setMaxLines(1);
            result.setTextColor(textColor);
            result.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return result;
        }
    }
}
