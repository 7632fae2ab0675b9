/*
 * A list row for a picture item that sizes its image as a square whose side is the image's
 * measured width. The first row to be laid out measures that width in a global layout callback and
 * stores it in a static field. Every row built after that sets the height directly from the stored
 * value. Theme styles are applied to the text, the divider and the picture frame on top of the
 * base class's styles.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.ui.widget.WaterWaveProgress;

public class PicTopicNormalMieItemVIEW extends AbsMieVIEW {


    @InjectView(R.id.bg_pic_topic_mie_photo)
    public View picBgView;

    @InjectView(R.id.layout_pic_topic_mie_photo_holder)
    public View picHolderView;

    @InjectView(R.id.img_item_mie_photo)
    public ImageView img;

    @InjectView(R.id.layout_loading)
    public WaterWaveProgress loadingLayout;

    // Measured image width, shared by all items once known
    static int contentImageSize = 0;

    public PicTopicNormalMieItemVIEW(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public void afterInjected() {
        super.afterInjected();
        // Fast path: once any row has measured, the stored size is reused without waiting for
        // layout, so an image measured 720 pixels wide gets a height of 720.
        if(contentImageSize != 0) {
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.height = contentImageSize;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            img.setLayoutParams(params);
            img.requestLayout();
        } else {
            img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int viewHeight = img.getMeasuredHeight();
                    int viewWidth = img.getMeasuredWidth();
                    // Unequal sides mean a real layout has happened and the image is not yet
                    // square. A 0 by 0 pass before layout is skipped, and the listener stays
                    // registered for the next pass.
                    if (viewHeight != viewWidth) {
                        img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Several rows may register before any has measured. The first callback to
                        // get here sets the shared size, and later ones keep it.
                        if (contentImageSize == 0) {
                            contentImageSize = viewWidth;
                        }
                        ViewGroup.LayoutParams params = img.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        params.height = contentImageSize;
                        img.setLayoutParams(params);
                        img.requestLayout();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pic_topic_normal_mie;
    }

    @Override
    public boolean acceptThemeStyles() {
        if (super.acceptThemeStyles()) {
            ThemeManager.updateViewStyle(content, "text");
            ThemeManager.updateViewStyle(getContentView(), "li_clickable");
            ThemeManager.updateViewStyle(divider, "divider_space");
            ThemeManager.updateViewStyle(picBgView, "pic_topic_mie_pic_border");
            ThemeManager.updateViewStyle(picHolderView, "li");

            return true;
        }
        return false;
    }
}
