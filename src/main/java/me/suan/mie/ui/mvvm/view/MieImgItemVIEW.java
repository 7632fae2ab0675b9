/*
 * Declares the image variant of the item view. It inflates item_mie_img, gets its
 * ParallaxImageView injected, and after injection may resize that image according to a local
 * setting.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.ui.widget.ParallaxImageView;
import me.suan.mie.util.config.LocalConfig;

public class MieImgItemVIEW extends AbsMieVIEW {
    @InjectView(R.id.img_item_mie_content)
    public ParallaxImageView img;

    public MieImgItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void afterInjected() {
        // The parent's post-binding setup runs before the image is adjusted.
        super.afterInjected();
        // When the setting is off, the image is fixed to a square whose width and height are both
        // normal_image_size pixels. When it is on, the size from the layout is kept.
        if(!LocalConfig.getMysteriousScrollOn()) {
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.normal_image_size);
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.normal_image_size);
            // The params are set again so the view applies the changed size.
            img.setLayoutParams(params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mie_img;
    }
}
