/*
 * Shows the community rules screen that must be accepted before posting, reusing a toolbar whose
 * share icon it hides and whose title it replaces. Tapping back just closes the screen. Tapping
 * agree records the consent, opens PostMieActivity and closes itself.
 */
package me.suan.mie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.util.config.LocalConfigUtil;

/**
 * 发 mie 之前的社区规则，同意之后才进入 PostMieActivity
 */
public class RuleActivity extends BaseToolbarActivity {

    @InjectView(R.id.text_roar_toolbar_title) TextView titleText;
    @InjectView(R.id.icon_roar_toolbar_share) View shareBut;
    @InjectView(R.id.layout_rule_body) View bodyView;
    @InjectView(R.id.text_rule_content) TextView ruleText;

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        // The share icon has no use on this screen, so it is hidden before the title is set and
        // the theme styles are applied.
        shareBut.setVisibility(View.GONE);
        titleText.setText(R.string.rule_title);
        acceptThemeStyles();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rule;
    }

    @OnClick(R.id.icon_roar_toolbar_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.but_rule_agree)
    void agree() {
        // The consent flag is saved before PostMieActivity starts. finish() then takes this screen
        // off the back stack, so pressing back from the post screen does not land here again.
        LocalConfigUtil.putAgreeRule(true);
        startActivity(new Intent(this, PostMieActivity.class));
        finish();
    }

    @Override
    public boolean acceptThemeStyles() {
        // The base toolbar styles go first, then the rule panel and its text. The method returns
        // true without checking what the base call returned.
        super.acceptThemeStyles();
        ThemeManager.updateViewStyle(bodyView, "panel");
        ThemeManager.updateViewStyle(ruleText, "text");
        return true;
    }
}
