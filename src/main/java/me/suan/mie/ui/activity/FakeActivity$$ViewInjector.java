/*
 * Binds FakeActivity's views and clicks: it first runs the base injector, then looks up each
 * required view by id, casts it and stores it in the target's fields, and wires the back and save
 * buttons. reset clears the same fields.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class FakeActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FakeActivity target, Object source) {
        BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

        View view;
        // findRequiredView fails when the id is missing, and the quoted text names the field or
        // method in that error.
        view = finder.findRequiredView(source, R.id.text_roar_toolbar_title, "field 'titleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_share, "field 'shareBut'");
        target.shareBut = view;
        view = finder.findRequiredView(source, R.id.edit_fake_latitude, "field 'latitudeEdit'");
        target.latitudeEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_fake_longitude, "field 'longitudeEdit'");
        target.longitudeEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_back, "method 'goBack'");
        // The debouncing listener guards against a quick second tap firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });
        view = finder.findRequiredView(source, R.id.but_fake_save, "method 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.save();
            }
        });
    }

    public static void reset(FakeActivity target) {
        BaseToolbarActivity$$ViewInjector.reset(target);

        // Only fields are cleared; the click listeners stay on the views.
        target.titleText = null;
        target.shareBut = null;
        target.latitudeEdit = null;
        target.longitudeEdit = null;
    }
}
