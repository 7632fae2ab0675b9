/*
 * Connects BrowserActivity to its layout by first running the base toolbar activity's bindings,
 * then finding the toolbar, the back, exit and more buttons, the title text, the loading view and
 * the web view by id. Each one is cast to the type of its field and stored on the activity. Every
 * lookup is required, and the description string names the field that the lookup is for. No click
 * listeners are attached here, so reset only undoes the base bindings and nulls the seven fields.
 */
package me.suan.mie.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.suan.mie.R;
import me.suan.mie.ui.widget.BrowserLoading;

public class BrowserActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final BrowserActivity target, Object source) {
        BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.icon_browser_toolbar_back, "field 'backBut'");
        target.backBut = view;
        view = finder.findRequiredView(source, R.id.icon_browser_toolbar_exit, "field 'exitBut'");
        target.exitBut = view;
        view = finder.findRequiredView(source, R.id.text_browser_toolbar_title, "field 'titleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.icon_browser_toolbar_more, "field 'moreBut'");
        target.moreBut = view;
        view = finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
        target.loadingLayout = (BrowserLoading) view;
        view = finder.findRequiredView(source, R.id.web_web, "field 'contentWeb'");
        target.contentWeb = (WebView) view;
    }

    public static void reset(BrowserActivity target) {
        BaseToolbarActivity$$ViewInjector.reset(target);

        target.toolbar = null;
        target.backBut = null;
        target.exitBut = null;
        target.titleText = null;
        target.moreBut = null;
        target.loadingLayout = null;
        target.contentWeb = null;
    }
}
