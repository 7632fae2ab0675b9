/*
 * List row exposing a title, a divider and a dot view through field injection. It extends the
 * plain base view rather than the themed one and overrides no styling, and it does nothing after
 * injection.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class MineItemVIEW extends BaseVIEW{

    @InjectView(R.id.text_item_mine)
    public TextView titleText;

    @InjectView(R.id.divider_mine)
    public View divider;

    @InjectView(R.id.dot_small_item_mine)
    public View dot;

    public MineItemVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine;
    }

    @Override
    public void afterInjected() {

    }
}
