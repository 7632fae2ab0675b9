/*
 * Declares one row of a share image picker made of three numbered cells. Each cell has a holder
 * layout, an image view and an indicator view, all inflated from item_share_row. No behaviour is
 * added after injection.
 */
package me.suan.mie.ui.mvvm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import me.suan.mie.R;
import me.garvinor.common.mvvm.view.BaseVIEW;

public class ShareImgRowVIEW extends BaseVIEW {

    /**
     * Fields sharing a number, one holder, one image and one indicator, make up one cell of the
     * row.
     */
    @InjectView(R.id.layout_share_pick_item_holder_1)
    public RelativeLayout item1;
    @InjectView(R.id.layout_share_pick_item_holder_2)
    public RelativeLayout item2;
    @InjectView(R.id.layout_share_pick_item_holder_3)
    public RelativeLayout item3;
    @InjectView(R.id.img_share_pic_item_1)
    public ImageView img1;
    @InjectView(R.id.img_share_pic_item_2)
    public ImageView img2;
    @InjectView(R.id.img_share_pic_item_3)
    public ImageView img3;
    @InjectView(R.id.icon_share_pic_item_indicator_1)
    public View icon1;
    @InjectView(R.id.icon_share_pic_item_indicator_2)
    public View icon2;
    @InjectView(R.id.icon_share_pic_item_indicator_3)
    public View icon3;

    public ShareImgRowVIEW(Context context, ViewGroup contanier) {
        super(context, contanier);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_row;
    }

    /**
     * No setup is done after binding, so the cells keep their layout defaults until a caller sets
     * them.
     */
    @Override
    public void afterInjected() {

    }
}
