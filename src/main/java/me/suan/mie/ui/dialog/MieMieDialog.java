/*
 * Base for the app's dialogs: the constructor inflates the subclass layout, injects the views with
 * ButterKnife, then applies theme styles. Each step needs the one before it, because injection
 * looks up ids in the inflated layout and styling uses the injected text views.
 */
package me.suan.mie.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.garvinor.common.ui.dialog.BaseDialog;

public abstract class MieMieDialog extends BaseDialog implements Themeable {
    @InjectView(R.id.text_dialog_content)
    TextView contentText;
    @InjectView(R.id.text_dialog_title)
    TextView titleText;

    public MieMieDialog(Context context) {
        super(context);
        // getContentViewId runs before any subclass constructor body, so implementations must
        // return a constant and not read subclass fields.
        setContentView(getContentViewId());
        ButterKnife.inject(this);
        acceptThemeStyles();
    }

    protected abstract int getContentViewId();

    @Override
    public boolean acceptThemeStyles() {
        ThemeManager.updateViewStyle(getContentView(), "dialog");
        ThemeManager.updateViewStyle(contentText, "text_fade");
        ThemeManager.updateViewStyle(titleText, "text");
        return true;
    }
}
