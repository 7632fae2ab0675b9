/*
 * Binds RuleActivity's toolbar title, share icon, rule body layout and rule text after running the
 * base injector, and wires the back and agree buttons; reset nulls the four fields.
 */
package me.suan.mie.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.suan.mie.R;

public class RuleActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final RuleActivity target, Object source) {
        BaseToolbarActivity$$ViewInjector.inject(finder, target, source);

        View view;
        // Each lookup fails at once if its id is absent from the inflated layout, and the error
        // names the field.
        view = finder.findRequiredView(source, R.id.text_roar_toolbar_title, "field 'titleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_share, "field 'shareBut'");
        target.shareBut = view;
        // bodyView stays a plain View, while ruleText is cast to TextView, so a view of the wrong
        // type there fails with ClassCastException.
        view = finder.findRequiredView(source, R.id.layout_rule_body, "field 'bodyView'");
        target.bodyView = view;
        view = finder.findRequiredView(source, R.id.text_rule_content, "field 'ruleText'");
        target.ruleText = (TextView) view;
        // Back and agree are only wired, never stored, so reset leaves their listeners on the
        // views.
        view = finder.findRequiredView(source, R.id.icon_roar_toolbar_back, "method 'goBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });
        view = finder.findRequiredView(source, R.id.but_rule_agree, "method 'agree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.agree();
            }
        });
    }

    public static void reset(RuleActivity target) {
        BaseToolbarActivity$$ViewInjector.reset(target);

        target.titleText = null;
        target.shareBut = null;
        target.bodyView = null;
        target.ruleText = null;
    }
}
