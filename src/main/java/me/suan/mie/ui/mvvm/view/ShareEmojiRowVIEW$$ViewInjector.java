/*
 * Binds the three share picker slots of a ShareEmojiRowVIEW by id. Each slot is made of a
 * RelativeLayout holder, an image and an indicator icon. reset nulls all nine fields. Unlike the
 * item injectors, there is no base injector call.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ShareEmojiRowVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.ShareEmojiRowVIEW target, Object source) {
    // findRequiredView fails with the quoted field name in its message if an id is absent. Every
    // id here must therefore exist in the row's layout.
    View view;
    view = finder.findRequiredView(source, R.id.layout_share_pick_item_holder_1, "field 'item1'");
    target.item1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_share_pick_item_holder_2, "field 'item2'");
    target.item2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_share_pick_item_holder_3, "field 'item3'");
    target.item3 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_share_pic_item_1, "field 'img1'");
    target.img1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_share_pic_item_2, "field 'img2'");
    target.img2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_share_pic_item_3, "field 'img3'");
    target.img3 = (ImageView) view;
    // The indicator icons are kept as plain View, so no cast is made and any view type is
    // accepted.
    view = finder.findRequiredView(source, R.id.icon_share_pic_item_indicator_1, "field 'icon1'");
    target.icon1 = view;
    view = finder.findRequiredView(source, R.id.icon_share_pic_item_indicator_2, "field 'icon2'");
    target.icon2 = view;
    view = finder.findRequiredView(source, R.id.icon_share_pic_item_indicator_3, "field 'icon3'");
    target.icon3 = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.ShareEmojiRowVIEW target) {
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
  }
}
