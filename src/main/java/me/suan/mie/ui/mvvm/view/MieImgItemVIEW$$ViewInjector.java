/*
 * Binds the ParallaxImageView of MieImgItemVIEW after first running the AbsMieVIEW injector. Reset
 * likewise clears the inherited fields before the image.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.suan.mie.ui.widget.ParallaxImageView;

public class MieImgItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MieImgItemVIEW target, Object source) {
    // The parent binding comes first, so every field that AbsMieVIEW declares is set before this
    // subclass adds its own.
    AbsMieVIEW$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_item_mie_content, "field 'img'");
    target.img = (ParallaxImageView) view;
  }

  public static void reset(MieImgItemVIEW target) {
    AbsMieVIEW$$ViewInjector.reset(target);
    target.img = null;
  }
}
