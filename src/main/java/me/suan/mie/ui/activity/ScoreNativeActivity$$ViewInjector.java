/*
 * Binds the score screen's views to fields of a ScoreNativeActivity, and unbinds them. inject
 * looks up each view by resource id from the given source through ButterKnife's Finder. It casts
 * each view to its field's type where that type is narrower. reset sets the same eleven fields
 * back to null, so inject must run before those fields are read.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;

import me.suan.mie.R;

public class ScoreNativeActivity$$ViewInjector {
  /**
   * Each lookup passes a text naming the target field, which findRequiredView uses in its error
   * when the id is absent from source. The casts fail if the layout declares a different view type
   * for that id.
   */
  public static void inject(ButterKnife.Finder finder, final ScoreNativeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_layout_holder, "field 'holderLayout'");
    target.holderLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.score_cloud_1, "field 'cloud1'");
    target.cloud1 = view;
    view = finder.findRequiredView(source, R.id.score_cloud_2, "field 'cloud2'");
    target.cloud2 = view;
    view = finder.findRequiredView(source, R.id.score_cloud_3, "field 'cloud3'");
    target.cloud3 = view;
    view = finder.findRequiredView(source, R.id.score_cloud_4, "field 'cloud4'");
    target.cloud4 = view;
    view = finder.findRequiredView(source, R.id.score_arrow_left, "field 'arrowLeft'");
    target.arrowLeft = view;
    view = finder.findRequiredView(source, R.id.score_arrow_right, "field 'arrowRight'");
    target.arrowRight = view;
    view = finder.findRequiredView(source, R.id.but_score_native_close, "field 'closeButton'");
    target.closeButton = view;
    view = finder.findRequiredView(source, R.id.score_text, "field 'scoreText'");
    target.scoreText = (TextSwitcher) view;
    view = finder.findRequiredView(source, R.id.layout_score_monument, "field 'monumentLayout'");
    target.monumentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_score_root, "field 'rootLayout'");
    target.rootLayout = (RelativeLayout) view;
  }

  /**
   * Only these view fields are cleared. This drops the activity's references to the layout's views
   * and leaves the rest of its state as it was.
   */
  public static void reset(ScoreNativeActivity target) {
    target.holderLayout = null;
    target.cloud1 = null;
    target.cloud2 = null;
    target.cloud3 = null;
    target.cloud4 = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.closeButton = null;
    target.scoreText = null;
    target.monumentLayout = null;
    target.rootLayout = null;
  }
}
