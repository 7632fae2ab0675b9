/*
 * Binds the camera preview fragment's views from its layout into the fragment's fields. It also
 * hooks three of the buttons to fragment methods through debounced click listeners. inject must
 * run before the fragment reads any of these fields, and reset clears them again.
 */
package me.suan.mie.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;
import me.suan.mie.ui.widget.CameraPreviewView;

public class CameraPreviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CameraPreviewFragment target, Object source) {
    View view;
    // findRequiredView looks the id up in source through the finder. The quoted text names the
    // target field and method for the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.layout_camera_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.layout_camera_panel, "field 'panelLayout'");
    target.panelLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'mPreviewView'");
    target.mPreviewView = (CameraPreviewView) view;
    view = finder.findRequiredView(source, R.id.camera_go_back, "field 'buttonGoBack' and method 'goBack'");
    target.buttonGoBack = (ImageView) view;
    // DebouncingOnClickListener forwards the click to doClick, which calls the fragment's handler
    // and ignores the view argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goBack();
        }
      });
    view = finder.findRequiredView(source, R.id.camera_tool_grid, "field 'buttonGridTool' and method 'toggleGridTool'");
    target.buttonGridTool = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toggleGridTool();
        }
      });
    // No listener is attached here, because the fragment wires the flashlight button itself, and
    // only when the camera supports flash.
    view = finder.findRequiredView(source, R.id.camera_tool_flashlight, "field 'buttonFlashlight'");
    target.buttonFlashlight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.camera_take_picture, "field 'buttonTakePicture' and method 'takePicture'");
    target.buttonTakePicture = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.takePicture();
        }
      });
  }

  /**
   * Nulls every field that inject set, so the fragment no longer holds the views.
   */
  public static void reset(CameraPreviewFragment target) {
    target.rootView = null;
    target.panelLayout = null;
    target.mPreviewView = null;
    target.buttonGoBack = null;
    target.buttonGridTool = null;
    target.buttonFlashlight = null;
    target.buttonTakePicture = null;
  }
}
