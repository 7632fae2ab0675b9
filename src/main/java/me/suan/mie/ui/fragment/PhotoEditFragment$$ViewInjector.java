/*
 * Binds the views of a photo-editing screen to fields of PhotoEditFragment, and clears those
 * fields again. inject looks up each view by resource id in the given source through the Butter
 * Knife finder and casts it to the field's declared type. reset sets all twelve fields back to
 * null. inject needs the layout to already exist, and reset drops the fragment's references once
 * the views are no longer used.
 */
package me.suan.mie.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.suan.mie.ui.widget.PhotoCanvasView;

public class PhotoEditFragment$$ViewInjector {
  /**
   * Every lookup is required, so a missing id makes the finder fail with the quoted field
   * description in its error. Fields bound before that point stay set.
   */
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.fragment.PhotoEditFragment target, Object source) {
    View view;
    // Each cast assumes the view at that id has the matching class; a mismatch throws
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.text_base_toolbar_title, "field 'titleText'");
    target.titleText = (TextView) view;
    // backButton, toolbarBackground and photoHolder are plain View fields, so their results are
    // stored without a cast.
    view = finder.findRequiredView(source, R.id.icon_base_toolbar_back, "field 'backButton'");
    target.backButton = view;
    view = finder.findRequiredView(source, R.id.text_base_toolbar_right_button, "field 'confirmButton'");
    target.confirmButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.bg_category_page_toolbar, "field 'toolbarBackground'");
    target.toolbarBackground = view;
    view = finder.findRequiredView(source, R.id.view_image_photo, "field 'imagePhotoView'");
    target.imagePhotoView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_filter_holder, "field 'filterHolder'");
    target.filterHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_photo_holder, "field 'photoHolder'");
    target.photoHolder = view;
    view = finder.findRequiredView(source, R.id.view_mosaic_canvas, "field 'canvasView'");
    target.canvasView = (PhotoCanvasView) view;
    view = finder.findRequiredView(source, R.id.button_mosaic_tool, "field 'mosaicToolButton'");
    target.mosaicToolButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_sticker_tool, "field 'stickerToolButton'");
    target.stickerToolButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_eraser_tool, "field 'eraserToolButton'");
    target.eraserToolButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.processing_cover, "field 'processingCoverView'");
    target.processingCoverView = (LinearLayout) view;
  }

  /**
   * Only the fragment's references change here and no finder is needed, so this can run even after
   * a partial inject.
   */
  public static void reset(me.suan.mie.ui.fragment.PhotoEditFragment target) {
    target.titleText = null;
    target.backButton = null;
    target.confirmButton = null;
    target.toolbarBackground = null;
    target.imagePhotoView = null;
    target.filterHolder = null;
    target.photoHolder = null;
    target.canvasView = null;
    target.mosaicToolButton = null;
    target.stickerToolButton = null;
    target.eraserToolButton = null;
    target.processingCoverView = null;
  }
}
