/*
 * Mie list item that shows an image and a lock icon. When the theme is applied it styles the whole
 * item as clickable, along with the inherited divider and content text.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;

public class ImgMieItemVIEW extends AbsMieVIEW {

    @InjectView(R.id.img_item_mie_content)
    public ImageView img;
    @InjectView(R.id.img_mie_unlock)
    public ImageView imageViewLock;

    public ImgMieItemVIEW(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_img_mie;
    }

    @Override
    public boolean acceptThemeStyles() {
        if (super.acceptThemeStyles()) {
            // These run only after the base styling succeeds. divider and content are inherited
            // fields. The root view uses the clickable list-item style.
            ThemeManager.updateViewStyle(getContentView(), "li_clickable");
            ThemeManager.updateViewStyle(divider, "divider_space");
            ThemeManager.updateViewStyle(content, "text");
            return true;
        }
        return false;
    }
}
