/*
 * Binds the lock image of a NormalMieItemVIEW by id. The AbsMieVIEW injector is called first in
 * both inject and reset, so inherited fields are bound and cleared along with this one.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class NormalMieItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.NormalMieItemVIEW target, Object source) {
    // The base fields are bound before the lock image, so a missing base id fails here before the
    // lock lookup runs.
    AbsMieVIEW$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_mie_unlock, "field 'imageViewLock'");
    target.imageViewLock = (ImageView) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.NormalMieItemVIEW target) {
    AbsMieVIEW$$ViewInjector.reset(target);
    target.imageViewLock = null;
  }
}
