/*
 * Wraps one MieModel, set in the constructor and returned by getModel.
 */
package me.suan.mie.data.event;

import me.suan.mie.ui.mvvm.model.MieModel;

public class HottestMieEvent {

    private MieModel model;

    public HottestMieEvent(MieModel model) {
        this.model = model;
    }

    public MieModel getModel() {
        return model;
    }
}
