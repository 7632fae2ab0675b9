/*
 * Bus event carrying the mie that was just posted, so lists can refresh.
 */
package me.suan.mie.data.event.mie;

import me.suan.mie.ui.mvvm.model.MieModel;

/**
 * 发出新的mie后通知列表刷新
 */
public class MieChangeEvent {

    private MieModel model;

    public MieChangeEvent(MieModel model) {
        this.model = model;
    }

    public MieModel getModel() {
        return model;
    }
}
