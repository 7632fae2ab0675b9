/*
 * Fragment that shows one piece of text in the fragment_initial layout, where the text may be
 * supplied before or after its view exists.
 */
package me.suan.mie.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;

public class HintFragment extends AbstractBaseFragment {

    @InjectView(R.id.text_initial)
    TextView contentText;

    private String text;

    /**
     * The value is always kept in the field, so text set before the view is bound is applied later
     * in afterInjected.
     */
    public void setText(String text) {
        this.text = text;
        if (contentText != null) {
            contentText.setText(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_initial;
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        contentText.setText(text);
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

}
