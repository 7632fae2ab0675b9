/*
 * Wires SettingActivity's views and click handlers to its layout, and later releases them. inject
 * first runs the base toolbar activity's injector. It then looks up each view by id in source,
 * casts it to the field's type and stores it on target. Several views get click listeners that
 * call a method on target. reset clears the base fields and then nulls every field that inject
 * set, so the activity stops holding its views.
 */
package me.suan.mie.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;
import me.suan.mie.ui.widget.SwitchButton;

public class SettingActivity$$ViewInjector {
  /**
   * target is final because each anonymous listener captures it. The listeners call its methods
   * long after inject returns, on whatever activity was injected.
   */
  public static void inject(ButterKnife.Finder finder, final me.suan.mie.ui.activity.SettingActivity target, Object source) {
    // The base injector must run first so the superclass fields are bound before this class adds
    // its own; reset follows the same order.
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails if source has no view with this id, and its error names the quoted
    // field. So the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // The cast throws ClassCastException if the layout declares a different widget type for this
    // id than the field expects.
    target.rootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.icon_base_toolbar_back, "field 'backBut' and method 'goBack'");
    target.backBut = view;
    // DebouncingOnClickListener forwards a click to doClick and ignores further clicks that arrive
    // in quick succession, so a rapid double tap does not call goBack twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.goBack();
        }
      });
    view = finder.findRequiredView(source, R.id.text_base_toolbar_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_use_lock_hint, "field 'hintText'");
    target.hintText = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_setting_notification, "field 'notificationLayout'");
    target.notificationLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.switch_setting_notification, "field 'notificationSwitch'");
    target.notificationSwitch = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.layout_setting_main_holder, "field 'mainHolder'");
    target.mainHolder = view;
    view = finder.findRequiredView(source, R.id.switch_setting_lock, "field 'lockSwitch'");
    target.lockSwitch = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.item_modify_touch_lock, "field 'modifyTouchLockLayout' and method 'modifyTouchLock'");
    target.modifyTouchLockLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.modifyTouchLock();
        }
      });
    view = finder.findRequiredView(source, R.id.item_modify_protect_code, "field 'modifyProtectCodeLayout' and method 'modifyProtectCode'");
    target.modifyProtectCodeLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.modifyProtectCode();
        }
      });
    view = finder.findRequiredView(source, R.id.switch_setting_vote_effect, "field 'voteEffectSwitch'");
    target.voteEffectSwitch = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.switch_setting_night_theme, "field 'nightThemeSwitch'");
    target.nightThemeSwitch = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.item_setting_fake, "field 'fakeLayout'");
    target.fakeLayout = (RelativeLayout) view;
    // This view and the next three are looked up only to attach click handlers. No field keeps
    // them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.item_setting_follow_wechat, "method 'followWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.followWechat();
        }
      });
    view = finder.findRequiredView(source, R.id.item_setting_follow_weibo, "method 'followWeibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.followWeibo();
        }
      });
    view = finder.findRequiredView(source, R.id.item_setting_rank, "method 'rankOnMarket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.rankOnMarket();
        }
      });
    view = finder.findRequiredView(source, R.id.item_setting_check_update, "method 'checkForUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.checkForUpdate();
        }
      });
  }

  /**
   * Call this after the activity's views are gone. It only nulls the field references, and the
   * views themselves keep the listeners set in inject.
   */
  public static void reset(me.suan.mie.ui.activity.SettingActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);
    target.rootView = null;
    target.toolbar = null;
    target.backBut = null;
    target.titleText = null;
    target.hintText = null;
    target.notificationLayout = null;
    target.notificationSwitch = null;
    target.mainHolder = null;
    target.lockSwitch = null;
    target.modifyTouchLockLayout = null;
    target.modifyProtectCodeLayout = null;
    target.voteEffectSwitch = null;
    target.nightThemeSwitch = null;
    target.fakeLayout = null;
  }
}
