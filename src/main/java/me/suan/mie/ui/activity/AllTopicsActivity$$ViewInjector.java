/*
 * Connects AllTopicsActivity to its layout by first running the base toolbar activity's bindings,
 * then finding each required view by id, casting it and storing it in the activity's fields. The
 * back icon is not kept in a field; it only gets a debounced click listener that calls the
 * activity's back(). reset undoes the base bindings and then nulls the three stored views.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class AllTopicsActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final AllTopicsActivity target, Object source) {
        BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.text_roar_toolbar_title, "field 'titleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_share, "field 'shareBut'");
        target.shareBut = view;
        view = finder.findRequiredView(source, R.id.list_topic, "field 'topicList'");
        target.topicList = (ListView) view;
        // The back view is looked up only to attach the listener, so reset has nothing of its own
        // to clear for it.
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    public static void reset(AllTopicsActivity target) {
        BaseToolbarActivity$$ViewInjector.reset(target);

        target.titleText = null;
        target.shareBut = null;
        target.topicList = null;
    }
}
