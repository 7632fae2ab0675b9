/*
 * Vote confirmation dialog: the caller passes the body text and listeners for the confirm and
 * cancel buttons of dialog_vote_school. The title keeps whatever the layout gives it, since
 * nothing here sets it.
 */
package me.suan.mie.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import me.suan.mie.R;

public class VoteSchoolDialog extends MieMieDialog {
    @InjectView(R.id.button_dialog_vote_ensure)
    Button ensureBut;
    @InjectView(R.id.button_dialog_vote_cancel)
    Button cancelBut;

    public VoteSchoolDialog(Context context, String content, View.OnClickListener sureClickListener, View.OnClickListener cancelListener) {
        super(context);
        ensureBut.setOnClickListener(sureClickListener);
        cancelBut.setOnClickListener(cancelListener);
        contentText.setText(content);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_vote_school;
    }
}
