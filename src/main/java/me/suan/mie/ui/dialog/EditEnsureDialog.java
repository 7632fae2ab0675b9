/*
 * Confirmation dialog with a text input: the caller supplies the title, the content and both
 * button listeners, reads the entered text through getEditText, and may hide cancel. The
 * constructor runs after the base class has inflated dialog_ensure_edit and injected every view,
 * so the buttons and the input are ready to use.
 */
package me.suan.mie.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import me.suan.mie.R;

public class EditEnsureDialog extends MieMieDialog {
    @InjectView(R.id.button_dialog_ensure_ensure)
    Button ensureBut;
    @InjectView(R.id.button_dialog_ensure_cancel)
    Button cancelBut;
    @InjectView(R.id.edit_dialog_ensure_input)
    EditText inputText;

    public EditEnsureDialog(Context context, String title, String content, View.OnClickListener sureClickListener, View.OnClickListener cancelListener) {
        super(context);
        ensureBut.setOnClickListener(sureClickListener);
        cancelBut.setOnClickListener(cancelListener);
        contentText.setText(content);
        titleText.setText(title);
        initInputDetector();
        setCancelAble(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_ensure_edit;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setContentText(String title) {
        contentText.setText(title);
    }

    public EditText getEditText() {
        return inputText;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the cancel button also stops taking up space in the
     * layout.
     */
    public void hideCancelBtn() {
        cancelBut.setVisibility(View.GONE);
    }
}
