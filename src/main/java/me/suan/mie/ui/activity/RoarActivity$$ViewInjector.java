/*
 * Binds RoarActivity's toolbar title, share icon and new-post button after running the base
 * injector, and wires three click handlers; reset nulls the three fields.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class RoarActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final RoarActivity target, Object source) {
        BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.text_roar_toolbar_title, "field 'titleText'");
        target.titleText = (TextView) view;
        // The share icon is both stored and wired, and a tap on it calls showTopicInfo.
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_share, "field 'shareBut' and method 'showTopicInfo'");
        target.shareBut = view;
        // The debounced listener guards against a quick double tap calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showTopicInfo();
            }
        });
        // Same pattern: the button is kept in a field and a tap on it calls postNewMie.
        view = finder.findRequiredView(source, R.id.btn_roar_new_post, "field 'newPostBut' and method 'postNewMie'");
        target.newPostBut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.postNewMie();
            }
        });
        // The back icon is only wired, not stored, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_back, "method 'goBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });
    }

    public static void reset(RoarActivity target) {
        BaseToolbarActivity$$ViewInjector.reset(target);

        target.titleText = null;
        target.shareBut = null;
        target.newPostBut = null;
    }
}
