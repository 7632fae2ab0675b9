/*
 * Shows a grid item of three photo slots with vote counts and vote buttons, and makes each photo
 * container as tall as the first photo is wide. That width is measured once through a global
 * layout listener and kept in a static field. Later items then set container heights at once,
 * without waiting for layout. Theming restyles each photo as a panel.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectViews;

import java.util.List;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.ThemedVIEW;

public class PicTopicGridMieItemVIEW extends ThemedVIEW {

    @InjectViews({R.id.img_photo_1, R.id.img_photo_2, R.id.img_photo_3})
    public List<ImageView> imgViews;

    @InjectViews({R.id.text_vote_count_1, R.id.text_colored_item_vote_count, R.id.text_vote_count_3})
    public List<TextView> voteCountViews;

    @InjectViews({R.id.img_vote_btn_1, R.id.img_vote_btn_2, R.id.img_vote_btn_3})
    public List<ImageView> voteImgViews;

    @InjectViews({R.id.container_1, R.id.container_2, R.id.container_3})
    public List<ViewGroup> containerViews;

    // Measured image width, shared by all grid items once known
    static int contentImageSize = 0;

    public PicTopicGridMieItemVIEW(Context context, ViewGroup viewGroup) {
        super (context, viewGroup);
    }

    @Override
    public void afterInjected() {
        // Runs after binding because handleImageSize reads index 0 of the bound lists.
        handleImageSize();
    }

    private void handleImageSize() {
        // Zero means no width has been measured yet. Any other value came from an earlier item's
        // layout pass.
        if(contentImageSize != 0) {
            // One LayoutParams object, taken from the first container, is edited and then set on
            // all three containers.
            ViewGroup.LayoutParams params = containerViews.get(0).getLayoutParams();
            params.height = contentImageSize;
            for(ViewGroup container : containerViews) {
                container.setLayoutParams(params);
                container.requestLayout();
            }
        } else {
            // The listener is never removed, so it runs on every global layout of this tree and
            // reapplies the heights each time.
            imgViews.get(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ImageView firstImgView = imgViews.get(0);
                    int viewWidth = firstImgView.getMeasuredWidth();
                    // Only the first nonzero measurement is kept. If another item stored 320
                    // first, this item also uses 320 even if it measures 318. A width of 0 leaves
                    // the field unset, so a later pass tries again.
                    if (contentImageSize == 0) {
                        contentImageSize = viewWidth;
                    }
                    ViewGroup.LayoutParams params = containerViews.get(0).getLayoutParams();
                    params.height = contentImageSize;
                    for(ViewGroup container : containerViews) {
                        container.setLayoutParams(params);
                        container.requestLayout();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pic_topic_grid_mie;
    }

    @Override
    public boolean acceptThemeStyles() {
        // Photos are restyled only when the base class accepts the theme, and its result is
        // returned unchanged.
        if(super.acceptThemeStyles()) {
            for (ImageView imgView : imgViews) {
                ThemeManager.updateViewStyle(imgView, "panel");
            }
            return true;
        }
        return false;
    }
}
