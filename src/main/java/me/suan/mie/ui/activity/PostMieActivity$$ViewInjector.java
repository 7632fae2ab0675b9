/*
 * Binds the views of a PostMieActivity layout to the activity's fields and routes their clicks to
 * its handler methods, then clears those fields again. inject first runs the BaseToolbarActivity
 * binding. It then looks up each view by id through the finder, casts it where the field needs a
 * narrower type, and attaches a click listener that calls the matching method on the target. reset
 * undoes the base bindings first and then sets each field to null, so inject must run before the
 * fields are used.
 */
package me.suan.mie.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class PostMieActivity$$ViewInjector {
  /**
   * source is the object the finder searches for ids. The quoted text passed with each id names
   * the field and method in the error raised when that id is absent from the layout.
   */
  public static void inject(final ButterKnife.Finder finder, final PostMieActivity target, Object source) {
    // Superclass bindings come first so inherited fields are filled before this class's own.
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

    // A single local variable is reused for every lookup; each result is stored on the target
    // before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.layout_post_mie_body, "field 'bodyView'");
    target.bodyView = view;
    view = finder.findRequiredView(source, R.id.layout_post_mie_handle_input, "field 'handleInputLayout'");
    target.handleInputLayout = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The cast fails at runtime if the layout declares a different view type under this id.
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.icon_post_mie_toolbar_cancel, "field 'cancelBut' and method 'onCancel'");
    target.cancelBut = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap runs onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view is ignored because every handler here takes no arguments.
      @Override public void doClick(
          View p0
      ) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_post_mie_toolbar_ensure, "field 'ensureBut' and method 'onEnsureClicked'");
    target.ensureBut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onEnsureClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_post_mie_toolbar_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_post_mie_content, "field 'contentEdit'");
    target.contentEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_post_mie_handle, "field 'handleEdit'");
    target.handleEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_post_mie_size, "field 'textCount'");
    target.textCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_post_mie_current_photo, "field 'currentPhoto' and method 'onCurrentPhotoClicked'");
    target.currentPhoto = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onCurrentPhotoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_post_mie_add_photo, "field 'addPhotoButton' and method 'onAddPhoto'");
    target.addPhotoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAddPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_post_mie_add_nickname, "field 'addNicknameButton' and method 'onAddNickname'");
    target.addNicknameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onAddNickname();
      }
    });
    view = finder.findRequiredView(source, R.id.button_post_img_close, "field 'closePhotoButton' and method 'onCloseClicked'");
    target.closePhotoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onCloseClicked();
      }
    });
  }

  /**
   * Reverses inject, base class first.
   */
  public static void reset(PostMieActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);
    // Only the field references are cleared; listeners stay attached to the views.
    target.bodyView = null;
    target.handleInputLayout = null;
    target.toolbar = null;
    target.cancelBut = null;
    target.ensureBut = null;
    target.titleText = null;
    target.contentEdit = null;
    target.handleEdit = null;
    target.textCount = null;
    target.currentPhoto = null;
    target.addPhotoButton = null;
    target.addNicknameButton = null;
    target.closePhotoButton = null;
  }
}
