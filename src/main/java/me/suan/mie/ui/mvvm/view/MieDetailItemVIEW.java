/*
 * Describes one detail list item whose injected views are configured after binding. The vote count
 * switcher builds its children through this class's makeView. The content image is made square,
 * using a width cached in local config when one exists or measured on the first layout otherwise.
 * Theme styles go to a fixed set of views only when the base class accepts them, and the share
 * icon and label dim together while either is pressed.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;
import me.suan.mie.ui.widget.FancyLayout;
import me.suan.mie.ui.widget.WaterWaveProgress;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.ViewEventHelper;

public class MieDetailItemVIEW extends ThemedVIEW implements ViewSwitcher.ViewFactory{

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

    @InjectView(R.id.rl_item_mie_photo)
    public RelativeLayout relativeLayoutImg;

    @InjectView(R.id.mie_detail_divider_top)
    public View dividerTop;
    @InjectView(R.id.mie_detail_divider_bottom)
    public View dividerBottom;
    @InjectView(R.id.text_item_mie_distance)
    public TextView distance;
    @InjectView(R.id.layout_loading)
    public WaterWaveProgress loadingLayout;
    @InjectView(R.id.img_mie_unlock)
    public ImageView imageViewLock;

    @InjectView(R.id.text_vote_count)
    public TextSwitcher voteCount;

    @InjectView(R.id.text_item_mie_header_tail)
    public TextView tail;

    @InjectView(R.id.btn_vote_up)
    public View upVote;

    @InjectView(R.id.btn_vote_down)
    public View downVote;

    @InjectView(R.id.icon_item_mie_header_share)
    public ImageView shareBtn;

    @InjectView(R.id.text_item_mie_header_share)
    public TextView shareText;

    @InjectView(R.id.layout_mie_header_panel)
    public ViewGroup panelLayout;

    @InjectView(R.id.layout_mie_header_rank)
    public ViewGroup rankLayout;

    @InjectView(R.id.text_item_mie_header_rank)
    public TextView rankText;
    @InjectView(R.id.icon_item_mie_header_rank)
    public ImageView rankIcon;

    public MieDetailItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mie_detail;
    }

    @Override
    public void afterInjected() {
        // The switcher calls makeView to build the two text views it alternates between, so the
        // factory has to be set before any text is shown.
        voteCount.setFactory(this);
        // A nonzero stored width means an earlier item already measured the image, so the height
        // is set at once without waiting for a layout pass; zero means nothing is stored yet.
        if(LocalConfigUtil.getDetailImgWidth() != 0){
            ViewGroup.LayoutParams parms = imgContent.getLayoutParams();
            parms.height = LocalConfigUtil.getDetailImgWidth();
            imgContent.setLayoutParams(parms);
            imgContent.requestLayout();
        } else {
            // make the image square once its width is measured, and remember that width
            imgContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener stays registered through passes where height already
                            // equals width, and removes itself on the first pass where they
                            // differ, so the height change it makes does not trigger it again. For
                            // example, a measured size of 1080 by 0 sets the height to 1080 and
                            // stores 1080.
                            if (imgContent.getMeasuredHeight() != imgContent.getMeasuredWidth()) {
                                imgContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int width = imgContent.getMeasuredWidth();
                                ViewGroup.LayoutParams parms = imgContent.getLayoutParams();
                                parms.height = width;
                                imgContent.setLayoutParams(parms);
                                imgContent.requestLayout();

                                // Storing the width lets later instances take the nonzero branch
                                // above and skip measuring.
                                LocalConfigUtil.putDetailImgWidth(width);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean acceptThemeStyles() {
        // The views are restyled only when the base class accepts the theme, and that result is
        // returned unchanged so callers know whether anything was applied; the item and panel
        // backgrounds share the "li" style.
        if(super.acceptThemeStyles()){
            ThemeManager.updateViewStyle(fancyLayout, "li");
            ThemeManager.updateViewStyle(content, "text");
            ThemeManager.updateViewStyle(dividerTop, "divider_space");
            ThemeManager.updateViewStyle(dividerBottom, "divider_space");

            ThemeManager.updateViewStyle(panelLayout, "li");
            return true;
        }
        return false;
    }

    @Override
    public View makeView() {
        // Called once for each switcher child, so both children get the same vote text view built
        // with the value 18.
        return ViewUtil.createVoteTextView(getContext(), 18);
    }

    /**
     * Not called from afterInjected, so the hover effect only exists once a caller invokes this.
     * Both views share the same two runnables, so pressing either one fades both to half opacity
     * and releasing restores both to full.
     */
    public void initShareBtnHover(){
        Runnable onPressed = new Runnable() {
            @Override
            public void run() {
                shareBtn.setAlpha(0.5f);
                shareText.setAlpha(0.5f);
            }
        };
        Runnable onRelease = new Runnable() {
            @Override
            public void run() {
                shareBtn.setAlpha(1f);
                shareText.setAlpha(1f);
            }
        };

        ViewEventHelper.setOnPressedListener(shareBtn, onPressed, onRelease);
        ViewEventHelper.setOnPressedListener(shareText, onPressed, onRelease);
    }

}
