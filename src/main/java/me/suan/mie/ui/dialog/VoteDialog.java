/*
 * Confirmation dialog that shows a content string with ensure and cancel buttons. The caller
 * supplies each button's click listener, and the dialog adds no click handling of its own.
 */
package me.suan.mie.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.suan.mie.R;
import me.garvinor.common.ui.dialog.BaseDialog;

public class VoteDialog extends BaseDialog {

    private View.OnClickListener sureClickListener;
    private View.OnClickListener cancelListener;

    private View ensureBut;
    private View cancelBut;
    private TextView contentText;

    private String content;


    public VoteDialog(Context ctx, String content,View.OnClickListener listener,View.OnClickListener cancelListener) {
        super(ctx);
        this.sureClickListener = listener;
        this.cancelListener = cancelListener;
        this.content = content;
        // init must run after the fields are assigned, because it reads the listeners and the
        // content.
        init();
    }

    private void init() {

        setContentView(R.layout.dialog_vote);

        ensureBut = findViewById(R.id.button_dialog_vote_ensure);

        cancelBut = findViewById(R.id.button_dialog_vote_cancel);

        // The caller's listeners are attached unchanged, so whatever happens on a click is up to
        // them.
        ensureBut.setOnClickListener(sureClickListener);
        cancelBut.setOnClickListener(cancelListener);

        contentText = (TextView)findViewById(R.id.text_dialog_vote_content);

        contentText.setText(content);


    }
}
