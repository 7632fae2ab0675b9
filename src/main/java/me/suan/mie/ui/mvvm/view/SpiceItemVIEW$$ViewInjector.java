/*
 * Binds the seven fields of a SpiceItemVIEW to views in its inflated layout. Title, content and
 * the ensure button are cast to TextView, and the rest stay plain View. reset sets each field back
 * to null.
 */
package me.suan.mie.ui.mvvm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class SpiceItemVIEW$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.mvvm.view.SpiceItemVIEW target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spice_item_bg, "field 'itemBg'");
    target.itemBg = view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = view;
    view = finder.findRequiredView(source, R.id.spice_btn_holder, "field 'btnHolder'");
    target.btnHolder = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_ensure, "field 'ensureBtn'");
    target.ensureBtn = (TextView) view;
    // The id btn_quit is bound to the field closeBtn, so the id and field names differ. Code that
    // rewires the close action must look up btn_quit.
    view = finder.findRequiredView(source, R.id.btn_quit, "field 'closeBtn'");
    target.closeBtn = view;
  }

  public static void reset(me.suan.mie.ui.mvvm.view.SpiceItemVIEW target) {
    target.itemBg = null;
    target.imgBg = null;
    target.btnHolder = null;
    target.title = null;
    target.content = null;
    target.ensureBtn = null;
    target.closeBtn = null;
  }
}
