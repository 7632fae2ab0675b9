/*
 * Binds the main screen's toolbar, title, score, pager, four tabs and their badges onto
 * MainActivity's fields. It first runs BaseToolbarActivity's injector with the same finder and
 * source, so those fields are filled before this class's own. Unlike the lock screen, no click
 * listeners are attached here. reset mirrors inject, calling the base reset first and then nulling
 * every field this class set.
 */
package me.suan.mie.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.suan.mie.ui.widget.SViewPager;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // Base binding comes first. If one of its ids is missing, none of the fields below are
    // assigned.
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);
    view = finder.findRequiredView(source, R.id.text_toolbar_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_toolbar_score, "field 'scoreText'");
    // The TextSwitcher cast means a view of another type at this id fails here with a
    // ClassCastException rather than later on use.
    target.scoreText = (TextSwitcher) view;
    view = finder.findRequiredView(source, R.id.but_toolbar_mie, "field 'newMieBut'");
    // Kept as a plain View with no cast, so any widget type works at this id. The same holds for
    // readAllMessages, tabLayout, the four tab fields and the four small dots.
    target.newMieBut = view;
    view = finder.findRequiredView(source, R.id.but_read_all_messages, "field 'readAllMessages'");
    target.readAllMessages = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbarMain'");
    // Cast to the support-library Toolbar, so the layout must declare that class, not the platform
    // Toolbar.
    target.toolbarMain = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.viewpager_main, "field 'viewpagerMain'");
    // The layout must use the app's own SViewPager here. A plain ViewPager at this id fails the
    // cast.
    target.viewpagerMain = (SViewPager) view;
    view = finder.findRequiredView(source, R.id.main_activity_tab, "field 'tabLayout'");
    target.tabLayout = view;
    // Each tab is looked up separately. The order of lookups only decides which missing id gets
    // reported first.
    view = finder.findRequiredView(source, R.id.tab_main_roar, "field 'roarTab'");
    target.roarTab = view;
    view = finder.findRequiredView(source, R.id.tab_main_explore, "field 'exploreTab'");
    target.exploreTab = view;
    view = finder.findRequiredView(source, R.id.tab_main_message, "field 'messageTab'");
    target.messageTab = view;
    view = finder.findRequiredView(source, R.id.tab_main_me, "field 'meTab'");
    target.meTab = view;
    view = finder.findRequiredView(source, R.id.dot_tab_near, "field 'dotNear'");
    target.dotNear = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot_tab_explore, "field 'dotExplore'");
    target.dotExplore = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot_tab_message, "field 'dotMessage'");
    target.dotMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot_tab_me, "field 'dotMe'");
    target.dotMe = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot_tab_near_small, "field 'dotNearSmall'");
    target.dotNearSmall = view;
    view = finder.findRequiredView(source, R.id.dot_tab_explore_small, "field 'dotExploreSmall'");
    target.dotExploreSmall = view;
    view = finder.findRequiredView(source, R.id.dot_tab_message_small, "field 'dotMessageSmall'");
    target.dotMessageSmall = view;
    view = finder.findRequiredView(source, R.id.dot_tab_me_small, "field 'dotMeSmall'");
    target.dotMeSmall = view;
  }

  public static void reset(MainActivity target) {
    // The base reset runs before this class's fields are cleared, keeping the same order as
    // inject.
    BaseToolbarActivity$$ViewInjector.reset(target);
    // These nulls match inject one for one. A field added to inject but not here would keep its
    // view after reset.
    target.titleText = null;
    target.scoreText = null;
    target.newMieBut = null;
    target.readAllMessages = null;
    target.toolbarMain = null;
    target.viewpagerMain = null;
    target.tabLayout = null;
    target.roarTab = null;
    target.exploreTab = null;
    target.messageTab = null;
    target.meTab = null;
    target.dotNear = null;
    target.dotExplore = null;
    target.dotMessage = null;
    target.dotMe = null;
    target.dotNearSmall = null;
    target.dotExploreSmall = null;
    target.dotMessageSmall = null;
    target.dotMeSmall = null;
  }
}
