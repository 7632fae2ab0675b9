/*
 * Header item view for a mie: it names its layout, has its child views injected into the annotated
 * fields, and then sets up the vote counter and the image size in afterInjected. The vote count is
 * a TextSwitcher whose child views come from makeView, because the class serves as its own
 * ViewFactory. The content image is made square, and the width learned the first time is stored in
 * LocalConfig, so later items can size the image at once. initShareBtnHover ties the share icon
 * and label together so that they dim and brighten as one.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.config.LocalConfig;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class MieHeaderItemVIEW extends BaseVIEW implements ViewSwitcher.ViewFactory{

    /**
     * Each field is filled from the id in its annotation by MieHeaderItemVIEW$$ViewInjector and
     * stays null until that runs.
     */
    @InjectView(R.id.layout_mie_header_fancy)
    public FancyLayout fancyLayout;
    @InjectView(R.id.text_item_mie_header_handle)
    public TextView handle;
    @InjectView(R.id.text_item_mie_header_tag)
    public TextView tag;
    @InjectView(R.id.text_item_mie_header_content)
    public TextView content;
    @InjectView(R.id.img_item_mie_header_content)
    public ImageView imgContent;
    @InjectView(R.id.text_vote_count)
    public TextSwitcher voteCount;
    @InjectView(R.id.text_item_mie_header_tail)
    public TextView tail;
    @InjectView(R.id.but_up_vote)
    public View upVote;
    @InjectView(R.id.but_down_vote)
    public View downVote;
    @InjectView(R.id.icon_mie_header_share)
    public ImageView shareBtn;
    @InjectView(R.id.text_item_mie_header_share)
    public TextView shareText;
    @InjectView(R.id.layout_mie_header_panel)
    public ViewGroup panelLayout;
    @InjectView(R.id.layout_mie_header_rank)
    public ViewGroup rankLayout;
    @InjectView(R.id.text_item_mie_header_rank)
    public TextView rankText;

    public MieHeaderItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mie_header;
    }

    /**
     * Runs once the fields are bound, so voteCount and imgContent can be used here. The factory
     * has to be set before the switcher is asked to show any text.
     */
    @Override
    public void afterInjected() {
        voteCount.setFactory(this);
        // A stored width of 0 means none has been saved yet. Otherwise the height is set straight
        // to the saved width, so 720 gives a 720-pixel-high image with no wait for a layout pass.
        if(LocalConfig.getDetailImgWidth() != 0){
            ViewGroup.LayoutParams params = imgContent.getLayoutParams();
            params.height = LocalConfig.getDetailImgWidth();
            imgContent.setLayoutParams(params);
            imgContent.requestLayout();
        }else {
            // make the image square once its width is known, and remember that width
            imgContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Nothing happens on passes where the image is already square. On the first
                    // pass where the sides differ, the listener removes itself, so the resize,
                    // which triggers another layout, does not run again; the measured width then
                    // becomes the height and is saved for later items.
                    if (imgContent.getMeasuredHeight() != imgContent.getMeasuredWidth()) {
                        imgContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = imgContent.getMeasuredWidth();
                        ViewGroup.LayoutParams params = imgContent.getLayoutParams();
                        params.height = height;
                        imgContent.setLayoutParams(params);
                        imgContent.requestLayout();
                        LocalConfig.putDetailImgWidth(height);
                    }
                }
            });
        }
    }

    @Override
    public View makeView() {
        // Called by the TextSwitcher each time it needs a child; every child is made by
        // ViewUtil.createVoteTextView with the argument 18.
        return ViewUtil.createVoteTextView(getContext(), 18);
    }

    /**
     * Both listeners share the same two runnables, so pressing either the icon or the label sets
     * both to half opacity, and releasing brings both back to full. It has no effect until it is
     * called.
     */
    public void initShareBtnHover(){
        Runnable onPressRunnable = new Runnable() {
            @Override
            public void run() {
                shareBtn.setAlpha(0.5f);
                shareText.setAlpha(0.5f);
            }
        };
        Runnable onReleaseRunnable = new Runnable() {
            @Override
            public void run() {
                shareBtn.setAlpha(1.0f);
                shareText.setAlpha(1.0f);
            }
        };
        ViewEventHelper.setOnPressedListener(shareBtn, onPressRunnable, onReleaseRunnable);
        ViewEventHelper.setOnPressedListener(shareText, onPressRunnable, onReleaseRunnable);
    }

}
