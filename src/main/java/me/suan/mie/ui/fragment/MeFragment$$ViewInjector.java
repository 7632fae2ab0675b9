/*
 * Wires MeFragment to its view hierarchy: it looks up seven required views and stores them in the
 * fragment's fields, then finds seven button views and attaches click listeners that forward each
 * click to the matching fragment method. If a view is missing, findRequiredView fails, and the
 * description string names the field or method in that failure. reset only nulls the seven stored
 * fields, and the listeners are left on the button views.
 */
package me.suan.mie.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;

import me.suan.mie.R;
import me.suan.mie.ui.widget.WavingView;

public class MeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.fragment.MeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.me_map, "field 'map'");
    target.map = (MapView) view;
    view = finder.findRequiredView(source, R.id.layout_me_map_holder, "field 'mapHolder'");
    // mapHolder is declared as a plain View, so no cast is applied here.
    target.mapHolder = view;
    view = finder.findRequiredView(source, R.id.wave_me, "field 'mWavingView'");
    target.mWavingView = (WavingView) view;
    view = finder.findRequiredView(source, R.id.number_my_mies, "field 'textMyMiesCount'");
    target.textMyMiesCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.number_my_comment_mies, "field 'textMyCommentMiesCount'");
    target.textMyCommentMiesCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.number_my_fav_mies, "field 'textMyFavMiesCount'");
    target.textMyFavMiesCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.number_my_score, "field 'textMyScore'");
    target.textMyScore = (TextView) view;
    // The button views are only used to attach listeners; they are not stored, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_my_mie, "method 'onMyMieClicked'");
    // DebouncingOnClickListener drops further clicks on any debounced view until its posted
    // re-enable runs, so a quick double tap starts one screen instead of two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view p0 is not passed on, because the target methods take no arguments.
          target.onMyMieClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_my_comment_mies, "method 'onMyCommentClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyCommentClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_my_fav_mies, "method 'onMyFavClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyFavClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_score, "method 'onMyScoreClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyScoreClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_setting, "method 'onMySettingClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMySettingClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFeedbackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onShareClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShareClicked();
        }
      });
  }

  /**
   * Only the fields are reset; calling this after the view is destroyed drops the fragment's
   * references to the old views and map.
   */
  public static void reset(me.suan.mie.ui.fragment.MeFragment target) {
    target.map = null;
    target.mapHolder = null;
    target.mWavingView = null;
    target.textMyMiesCount = null;
    target.textMyCommentMiesCount = null;
    target.textMyFavMiesCount = null;
    target.textMyScore = null;
  }
}
