/*
 * Binds the image mie item's content image and lock icon after the shared mie fields, and clears
 * them on reset.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ImgMieItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.ImgMieItemVIEW target, Object source) {
    // The parent injector binds the inherited mie fields before the two images here.
    AbsMieVIEW$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_item_mie_content, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_mie_unlock, "field 'imageViewLock'");
    // Both views are cast to ImageView to match the declared fields.
    target.imageViewLock = (ImageView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.ImgMieItemVIEW target) {
    AbsMieVIEW$$ViewInjector.reset(target);
    target.img = null;
    target.imageViewLock = null;
  }
}
