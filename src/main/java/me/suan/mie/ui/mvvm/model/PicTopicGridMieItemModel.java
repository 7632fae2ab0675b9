/*
 * Groups three mie models into one row with the pic-topic grid view type, keeping them in
 * constructor order; null arguments are stored as given.
 */
package me.suan.mie.ui.mvvm.model;

import java.util.ArrayList;
import java.util.List;

public class PicTopicGridMieItemModel extends MieModel {

    public List<MieModel> mies = new ArrayList<>(3);

    public PicTopicGridMieItemModel(MieModel mie1, MieModel mie2, MieModel mie3) {
        super(false, VIEW_TYPE_PIC_TOPIC_MIE_GRID_LIST_ITEM);

        mies.add(mie1);
        mies.add(mie2);
        mies.add(mie3);
    }
}
