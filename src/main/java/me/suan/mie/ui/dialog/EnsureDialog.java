/*
 * Yes/no confirmation dialog whose caller supplies the title, the content and the two click
 * listeners. Button captions can be changed afterwards, and cancel can be hidden.
 */
package me.suan.mie.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import me.suan.mie.R;

public class EnsureDialog extends MieMieDialog {
    @InjectView(R.id.button_dialog_ensure_ensure)
    Button ensureBut;
    @InjectView(R.id.button_dialog_ensure_cancel)
    Button cancelBut;

    public EnsureDialog(Context context, String title, String content, View.OnClickListener sureClickListener, View.OnClickListener cancelListener) {
        super(context);
        // The listeners are attached as given, and this class adds no click handling of its own,
        // so any dismissal on a click is up to them.
        ensureBut.setOnClickListener(sureClickListener);
        cancelBut.setOnClickListener(cancelListener);
        contentText.setText(content);
        titleText.setText(title);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_ensure;
    }

    public void setEnsureText(String text) {
        ensureBut.setText(text);
    }
    public void setCancelText(String text) {
        cancelBut.setText(text);
    }

    public void hideCancelBtn() {
        cancelBut.setVisibility(View.GONE);
    }
}
