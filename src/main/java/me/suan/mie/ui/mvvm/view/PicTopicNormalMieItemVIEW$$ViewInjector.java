/*
 * Binds a PicTopicNormalMieItemVIEW. The AbsMieVIEW injector runs first for inherited fields. The
 * photo background, photo holder, photo image and WaterWaveProgress loading view are then looked
 * up by id. reset clears the inherited fields through the same base call before nulling its own
 * four.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.suan.mie.ui.widget.WaterWaveProgress;

public class PicTopicNormalMieItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.PicTopicNormalMieItemVIEW target, Object source) {
    AbsMieVIEW$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.bg_pic_topic_mie_photo, "field 'picBgView'");
    target.picBgView = view;
    view = finder.findRequiredView(source, R.id.layout_pic_topic_mie_photo_holder, "field 'picHolderView'");
    target.picHolderView = view;
    view = finder.findRequiredView(source, R.id.img_item_mie_photo, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    // This cast fails during inject if layout_loading is not a WaterWaveProgress.
    target.loadingLayout = (WaterWaveProgress) view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.PicTopicNormalMieItemVIEW target) {
    AbsMieVIEW$$ViewInjector.reset(target);
    target.picBgView = null;
    target.picHolderView = null;
    target.img = null;
    target.loadingLayout = null;
  }
}
